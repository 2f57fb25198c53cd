/*
 * A Gson data holder in which Gson fills the private fields by reflection from a JSON object, and
 * the accessors only read or write them. The detour and encoded drawing fields and the two
 * coordinates accept either a capitalised or a lower-camel key. Every other field must match its
 * field name exactly. The two overlap flags start false and are set through their setters after
 * parsing.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Unlike WinterRoad and WinterRoadZone, this class is not Serializable, so writing an instance to
 * a Java object stream throws NotSerializableException.
 */
public class WreckedWind {

    private String Comment;
    private String Description;
    /**
     * This is null, not an empty list, when the "Details" key is absent.
     */
    private ArrayList<String> Details;
    @SerializedName(value="DetourColor", alternate=("detourColor"))
    private String DetourColor;
    @SerializedName(value="DetourPolyline", alternate =("detourPolyline"))
    private String DetourPolyline;
    @SerializedName(value="DetourWidth", alternate=("detourWidth"))
    private int DetourWidth;
    @SerializedName(value="EncodedColor", alternate=("encodedColor"))
    private String EncodedColor;
    @SerializedName(value="EncodedPolyline", alternate =("encodedPolyline"))
    private String EncodedPolyline;
    @SerializedName(value="EncodedWidth", alternate=("encodedWidth"))
    private int EncodedWidth;
    /**
     * Only the exact key "ID" fills this field; there is no "Id" alternate as in WorkZone.
     */
    private String ID;
    /**
     * This is a primitive long, unlike the boxed LastUpdated in WinterRoad and WorkZone, so a
     * missing key gives 0 and never null.
     */
    private long LastUpdated;
    /**
     * Gson reads "Latitude" or "latitude", and a JSON object with both keeps whichever is read
     * last.
     */
    @SerializedName(value="Latitude", alternate=("latitude"))
    private double Latitude;
    private String Location;
    /**
     * This uses the same either-spelling matching as Latitude. A missing key leaves 0.0, which is
     * a valid longitude, so absence cannot be detected from the value.
     */
    @SerializedName(value="Longitude", alternate=("longitude"))
    private double Longitude;
    private String Organization;
    private String RoadwayName;
    private String Status;
    /**
     * This starts false through the field initialiser, which runs in the implicit no-argument
     * constructor that Gson uses.
     */
    private boolean isOverLapped = false;
    private boolean isVisibleByOverLapped = false;


    public String getComment() {
        return Comment;
    }

    public String getDescription() {
        return Description;
    }

    /**
     * Hands out the stored list itself, so any edit a caller makes changes this object.
     */
    public ArrayList<String> getDetails() {
        return Details;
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

    public String getEncodedColor() {
        return EncodedColor;
    }

    public String getEncodedPolyline() {
        return EncodedPolyline;
    }

    public int getEncodedWidth() {
        return EncodedWidth;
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

    public String getLocation() {
        return Location;
    }

    public double getLongitude() {
        return Longitude;
    }

    public String getOrganization() {
        return Organization;
    }

    public String getRoadwayName() {
        return RoadwayName;
    }

    public String getStatus() {
        return Status;
    }

    public boolean isOverLapped() {
        return isOverLapped;
    }

    public boolean isVisibleByOverLapped() {
        return isVisibleByOverLapped;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public void setDescription(String description) {
        Description = description;
    }

    /**
     * Stores the caller's list by reference, with no copy.
     */
    public void setDetails(ArrayList<String> details) {
        Details = details;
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

    public void setEncodedColor(String encodedColor) {
        EncodedColor = encodedColor;
    }

    public void setEncodedPolyline(String encodedPolyline) {
        EncodedPolyline = encodedPolyline;
    }

    public void setEncodedWidth(int encodedWidth) {
        EncodedWidth = encodedWidth;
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

    public void setLocation(String location) {
        Location = location;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public void setOrganization(String organization) {
        Organization = organization;
    }

    public void setOverLapped(boolean isOverLapped) {
        this.isOverLapped = isOverLapped;
    }

    public void setRoadwayName(String roadwayName) {
        RoadwayName = roadwayName;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setVisibleByOverLapped(boolean isVisibleByOverLapped) {
        this.isVisibleByOverLapped = isVisibleByOverLapped;
    }

}
