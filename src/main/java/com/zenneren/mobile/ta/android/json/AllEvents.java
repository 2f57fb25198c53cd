/*
 * Gson-mapped event record with a description, an integer event type, coordinates, name, roadway
 * name and URL. Coordinates accept capitalized or lowercase keys; every other field binds only to
 * its exact field name under default naming. Unlike the other map records here, it has no overlap
 * flags and is not Serializable.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class AllEvents {
    private String Description;
    /**
     * Plain int, so a missing key leaves 0, which cannot be told apart from an explicit 0.
     */
    private int eventType;

    @SerializedName(value="Latitude", alternate = {"latitude"})
    private double Latitude;

    @SerializedName(value="Longitude", alternate = {"longitude"})
    private double Longitude;
    private String Name;
    private String RoadwayName;
    private String Url;

    public int getEventType() { return eventType; }

    public String getDescription() {
        return Description;
    }
    public double getLatitude() {
        return Latitude;
    }
    public double getLongitude() {
        return Longitude;
    }
    public String getName() {
        return Name;
    }
    public String getRoadwayName() {
        return RoadwayName;
    }
    public String getUrl() {
        return Url;
    }

    public void setEventType(int eventType) { this.eventType = eventType; }

    public void setDescription(String description) {
        Description = description;
    }
    public void setLatitude(double latitude) {
        Latitude = latitude;
    }
    public void setLongitude(double longitude) {
        Longitude = longitude;
    }
    public void setName(String name) {
        Name = name;
    }
    public void setRoadwayName(String roadwayName) {
        RoadwayName = roadwayName;
    }
    public void setUrl(String url) {
        Url = url;
    }

}
