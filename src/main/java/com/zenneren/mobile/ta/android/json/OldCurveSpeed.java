/*
 * Holds one curve speed warning point read from JSON, with a coordinate, id, speed, polyline text
 * and data source. It also keeps four fields of local state: whether the point has been played,
 * when, and the two overlap flags. The played flag and timestamp are set separately and nothing
 * here keeps them in step, so callers must update both.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

/**
 * Old Curve Speed Warning Pin
 *
 */
public class OldCurveSpeed {
	/**
	 * Either "Latitude" or "latitude" fills this; when both are absent it is 0.0.
	 */
	@SerializedName(alternate={"latitude"},value="Latitude")
	private double Latitude;
	@SerializedName(alternate={"longitude"},value="Longitude")
	private double Longitude;
	private String ObjectID;
	/**
	 * An absent Speed reads as 0.
	 */
	private int Speed;
	private String Polyline;
	private String DataSource;	

	/**
	 * A point starts as not played with a timestamp of 0. The class never changes these itself,
	 * and no unit for the timestamp is fixed here.
	 */
	private boolean isPlayed=false;
	private long playedTimestamp=0;
	private boolean isOverLapped=false;
	private boolean isVisibleByOverLapped=false;
	
	public String getDataSource() {
		return DataSource;
	}
	public double getLatitude() {
		return Latitude;
	}
	public double getLongitude() {
		return Longitude;
	}
	public String getObjectID() {
		return ObjectID;
	}
	public long getPlayedTimestamp() {
		return playedTimestamp;
	}
	public String getPolyline() {
		return Polyline;
	}
	public int getSpeed() {
		return Speed;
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
	public void setDataSource(String dataSource) {
		DataSource = dataSource;
	}
	public void setLatitude(double latitude) {
		Latitude = latitude;
	}
	public void setLongitude(double longitude) {
		Longitude = longitude;
	}
	public void setObjectID(String objectID) {
		ObjectID = objectID;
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
	public void setPolyline(String polyline) {
		Polyline = polyline;
	}
	public void setSpeed(int speed) {
		Speed = speed;
	}
	public void setVisibleByOverLapped(boolean isVisibleByOverLapped) {
		this.isVisibleByOverLapped = isVisibleByOverLapped;
	}
	
	
	
	

	
}
