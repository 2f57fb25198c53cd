/*
 * Holds a JSON-mapped event record read by Gson. The constructor clears the played and overlap
 * state, then Gson sets each field whose key appears under the annotated name or an alternate.
 * Annotated fields accept a lowercase spelling ("Id" for ID) and are written back under the
 * capitalised name, while the remaining fields match their own names only. An event carries a main
 * point with EncodedPolyline, color and width, a secondary point, a detour set of the same three
 * kinds of field, and a list of CameraOnEventView objects. Unlike ServicePlaza, it is not
 * Serializable.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class SpecialEvent {

	private String Comment;
	private String Description;
	@SerializedName(alternate={"detourColor"}, value = "DetourColor")
	private String DetourColor;
	private String DetourInstructions;
	@SerializedName(alternate={"detourPolyline"}, value = "DetourPolyline")
	private String DetourPolyline;
	/**
	 * An int, so a missing DetourWidth leaves 0, and a fractional value such as 3.5 makes the
	 * parse fail.
	 */
	@SerializedName(alternate={"detourWidth"}, value = "DetourWidth")
	private int DetourWidth;
	private String DirectionOfTravel;
	@SerializedName(alternate={"encodedColor"}, value = "EncodedColor")
	private String EncodedColor;
	@SerializedName(alternate={"encodedPolyline"}, value = "EncodedPolyline")
	private String EncodedPolyline;
	@SerializedName(alternate={"encodedWidth"}, value = "EncodedWidth")
	private int EncodedWidth;
	private String EventType;
	

	/**
	 * Reads "ID" or "Id" but not "id", so a payload keyed "id" leaves this null. It is always
	 * written back as "ID".
	 */
	@SerializedName(alternate={"Id"}, value = "ID")
	private String ID;
	private long LastUpdated;
	
	@SerializedName(alternate={"latitude"}, value = "Latitude")
	private double Latitude;
	/**
	 * Has no annotation, so only the exact key "LatitudeSecondary" is read. A missing key leaves
	 * 0.0, which is also a valid coordinate.
	 */
	private double LatitudeSecondary;
	private String LinkId;
	
	@SerializedName(alternate={"longitude"}, value = "Longitude")
	private double Longitude;
	private double LongitudeSecondary;
	private String Member;
	private String Organization;
	/**
	 * Boxed, so null means the key was absent or null, while StartDate below is a primitive and
	 * reads 0 in the same case. Unboxing this one to long then throws NullPointerException.
	 */
	private Long PlannedEndDate;
	private String Recurrence;
	private String Region;
	/**
	 * Reported and LastUpdated are plain longs, so an absent key reads as 0.
	 */
	private long Reported;
	private String RoadwayName;
	private String Severity;
	private long StartDate;
	/**
	 * Declared as ArrayList, so Gson builds an ArrayList directly. The field stays null when the
	 * key is absent, so callers of getViews must check for null.
	 */
	private ArrayList<CameraOnEventView> Views;

	/**
	 * isPlayed and playedTimestamp change only through their own setters, and nothing here keeps
	 * them consistent, so setting one leaves the other as it was.
	 */
	private boolean isPlayed;
	private long playedTimestamp; 
	private boolean isOverLapped;
	private boolean isVisibleByOverLapped;
	
	/**
	 * Clears the played and overlap state to the same values as Java's defaults, so the result
	 * doesn't depend on whether Gson runs this constructor.
	 */
	public SpecialEvent() {
		isPlayed = false;
		playedTimestamp = 0;
		isOverLapped = false;
		isVisibleByOverLapped = false;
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

	public String getEncodedColor() {
		return EncodedColor;
	}

	public String getEncodedPolyline() {
		return EncodedPolyline;
	}

	public int getEncodedWidth() {
		return EncodedWidth;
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

	/**
	 * Returns the stored list itself, so changes a caller makes to it change this event.
	 */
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

	public void setEncodedColor(String encodedColor) {
		EncodedColor = encodedColor;
	}

	public void setEncodedPolyline(String encodedPolyline) {
		EncodedPolyline = encodedPolyline;
	}

	public void setEncodedWidth(int encodedWidth) {
		EncodedWidth = encodedWidth;
	}

	public void setEventType(String eventType) {
		EventType = eventType;
	}

	public void setID(String id) {
		ID = id;
	}

	public void setLastUpdated(long lastUpdated) {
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

	public void setPlayedTimestamp(long playedTimestamp) {
		this.playedTimestamp = playedTimestamp;
	}

	public void setRecurrence(String recurrence) {
		Recurrence = recurrence;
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

	public void setViews(ArrayList<CameraOnEventView> views) {
		Views = views;
	}

	public void setVisibleByOverLapped(boolean isVisibleByOverLapped) {
		this.isVisibleByOverLapped = isVisibleByOverLapped;
	}

}
