/*
 * Holds one welcome center record as a Gson-mapped bean that also implements Serializable, so it
 * can be written with Java object serialization as well as read from JSON. Accessors read or write
 * one field each, with no checks.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WelcomeCenters implements Serializable{
	
	private String Amenities;
	private String Description;
	private String EventSubType;
	private String EventType;
	/**
	 * Bound to the exact key "Id" with no alternate, so a payload using "ID" leaves it null.
	 */
	private String Id;
	@SerializedName(alternate={"latitude"},value="Latitude")
	private double Latitude;
	@SerializedName(alternate={"longitude"},value="Longitude")
	private double Longitude;
	private String Name;
	private long Reported;
	/**
	 * Primitive double, so it reads 0.0 when the key is absent.
	 */
	private double Speed;
	/**
	 * Both flags are ordinary non-transient fields, so Java serialization writes them along with
	 * the data read from JSON.
	 */
	private boolean isOverLapped = false;
	private boolean isVisibleByOverLapped = false;
	public String getAmenities() {
		return Amenities;
	}
	public String getDescription() {
		return Description;
	}
	public String getEventSubType() {
		return EventSubType;
	}
	public String getEventType() {
		return EventType;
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
	public String getName() {
		return Name;
	}
	public long getReported() {
		return Reported;
	}
	public double getSpeed() {
		return Speed;
	}
	public boolean isOverLapped() {
		return isOverLapped;
	}
	
	public boolean isVisibleByOverLapped() {
		return isVisibleByOverLapped;
	}
	public void setAmenities(String amenities) {
		Amenities = amenities;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public void setEventSubType(String eventSubType) {
		EventSubType = eventSubType;
	}
	public void setEventType(String eventType) {
		EventType = eventType;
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
	public void setName(String name) {
		Name = name;
	}
	public void setOverLapped(boolean isOverLapped) {
		this.isOverLapped = isOverLapped;
	}
	public void setReported(long reported) {
		Reported = reported;
	}
	public void setSpeed(double speed) {
		Speed = speed;
	}
	public void setVisibleByOverLapped(boolean isVisibleByOverLapped) {
		this.isVisibleByOverLapped = isVisibleByOverLapped;
	}
	
}
