/*
 * Describes one entry among overlapping markers: a layer id, a group number, a data string and a
 * coordinate. Gson fills it from keys named after the fields, and the coordinates are also
 * accepted in lower case.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

/**
 * Overlapped Marker
 *
 */
public class OverlappedMarkerData {
	private String layerID;
	/**
	 * Primitive, so a record without markerGroup lands in group 0.
	 */
	private int markerGroup;
	private String data;
	@SerializedName(alternate={"latitude"},value="Latitude")
	private double Latitude;
	@SerializedName(alternate={"longitude"},value="Longitude")
	private double Longitude;
	
	
	public String getData() {
		return data;
	}
	public double getLatitude() {
		return Latitude;
	}
	
	
	public String getLayerID() {
		return layerID;
	}
	
	public double getLongitude() {
		return Longitude;
	}
	public int getMarkerGroup() {
		return markerGroup;
	}
	public void setData(String data) {
		this.data = data;
	}
	public void setLatitude(double latitude) {
		Latitude = latitude;
	}
	
	public void setLayerID(String layerID) {
		this.layerID = layerID;
	}
	public void setLongitude(double longitude) {
		Longitude = longitude;
	}
	public void setMarkerGroup(int markerGroup) {
		this.markerGroup = markerGroup;
	}
	
		
}
