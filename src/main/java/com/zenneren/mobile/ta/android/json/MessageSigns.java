/*
 * Describes one message sign as parsed from JSON: identity, name, roadway, travel direction,
 * coordinate, message text and a last-update value. Two overlap flags are kept for the app's own
 * use, and every member is a plain getter or setter with no checks.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class MessageSigns {
	private String Id;
	private String Name;
	private String Roadway;
	private String DirectionOfTravel;
	/**
	 * Accepts "Latitude" or "latitude" on input; a missing coordinate reads as 0.0.
	 */
	@SerializedName(alternate={"latitude"},value="Latitude")
	private double Latitude;
	@SerializedName(alternate={"longitude"},value="Longitude")
	private double Longitude;
	private String Messages;
	/**
	 * Boxed, so a missing key leaves null rather than 0; unboxing it into a long without a null
	 * check throws NullPointerException.
	 */
	private Long LastUpdated;
	/**
	 * Both flags default to false, and nothing in the class changes them except their setters.
	 */
	private boolean isOverLapped=false;
	private boolean isVisibleByOverLapped=false;

	public String getDirectionOfTravel() {
		return DirectionOfTravel;
	}

	public String getId() {
		return Id;
	}

	public Long getLastUpdated() {
		return LastUpdated;
	}

	public double getLatitude() {
		return Latitude;
	}

	public double getLongitude() {
		return Longitude;
	}

	public String getMessages() {
		return Messages;
	}

	public String getName() {
		return Name;
	}

	public String getRoadway() {
		return Roadway;
	}

	public boolean isOverLapped() {
		return isOverLapped;
	}

	public boolean isVisibleByOverLapped() {
		return isVisibleByOverLapped;
	}

	public void setDirectionOfTravel(String directionOfTravel) {
		DirectionOfTravel = directionOfTravel;
	}

	public void setId(String id) {
		Id = id;
	}

	public void setLastUpdated(Long lastUpdated) {
		LastUpdated = lastUpdated;
	}

	public void setLatitude(double latitude) {
		Latitude = latitude;
	}

	public void setLongitude(double longitude) {
		Longitude = longitude;
	}

	public void setMessages(String messages) {
		Messages = messages;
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

	public void setVisibleByOverLapped(boolean isVisibleByOverLapped) {
		this.isVisibleByOverLapped = isVisibleByOverLapped;
	}

	
}
