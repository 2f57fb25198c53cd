/*
 * Serializable model of a curve speed point, holding an id, a Location, a polyline string, an int
 * speed and a data source, plus the same played and overlap flags as Construction.
 */
package com.zenneren.mobile.ta.android.json;

import java.io.Serializable;

/**
 * Java serialization of an instance also writes the location field, which succeeds only if the
 * referenced Location object is itself Serializable.
 */
public class CurveSpeed implements Serializable{
	private String id;
	private Location location;
	private String polyline;
	/**
	 * Primitive int, so it is 0 until set or read from input.
	 */
	private int speed;
	private String datasource;
	
	/**
	 * The flags start as false and 0. The setters below only store values, with no checks or side
	 * effects.
	 */
	private boolean isPlayed = false;
	private long playedTimestamp = 0;
	
	private boolean isOverLapped = false;
	private boolean isVisibleByOverLapped = false;
	
	
	public String getDatasource() {
		return datasource;
	}
	public String getId() {
		return id;
	}


	public Location getLocation() {
		return location;
	}


	public long getPlayedTimestamp() {
		return playedTimestamp;
	}


	public String getPolyline() {
		return polyline;
	}


	public int getSpeed() {
		return speed;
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
	
	
	public void setDatasource(String datasource) {
		this.datasource = datasource;
	}
	public void setId(String id) {
		this.id = id;
	}

	public void setLocation(Location location) {
		this.location = location;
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
		this.polyline = polyline;
	}
	
	
	public void setSpeed(int speed) {
		this.speed = speed;
	}
	
	
	public void setVisibleByOverLapped(boolean isVisibleByOverLapped) {
		this.isVisibleByOverLapped = isVisibleByOverLapped;
	}

	
}
