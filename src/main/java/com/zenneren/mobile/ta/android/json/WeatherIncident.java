/*
 * Holds one incident record as a plain bean whose JSON keys Gson takes from the field names and
 * the @SerializedName annotations, so renaming a field changes the key it reads and writes. Each
 * accessor only reads or writes one field with no checks, so nulls and defaults pass straight
 * through to callers. Besides the mapped data, isOverLapped, isPlayed, isVisibleByOverLapped and
 * playedTimestamp start at false or 0 and are changed through their setters.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WeatherIncident {
	
	private String City;
	private String DetourColor;
	private String DetourInstructions;
	private String DetourPolyline;
	/**
	 * An int, so the width stays 0 when the key is absent, and a fractional JSON number such as
	 * 2.5 fails deserialization instead of being truncated.
	 */
	private int DetourWidth;
	private String Priority;
	private String Type;
	
	private String Comment;
	private String Description;
	private String DirectionOfTravel;
	private String EventSubType;
	private String EventType;
	/**
	 * Reads either "ID" or "Id" and writes "ID"; if a payload carries both keys, the one that
	 * comes later in the JSON wins.
	 */
	@SerializedName(alternate={"Id"}, value="ID")
	private String ID;
	/**
	 * Boxed, so it stays null when the key is absent, while the primitive Reported, StartDate and
	 * TimeStamp fall back to 0; unboxing a null from getLastUpdated into a long throws
	 * NullPointerException.
	 */
	private Long LastUpdated;
	/**
	 * Accepts "Latitude" or "latitude"; as a primitive double it reads 0.0 when neither key is
	 * present, which cannot be told apart from a real coordinate of 0.
	 */
	@SerializedName(alternate={"latitude"},value="Latitude")
	private double Latitude;
	/**
	 * The secondary coordinates have no alternate spelling, so only their exact field names bind,
	 * and each defaults to 0.0 when absent.
	 */
	private double LatitudeSecondary;
	private String LinkId;
	@SerializedName(alternate={"longitude"},value="Longitude")
	private double Longitude;
	private double LongitudeSecondary;
	private String Member;
	private String Organization;
	private Long PlannedEndDate;
	private String Region;
	private long Reported;
	private String RoadwayName;
	private String Severity;
	private long StartDate;
	private long TimeStamp;
	private String Url;
	/**
	 * Stays null when the key is absent, and getViews returns this same list object, so changes a
	 * caller makes to it show up in this record.
	 */
	private ArrayList<CameraOnEventView> Views;
	/**
	 * Set by the field initializers when Gson builds the object through the default constructor,
	 * so a missing key leaves these flags false and the timestamp 0.
	 */
	private boolean isOverLapped = false;
	private boolean isPlayed = false;
	private boolean isVisibleByOverLapped = false;
	private long playedTimestamp = 0;
	
	
	public String getCity() {
		return City;
	}
	public String getComment() {
		return Comment;
	}
	public String getDescription() {
		return Description;
	}
	
	public String getDetourColor() {
		return DetourColor;
	}
	
	public String getDetourInstructions() {
		return DetourInstructions;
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
	public String getEventSubType() {
		return EventSubType;
	}
	public String getEventType() {
		return EventType;
	}
	public String getID() {
		return ID;
	}
	public Long getLastUpdated() {
		return LastUpdated;
	}
	public double getLatitude() {
		return Latitude;
	}
	public double getLatitudeSecondary() {
		return LatitudeSecondary;
	}
	public String getLinkId() {
		return LinkId;
	}
	public double getLongitude() {
		return Longitude;
	}
	public double getLongitudeSecondary() {
		return LongitudeSecondary;
	}
	public String getMember() {
		return Member;
	}
	public String getOrganization() {
		return Organization;
	}
	/**
	 * Returns null when no planned end was sent, so callers comparing dates must check before
	 * unboxing.
	 */
	public Long getPlannedEndDate() {
		return PlannedEndDate;
	}
	public long getPlayedTimestamp() {
		return playedTimestamp;
		}
	public String getPriority() {
		return Priority;
	}
	public String getRegion() {
		return Region;
	}
	public long getReported() {
		return Reported;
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
	public long getTimeStamp() {
		return TimeStamp;
		}
	public String getType() {
		return Type;
	}
	public String getUrl() {
		return Url;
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
	public void setCity(String city) {
		City = city;
	}
	public void setComment(String comment) {
		Comment = comment;
	}
	public void setDescription(String description) {
		Description = description;
	}
	
	public void setDetourColor(String detourColor) {
		DetourColor = detourColor;
	}
	public void setDetourInstructions(String detourInstructions) {
		DetourInstructions = detourInstructions;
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
	public void setEventSubType(String eventSubType) {
		EventSubType = eventSubType;
	}
	public void setEventType(String eventType) {
		EventType = eventType;
	}
	public void setID(String id) {
		ID = id;
	}
	public void setLastUpdated(Long lastUpdated) {
		LastUpdated = lastUpdated;
	}
	public void setLatitude(double latitude) {
		Latitude = latitude;
	}
	public void setLatitudeSecondary(double latitudeSecondary) {
		LatitudeSecondary = latitudeSecondary;
	}
	public void setLinkId(String linkId) {
		LinkId = linkId;
	}
	public void setLongitude(double longitude) {
		Longitude = longitude;
	}
	public void setLongitudeSecondary(double longitudeSecondary) {
		LongitudeSecondary = longitudeSecondary;
	}
	public void setMember(String member) {
		Member = member;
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
	/**
	 * Takes any long; nothing in this class checks it against isPlayed, so callers keep setPlayed
	 * and setPlayedTimestamp in step themselves.
	 */
	public void setPlayedTimestamp(long value) {
		this.playedTimestamp = value;
	}
	public void setPriority(String priority) {
		Priority = priority;
	}
	public void setRegion(String region) {
		Region = region;
	}
	public void setReported(long reported) {
		Reported = reported;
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
	public void setTimeStamp(long value) {
		this.TimeStamp = value;
	}
	public void setType(String type) {
		Type = type;
	}
	public void setUrl(String url) {
		Url = url;
	}
	public void setViews(ArrayList<CameraOnEventView> views) {
		Views = views;
	}
	public void setVisibleByOverLapped(boolean isVisibleByOverLapped) {
		this.isVisibleByOverLapped = isVisibleByOverLapped;
	}
	
	
}
