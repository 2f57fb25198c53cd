/*
 * A Gson data holder for a work zone event. Gson writes the private fields by reflection from a
 * JSON object, bypassing the setters, and each getter returns its field as stored. Date-like
 * values are split between boxed Long fields, which stay null when absent, and primitive long
 * fields, which fall back to 0, so callers need a null check only for the boxed ones. The last
 * four fields start at false or 0 and are set after parsing through their setters. Unlike the
 * winter road classes, this class is not Serializable.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson builds instances through the implicit no-argument constructor, which is what makes the
 * initialisers on the last four fields take effect.
 */
public class WorkZone {
    /**
     * Unannotated fields are matched only by their exact field name, so "Comment" fills this field
     * but "comment" does not.
     */
    private String Comment;
    private String County;
    private String DataSource;
    private String Description;
    @SerializedName(value="DetourColor", alternate=("detourColor"))
    private String DetourColor;
    @SerializedName(value="DetourPolyline", alternate =("detourPolyline"))
    private String DetourPolyline;
    @SerializedName(value="DetourWidth", alternate=("detourWidth"))
    private int DetourWidth;
    private String DirectionOfTravel;
    @SerializedName(value="EncodedColor", alternate=("encodedColor"))
    private String EncodedColor;
    @SerializedName(value="EncodedPolyline", alternate =("encodedPolyline"))
    private String EncodedPolyline;
    @SerializedName(value="EncodedWidth", alternate=("encodedWidth"))
    private int EncodedWidth;
    /**
     * This is a boxed Long, so an absent or null "EndDate" leaves it null. getEndDate returns it
     * without unboxing, and unboxing a null in the caller throws.
     */
    private Long EndDate;
    private String EventType;
    /**
     * Gson accepts "ID" or "Id" as the key and writes "ID". Matching is case-sensitive, so a key
     * of "id" leaves this field null.
     */
    @SerializedName(value="ID", alternate=("Id"))
    private String ID;
    private Long LastUpdated;
    @SerializedName(value="Latitude", alternate=("latitude"))
    private double Latitude;
    /**
     * The secondary coordinates have no alternate spelling, so only "LatitudeSecondary" and
     * "LongitudeSecondary" fill them; otherwise they stay 0.0.
     */
    private double LatitudeSecondary;
    private String LinkId;
    private String Location;
    @SerializedName(value="Longitude", alternate=("longitude"))
    private double Longitude;
    private double LongitudeSecondary;
    private String MPEnd;
    private String MPStart;
    private String Member;
    private String Organization;
    private Long PlannedEndDate;
    private String Recurrence;
    private String Region;
    /**
     * Reported and StartDate are primitive longs, so a missing key reads as 0 rather than null,
     * unlike EndDate and PlannedEndDate.
     */
    private long Reported;
    private String RoadwayName;
    private String Severity;
    private long StartDate;
    /**
     * This is null when the "Views" key is absent, not an empty list, so code that iterates
     * getViews needs a null check.
     */
    private ArrayList<CameraOnEventView> Views;
    /**
     * isPlayed and playedTimestamp start at false and 0. Nothing in this class links them, so
     * setting one leaves the other unchanged.
     */
    private boolean isPlayed = false;
    private long playedTimestamp = 0;
    /**
     * This starts false, and Gson changes it only if the JSON carries a key named exactly
     * "isOverLapped".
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

    public Long getEndDate() {
        return EndDate;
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
     * Returns the stored list itself, so any change a caller makes to it changes this object's
     * Views.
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

    /**
     * This setter takes a boxed Long, so passing null clears EndDate, which WinterRoad's date
     * setters cannot do.
     */
    public void setEndDate(Long endDate) {
        EndDate = endDate;
    }

    public void setEventType(String eventType) {
        EventType = eventType;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    /**
     * setLastUpdated also takes a boxed Long, so null is allowed here.
     */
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

    public void setLocation(String location) {
        Location = location;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public void setLongitudeSecondary(double longitudeSecondary) {
        LongitudeSecondary = longitudeSecondary;
    }

    public void setMPEnd(String MPEnd) {
        this.MPEnd = MPEnd;
    }

    public void setMPStart(String MPStart) {
        this.MPStart = MPStart;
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

    public void setPlayed(boolean played) {
        isPlayed = played;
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

    /**
     * The primitive parameter means StartDate can never hold null; 0 is also what an absent key
     * leaves.
     */
    public void setStartDate(long startDate) {
        StartDate = startDate;
    }

    /**
     * Keeps the passed list by reference, so later changes to that list show through getViews.
     */
    public void setViews(ArrayList<CameraOnEventView> views) {
        Views = views;
    }

    public void setVisibleByOverLapped(boolean isVisibleByOverLapped) {
        this.isVisibleByOverLapped = isVisibleByOverLapped;
    }

}
