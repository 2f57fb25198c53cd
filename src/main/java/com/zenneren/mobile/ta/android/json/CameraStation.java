/*
 * Holds one camera station record: numeric ids, highway and place text, a coordinate pair,
 * provider and slug, a ptz_camera flag, a zoom level and timestamps kept as text. Each method
 * reads or writes one field, with no validation, conversion or required call order.
 */
package com.zenneren.mobile.ta.android.json;

public class CameraStation {

	/**
	 * created_at, updated_at and image_time are Strings, so ordering or comparing times needs
	 * parsing by the caller; this class never interprets them.
	 */
	private String created_at;
	/**
	 * highway_id, id and zoom_level are ints that read 0 when never set, so an absent value cannot
	 * be told apart from a real 0.
	 */
	private int highway_id;
	private String highway_number;
	private int id;
	private String image_time;
	/**
	 * The coordinates read 0.0 when never set.
	 */
	private double latitude;
	private String location;
	private double longitude;
	private String provider;
	/**
	 * Read through isPtz_camera, following the boolean is-prefix form, and false by default.
	 */
	private boolean ptz_camera;
	private String slug;
	private String station_designation;

	private String town;
	private String updated_at;
	private int zoom_level;

	public String getCreated_at() {
		return created_at;
	}

	public int getHighway_id() {
		return highway_id;
	}

	public String getHighway_number() {
		return highway_number;
	}

	public int getId() {
		return id;
	}

	public String getImage_time() {
		return image_time;
	}

	public double getLatitude() {
		return latitude;
	}

	public String getLocation() {
		return location;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getProvider() {
		return provider;
	}

	public String getSlug() {
		return slug;
	}

	public String getStation_designation() {
		return station_designation;
	}

	public String getTown() {
		return town;
	}

	public String getUpdated_at() {
		return updated_at;
	}

	public int getZoom_level() {
		return zoom_level;
	}

	public boolean isPtz_camera() {
		return ptz_camera;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public void setHighway_id(int highway_id) {
		this.highway_id = highway_id;
	}

	public void setHighway_number(String highway_number) {
		this.highway_number = highway_number;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImage_time(String image_time) {
		this.image_time = image_time;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public void setPtz_camera(boolean ptz_camera) {
		this.ptz_camera = ptz_camera;
	}

	public void setSlug(String slug) {
		this.slug = slug;
	}

	public void setStation_designation(String station_designation) {
		this.station_designation = station_designation;
	}

	public void setTown(String town) {
		this.town = town;
	}

	public void setUpdated_at(String updated_at) {
		this.updated_at = updated_at;
	}

	public void setZoom_level(int zoom_level) {
		this.zoom_level = zoom_level;
	}
}
