/*
 * Builds the JSON body for updating notification settings from plain fields. @SerializedName maps
 * the camelCase fields to the snake_case keys in the sample below, while active and timezone keep
 * their own names.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

/**
 * {
 *	app_id: 0,
 *	device_id: '',
 *	active: false,
 *	days_of_week: '',
 *	departure_time: '',
 *	route_id: 0,
 *	advmon_id: 0,
 *	timezone: ''
 *	}
 */

public class UpdateNotificationsRequest
{
    /**
     * The int ids default to 0 when never set, so an unset id is sent as 0 rather than left out.
     */
    @SerializedName("app_id")
    private int     appId;
    @SerializedName("device_id")
    private String  deviceId;
    private boolean active;
    /**
     * Days of week and departure time are free-form strings, and this class does not check their
     * format. With Gson's default settings, a string that was never set (null) is left out of the
     * output.
     */
    @SerializedName("days_of_week")
    private String  daysOfWeek;
    @SerializedName("departure_time")
    private String  departureTime;
    @SerializedName("route_id")
    private int     routeId;
    @SerializedName("advmon_id")
    private int     advMonId;
    /**
     * Unlike most other keys, timezone has no annotation, so under Gson's default naming its key
     * is simply the field name.
     */
    private String  timezone;

    public int getAdvMonId()
    {
        return advMonId;
    }

    public int getAppId()
    {
        return appId;
    }

    public String getDaysOfWeek()
    {
        return daysOfWeek;
    }

    public String getDepartureTime()
    {
        return departureTime;
    }

    public String getDeviceId()
    {
        return deviceId;
    }

    public int getRouteId()
    {
        return routeId;
    }

    public String getTimezone()
    {
        return timezone;
    }

    public boolean isActive()
    {
        return active;
    }

    public void setActive(boolean active)
    {
        this.active = active;
    }

    public void setAdvMonId(int advMonId)
    {
        this.advMonId = advMonId;
    }

    public void setAppId(int appId)
    {
        this.appId = appId;
    }

    public void setDaysOfWeek(String daysOfWeek)
    {
        this.daysOfWeek = daysOfWeek;
    }

    public void setDepartureTime(String departureTime)
    {
        this.departureTime = departureTime;
    }

    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    public void setRouteId(int routeId)
    {
        this.routeId = routeId;
    }

    public void setTimezone(String timezone)
    {
        this.timezone = timezone;
    }
}
