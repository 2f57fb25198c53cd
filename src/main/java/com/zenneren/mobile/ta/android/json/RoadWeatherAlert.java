/*
 * Describes one alert at a map point: id, title, description, coordinates and a list of camera
 * views. It also holds client-side flags for overlap, visibility under overlap and playback.
 * Gson's SerializedName lets the coordinates come from either capitalized or lowercase keys. The
 * accessors store and return values as given.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RoadWeatherAlert {
	private String Description;
	private String Id;
	/**
	 * Gson reads this from "Latitude" or "latitude" and writes it as "Latitude"; Longitude follows
	 * the same rule. If neither key is present, the value stays 0.0.
	 */
	@SerializedName(value = "Latitude", alternate = "latitude")
	private double Latitude;
	@SerializedName(value = "Longitude", alternate = "longitude")
	private double Longitude;
	/**
	 * The overlap, visibility, played and timestamp fields have initializers, so they start as
	 * false and 0. Only their setters change them.
	 */
	private boolean isOverLapped = false;
	private boolean isPlayed = false;
	private long playedTimestamp = 0L;
	private boolean isVisibleByOverLapped = false;
	private String Title;
	/**
	 * Null until set. getViews returns the stored list itself.
	 */
	private ArrayList<CameraOnEventView> Views;

	public String getDescription() {
		return Description;
	}

	public String getId() {
		return Id;
	}

	public double getLatitude() {
		return Latitude;
	}

	public double getLongitude() {
		return Longitude;
	}

	public long getPlayedTimestamp() {
		return playedTimestamp;
	}

	public String getTitle() {
		return Title;
	}

	public ArrayList<CameraOnEventView> getViews() {
		return Views;
	}

	public boolean isOverLapped() {
		return isOverLapped;
	}

	public boolean isPlayed() {
		return isPlayed;
	}

	public boolean isVisibleByOverLapped() {
		return isVisibleByOverLapped;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public void setId(String id) {
		Id = id;
	}

	public void setLatitude(double latitude) {
		Latitude = latitude;
	}

	public void setLongitude(double longitude) {
		Longitude = longitude;
	}

	public void setOverLapped(boolean isOverLapped) {
		this.isOverLapped = isOverLapped;
	}

	public void setPlayed(boolean isPlayed) {
		this.isPlayed = isPlayed;
	}

	public void setPlayedTimestamp(long playedTimestamp) {
		this.playedTimestamp = playedTimestamp;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public void setViews(ArrayList<CameraOnEventView> views) {
		Views = views;
	}

	public void setVisibleByOverLapped(boolean isVisibleByOverLapped) {
		this.isVisibleByOverLapped = isVisibleByOverLapped;
	}
}
