/*
 * Holds a vehicle log entry read by Gson, collected into the logRecords list of
 * TrackMyPlowResponse. Every annotated field accepts more than one key spelling. vehicleID takes
 * three alternates, so payloads keyed "id", "Id" or "VehicleID" land in the same field. The
 * overlap flags start false and change only through their setters.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("serial")
public class TrackMyPlow {

	/**
	 * A boxed Integer, unlike Snowplow's float bearing, so an absent key gives null rather than 0,
	 * and a fractional bearing such as 90.5 makes the parse fail.
	 */
	@SerializedName(value = "Bearing", alternate = "bearing")
	private Integer bearing;
	private String direction;
	/**
	 * Written back as "lastUpdated", the lower-case form, which is the reverse of the other
	 * annotations here.
	 */
	@SerializedName(value = "lastUpdated", alternate = "LastUpdated")
	private long lastUpdated;
	
	@SerializedName(value = "Latitude", alternate = "latitude" )
	private double latitude;
	
	@SerializedName(value = "Longitude", alternate = "longitude" )
	private double longitude;
	
	@SerializedName(value = "Name", alternate = "name")
	private String name;
	/**
	 * An int, so a fractional speed such as 42.7 makes the parse fail rather than rounding.
	 */
	private int speed;
	private String timeZone;
	/**
	 * Written back under "vehicleID", whichever key it was read from.
	 */
	@SerializedName(value = "vehicleID", alternate = { "VehicleID", "Id", "id" })
	private String vehicleID;
	private String vehicleType;
	private String zoneEN;
	private String zoneFR;
	private boolean isOverLapped;
	private boolean isVisibleByOverLapped;
	
	public TrackMyPlow() {
		isOverLapped = false;
		isVisibleByOverLapped = false;
	}

	public Integer getBearing() {
		return bearing;
	}

	public String getDirection() {
		return direction;
	}

	public long getLastUpdated() {
		return lastUpdated;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getName() {
		return name;
	}

	public int getSpeed() {
		return speed;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public String getVehicleID() {
		return vehicleID;
	}

	public String getVehicleType() {
		return vehicleType;
	}

	public String getZoneEN() {
		return zoneEN;
	}

	public String getZoneFR() {
		return zoneFR;
	}

	public boolean isOverLapped() {
		return isOverLapped;
	}

	public boolean isVisibleByOverLapped() {
		return isVisibleByOverLapped;
	}

	public void setBearing(Integer bearing) {
		this.bearing = bearing;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public void setLastUpdated(long lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOverLapped(boolean isOverLapped) {
		this.isOverLapped = isOverLapped;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public void setVehicleID(String vehicleID) {
		this.vehicleID = vehicleID;
	}

	public void setVehicleType(String vehicleType) {
		this.vehicleType = vehicleType;
	}

	public void setVisibleByOverLapped(boolean isVisibleByOverLapped) {
		this.isVisibleByOverLapped = isVisibleByOverLapped;
	}

	public void setZoneEN(String zoneEN) {
		this.zoneEN = zoneEN;
	}

	public void setZoneFR(String zoneFR) {
		this.zoneFR = zoneFR;
	}
}
