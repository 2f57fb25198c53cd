/*
 * Holds one bridge record with identity, position, route and clearance text, plus overlap flags
 * and a played flag with its timestamp. Each method reads or writes a single field with no checks.
 */
package com.zenneren.mobile.ta.android.json;

public class Bridge {

	/**
	 * The fields use capitalized names, so the setters assign without this. because each parameter
	 * differs from its field only in the case of its first letter.
	 */
	private String BridgeNumber;
	private int Id;
	private boolean isOverLapped = false;
	private boolean isVisibleByOverLapped = false;
	private double Latitude;
	private double Longitude;
	private String MilePost;
	private String Name;
	/**
	 * Both heights are Strings kept exactly as set, so comparing one against a vehicle height
	 * needs parsing by the caller.
	 */
	private String OverHeight;
	private String Region;
	private String RouteName;
	private String UnderHeight;
	/**
	 * isPlayed and playedTimestamp start as false and 0 and have separate setters; setPlayed does
	 * not touch the timestamp, so a caller marking the bridge played must set both.
	 */
	private boolean isPlayed = false;
	private long playedTimestamp = 0;

	public String getBridgeNumber() {
		return BridgeNumber;
	}

	public int getId() {
		return Id;
	}

	public double getLatitude() {
		return Latitude;
	}

	public double getLongitude() {
		return Longitude;
	}

	public String getMilePost() {
		return MilePost;
	}

	public String getName() {
		return Name;
	}

	public String getOverHeight() {
		return OverHeight;
	}

	public long getPlayedTimestamp() {
		return playedTimestamp;
	}

	public String getRegion() {
		return Region;
	}

	public String getRouteName() {
		return RouteName;
	}

	public String getUnderHeight() {
		return UnderHeight;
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

	public void setBridgeNumber(String bridgeNumber) {
		BridgeNumber = bridgeNumber;
	}

	public void setId(int id) {
		Id = id;
	}

	public void setLatitude(double latitude) {
		Latitude = latitude;
	}

	public void setLongitude(double longitude) {
		Longitude = longitude;
	}

	public void setMilePost(String milePost) {
		MilePost = milePost;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setOverHeight(String overHeight) {
		OverHeight = overHeight;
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

	public void setRegion(String region) {
		Region = region;
	}

	public void setRouteName(String routeName) {
		RouteName = routeName;
	}

	public void setUnderHeight(String underHeight) {
		UnderHeight = underHeight;
	}

	public void setVisibleByOverLapped(boolean isVisibleByOverLapped) {
		this.isVisibleByOverLapped = isVisibleByOverLapped;
	}
}
