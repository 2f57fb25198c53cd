/*
 * Holds one roadwork event: identity, event types, roadway, region, severity and organization. It
 * also records location (coordinates and mileposts), timing (start, planned end, last update) and
 * a main encoded line with its color and width. An optional detour line has its own color and
 * width, and the event carries camera views. It implements Serializable, and Gson SerializedName
 * annotations accept both capitalized and camel-case keys for the line and coordinate fields.
 * Client-side flags record overlap, visibility under overlap and playback.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RoadWork implements Serializable {
	private String Description;
	/**
	 * The detour color, polyline and width describe a second line kept apart from the encoded main
	 * line. When the input has no detour, the strings stay null and the width stays 0. Each
	 * annotation writes the first name and reads either spelling.
	 */
	@SerializedName(value = "DetourColor", alternate = "detourColor")
	private String DetourColor;
	@SerializedName(value = "DetourPolyline", alternate = "detourPolyline")
	private String DetourPolyline;
	@SerializedName(value = "DetourWidth", alternate = "detourWidth")
	private int DetourWidth;
	private String DirectionOfTravel;
	/**
	 * The main line drawn for the event: an encoded polyline plus its color and width. When
	 * written, each uses the capitalized key.
	 */
	@SerializedName(value = "EncodedColor", alternate = "encodedColor")
	private String EncodedColor;
	@SerializedName(value = "EncodedPolyline", alternate = "encodedPolyline")
	private String EncodedPolyline;
	@SerializedName(value = "EncodedWidth", alternate = "encodedWidth")
	private int EncodedWidth;
	private String Event511Type;
	private String EventType;
	/**
	 * Read from "ID" or "Id" and written as "ID".
	 */
	@SerializedName(value = "ID", alternate = "Id")
	private String ID;
	/**
	 * LastUpdated and StartDate are primitive longs that read 0 when absent. PlannedEndDate, by
	 * contrast, is a boxed Long, so a missing end date stays null instead of becoming 0.
	 */
	private long LastUpdated;
	@SerializedName(value = "Latitude", alternate = "latitude")
	private double Latitude;
	@SerializedName(value = "Longitude", alternate = "longitude")
	private double Longitude;
	/**
	 * MPStart and MPEnd are held as strings, not numbers. Callers parse them before doing any
	 * arithmetic.
	 */
	private String MPEnd;
	private String MPStart;
	private String Member;
	/**
	 * Kept as text rather than a boolean, and passed through unchanged by its accessors.
	 */
	private String OnMainRoadNetwork;
	private String Organization;
	/**
	 * isOverLapped, isPlayed, playedTimestamp and isVisibleByOverLapped start as false and 0 and
	 * change only through their setters. Unlike the drawing fields, they have no SerializedName
	 * alternates.
	 */
	private boolean isOverLapped = false;
	/**
	 * Boxed so that it can be null. getPlannedEndDate returns null when unset, and unboxing that
	 * result into a long without a check throws NullPointerException.
	 */
	private Long PlannedEndDate;
	private boolean isPlayed = false;
	private long playedTimestamp = 0L;
	private boolean isVisibleByOverLapped = false;
	private String Recurrence;
	private String Region;
	private String RoadwayName;
	private String Severity;
	private long StartDate;
	/**
	 * Null until set. The getter returns the stored list itself.
	 */
	private ArrayList<CameraOnEventView> Views;

	public String getDescription() {
		return Description;
	}

	public String getDetourColor() {
		return DetourColor;
	}

	public String getDetourPolyline() {
		return DetourPolyline;
	}

	public int getDetourWidth() {
		return DetourWidth;
	}

	public String getDirectionOfTravel() {
		return DirectionOfTravel;
	}

	public String getEncodedColor() {
		return EncodedColor;
	}

	public String getEncodedPolyline() {
		return EncodedPolyline;
	}

	public int getEncodedWidth() {
		return EncodedWidth;
	}

	public String getEvent511Type() {
		return Event511Type;
	}

	public String getEventType() {
		return EventType;
	}

	public String getID() {
		return ID;
	}

	public long getLastUpdated() {
		return LastUpdated;
	}

	public double getLatitude() {
		return Latitude;
	}

	public double getLongitude() {
		return Longitude;
	}

	public String getMPEnd() {
		return MPEnd;
	}

	public String getMPStart() {
		return MPStart;
	}

	public String getMember() {
		return Member;
	}

	public String getOnMainRoadNetwork() {
		return OnMainRoadNetwork;
	}

	public String getOrganization() {
		return Organization;
	}

	/**
	 * Returns the boxed value, which may be null. See the PlannedEndDate field.
	 */
	public Long getPlannedEndDate() {
		return PlannedEndDate;
	}

	public long getPlayedTimestamp() {
		return playedTimestamp;
	}

	public String getRecurrence() {
		return Recurrence;
	}

	public String getRegion() {
		return Region;
	}

	public String getRoadwayName() {
		return RoadwayName;
	}

	public String getSeverity() {
		return Severity;
	}

	public long getStartDate() {
		return StartDate;
	}

	public ArrayList<CameraOnEventView> getViews() {
		return Views;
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

	public void setDescription(String description) {
		Description = description;
	}

	public void setDetourColor(String detourColor) {
		DetourColor = detourColor;
	}

	public void setDetourPolyline(String detourPolyline) {
		DetourPolyline = detourPolyline;
	}

	public void setDetourWidth(int detourWidth) {
		DetourWidth = detourWidth;
	}

	public void setDirectionOfTravel(String directionOfTravel) {
		DirectionOfTravel = directionOfTravel;
	}

	public void setEncodedColor(String encodedColor) {
		EncodedColor = encodedColor;
	}

	public void setEncodedPolyline(String encodedPolyline) {
		EncodedPolyline = encodedPolyline;
	}

	public void setEncodedWidth(int encodedWidth) {
		EncodedWidth = encodedWidth;
	}

	public void setEvent511Type(String event511Type) {
		Event511Type = event511Type;
	}

	public void setEventType(String eventType) {
		EventType = eventType;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public void setLastUpdated(long lastUpdated) {
		LastUpdated = lastUpdated;
	}

	public void setLatitude(double latitude) {
		Latitude = latitude;
	}

	public void setLongitude(double longitude) {
		Longitude = longitude;
	}

	public void setMPEnd(String mPEnd) {
		MPEnd = mPEnd;
	}

	public void setMPStart(String mPStart) {
		MPStart = mPStart;
	}

	public void setMember(String member) {
		Member = member;
	}

	public void setOnMainRoadNetwork(String onMainRoadNetwork) {
		OnMainRoadNetwork = onMainRoadNetwork;
	}

	public void setOrganization(String organization) {
		Organization = organization;
	}

	public void setOverLapped(boolean isOverLapped) {
		this.isOverLapped = isOverLapped;
	}

	public void setPlannedEndDate(Long plannedEndDate) {
		PlannedEndDate = plannedEndDate;
	}

	public void setPlayed(boolean isPlayed) {
		this.isPlayed = isPlayed;
	}

	public void setPlayedTimestamp(long playedTimestamp) {
		this.playedTimestamp = playedTimestamp;
	}

	public void setRecurrence(String recurrence) {
		Recurrence = recurrence;
	}

	public void setRegion(String region) {
		Region = region;
	}

	public void setRoadwayName(String roadwayName) {
		RoadwayName = roadwayName;
	}

	public void setSeverity(String severity) {
		Severity = severity;
	}

	public void setStartDate(long startDate) {
		StartDate = startDate;
	}

	public void setViews(ArrayList<CameraOnEventView> views) {
		Views = views;
	}

	public void setVisibleByOverLapped(boolean isVisibleByOverLapped) {
		this.isVisibleByOverLapped = isVisibleByOverLapped;
	}
}
