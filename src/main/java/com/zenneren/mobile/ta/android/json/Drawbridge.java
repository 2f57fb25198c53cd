/*
 * Gson model of a drawbridge with an id, a position, text fields for name, location, roadway,
 * status and county, and two overlap flags that callers set.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class Drawbridge {
	/**
	 * Reads "ID" or "Id", but not lowercase "id", and always writes "ID".
	 */
	@SerializedName(value = "ID", alternate = {"Id"})
	private String ID;
	/**
	 * The coordinates accept capitalized or camelCase keys and stay 0.0 when absent.
	 */
	@SerializedName(value = "Longitude", alternate = {"longitude"})
	private double Longitude;
	@SerializedName(value = "Latitude", alternate = {"latitude"})
	private double Latitude;
	/**
	 * The remaining text fields have no annotation, so only the exact capitalized keys such as
	 * "Name" and "Status" fill them.
	 */
	private String Name;
	private String Location;
	private String Roadway;
	private String Status;
	private String County;
	
	/**
	 * The overlap flags are not transient, so Gson writes them too. They start false and change
	 * only through their setters.
	 */
	private boolean isOverLapped = false;
	private boolean isVisibleByOverLapped = false;
	
	public String getCounty() {
		return County;
	}
	public String getID() {
		return ID;
	}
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
	public String getRoadway() {
		return Roadway;
	}
	public String getStatus() {
		return Status;
	}
	public boolean isOverLapped() {
		return isOverLapped;
	}
	
	public boolean isVisibleByOverLapped() {
		return isVisibleByOverLapped;
	}
	
	public void setCounty(String county) {
		County = county;
	}
	public void setID(String iD) {
		ID = iD;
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
	public void setRoadway(String roadway) {
		Roadway = roadway;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public void setVisibleByOverLapped(boolean isVisibleByOverLapped) {
		this.isVisibleByOverLapped = isVisibleByOverLapped;
	}
}
