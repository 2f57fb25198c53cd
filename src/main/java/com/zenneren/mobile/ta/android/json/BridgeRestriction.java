/*
 * Holds one bridge restriction event: descriptive text, two polyline strings with colour and
 * width, a primary and a secondary coordinate pair, several time values, restriction text, and
 * closure and overlap flags. Only the primary coordinates carry Gson annotations, which let them
 * accept a capitalized or a lowercase key. Every method reads or writes one field, with no checks
 * and no call order.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class BridgeRestriction {

	private String BridgeId;
	private String Carries;
	private String Comment;
	private String Crosses;
	private String Description;
	private String DetourColor;
	private String DetourInstructions;
	private String DetourPolyline;
	/**
	 * DetourWidth and EncodedWidth are ints that read 0 when never set, so a zero width cannot be
	 * told apart from a missing one.
	 */
	private int DetourWidth;
	private String DirectionOfTravel;
	private String EncodedColor;
	/**
	 * The polyline strings are stored exactly as received; this class never decodes them.
	 */
	private String EncodedPolyline;
	private int EncodedWidth;
	private String EventType;
	/**
	 * The height and weight restrictions are Strings, so comparisons need parsing by the caller,
	 * and that parsing fails on null or non-numeric text.
	 */
	private String HeightRestriction;
	private String HeightUnderRestrictions;
	private String ID;
	/**
	 * The overlap flags start false; because they are not transient, Gson writes them out
	 * alongside the source fields when it serializes this class.
	 */
	private boolean isOverLapped = false;
	private boolean isVisibleByOverLapped = false;
	/**
	 * Exposed through isFullClosure and setFullClosure rather than names that match the field, and
	 * false when never set.
	 */
	private boolean IsFullClosure;
	private String LanesAffected;
	/**
	 * LastUpdated, Reported and StartDate are primitive longs, so a missing value reads as 0
	 * rather than null.
	 */
	private long LastUpdated;
	/**
	 * Gson matches "Latitude" or "latitude" here, and Longitude below works the same way; for
	 * {"latitude":45.5} getLatitude returns 45.5, and output uses "Latitude".
	 */
	@SerializedName(value = "Latitude", alternate = "latitude")
	private double Latitude;
	/**
	 * The secondary coordinates have no alternate key, so under Gson's default naming only the
	 * exact keys "LatitudeSecondary" and "LongitudeSecondary" fill them; otherwise they stay 0.0.
	 */
	private double LatitudeSecondary;
	@SerializedName(value = "Longitude", alternate = "longitude")
	private double Longitude;
	private double LongitudeSecondary;
	private String Organization;
	/**
	 * Unlike the other time values this is a boxed Long, so it can be null; assigning a null
	 * getPlannedEndDate result to a long throws NullPointerException during unboxing.
	 */
	private Long PlannedEndDate;
	private String Recurrence;
	private long Reported;
	private String RoadwayName;
	private long StartDate;
	private String WeightRestriction;

	public String getBridgeId() {
		return BridgeId;
	}

	public String getCarries() {
		return Carries;
	}

	public String getComment() {
		return Comment;
	}

	public String getCrosses() {
		return Crosses;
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

	public String getHeightRestriction() {
		return HeightRestriction;
	}

	public String getHeightUnderRestrictions() {
		return HeightUnderRestrictions;
	}

	public String getID() {
		return ID;
	}

	public String getLanesAffected() {
		return LanesAffected;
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

	public double getLongitude() {
		return Longitude;
	}

	public double getLongitudeSecondary() {
		return LongitudeSecondary;
	}

	public String getOrganization() {
		return Organization;
	}

	public Long getPlannedEndDate() {
		return PlannedEndDate;
	}

	public String getRecurrence() {
		return Recurrence;
	}

	public long getReported() {
		return Reported;
	}

	public String getRoadwayName() {
		return RoadwayName;
	}

	public long getStartDate() {
		return StartDate;
	}

	public String getWeightRestriction() {
		return WeightRestriction;
	}

	public boolean isFullClosure() {
		return IsFullClosure;
	}

	public boolean isOverLapped() {
		return isOverLapped;
	}

	public boolean isVisibleByOverLapped() {
		return isVisibleByOverLapped;
	}

	public void setBridgeId(String bridgeId) {
		BridgeId = bridgeId;
	}

	public void setCarries(String carries) {
		Carries = carries;
	}

	public void setComment(String comment) {
		Comment = comment;
	}

	public void setCrosses(String crosses) {
		Crosses = crosses;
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

	public void setFullClosure(boolean isClosure) {
		IsFullClosure = isClosure;
	}

	public void setHeightRestriction(String heightRestriction) {
		HeightRestriction = heightRestriction;
	}

	public void setHeightUnderRestrictions(String heightUnderRestrictions) {
		HeightUnderRestrictions = heightUnderRestrictions;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public void setLanesAffected(String lanesAffected) {
		LanesAffected = lanesAffected;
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

	public void setLongitude(double longitude) {
		Longitude = longitude;
	}

	public void setLongitudeSecondary(double longitudeSecondary) {
		LongitudeSecondary = longitudeSecondary;
	}

	public void setOrganization(String organization) {
		Organization = organization;
	}

	public void setOverLapped(boolean isOverLapped) {
		this.isOverLapped = isOverLapped;
	}

	/**
	 * Accepts null, and getPlannedEndDate then returns null unchanged.
	 */
	public void setPlannedEndDate(Long plannedEndDate) {
		PlannedEndDate = plannedEndDate;
	}

	public void setRecurrence(String recurrence) {
		Recurrence = recurrence;
	}

	public void setReported(long reported) {
		Reported = reported;
	}

	public void setRoadwayName(String roadwayName) {
		RoadwayName = roadwayName;
	}

	public void setStartDate(long startDate) {
		StartDate = startDate;
	}

	public void setVisibleByOverLapped(boolean isVisibleByOverLapped) {
		this.isVisibleByOverLapped = isVisibleByOverLapped;
	}

	public void setWeightRestriction(String weightRestriction) {
		WeightRestriction = weightRestriction;
	}
}
