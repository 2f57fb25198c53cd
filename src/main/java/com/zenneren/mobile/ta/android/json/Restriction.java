/*
 * Describes one road restriction: its description, event type and subtype, lane status,
 * full-closure flag, timing fields, location, and encoded route and detour polylines with colors
 * and widths, plus client flags for overlap and playback. It is Serializable and exposes every
 * field through getters and setters that store values as given. The timing fields are boxed Longs,
 * so they stay null when absent.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Restriction implements Serializable {
    private String Description;

    /**
     * Unlike RestArea, these color, polyline and width fields carry no alternate names, so only
     * their exact capitalized keys fill them.
     */
    private String DetourColor;

    private int DetourWidth;

    private String EncodedColor;

    private String EncodedPolyline;

    private int EncodedWidth;

    private String EventSubType;
    private String EventType;
    /**
     * Boxed Boolean with three states: true, false, or null when the JSON omits it. getFullClosure
     * returns it unchanged, and unboxing a null throws NullPointerException.
     */
    private Boolean IsFullClosure;

    /**
     * Read from "ID" or "Id" and written as "ID"; held here as a String.
     */
    @SerializedName(value ="ID", alternate = "Id")
    private String ID;

    private String LaneStatus;
    /**
     * LastUpdated, Reported and StartDate are Long, so each reads null when its key is absent.
     */
    private Long LastUpdated;

    @SerializedName(value="Latitude", alternate = "latitude")
    private double Latitude;

    @SerializedName(value="Longitude", alternate = "longitude")
    private double Longitude;

    private String Organization;
    private String Recurrence;
    private Long Reported;
    private String RestrictionTier;
    private String RoadwayName;
    private Long StartDate;

    /**
     * Local state that starts false or 0; it is not transient, so Gson and Java serialization
     * include it.
     */
    private boolean isOverLapped = false;
    private boolean isVisibleByOverLapped = false;
    private boolean isPlayed = false;
    /**
     * Zero means no play time is stored, and no code here links it to isPlayed.
     */
    private long playedTimestamp = 0;

    public Restriction() {
    }

    public String getDescription() {
        return Description;
    }

    public String getDetourColor() {
        return DetourColor;
    }

    public int getDetourWidth() {
        return DetourWidth;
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

    public String getEventSubType() {
        return EventSubType;
    }

    public String getEventType() {
        return EventType;
    }

    public Boolean getFullClosure() {
        return IsFullClosure;
    }

    public String getID() {
        return ID;
    }

    public String getLaneStatus() {
        return LaneStatus;
    }

    public Long getLastUpdated() {
        return LastUpdated;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public String getOrganization() {
        return Organization;
    }

    public long getPlayedTimestamp() {
        return playedTimestamp;
    }

    public String getRecurrence() {
        return Recurrence;
    }

    public Long getReported() {
        return Reported;
    }

    public String getRestrictionTier() {
        return RestrictionTier;
    }

    public String getRoadwayName() {
        return RoadwayName;
    }

    public Long getStartDate() {
        return StartDate;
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

    public void setDetourWidth(int detourWidth) {
        DetourWidth = detourWidth;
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

    public void setEventSubType(String eventSubType) {
        EventSubType = eventSubType;
    }

    public void setEventType(String eventType) {
        EventType = eventType;
    }

    /**
     * Accepts null, which puts the flag back into its unknown state.
     */
    public void setFullClosure(Boolean fullClosure) {
        IsFullClosure = fullClosure;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setLaneStatus(String laneStatus) {
        LaneStatus = laneStatus;
    }

    public void setLastUpdated(Long lastUpdated) {
        LastUpdated = lastUpdated;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public void setOrganization(String organization) {
        Organization = organization;
    }

    public void setOverLapped(boolean overLapped) {
        isOverLapped = overLapped;
    }

    /**
     * Changes only the flag; call setPlayedTimestamp as well to record when.
     */
    public void setPlayed(boolean played) {
        isPlayed = played;
    }

    public void setPlayedTimestamp(long playedTimestamp) {
        this.playedTimestamp = playedTimestamp;
    }

    public void setRecurrence(String recurrence) {
        Recurrence = recurrence;
    }

    public void setReported(Long reported) {
        Reported = reported;
    }

    public void setRestrictionTier(String restrictionTier) {
        RestrictionTier = restrictionTier;
    }

    public void setRoadwayName(String roadwayName) {
        RoadwayName = roadwayName;
    }

    public void setStartDate(Long startDate) {
        StartDate = startDate;
    }

    /**
     * Independent of isOverLapped; setting one never changes the other.
     */
    public void setVisibleByOverLapped(boolean visibleByOverLapped) {
        isVisibleByOverLapped = visibleByOverLapped;
    }
}
