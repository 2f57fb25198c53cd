/*
 * Describes one roundabout: name, type, region, a location text and coordinates. It also has two
 * client-side flags for overlap and visibility under overlap. Latitude and Longitude use
 * SerializedName, so either capitalized or lowercase keys fill them. All accessors read and write
 * fields directly.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class Roundabout {

	/**
	 * Read from "Latitude" or "latitude" and written as "Latitude". It defaults to 0.0 when
	 * absent, which is itself a valid coordinate, so a missing value can't be told apart from a
	 * real zero.
	 */
	@SerializedName(value = "Latitude", alternate = "latitude")
	private double Latitude;
	private String Location;
	@SerializedName(value = "Longitude", alternate = "longitude")
	private double Longitude;
	/**
	 * Both flags start false, and only their setters change them.
	 */
	private boolean isOverLapped = false;
	private boolean isVisibleByOverLapped = false;
	private String Name;
	private String Region;
	private String Type;

	public double getLatitude() {
		return Latitude;
	}

	public String getLocation() {
		return Location;
	}

	public double getLongitude() {
		return Longitude;
	}

	public String getName() {
		return Name;
	}

	public String getRegion() {
		return Region;
	}

	public String getType() {
		return Type;
	}

	public boolean isOverLapped() {
		return isOverLapped;
	}

	public boolean isVisibleByOverLapped() {
		return isVisibleByOverLapped;
	}

	public void setLatitude(double latitude) {
		Latitude = latitude;
	}

	public void setLocation(String location) {
		Location = location;
	}

	public void setLongitude(double longitude) {
		Longitude = longitude;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setOverLapped(boolean isOverLapped) {
		this.isOverLapped = isOverLapped;
	}

	public void setRegion(String region) {
		Region = region;
	}

	public void setType(String type) {
		Type = type;
	}

	public void setVisibleByOverLapped(boolean isVisibleByOverLapped) {
		this.isVisibleByOverLapped = isVisibleByOverLapped;
	}
}
