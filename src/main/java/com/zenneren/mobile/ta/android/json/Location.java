package com.zenneren.mobile.ta.android.json;

import java.io.Serializable;

public class Location implements Serializable {

	private double lat;
	private double lng;
	private double lon;
	private double log;

	public Location() {
		super();
	}

	/**
	 * Copies lng into lon: new Location(45.4, -75.7) gives lng = lon = -75.7 and log = 0. setLng
	 * later does not update lon.
	 */
	public Location(double lat, double lng) {
		super();
		this.lat = lat;
		this.lng = lng;
		this.lon=this.lng;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	/**
	 * @return the log
	 */
	public double getLog() {
		return log;
	}

	/**
	 * @return the lon
	 */
	public double getLon() {
		return lon;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	/**
	 * @param log the log to set
	 */
	public void setLog(double log) {
		this.log = log;
	}

	/**
	 * @param lon the lon to set
	 */
	public void setLon(double lon) {
		this.lon = lon;
	}
}
