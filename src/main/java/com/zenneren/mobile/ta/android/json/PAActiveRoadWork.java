/*
 * Carries one road-work event. The annotated fields at the end of the class take their JSON keys
 * from SerializedName, with lower-case or Id alternates. The unannotated fields above bind only to
 * keys spelled exactly like the field names, such as DirectionOfTravel or MPStart. Alongside the
 * feed data it keeps four playback and map flags that start false or 0. The class is Serializable
 * and no field is transient, so these flags stay with the event whenever it is serialized. All
 * accessors are plain reads and writes with no checks.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PAActiveRoadWork implements Serializable {

    /**
     * isPlayed and playedTimestamp are plain fields, not transient, so Gson and Java serialization
     * both write them. A new instance starts unplayed with timestamp 0. setPlayed and
     * setPlayedTimestamp are separate calls, so setting one does not change the other.
     */
    private boolean isPlayed = false;
    private long playedTimestamp = 0;
    /**
     * The two overlap flags are set independently through setOverLapped and
     * setVisibleByOverLapped; neither setter touches the other flag.
     */
    private boolean isOverLapped = false;
    private boolean isVisibleByOverLapped = false;
    private String DirectionOfTravel;
    private String Organization;
    /**
     * LastUpdated and StartDate are primitive longs, so a missing key yields 0, whereas
     * PlannedEndDate below is a boxed Long that stays null when absent.
     */
    private long LastUpdated;
    private String Recurrence;
    /**
     * Views stays null, not empty, when the payload has no Views key; getViews returns this list
     * itself, so changes made through it change this event.
     */
    private ArrayList<CameraOnEventView> Views;
    private String Event511Type;
    private long StartDate;
    private String RoadwayName;
    private String Member;
    private String Severity;
    private String Description;
    private String Region;
    /**
     * MPEnd and MPStart are kept as strings exactly as received; no parsing happens here.
     */
    private String MPEnd;
    private String MPStart;
    private String EventType;
    /**
     * Callers must null-check getPlannedEndDate before unboxing it into a long, or an event with
     * no planned end throws a NullPointerException.
     */
    private Long PlannedEndDate;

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
     * DetourWidth and EncodedWidth are ints, so a missing width reads as 0; the colors and
     * polylines are kept as the raw strings from the payload.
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
     * Read from either ID or Id and always written back as ID.
     */
    @SerializedName(value = "ID", alternate = "Id")
    private String ID;

    /**
     * Missing coordinates stay at 0.0, the same as a real zero.
     */
    @SerializedName(value = "Latitude", alternate = "latitude")
    private double Latitude;

    @SerializedName(value = "Longitude", alternate = "longitude")
    private double Longitude;
}
