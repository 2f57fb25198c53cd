/*
 * Holds a location record filled by Gson through the no-argument constructor: name, direction,
 * website, Id and coordinates, plus two overlap flags changed only by their setters. Coordinates
 * accept either capitalisation, while other keys must match the field names exactly.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding or renaming a
 * field changes it, and copies serialized before the change then fail to read back.
 */
@SuppressWarnings("serial")
public class ServicePlaza implements Serializable {

	private String Direction;
	/**
	 * Boxed, so it stays null when the JSON has no Id, and unboxing it into a long then throws
	 * NullPointerException.
	 */
	private Long Id;
	
	@SerializedName(value = "Latitude", alternate = "latitude" )
	private double Latitude;
	
	@SerializedName(value = "Longitude", alternate = "longitude" )
	private double Longitude;
	
	private String Name;
	private String Website;
	private boolean isOverLapped;
	private boolean isVisibleByOverLapped;
	
	public ServicePlaza() {
		isOverLapped = false;
		isVisibleByOverLapped = false;
	}

	public String getDirection() {
		return Direction;
	}

	public Long getId() {
		return Id;
	}

	public double getLatitude() {
		return Latitude;
	}

	public double getLongitude() {
		return Longitude;
	}

	public String getName() {
		return Name;
	}

	public String getWebsite() {
		return Website;
	}

	public boolean isOverLapped() {
		return isOverLapped;
	}

	public boolean isVisibleByOverLapped() {
		return isVisibleByOverLapped;
	}

	public void setDirection(String direction) {
		Direction = direction;
	}

	public void setId(Long id) {
		Id = id;
	}

	public void setLatitude(double latitude) {
		Latitude = latitude;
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

	public void setVisibleByOverLapped(boolean isVisibleByOverLapped) {
		this.isVisibleByOverLapped = isVisibleByOverLapped;
	}

	public void setWebsite(String website) {
		Website = website;
	}
}
