/*
 * Holds one bridge alert with announcement text, bearing, height and position, plus a played flag
 * and timestamp. Gson annotations let the ID and the two coordinates accept two key spellings
 * each.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class BridgeAlert {

	private String AnnouncementText;
	private double Bearing;
	private String BridgeName;
	private String Crosses;
	private String Height;
	/**
	 * Gson accepts either "ID" or "Id" for this field and writes it as "ID"; for input {"Id":"7"}
	 * getID returns "7".
	 */
	@SerializedName(value = "ID", alternate = "Id")
	private String ID;
	/**
	 * The coordinates follow the same rule: "Latitude" or "latitude" on input, and the capitalized
	 * key on output.
	 */
	@SerializedName(value = "Latitude", alternate = "latitude")
	private double Latitude;
	@SerializedName(value = "Longitude", alternate = "longitude")
	private double Longitude;
	/**
	 * When Gson serializes this class, isPlayed and playedTimestamp are written too because they
	 * are not transient; setPlayed leaves the timestamp unchanged.
	 */
	private boolean isPlayed = false;
	private long playedTimestamp = 0;

	public String getAnnouncementText() {
		return AnnouncementText;
	}

	public double getBearing() {
		return Bearing;
	}

	public String getBridgeName() {
		return BridgeName;
	}

	public String getCrosses() {
		return Crosses;
	}

	public String getHeight() {
		return Height;
	}

	public String getID() {
		return ID;
	}

	public double getLatitude() {
		return Latitude;
	}

	public double getLongitude() {
		return Longitude;
	}

	public long getPlayedTimestamp() {
		return playedTimestamp;
	}

	public boolean isPlayed() {
		return isPlayed;
	}

	public void setAnnouncementText(String announcementText) {
		AnnouncementText = announcementText;
	}

	public void setBearing(double bearing) {
		Bearing = bearing;
	}

	public void setBridgeName(String bridgeName) {
		BridgeName = bridgeName;
	}

	public void setCrosses(String crosses) {
		Crosses = crosses;
	}

	public void setHeight(String height) {
		Height = height;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public void setLatitude(double latitude) {
		Latitude = latitude;
	}

	public void setLongitude(double longitude) {
		Longitude = longitude;
	}

	public void setPlayed(boolean isPlayed) {
		this.isPlayed = isPlayed;
	}

	public void setPlayedTimestamp(long playedTimestamp) {
		this.playedTimestamp = playedTimestamp;
	}
}
