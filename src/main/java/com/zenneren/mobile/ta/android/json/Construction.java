/*
 * Gson model of one construction event. It holds the work-zone and detour polyline strings with
 * their colors and widths, a primary and a secondary coordinate pair, timing and descriptive text
 * fields, and any camera views. The played and overlap flags are plain state that callers set and
 * read through the setters and getters. No method does more than store or return a field.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Construction {
	/**
	 * On write Gson uses the first name, "DetourColor". On read it also accepts the camelCase
	 * alternate. If both keys appear, the later one in the JSON wins.
	 */
	@SerializedName(value = "DetourColor", alternate = {"detourColor"})
	private String DetourColor;
	@SerializedName(value = "DetourPolyline", alternate = {"detourPolyline"})
	private String DetourPolyline;
	/**
	 * Primitive int, so a missing "DetourWidth" key leaves it at 0. EncodedWidth behaves the same
	 * way.
	 */
	@SerializedName(value = "DetourWidth", alternate = {"detourWidth"})
	private int DetourWidth;
	@SerializedName(value = "EncodedColor", alternate = {"encodedColor"})
	private String EncodedColor;
	@SerializedName(value = "EncodedPolyline", alternate = {"encodedPolyline"})
	private String EncodedPolyline;
	@SerializedName(value = "EncodedWidth", alternate = {"encodedWidth"})
	private int EncodedWidth;
	/**
	 * Reads "ID" or "Id" but not lowercase "id". Detour accepts all three spellings.
	 */
	@SerializedName(value = "ID", alternate = {"Id"})
	private String ID;
	/**
	 * Both coordinates are primitive doubles that stay 0.0 when absent, so an unset position reads
	 * as 0,0.
	 */
	@SerializedName(value = "Longitude", alternate = {"longitude"})
	private double Longitude;
	@SerializedName(value = "Latitude", alternate = {"latitude"})
	private double Latitude;
	/**
	 * From here on no field is annotated, so with Gson's default naming the JSON key is the exact
	 * field name, such as "DirectionOfTravel". A camelCase key like "directionOfTravel" would not
	 * fill it.
	 */
	private String DirectionOfTravel;
	private String LinkId;
	private String County;
	private String Comment;
	/**
	 * LastUpdated, StartDate and Reported are primitive long and read as 0 when their keys are
	 * missing.
	 */
	private long LastUpdated;
	private String Member;
	private String Organization;
	/**
	 * Boxed Long, unlike the other time fields, so it stays null when the key is absent or holds
	 * JSON null.
	 */
	private Long PlannedEndDate;
	private String Region;
	private String RoadwayName;
	private long StartDate;
	private String Severity;
	private String Recurrence;
	private long Reported;
	private String Description;
	private String Location;
	private String DataSource;
	private String EventType;
	private String EventCategory;
	private String MPStart;
	private String MPEnd;
	/**
	 * The secondary coordinates have no alternate names and default to 0.0, so a missing second
	 * point looks like 0,0.
	 */
	private double LatitudeSecondary;
	private double LongitudeSecondary;
	/**
	 * Stays null when the JSON has no "Views" array. No empty list is created.
	 */
	private ArrayList<CameraOnEventView> Views;
	/**
	 * Not transient, so Gson writes isPlayed and playedTimestamp out too and fills them if
	 * matching keys come in. Otherwise they start as false and 0.
	 */
	private boolean isPlayed = false;
	private long playedTimestamp = 0;
	
	/**
	 * The overlap flags are likewise ordinary serialized fields that start false and change only
	 * through their setters.
	 */
	private boolean isOverLapped = false;
	private boolean isVisibleByOverLapped = false;

	public String getComment() {
		return Comment;
	}

	public String getCounty() {
		return County;
	}

	public String getDataSource() {
		return DataSource;
	}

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

	public String getEventCategory() {
		return EventCategory;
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

	public String getLocation() {
		return Location;
	}

	public double getLongitude() {
		return Longitude;
	}

	public double getLongitudeSecondary() {
		return LongitudeSecondary;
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

	public String getOrganization() {
		return Organization;
	}

	/**
	 * May return null, so callers must check it before unboxing to long, or a NullPointerException
	 * is thrown.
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
	 * Returns the list held in the field itself, not a copy, so changes made through it alter this
	 * object. It may be null.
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

	public void setCounty(String county) {
		County = county;
	}

	public void setDataSource(String dataSource) {
		DataSource = dataSource;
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

	public void setEventCategory(String eventCategory) {
		EventCategory = eventCategory;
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

	public void setLocation(String location) {
		Location = location;
	}

	public void setLongitude(double longitude) {
		Longitude = longitude;
	}

	public void setLongitudeSecondary(double longitudeSecondary) {
		LongitudeSecondary = longitudeSecondary;
	}

	public void setMPEnd(String mpEnd) {
		MPEnd = mpEnd;
	}

	public void setMPStart(String mpStart) {
		MPStart = mpStart;
	}

	public void setMember(String member) {
		Member = member;
	}

	public void setOrganization(String organization) {
		Organization = organization;
	}

	/**
	 * Setter names drop the "is" prefix, but each one writes the matching is-prefixed field.
	 */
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
