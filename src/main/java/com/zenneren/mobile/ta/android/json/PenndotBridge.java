/*
 * Holds one bridge record with its posted weights, status and type, plus overlap and playback
 * flags kept next to the feed data. Only Latitude and Longitude accept lower-case alternates.
 * Every other feed field, Id included, binds only to a key spelled exactly like the field name.
 * The class is Serializable and no field is transient, so the flags are kept whenever the object
 * is serialized. Accessors are plain reads and writes.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PenndotBridge implements Serializable {

    private String Direction;
    /**
     * Id is a boxed Long read from the key Id only, so it is null rather than 0 when absent and
     * must be checked before unboxing.
     */
    private Long Id;
    private String Intersects;
    /**
     * A missing latitude or longitude reads as 0.0.
     */
    @SerializedName(value = "Latitude", alternate = "latitude")
    private double Latitude;
    private String Location;
    @SerializedName(value = "Longitude", alternate = "longitude")
    private double Longitude;
    private String Name;
    /**
     * Both posted weights are kept as strings as received; nothing here parses them into numbers.
     */
    private String PostedWeight;
    private String PostedWeightCombination;
    private String Status;
    private String Type;
    /**
     * Type and TypeCode are separate strings from separate keys; neither is filled from the other.
     */
    private String TypeCode;
    /**
     * The overlap flags start false and the played pair starts false and 0. Every flag has its own
     * setter, so changing one never changes another.
     */
    private boolean isOverLapped = false;
    private boolean isVisibleByOverLapped = false;
    private boolean isPlayed = false;
    private long playedTimestamp = 0;

    public String getDirection() {
        return Direction;
    }

    public Long getId() {
        return Id;
    }

    public String getIntersects() {
        return Intersects;
    }

    public double getLatitude() {
        return Latitude;
    }

    public String getLocation() {
        return Location;
    }

    public double getLongitude() {
        return Longitude;
    }

    public String getName() {
        return Name;
    }

    public long getPlayedTimestamp() {
        return playedTimestamp;
    }

    public String getPostedWeight() {
        return PostedWeight;
    }

    public String getPostedWeightCombination() {
        return PostedWeightCombination;
    }

    public String getStatus() {
        return Status;
    }

    public String getType() {
        return Type;
    }

    public String getTypeCode() {
        return TypeCode;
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

    public void setDirection(String direction) {
        Direction = direction;
    }

    public void setId(Long id) {
        Id = id;
    }

    public void setIntersects(String intersects) {
        Intersects = intersects;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setOverLapped(boolean overLapped) {
        isOverLapped = overLapped;
    }

    public void setPlayed(boolean played) {
        isPlayed = played;
    }

    public void setPlayedTimestamp(long playedTimestamp) {
        this.playedTimestamp = playedTimestamp;
    }

    public void setPostedWeight(String postedWeight) {
        PostedWeight = postedWeight;
    }

    public void setPostedWeightCombination(String postedWeightCombination) {
        PostedWeightCombination = postedWeightCombination;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setType(String type) {
        Type = type;
    }

    public void setTypeCode(String typeCode) {
        TypeCode = typeCode;
    }

    public void setVisibleByOverLapped(boolean visibleByOverLapped) {
        isVisibleByOverLapped = visibleByOverLapped;
    }
}
