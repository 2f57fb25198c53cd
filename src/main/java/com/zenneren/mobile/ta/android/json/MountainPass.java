/*
 * Models one mountain pass record decoded by Gson: identifiers, name, road conditions, direction,
 * roadway, coordinate, description, grade and elevation text, and a numeric id. It also holds
 * grouped camera views, sensor readings and two overlap flags that only setters change. Getters
 * return the stored values and lists directly, without copying, so callers share the same objects
 * as the record.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Mountain Pass Info.
 *
 */
public class MountainPass {

	private String Id;
	private String CameraId;
	private String Name;
	private String RoadConditions;
	private String Direction;
	private String Roadway;
	
	/**
	 * Read from "Latitude" or "latitude"; both coordinates fall back to 0.0 when absent.
	 */
	@SerializedName(alternate={"latitude"},value="Latitude")
	private double Latitude;
	@SerializedName(alternate={"longitude"},value="Longitude")
	private double Longitude;
	
	private String LocationDescription;
	
	/**
	 * Grade and elevation are kept as strings exactly as received, so any numeric use needs
	 * parsing by the caller.
	 */
	private String MaxGradePercentage;
	private String MaxElevation;
	/**
	 * Primitive int, so an absent key gives 0.
	 */
	private int WtaId;
	private ArrayList<GroupedCameras> Views;
	/**
	 * Each list entry is one map of string keys to string values. The keys come straight from the
	 * JSON, so the class imposes no fixed set, and a missing SensorData key leaves the whole list
	 * null.
	 */
	private ArrayList<HashMap<String, String>> SensorData;
	private boolean isOverLapped=false;
	private boolean isVisibleByOverLapped=false;


	public String getCameraId() {
		return CameraId;
	}

	public String getDirection() {
		return Direction;
	}

	public String getId() {
		return Id;
	}

	public double getLatitude() {
		return Latitude;
	}

	

	public String getLocationDescription() {
		return LocationDescription;
	}



	public double getLongitude() {
		return Longitude;
	}

	public String getMaxElevation() {
		return MaxElevation;
	}

	public String getMaxGradePercentage() {
		return MaxGradePercentage;
	}

	public String getName() {
		return Name;
	}

	public String getRoadConditions() {
		return RoadConditions;
	}

	public String getRoadway() {
		return Roadway;
	}

	/**
	 * Returns the live list, so editing it or its maps changes this pass's data for every holder.
	 */
	public ArrayList<HashMap<String, String>> getSensorData() {
		return SensorData;
	}

	public ArrayList<GroupedCameras> getViews() {
		return Views;
	}

	public int getWtaId() {
		return WtaId;
	}

	public void setCameraId(String cameraId) {
		CameraId = cameraId;
	}

	public void setDirection(String direction) {
		Direction = direction;
	}

	public void setId(String id) {
		Id = id;
	}

	public void setLatitude(double latitude) {
		Latitude = latitude;
	}

	

	public void setLocationDescription(String locationDescription) {
		LocationDescription = locationDescription;
	}
	
	public void setLongitude(double longitude) {
		Longitude = longitude;
	}

	public void setMaxElevation(String maxElevation) {
		MaxElevation = maxElevation;
	}

	
	public void setMaxGradePercentage(String maxGradePercentage) {
		MaxGradePercentage = maxGradePercentage;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setRoadConditions(String roadConditions) {
		RoadConditions = roadConditions;
	}

	public void setRoadway(String roadway) {
		Roadway = roadway;
	}

	
	public void setSensorData(ArrayList<HashMap<String, String>> sensorData) {
		SensorData = sensorData;
	}
	public void setViews(ArrayList<GroupedCameras> views) {
		Views = views;
	}


	public void setWtaId(int wtaId) {
		WtaId = wtaId;
	}

	public boolean isOverLapped() {
		return isOverLapped;
	}



	public boolean isVisibleByOverLapped() {
		return isVisibleByOverLapped;
	}

	

	public void setOverLapped(boolean isOverLapped) {
		this.isOverLapped = isOverLapped;
	}

	public void setVisibleByOverLapped(boolean isVisibleByOverLapped) {
		this.isVisibleByOverLapped = isVisibleByOverLapped;
	}

	

}
