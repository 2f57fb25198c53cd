/*
 * Describes one vehicle's position and activity as read from JSON by Gson. The constructor resets
 * the played and overlap state, Gson then sets each field whose key appears, and the accessors
 * expose the result. Only bearing, latitude and longitude carry annotations accepting two
 * spellings. The other fields match their own names exactly, which mixes lower camel case
 * (contractorName) with capitalised names (EncodedColor, Id). The played flag, its timestamp and
 * the two overlap flags are written only by their setters. Being Serializable, every field, these
 * four included, goes into the serialized form.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Snowplow implements Serializable {

	/**
	 * A float, so a missing Bearing key leaves 0, the same as a real bearing of 0.
	 */
	@SerializedName(value = "Bearing", alternate = "bearing")
	private float bearing;
	private boolean billable;
	private String contractorName;
	private String dateTime;
	private boolean deicing;
	private String EncodedColor;
	private String EncodedPolyline;
	/**
	 * Boxed unlike the other numbers here, so null marks an absent or null EncodedWidth, and
	 * unboxing it to int then throws NullPointerException.
	 */
	private Integer EncodedWidth;
	/**
	 * An int, so a fractional or out-of-range Id makes the Gson parse fail.
	 */
	private int Id;
	private long LastUpdated;
	@SerializedName(value = "Latitude", alternate = "latitude")
	private double latitude;
	@SerializedName(value = "Longitude", alternate = "longitude")
	private double longitude;
	private String Name;
	private String Owner;
	private boolean paused;
	private boolean plowing;
	private boolean sanding;
	/**
	 * A double, so fractional speeds such as 12.5 are kept as they are.
	 */
	private double speed;
	private String vehicleID;
	private String vehicleName;
	private boolean isPlayed;
	private long playedTimestamp;
	private boolean isOverLapped;
	private boolean isVisibleByOverLapped;

	/**
	 * Sets isPlayed false and playedTimestamp 0. Both match Java's defaults, so the reset holds
	 * whether or not Gson runs this constructor.
	 */
	public Snowplow() {
		isPlayed = false;
		playedTimestamp = 0;
		isOverLapped = false;
		isVisibleByOverLapped = false;
	}

	public float getBearing() {
		return bearing;
	}

	public String getContractorName() {
		return contractorName;
	}

	public String getDateTime() {
		return dateTime;
	}

	public String getEncodedColor() {
		return EncodedColor;
	}

	public String getEncodedPolyline() {
		return EncodedPolyline;
	}

	public Integer getEncodedWidth() {
		return EncodedWidth;
	}

	public int getId() {
		return Id;
	}

	public long getLastUpdated() {
		return LastUpdated;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getName() {
		return Name;
	}

	public String getOwner() {
		return Owner;
	}

	public long getPlayedTimestamp() {
		return playedTimestamp;
	}

	public double getSpeed() {
		return speed;
	}

	public String getVehicleID() {
		return vehicleID;
	}

	public String getVehicleName() {
		return vehicleName;
	}

	public boolean isBillable() {
		return billable;
	}

	public boolean isDeicing() {
		return deicing;
	}

	public boolean isOverLapped() {
		return isOverLapped;
	}

	public boolean isPaused() {
		return paused;
	}

	public boolean isPlayed() {
		return isPlayed;
	}

	public boolean isPlowing() {
		return plowing;
	}

	public boolean isSanding() {
		return sanding;
	}

	public boolean isVisibleByOverLapped() {
		return isVisibleByOverLapped;
	}

	public void setBearing(float bearing) {
		this.bearing = bearing;
	}

	public void setBillable(boolean billable) {
		this.billable = billable;
	}

	public void setContractorName(String contractorName) {
		this.contractorName = contractorName;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public void setDeicing(boolean deicing) {
		this.deicing = deicing;
	}

	public void setEncodedColor(String encodedColor) {
		EncodedColor = encodedColor;
	}

	public void setEncodedPolyline(String encodedPolyline) {
		EncodedPolyline = encodedPolyline;
	}

	public void setEncodedWidth(Integer encodedWidth) {
		EncodedWidth = encodedWidth;
	}

	public void setId(int id) {
		Id = id;
	}

	public void setLastUpdated(long lastUpdated) {
		LastUpdated = lastUpdated;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setOverLapped(boolean isOverLapped) {
		this.isOverLapped = isOverLapped;
	}

	public void setOwner(String owner) {
		Owner = owner;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public void setPlayed(boolean isPlayed) {
		this.isPlayed = isPlayed;
	}

	public void setPlayedTimestamp(long playedTimestamp) {
		this.playedTimestamp = playedTimestamp;
	}

	public void setPlowing(boolean plowing) {
		this.plowing = plowing;
	}

	public void setSanding(boolean sanding) {
		this.sanding = sanding;
	}

	public void setSpeed(double speed) {
		this.speed = speed;
	}

	public void setVehicleID(String vehicleID) {
		this.vehicleID = vehicleID;
	}

	public void setVehicleName(String vehicleName) {
		this.vehicleName = vehicleName;
	}

	public void setVisibleByOverLapped(boolean isVisibleByOverLapped) {
		this.isVisibleByOverLapped = isVisibleByOverLapped;
	}
}
