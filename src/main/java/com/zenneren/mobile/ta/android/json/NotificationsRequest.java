/*
 * Forms the JSON body for a notification setting: device, route, days, departure time, timezone
 * and an active flag. Four fields get snake_case keys by annotation, while timezone and active go
 * out under their own field names.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class NotificationsRequest {

  @SerializedName("device_id")
  private String deviceId;
  
  @SerializedName("route_id")
  private int routeId;
  
  @SerializedName("days_of_week")
  private String daysOfWeek;

  @SerializedName("departure_time")
  private String departureTime;
  
  /**
   * Sent as whatever string the caller sets; under Gson's default settings a null timezone is left
   * out of the output.
   */
  private String timezone;
  
  private boolean active;

  public String getDaysOfWeek() {
    return daysOfWeek;
  }

  public String getDepartureTime() {
    return departureTime;
  }

  public String getDeviceId() {
    return deviceId;
  }

  public int getRouteId() {
    return routeId;
  }

  public String getTimezone() {
    return timezone;
  }

  public boolean isActive() {
    return active;
  }

  public void setActive(boolean active) {
    this.active = active;
  }

  public void setDaysOfWeek(String daysOfWeek) {
    this.daysOfWeek = daysOfWeek;
  }

  public void setDepartureTime(String departureTime) {
    this.departureTime = departureTime;
  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  public void setRouteId(int routeId) {
    this.routeId = routeId;
  }

  public void setTimezone(String timezone) {
    this.timezone = timezone;
  }

}
