/*
 * Holds one weight restriction record as a Gson-mapped bean: bridge, closure, detour and
 * encoded-route values plus primary and secondary coordinates, each in its own field. Only
 * Latitude and Longitude have @SerializedName, each taking a lowercase alternate; every other
 * field binds to its own name, so here the key must be "ID" where the weather classes also take
 * "Id". Accessors read or write one field each with no checks, and isOverLapped and
 * isVisibleByOverLapped start false and change through their setters.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class WeightRestriction {

	private String BridgeId;
	private String Carries;
	private String ClosureType;
	private String Comment;
	private String Crosses;
	private String Description;
	private String DetourColor;
	private String DetourInstructions;
	private String DetourPolyline;
	/**
	 * An int, so an absent key leaves 0 and a fractional value fails deserialization; EncodedWidth
	 * behaves the same way.
	 */
	private int DetourWidth;
    private String DirectionOfTravel;
    private String EncodedColor;
    private String EncodedPolyline;
    private int EncodedWidth;
    private String EventType;
    private String HeightRestriction;
    private String HeightUnderRestrictions;
    /**
     * No alternate name, so a payload spelling the key "Id" leaves this null.
     */
    private String ID;
    /**
     * The accessors are isFullClosure and setFullClosure, so JavaBeans introspection sees a
     * property named "fullClosure", while Gson still reads and writes the key "IsFullClosure".
     */
    private boolean IsFullClosure;
    private String LanesAffected;
    /**
     * Primitive here, unlike the boxed LastUpdated in the weather classes, so an absent or null
     * value reads back as 0 and getLastUpdated never returns null.
     */
    private long LastUpdated;
    /**
     * Accepts "Latitude" or "latitude"; when both appear the later one in the JSON wins, and when
     * neither appears it stays 0.0.
     */
    @SerializedName(alternate={"latitude"},value="Latitude")
    private double Latitude;
    /**
     * Secondary coordinates take only their exact key names and default to 0.0, so a record
     * without a second point reads as 0,0 here.
     */
    private double LatitudeSecondary;
    @SerializedName(alternate={"longitude"},value="Longitude")
    private double Longitude;
    private double LongitudeSecondary;
    private String Organization;
    /**
     * Boxed, so it stays null when no planned end is sent; unboxing the result of
     * getPlannedEndDate without a null check throws NullPointerException.
     */
    private Long PlannedEndDate;
    private String Recurrence;
    private long Reported;
    private String RoadwayName;
    private long StartDate;
    /**
     * A field may share its class's name in Java; this int defaults to 0 when the key is absent.
     */
    private int WeightRestriction;
    private boolean isOverLapped = false;
	private boolean isVisibleByOverLapped = false;
	
	public String getBridgeId() {
		return BridgeId;
	}
	public String getCarries() {
		return Carries;
	}
	public String getClosureType() {
		return ClosureType;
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
	public int getWeightRestriction() {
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
	public void setClosureType(String closureType) {
		ClosureType = closureType;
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
	/**
	 * Writes IsFullClosure; the name pairs with the isFullClosure getter rather than following the
	 * field name.
	 */
	public void setFullClosure(boolean isFullClosure) {
		IsFullClosure = isFullClosure;
	}
	public void setHeightRestriction(String heightRestriction) {
		HeightRestriction = heightRestriction;
	}
	public void setHeightUnderRestrictions(String heightUnderRestrictions) {
		HeightUnderRestrictions = heightUnderRestrictions;
	}
	public void setID(String id) {
		ID = id;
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
	public void setWeightRestriction(int weightRestriction) {
		WeightRestriction = weightRestriction;
	}
	
}
