/*
 * A Gson data holder for one winter road record. Gson writes the private fields straight from a
 * JSON object by reflection, without calling the setters, and each getter returns its field as
 * stored. Fields marked @SerializedName accept either a capitalised or a lower-camel key. Every
 * other field needs its exact field name as the key under Gson's default naming. Both overlap
 * flags start false and are changed through their setters after parsing. As a Serializable class,
 * the whole object, flags included, can also pass through Java serialization.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class's members.
 * Adding, removing or retyping a member changes that value, and copies serialized before the
 * change can no longer be read back.
 */
public class WinterRoad implements Serializable {

    private String AdditionalInformation;
    /**
     * This is a boxed Long, so a missing or JSON-null key leaves it null rather than 0. Callers
     * must check it before unboxing.
     */
    private Long AnticipatedClosingDate;
    /**
     * Gson reads either "DetourColor" or "detourColor" and writes "DetourColor". If one object
     * holds both spellings, the one read last wins.
     */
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
    private String Id;
    private boolean Impassable;
    private Long LastUpdated;
    /**
     * This is a primitive double, so an absent coordinate becomes 0.0 and cannot be told apart
     * from a real 0.0.
     */
    @SerializedName(value="Latitude", alternate=("latitude"))
    private double Latitude;
    private String Location;
    @SerializedName(value="Longitude", alternate=("longitude"))
    private double Longitude;
    private String Roadway;
    private boolean RoughSections;
    private String Status;
    private String Visibility;
    private String Website;
    /**
     * Gson builds the object through the implicit no-argument constructor, so this initialiser
     * runs. The flag then changes only through setOverLapped or a JSON key named exactly
     * "isOverLapped".
     */
    private boolean isOverLapped = false;
    private boolean isVisibleByOverLapped = false;

    public String getAdditionalInformation() {
        return AdditionalInformation;
    }

    public Long getAnticipatedClosingDate() {
        return AnticipatedClosingDate;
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


    public String getId() {
        return Id;
    }


    /**
     * Null when the key was absent, as getAnticipatedClosingDate.
     */
    public Long getLastUpdated() {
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


    public String getRoadway() {
        return Roadway;
    }


    public String getStatus() {
        return Status;
    }

    public String getVisibility() {
        return Visibility;
    }


    public String getWebsite() {
        return Website;
    }

    public boolean isImpassable() {
        return Impassable;
    }

    public boolean isOverLapped() {
        return isOverLapped;
    }

    public boolean isRoughSections() {
        return RoughSections;
    }

    public boolean isVisibleByOverLapped() {
        return isVisibleByOverLapped;
    }

    public void setAdditionalInformation(String additionalInformation) {
        AdditionalInformation = additionalInformation;
    }

    /**
     * The parameter is a primitive long that is boxed on assignment, so this setter can never put
     * the field back to null.
     */
    public void setAnticipatedClosingDate(long anticipatedClosingDate) {
        AnticipatedClosingDate = anticipatedClosingDate;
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


    public void setId(String id) {
        Id = id;
    }


    public void setImpassable(boolean impassable) {
        Impassable = impassable;
    }


    /**
     * As with setAnticipatedClosingDate, the primitive parameter means LastUpdated cannot be
     * cleared to null here.
     */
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


    public void setOverLapped(boolean isOverLapped) {
        this.isOverLapped = isOverLapped;
    }


    public void setRoadway(String roadway) {
        Roadway = roadway;
    }


    public void setRoughSections(boolean roughSections) {
        RoughSections = roughSections;
    }


    public void setStatus(String status) {
        Status = status;
    }


    public void setVisibility(String visibility) {
        Visibility = visibility;
    }


    public void setVisibleByOverLapped(boolean isVisibleByOverLapped) {
        this.isVisibleByOverLapped = isVisibleByOverLapped;
    }

    public void setWebsite(String website) {
        Website = website;
    }
}
