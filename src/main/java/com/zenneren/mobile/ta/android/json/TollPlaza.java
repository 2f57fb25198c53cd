/*
 * Holds a location record for Gson: name, route, mile post, direction, website, Id and
 * coordinates, plus two overlap flags changed only through their setters. Coordinates accept
 * either capitalisation, while other keys must match the field names. It is Serializable, so all
 * fields, flags included, go into the serialized form.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("serial")
public class TollPlaza implements Serializable {
	private String Direction;
	/**
	 * Boxed, so it is null when Id is absent, and code that unboxes it must check first.
	 */
	private Long Id;
	
	@SerializedName(value = "Latitude", alternate = "latitude" )
	private double Latitude;
	
	@SerializedName(value = "Longitude", alternate = "longitude" )
	private double Longitude;
	
	/**
	 * Kept as a String, so a numeric JSON value is read as its text rather than as a number.
	 */
	private String MilePost;
	private String Name;
	private String Route;
	private String Website;
	private boolean isOverLapped;
	private boolean isVisibleByOverLapped;

	/**
	 * Sets both flags false, matching Java's default for booleans.
	 */
	public TollPlaza() {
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

	public String getMilePost() {
		return MilePost;
	}

	public String getName() {
		return Name;
	}

	public String getRoute() {
		return Route;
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

	public void setMilePost(String milePost) {
		MilePost = milePost;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setOverLapped(boolean isOverLapped) {
		this.isOverLapped = isOverLapped;
	}

	public void setRoute(String route) {
		Route = route;
	}

	public void setVisibleByOverLapped(boolean isVisibleByOverLapped) {
		this.isVisibleByOverLapped = isVisibleByOverLapped;
	}

	public void setWebsite(String website) {
		Website = website;
	}

}
