/*
 * Mirrors the active road-work holder for planned work, with the same annotated keys, flags and
 * Serializable contract but without the MPStart and MPEnd fields. The SerializedName fields at the
 * bottom accept their lower-case spellings, or Id, on input and write the capitalized name on
 * output. Every other feed field binds only to a key spelled exactly like the field, so a payload
 * sending directionOfTravel, for example, leaves DirectionOfTravel null. Accessors only read and
 * write fields.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PAPlannedRoadWork implements Serializable {
    /**
     * Local state kept next to the feed data. isPlayed and playedTimestamp start false and 0 and
     * are updated by separate setters, so a caller marking the event played must also set the
     * timestamp itself. As non-transient fields they are included whenever the object is
     * serialized.
     */
    private boolean isPlayed = false;
    private long playedTimestamp = 0;
    /**
     * isOverLapped and isVisibleByOverLapped start false and are independent; setting one leaves
     * the other as it was.
     */
    private boolean isOverLapped = false;
    private boolean isVisibleByOverLapped = false;
    private String DirectionOfTravel;
    private String Organization;
    private String Recurrence;
    /**
     * Null when the payload omits Views; the getter hands out this same list.
     */
    private ArrayList<CameraOnEventView> Views;
    private String RoadwayName;
    private String Member;
    private String Severity;
    /**
     * Event511Type and EventType are separate strings read from their own exact keys; nothing here
     * relates one to the other.
     */
    private String Event511Type;
    private String Description;
    /**
     * StartDate and LastUpdated are primitive longs that read 0 when missing. PlannedEndDate is a
     * Long left null when missing, so unboxing it without a null check throws a
     * NullPointerException.
     */
    private long StartDate;
    private String Region;
    private String EventType;
    private Long PlannedEndDate;
    private long LastUpdated;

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

    public void setID(String ID) {
        this.ID = ID;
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

    public void setMember(String member) {
        Member = member;
    }

    public void setOrganization(String organization) {
        Organization = organization;
    }

    public void setOverLapped(boolean overLapped) {
        isOverLapped = overLapped;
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

    public void setVisibleByOverLapped(boolean visibleByOverLapped) {
        isVisibleByOverLapped = visibleByOverLapped;
    }

    /**
     * The detour and encoded line values are stored exactly as received; widths are ints and fall
     * back to 0 when their keys are absent.
     */
    @SerializedName(value = "DetourColor", alternate = "detourColor")
    private String DetourColor;

    @SerializedName(value = "DetourPolyline", alternate = "detourPolyline")
    private String DetourPolyline;

    @SerializedName(value = "DetourWidth", alternate = "detourWidth")
    private int DetourWidth;

    @SerializedName(value = "EncodedColor", alternate = "encodedColor")
    private String EncodedColor;

    @SerializedName(value = "EncodedPolyline", alternate = "encodedPolyline")
    private String EncodedPolyline;

    @SerializedName(value = "EncodedWidth", alternate = "encodedWidth")
    private int EncodedWidth;

    /**
     * Accepts ID or Id when read and is always written as ID; it stays null if neither key is
     * present.
     */
    @SerializedName(value = "ID", alternate = "Id")
    private String ID;

    /**
     * Both coordinates are primitives and remain 0.0 when absent.
     */
    @SerializedName(value = "Latitude", alternate = "latitude")
    private double Latitude;

    @SerializedName(value = "Longitude", alternate = "longitude")
    private double Longitude;
}
