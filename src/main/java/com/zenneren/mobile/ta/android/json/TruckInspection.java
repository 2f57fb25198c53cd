/*
 * Holds one truck inspection site: name, highway, direction, mile marker, region, location text,
 * contact details and coordinates, plus two client-side overlap flags that start false and change
 * through their setters.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class TruckInspection {
	
	
	/**
	 * The mile marker is stored as text, so any numeric comparison needs the caller to parse it
	 * and to handle null.
	 */
	private String MileMarker;
	private String Highway;
	private String Direction;
	private String Region;
	private String Location;
	private String ContactInformation;
	private String Name;
	
	/**
	 * Matches "Latitude" or "latitude", and the same scheme applies to Longitude below. If neither
	 * key appears the value stays 0.0, indistinguishable from a real zero.
	 */
	@SerializedName(value = "Latitude", alternate= {"latitude"})
	private double Latitude;
	
	@SerializedName(value = "Longitude", alternate= {"longitude"})
	private double Longitude;
	
	/**
	 * use this to set map hydration status
	 */
	private boolean isOverLapped = false;
	
	/**
	 * use this to set map hydration visibility status
	 */
	private boolean isVisibleByOverLapped = false;
	
	public String getMileMarker() {
		return MileMarker;
	}

	public String getHighway() {
		return Highway;
	}

	public String getDirection() {
		return Direction;
	}

	public String getRegion() {
		return Region;
	}

	public String getLocation() {
		return Location;
	}

	public String getContactInformation() {
		return ContactInformation;
	}

	public String getName() {
		return Name;
	}

	public double getLatitude() {
		return Latitude;
	}

	public double getLongitude() {
		return Longitude;
	}

	public void setMileMarker(String mileMarker) {
		MileMarker = mileMarker;
	}

	public void setHighway(String highway) {
		Highway = highway;
	}

	public void setDirection(String direction) {
		Direction = direction;
	}

	public void setRegion(String region) {
		Region = region;
	}

	public void setLocation(String location) {
		Location = location;
	}

	public void setContactInformation(String contactInformation) {
		ContactInformation = contactInformation;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setLatitude(double latitude) {
		Latitude = latitude;
	}

	public void setLongitude(double longitude) {
		Longitude = longitude;
	}

	public boolean isOverLapped() {
		return isOverLapped;
	}

	/**
	 * Writes only isOverLapped; isVisibleByOverLapped keeps its own value.
	 */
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
