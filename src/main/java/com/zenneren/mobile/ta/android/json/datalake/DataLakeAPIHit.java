/*
 * Holds one event record (ids, type and subtype, text descriptions, links, timestamps and a
 * location) as a mutable object with plain getters and setters and no validation. Three timestamps
 * are primitive longs, so an unset value reads back as 0. The planned end date is a boxed Long and
 * can read back as null. The location is a single nested DataLakeLocation object.
 */
package com.zenneren.mobile.ta.android.json.datalake;

public class DataLakeAPIHit {
    private String description;
    private String eventSubType;
    private String eventType;
    private String id;
    private String lanesAffected;
    /**
     * Primitive long, like reported and startDate: if nothing sets it, the getter returns 0 rather
     * than null, so 0 cannot be told apart from a missing value.
     */
    private long lastUpdated;
    /**
     * Holds one DataLakeLocation object, not a collection, despite the plural name.
     */
    private DataLakeLocation locations;
    private String name;
    /**
     * Boxed Long, unlike the other timestamps, so callers must check for null before unboxing or
     * comparing it.
     */
    private Long plannedEndDate;
    private String recordType;
    private long reported;
    private long startDate;
    private String travelIqDescription;
    private String url;
    /**
     * The field is spelled VideoUrl with a capital V, so anything that maps fields by exact name
     * sees that spelling, while the accessors use the usual getVideoUrl and setVideoUrl form.
     */
    private String VideoUrl;

    public String getDescription() {
        return description;
    }

    public String getEventSubType() {
        return eventSubType;
    }

    public String getEventType() {
        return eventType;
    }

    public String getId() {
        return id;
    }

    public String getLanesAffected() {
        return lanesAffected;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public DataLakeLocation getLocations() {
        return locations;
    }

    public String getName() {
        return name;
    }

    public Long getPlannedEndDate() {
        return plannedEndDate;
    }

    public String getRecordType() {
        return recordType;
    }

    public long getReported() {
        return reported;
    }

    public long getStartDate() {
        return startDate;
    }

    public String getTravelIqDescription() {
        return travelIqDescription;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoUrl() {
        return VideoUrl;
    }

    /// setters

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEventSubType(String eventSubType) {
        this.eventSubType = eventSubType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLanesAffected(String lanesAffected) {
        this.lanesAffected = lanesAffected;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setLocations(DataLakeLocation locations) {
        this.locations = locations;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlannedEndDate(Long plannedEndDate) {
        this.plannedEndDate = plannedEndDate;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public void setReported(long reported) {
        this.reported = reported;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setTravelIqDescription(String travelIqDescription) {
        this.travelIqDescription = travelIqDescription;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoUrl(String videoUrl) {
        VideoUrl = videoUrl;
    }
}
