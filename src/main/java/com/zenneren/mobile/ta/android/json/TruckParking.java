/*
 * Holds one truck parking facility: names, address, roadway, county, amenities, status text,
 * trend, opening state, space counts and coordinates, plus client-side overlap and played state.
 * Every field except the coordinates and the client flags is a String, so counts and the open
 * state reach callers as text.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class TruckParking {
	
	private String Amenities;
	private String County;
	/**
	 * The space counts are Strings, so a caller doing arithmetic must parse them and handle null
	 * or non-numeric text. TotalParkingSpaces and TotalSpaces are separate fields filled
	 * independently, so either may be null while the other holds a value.
	 */
	private String AvailableParkingSpaces;
	private String StatusDescription;
	private String CustomerWebSite;
	private String Trend;
	private String Roadway;
	
	private String FacilityName;
	private String TotalParkingSpaces;
	private String TotalSpaces;
	
	/**
	 * Matches "Latitude" or "latitude" (Longitude works the same way); without either key the
	 * value stays 0.0.
	 */
	@SerializedName(value = "Latitude", alternate= {"latitude"})
	private double Latitude;
	
	@SerializedName(value = "Longitude", alternate= {"longitude"})
	private double Longitude;
	
	private String Address;
	/**
	 * Open is text rather than a boolean, so callers decide its meaning by comparing its content.
	 */
	private String Open;
	private String Name;
	
	/**
	 * use this to set map hydration status
	 */
	private boolean isOverLapped = false;
	
	/**
	 * use this to set map hydration visibility status
	 */
	private boolean isVisibleByOverLapped = false;
	
	/**
	 * The played flag and timestamp start as false and 0 and are independent of each other. They
	 * are also neither transient nor static, so Gson reads and writes them like the parsed fields.
	 */
	private boolean isPlayed = false;
	private long playedTimestamp = 0;
	

	public String getAmenities() {
		return Amenities;
	}

	public String getCounty() {
		return County;
	}

	public String getAvailableParkingSpaces() {
		return AvailableParkingSpaces;
	}

	public String getStatusDescription() {
		return StatusDescription;
	}

	public String getCustomerWebSite() {
		return CustomerWebSite;
	}

	public String getTrend() {
		return Trend;
	}

	public String getRoadway() {
		return Roadway;
	}

	public String getFacilityName() {
		return FacilityName;
	}

	public String getTotalParkingSpaces() {
		return TotalParkingSpaces;
	}

	public String getTotalSpaces() {
		return TotalSpaces;
	}

	public double getLatitude() {
		return Latitude;
	}

	public double getLongitude() {
		return Longitude;
	}

	public String getAddress() {
		return Address;
	}

	public String getOpen() {
		return Open;
	}

	public String getName() {
		return Name;
	}

	public void setAmenities(String amenities) {
		Amenities = amenities;
	}

	public void setCounty(String county) {
		County = county;
	}

	public void setAvailableParkingSpaces(String availableParkingSpaces) {
		AvailableParkingSpaces = availableParkingSpaces;
	}

	public void setStatusDescription(String statusDescription) {
		StatusDescription = statusDescription;
	}

	public void setCustomerWebSite(String customerWebSite) {
		CustomerWebSite = customerWebSite;
	}

	public void setTrend(String trend) {
		Trend = trend;
	}

	public void setRoadway(String roadway) {
		Roadway = roadway;
	}

	public void setFacilityName(String facilityName) {
		FacilityName = facilityName;
	}

	public void setTotalParkingSpaces(String totalParkingSpaces) {
		TotalParkingSpaces = totalParkingSpaces;
	}

	public void setTotalSpaces(String totalSpaces) {
		TotalSpaces = totalSpaces;
	}

	public void setLatitude(double latitude) {
		Latitude = latitude;
	}

	public void setLongitude(double longitude) {
		Longitude = longitude;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public void setOpen(String open) {
		Open = open;
	} 

	public void setName(String name) {
		Name = name;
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

	public boolean isPlayed() {
		return isPlayed;
	}

	/**
	 * Leaves playedTimestamp unchanged; callers record the time with setPlayedTimestamp
	 * themselves.
	 */
	public void setPlayed(boolean isPlayed) {
		this.isPlayed = isPlayed;
	}

	public long getPlayedTimestamp() {
		return playedTimestamp;
	}

	public void setPlayedTimestamp(long playedTimestamp) {
		this.playedTimestamp = playedTimestamp;
	}

	
	
}
