/*
 * Holds one camera entry: ids, names, URL strings, a coordinate pair, a sort key, a list of sensor
 * maps, a list of grouped views and overlap flags. Gson annotations let the coordinates accept a
 * capitalized or a lowercase key. Each method reads or writes one field, and the list getters
 * return the stored list itself, not a copy.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

public class Cameras {

	private String Authorization;
	private String Description;
	private String GetCameraById;
	private String GetSecureTokenUriBySourceId;
	private String Id;
	private boolean isOverLapped = false;
	private boolean isVisibleByOverLapped = false;
	/**
	 * For {"latitude":47.6} getLatitude returns 47.6 and output always uses "Latitude"; Longitude
	 * below works the same way.
	 */
	@SerializedName(value = "Latitude", alternate = "latitude")
	private double Latitude;
	@SerializedName(value = "Longitude", alternate = "longitude")
	private double Longitude;
	private String Member;
	private String Name;
	private String Organization;
	private String RoadwayName;
	/**
	 * Each list entry is a map from String to String. The list is null until set, and because
	 * getSensorData returns this same object, changes a caller makes to it show up here too.
	 */
	private ArrayList<HashMap<String, String>> SensorData;
	/**
	 * SortId is a primitive int, so an entry missing it reads 0, the same as an explicit 0.
	 */
	private int SortId;
	private String Url;
	private String VideoUrl;
	/**
	 * Views is null until set; like SensorData, the returned list is the stored one, so adding or
	 * removing views through it changes this entry.
	 */
	private ArrayList<GroupedCameras> Views;

	public String getAuthorization() {
		return Authorization;
	}

	public String getDescription() {
		return Description;
	}

	public String getGetCameraById() {
		return GetCameraById;
	}

	public String getGetSecureTokenUriBySourceId() {
		return GetSecureTokenUriBySourceId;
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

	public String getMember() {
		return Member;
	}

	public String getName() {
		return Name;
	}

	public String getOrganization() {
		return Organization;
	}

	public String getRoadwayName() {
		return RoadwayName;
	}

	public ArrayList<HashMap<String, String>> getSensorData() {
		return SensorData;
	}

	public int getSortId() {
		return SortId;
	}

	public String getUrl() {
		return Url;
	}

	public String getVideoUrl() {
		return VideoUrl;
	}

	public ArrayList<GroupedCameras> getViews() {
		return Views;
	}

	public boolean isOverLapped() {
		return isOverLapped;
	}

	public boolean isVisibleByOverLapped() {
		return isVisibleByOverLapped;
	}

	public void setAuthorization(String authorization) {
		Authorization = authorization;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public void setGetCameraById(String getCameraById) {
		GetCameraById = getCameraById;
	}

	public void setGetSecureTokenUriBySourceId(String getSecureTokenUriBySourceId) {
		GetSecureTokenUriBySourceId = getSecureTokenUriBySourceId;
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

	public void setMember(String member) {
		Member = member;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setOrganization(String organization) {
		Organization = organization;
	}

	public void setOverLapped(boolean isOverLapped) {
		this.isOverLapped = isOverLapped;
	}

	public void setRoadwayName(String roadwayName) {
		RoadwayName = roadwayName;
	}

	public void setSensorData(ArrayList<HashMap<String, String>> sensorData) {
		SensorData = sensorData;
	}

	public void setSortId(int sortId) {
		SortId = sortId;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public void setVideoUrl(String videoUrl) {
		VideoUrl = videoUrl;
	}

	public void setViews(ArrayList<GroupedCameras> views) {
		Views = views;
	}

	public void setVisibleByOverLapped(boolean isVisibleByOverLapped) {
		this.isVisibleByOverLapped = isVisibleByOverLapped;
	}
}
