/*
 * Holds one variable speed sign reading as decoded by Gson, with its location, current speed and
 * update time, plus two client-side overlap flags. Id and LastUpdated are Long wrappers and stay
 * null when absent. The coordinates are primitive doubles that fall back to 0.0.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class VariableSpeed
{
    private Long    Id;
    private String  Roadway;
    @SerializedName(alternate = { "latitude" }, value = "Latitude")
    private double  Latitude;
    @SerializedName(alternate = { "longitude" }, value = "Longitude")
    private double  Longitude;
    private Long    LastUpdated;
    private String  DeviceName;
    /**
     * The current speed is kept as the received text, and nothing here parses it into a number.
     */
    private String  CurrentSpeed;
    private String  Direction;
    private boolean isOverLapped = false;
    private boolean isVisibleByOverLapped = false;
    public String getCurrentSpeed()
    {
        return CurrentSpeed;
    }
    public String getDeviceName()
    {
        return DeviceName;
    }
    public String getDirection()
    {
        return Direction;
    }
    public Long getId()
    {
        return Id;
    }
    public Long getLastUpdated()
    {
        return LastUpdated;
    }
    /**
     * Boxes the primitive field, so it never returns null even when the key was absent. A missing
     * coordinate comes back as 0.0.
     */
    public Double getLatitude()
    {
        return Latitude;
    }
    public Double getLongitude()
    {
        return Longitude;
    }
    public String getRoadway()
    {
        return Roadway;
    }
    public void setCurrentSpeed(String currentSpeed)
    {
        CurrentSpeed = currentSpeed;
    }
    public void setDeviceName(String deviceName)
    {
        DeviceName = deviceName;
    }
    public void setDirection(String direction)
    {
        Direction = direction;
    }
    public void setId(Long id)
    {
        Id = id;
    }
    public void setLastUpdated(Long lastUpdated)
    {
        LastUpdated = lastUpdated;
    }
    /**
     * Unboxes the argument, so passing null throws NullPointerException instead of clearing the
     * coordinate.
     */
    public void setLatitude(Double latitude)
    {
        Latitude = latitude;
    }
    /**
     * The same unboxing as in setLatitude applies here.
     */
    public void setLongitude(Double longitude)
    {
        Longitude = longitude;
    }
    public void setRoadway(String roadway)
    {
        Roadway = roadway;
    }
	public boolean isOverLapped() {
		return isOverLapped;
	}
	public void setOverLapped(boolean isOverLapped) {
		this.isOverLapped = isOverLapped;
	}
	public boolean isVisibleByOverLapped() {
		return isVisibleByOverLapped;
	}
	public void setVisibleByOverLapped(boolean isVisibleByOverLapped) {
		this.isVisibleByOverLapped = isVisibleByOverLapped;
	}
}
