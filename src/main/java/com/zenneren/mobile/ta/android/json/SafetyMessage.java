/*
 * Carries one event as read from JSON: its type and category, location and roadway, timing values,
 * closure and detour details, encoded geometry with width and color, and attached camera views.
 * Gson maps JSON keys to the capitalized fields, and @SerializedName lets ID, Latitude, Longitude,
 * Region and Severity also arrive under alternate spellings. Four fields hold client-side state
 * instead: the played flag, the played timestamp and the two overlap flags. They start false or 0,
 * and nothing in this class changes them except their setters. The class has no logic beyond
 * accessors, so callers own every rule about when a message is played or shown.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Does not implement Serializable, so writing an instance directly to an ObjectOutputStream throws
 * NotSerializableException.
 */
public class SafetyMessage {
    //region about camera
    private ArrayList<CameraOnEventView> Views;
    /**
     * Primitive, so it reads 0 when the JSON omits it; DetourWidth behaves the same way.
     */
    private int EncodedWidth;
    //endregion
    private boolean isPlayed = false;
    //region about message
    private String EventType;
    private String EventSubType;
    private String EventCategory;
    /**
     * Declared as Object, so Gson stores whatever JSON type arrives: a Double for a number, a
     * String for text, a map for an object, or null. Callers must check the runtime type before
     * using it, and MPEnd works the same way.
     */
    private Object MPStart;
    private Object MPEnd;
    /**
     * Read through isAutoTTSPlay. Gson binds fields, not accessors, so under default naming the
     * JSON key is AutoTTSPlay.
     */
    private boolean AutoTTSPlay;
    private String LinkId;
    private String RoadwayName;
    private String DirectionOfTravel;
    private String LanesAffected;
    private String Comment;
    private String EventPolygone;
    private String DetourPolyline;
    private int DetourWidth;
    private String DetourColor;
    /**
     * A String rather than a boolean, so callers compare its text instead of testing it directly.
     */
    private String OnMainRoadNetwork;
    private String DataSource;
    /**
     * Kept as the received text; no parsing into a color happens here.
     */
    private String EncodedColor;
    private String Location;
    private String County;
    private long Reported;
    private long StartDate;
    /**
     * A boxed Long, unlike the other date fields, so an absent or null planned end stays null
     * instead of becoming 0. getPlannedEndDate can therefore return null, and auto-unboxing that
     * result throws NullPointerException.
     */
    private Long PlannedEndDate;
    private long LastUpdated;
    /**
     * Kept encoded; this class does no decoding, and the width and color beside it are stored as
     * plain values.
     */
    private String EncodedPolyline;
    private String ClosureType;
    private String Recurrence;
    private String Organization;
    private String Member;
    private String Event511Type;
    /**
     * When reading, Gson accepts either "ID" or "Id" for this field; when writing, it uses "ID".
     * If both keys appear, the one read last sets the field. The annotations below follow the same
     * pattern with lowercase alternates.
     */
    @SerializedName(value = "ID", alternate = "Id")
    private String ID;
    @SerializedName(value = "Latitude", alternate = "latitude")
    private double Latitude;
    /**
     * Has no alternate name, so only the exact key fills it under default naming. Like Latitude,
     * it is 0.0 when absent, and that cannot be told apart from a real zero coordinate.
     */
    private double LatitudeSecondary;
    @SerializedName(value = "Longitude", alternate = "longitude")
    private double Longitude;
    private double LongitudeSecondary;
    @SerializedName(value = "Region", alternate = "region")
    private String Region;
    @SerializedName(value = "Severity", alternate = "severity")
    private String Severity;

    /**
     * Both flags start false and change only through their setters. Nothing links them, so any
     * combination of the two is possible.
     */
    private boolean isOverLapped = false;
    private boolean isVisibleByOverLapped = false;

    /**
     * Declared above the Cause field it returns, which Java allows because fields are visible
     * throughout the class body.
     */
    public String getCause() {
        return Cause;
    }

    public void setCause(String cause) {
        Cause = cause;
    }

    private String Cause;
    private String Description;
    private String Details;
    private String Restrictions;
    /**
     * Exposed as isFullClosure and setFullClosure, but Gson binds the field name, so under default
     * naming the JSON key is IsFullClosure.
     */
    private boolean IsFullClosure;
    private String DetourInstructions;
    /**
     * 0 until setPlayedTimestamp stores a value. It is set separately from isPlayed, so the two
     * can disagree if a caller updates only one.
     */
    private long playedTimestamp = 0;
    //endregion

    public boolean isAutoTTSPlay() {
        return AutoTTSPlay;
    }

    public String getClosureType() {
        return ClosureType;
    }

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

    public String getDetails() {
        return Details;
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

    public String getEvent511Type() {
        return Event511Type;
    }

    public String getEventCategory() {
        return EventCategory;
    }

    public String getEventPolygone() {
        return EventPolygone;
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

    public Object getMPEnd() {
        return MPEnd;
    }

    public Object getMPStart() {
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

    public String getRestrictions() {
        return Restrictions;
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
     * Returns the stored list itself, or null when none was set; adding to it changes this
     * message.
     */
    public ArrayList<CameraOnEventView> getViews() {
        return Views;
    }

    public boolean isFullClosure() {
        return IsFullClosure;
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

    public void setAutoTTSPlay(boolean autoTTSPlay) {
        AutoTTSPlay = autoTTSPlay;
    }

    public void setClosureType(String closureType) {
        ClosureType = closureType;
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

    public void setDetails(String details) {
        Details = details;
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

    public void setEvent511Type(String event511Type) {
        Event511Type = event511Type;
    }

    public void setEventCategory(String eventCategory) {
        EventCategory = eventCategory;
    }

    public void setEventPolygone(String eventPolygone) {
        EventPolygone = eventPolygone;
    }

    public void setEventSubType(String eventSubType) {
        EventSubType = eventSubType;
    }

    public void setEventType(String eventType) {
        EventType = eventType;
    }

    public void setFullClosure(boolean fullClosure) {
        IsFullClosure = fullClosure;
    }

    public void setID(String ID) {
        this.ID = ID;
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

    public void setMPEnd(Object MPEnd) {
        this.MPEnd = MPEnd;
    }

    public void setMPStart(Object MPStart) {
        this.MPStart = MPStart;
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

    public void setOverLapped(boolean overLapped) {
        isOverLapped = overLapped;
    }

    public void setPlannedEndDate(Long plannedEndDate) {
        PlannedEndDate = plannedEndDate;
    }

    /**
     * Changes only the flag. playedTimestamp keeps its old value until setPlayedTimestamp is
     * called, so recording when a message played takes both calls.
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

    public void setRegion(String region) {
        Region = region;
    }

    public void setReported(long reported) {
        Reported = reported;
    }

    public void setRestrictions(String restrictions) {
        Restrictions = restrictions;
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

    /**
     * No link to isOverLapped is enforced; each flag is set on its own.
     */
    public void setVisibleByOverLapped(boolean visibleByOverLapped) {
        isVisibleByOverLapped = visibleByOverLapped;
    }
}
