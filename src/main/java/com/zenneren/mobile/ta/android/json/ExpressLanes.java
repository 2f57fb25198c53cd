/*
 * Holds one express-lane record read from JSON: roadway endpoints, description, name, rotation and
 * status texts, a location and a last-updated number. It also keeps two overlap flags on the
 * object. Because the class is Serializable, it can also go through Java serialization, which
 * writes every non-transient field, the flags included.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping members changes that value, and copies serialized earlier no longer read back.
 */
public class ExpressLanes implements Serializable {
    private String BeginRoadway;
    private String Description;
    private String EndRoadway;
    private String Id;
    /**
     * A primitive long, so it is 0 when the JSON lacks LastUpdated. Ferry's LastUpdated, by
     * contrast, is a boxed Long that can be null.
     */
    private long LastUpdated;
    /**
     * Reads Latitude or latitude and writes Latitude; Longitude below works the same way.
     */
    @SerializedName(value = "Latitude", alternate = {"latitude"})
    private double Latitude;
    @SerializedName(value = "Longitude", alternate = {"longitude"})
    private double Longitude;
    private String Name;
    /**
     * Rotation is kept as text; the class does not parse it into a number.
     */
    private String Rotation;
    private String ShoulderStatus;
    private String Status;


    private boolean isOverLapped = false;

    private boolean isVisibleByOverLapped = false;

    public boolean isVisibleByOverLapped() {
        return isVisibleByOverLapped;
    }

    public void setVisibleByOverLapped(boolean visibleByOverLapped) {
        isVisibleByOverLapped = visibleByOverLapped;
    }

    public boolean isOverLapped() {
        return isOverLapped;
    }

    public void setOverLapped(boolean overLapped) {
        isOverLapped = overLapped;
    }

    public String getBeginRoadway() {
        return BeginRoadway;
    }

    public String getDescription() {
        return Description;
    }

    public String getEndRoadway() {
        return EndRoadway;
    }

    public String getId() {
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

    public String getName() {
        return Name;
    }

    public String getRotation() {
        return Rotation;
    }

    public String getShoulderStatus() {
        return ShoulderStatus;
    }

    public String getStatus() {
        return Status;
    }

    public void setBeginRoadway(String beginRoadway) {
        BeginRoadway = beginRoadway;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setEndRoadway(String endRoadway) {
        EndRoadway = endRoadway;
    }

    public void setId(String id) {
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

    public void setName(String name) {
        Name = name;
    }

    public void setRotation(String rotation) {
        Rotation = rotation;
    }

    public void setShoulderStatus(String shoulderStatus) {
        ShoulderStatus = shoulderStatus;
    }

    public void setStatus(String status) {
        Status = status;
    }



}
