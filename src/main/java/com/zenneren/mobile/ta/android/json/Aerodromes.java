/*
 * Gson-mapped, Serializable record for one entry with coordinates, roadway and area names, an id,
 * an update time and two status strings. Coordinates accept either capitalized or lowercase JSON
 * keys, and the two status fields bind to keys that contain spaces. The two overlap flags start
 * false and are ordinary fields, so Gson also reads or writes them when the JSON has those keys.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Aerodromes implements Serializable{

    private String AreaName;
    private int Id;
    private long LastUpdated;
    /**
     * Gson reads either "Latitude" or "latitude" and writes "Latitude"; Longitude below works the
     * same way.
     */
    @SerializedName(value="Latitude", alternate = {"latitude"})
    private double Latitude;
    @SerializedName(value="Longitude", alternate = {"longitude"})
    private double Longitude;
    private String RoadwayName;
    /**
     * The JSON key contains a space, so the name must be given explicitly; Gson writes this same
     * key on output.
     */
    @SerializedName("Primary Status")
    private String primaryStatus;
    @SerializedName("Secondary Conditions")
    private String secondaryConditions;
    /**
     * Starts false; in this class only setOverLapped changes it.
     */
    private boolean isOverLapped = false;
    private boolean isVisibleByOverLapped = false;

    public String getAreaName() {
        return AreaName;
    }
    public int getId() {
        return Id;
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
    public String getPrimaryStatus() {
        return primaryStatus;
    }
    public String getRoadwayName() {
        return RoadwayName;
    }
    public String getSecondaryConditions() {
        return secondaryConditions;
    }
    public boolean isOverLapped() {
        return isOverLapped;
    }
    public boolean isVisibleByOverLapped() {
        return isVisibleByOverLapped;
    }
    public void setAreaName(String areaName) {
        AreaName = areaName;
    }
    public void setId(int id) {
        Id = id;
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
    public void setOverLapped(boolean isOverLapped) {
        this.isOverLapped = isOverLapped;
    }
    public void setPrimaryStatus(String primaryStatus) {
        this.primaryStatus = primaryStatus;
    }
    public void setRoadwayName(String roadwayName) {
        RoadwayName = roadwayName;
    }
    public void setSecondaryConditions(String secondaryConditions) {
        this.secondaryConditions = secondaryConditions;
    }
    public void setVisibleByOverLapped(boolean isVisibleByOverLapped) {
        this.isVisibleByOverLapped = isVisibleByOverLapped;
    }

}
