/*
 * Holds one feed point read from JSON: an identifier, a location and a Member text. The identifier
 * is written as ID but read from either ID or Id. The coordinates likewise accept either
 * capitalisation and default to 0.0 when absent.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class FeedData {

    @SerializedName(value = "ID", alternate = {"Id"})
    private String ID;
    @SerializedName(value = "Latitude", alternate = {"latitude"})
    private double Latitude;
    @SerializedName(value = "Longitude", alternate = {"longitude"})
    private double Longitude;
    private String Member;

    public String getID() {
        return ID;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public String getMember() {
        return Member;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public void setMember(String member) {
        Member = member;
    }

}
