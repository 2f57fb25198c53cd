/*
 * Holds one weather alert as decoded by Gson: identity, timing, location with a second point,
 * detour data, linked camera views and polygon styling, plus client-side playback and overlap
 * state. Description, ID and the coordinates accept two key spellings. Under Gson's default
 * naming, every other field maps to a key spelled exactly like the field, so capitalized and
 * lower-case keys are mixed, for example "StartDate" beside "fillColor". Most time fields are
 * primitive longs that read 0 when absent, but PlannedEndDate is a Long that reads null. The list
 * fields are returned and stored by reference, so changes made through them reach this object.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WeatherAlert
{
    /**
     * TimeStamp, StartDate, LastUpdated, Reported and effective are primitive longs, so an absent
     * key gives 0, not null. This class does not fix their unit.
     */
    private long                TimeStamp;
    @SerializedName(alternate = { "description" }, value = "Description")
    private String              Description;
    /**
     * Accepts "ID" or "Id" and writes "ID". If both appear, the one read later wins.
     */
    @SerializedName(alternate = { "Id" }, value = "ID")
    private String              ID;
    private String              Type;
    @SerializedName(alternate = { "latitude" }, value = "Latitude")
    private double              Latitude;
    @SerializedName(alternate = { "longitude" }, value = "Longitude")
    private double              Longitude;
    private String              EventType;
    private String              Organization;
    private long                StartDate;
    /**
     * PlannedEndDate is the only time field that is a Long. It stays null when the key is absent,
     * and unboxing it then throws NullPointerException.
     */
    private Long                PlannedEndDate;
    /**
     * Playback and overlap state start as false and 0. They are not transient, so Gson writes them
     * out too and reads them back when the keys are present.
     */
    private boolean             isPlayed           = false;
    private long                playedTimestamp    = 0;
    private boolean             isOverLapped       = false;
    private boolean             isVisibleByOverLapped = false;
    private String              DirectionOfTravel;
    private String              City;
    private String              Comment;
    private String              LinkId;
    private String              RoadwayName;
    private String              DetourColor;
    private String              DetourInstructions;
    private String              DetourPolyline;
    private long                LastUpdated;
    private String              Member;
    private String              Priority;
    private String              Region;
    private long                Reported;
    private String              Url;
    /**
     * Null when the key is absent. Otherwise Gson fills it with CameraOnEventView objects built
     * from the JSON array.
     */
    private ArrayList<CameraOnEventView> Views;
    /**
     * Both secondary coordinates default to 0.0, which cannot be told apart from a real point at
     * zero.
     */
    private double              LongitudeSecondary;
    private double              LatitudeSecondary;
    /**
     * These lower-case fields map to lower-case keys such as "polygons" and "strokeWeight". A
     * capitalized key such as "Polygons" would not fill them.
     */
    private String              event;
    /**
     * Each polygon is kept as a single string, and this class does not parse its contents.
     */
    private ArrayList<String>   polygons;
    private int                 strokeWeight;
    private String              fillColor;
    /**
     * The opacities are floats that default to 0 when absent, and nothing here clamps them to a
     * range.
     */
    private float	            fillOpacity;
    private String              strokeColor;
    private float	            strokeOpacity;
    private long                effective;
    /**
     * An absent DetourWidth reads as 0.
     */
    private int                 DetourWidth;
    public String getCity() {
        return City;
    }
    public String getComment() {
        return Comment;
    }
    public String getDescription()
    {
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
    public long getEffective() {
        return effective;
    }
    public String getEvent() {
        return event;
    }
    public String getEventType()
    {
        return EventType;
    }
    public String getFillColor() {
        return fillColor;
    }
    public float getFillOpacity() {
        return fillOpacity;
    }
    public String getID()
    {
        return ID;
    }
    public long getLastUpdated()
    {
        return LastUpdated;
    }
    public double getLatitude()
    {
        return Latitude;
    }
    public double getLatitudeSecondary() {
        return LatitudeSecondary;
    }
    public String getLinkId() {
        return LinkId;
    }
    public double getLongitude()
    {
        return Longitude;
    }
    public double getLongitudeSecondary() {
        return LongitudeSecondary;
    }
    public String getMember() {
        return Member;
    }
    public String getOrganization() 
    {
        return Organization;
    }
    /**
     * Returns the wrapper unchanged, so null means the key was absent or the value was cleared.
     */
    public Long getPlannedEndDate()
    {
        return PlannedEndDate;
    }
    public long getPlayedTimestamp() {
        return playedTimestamp;
    }
    /**
     * Returns the stored list itself, not a copy, or null when the key was absent. Adding to the
     * returned list changes this alert.
     */
    public ArrayList<String> getPolygons() {
        return polygons;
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
    /**
     * Returns 0 when the key was absent, because the field is primitive.
     */
    public long getStartDate()
    {
        return StartDate;
    }
    public String getStrokeColor() {
        return strokeColor;
    }
    public float getStrokeOpacity() {
        return strokeOpacity;
    }
    public int getStrokeWeight() {
        return strokeWeight;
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
    /**
     * Returns the stored list itself or null, so callers that iterate it need a null check.
     */
    public ArrayList<CameraOnEventView> getViews() {
        return Views;
    }
    public boolean isOverLapped()
    {
        return isOverLapped;
    }
    public boolean isPlayed()
    {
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
    public void setDescription(String description) 
    {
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
    public void setEffective(long effective) {
        this.effective = effective;
    }
    public void setEvent(String event) {
        this.event = event;
    }
    public void setEventType(String eventType) {
        EventType = eventType;
    }
    public void setFillColor(String fillColor) {
        this.fillColor = fillColor;
    }
    /**
     * Stored without any range check.
     */
    public void setFillOpacity(float fillOpacity) {
        this.fillOpacity = fillOpacity;
    }
    /**
     * Stores the value as given, and serialization writes it under "ID".
     */
    public void setID(String iD) {
        ID = iD;
    }
    public void setLastUpdated(long lastUpdated) 
    {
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
    public void setLongitude(double longitude)
    {
        Longitude = longitude;
    }
    public void setLongitudeSecondary(double longitudeSecondary) {
        LongitudeSecondary = longitudeSecondary;
    }
    public void setMember(String member) {
        Member = member;
    }
    public void setOrganization(String organization)
    {
        Organization = organization;
    }
    public void setOverLapped(boolean isOverLapped)
    {
        this.isOverLapped = isOverLapped;
    }
    public void setPlannedEndDate(Long plannedEndDate)
    {
        PlannedEndDate = plannedEndDate;
    }
    /**
     * Only the flag changes. To record when playback happened, set the timestamp separately with
     * setPlayedTimestamp.
     */
    public void setPlayed(boolean isPlayed)
    {
        this.isPlayed = isPlayed;
    }
    public void setPlayedTimestamp(long playedTimestamp)
    {
        this.playedTimestamp = playedTimestamp;
    }
    /**
     * Keeps the caller's list, so later changes to that list are visible here.
     */
    public void setPolygons(ArrayList<String> polygons) {
        this.polygons = polygons;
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
    public void setStartDate(long startDate)
    {
        StartDate = startDate;
    }
    public void setStrokeColor(String strokeColor) {
        this.strokeColor = strokeColor;
    }
    public void setStrokeOpacity(float strokeOpacity) {
        this.strokeOpacity = strokeOpacity;
    }
    public void setStrokeWeight(int strokeWeight) {
        this.strokeWeight = strokeWeight;
    }
    public void setTimeStamp(long timeStamp) {
        TimeStamp = timeStamp;
    }
    public void setType(String type) {
        Type = type;
    }
    public void setUrl(String url) {
        Url = url;
    }
    /**
     * Keeps the caller's list by reference, and null is allowed.
     */
    public void setViews(ArrayList<CameraOnEventView> views) {
        Views = views;
    }
    public void setVisibleByOverLapped(boolean isVisibleByOverLapped) {
        this.isVisibleByOverLapped = isVisibleByOverLapped;
    }
}
