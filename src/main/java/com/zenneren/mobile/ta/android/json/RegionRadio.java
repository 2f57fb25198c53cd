/*
 * Maps one region radio record from JSON, accepting each key in either capitalized or lowercase
 * form, and adds local playback state. Id is a primitive int, so a missing key yields 0.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class RegionRadio {


    /**
     * Gson reads "Id" or "id" but writes "Id"; the other three annotated fields follow the same
     * pattern.
     */
    @SerializedName(value ="Id", alternate = "id")
    private int Id;

    @SerializedName(value ="Polygon", alternate = "polygon")
    private String Polygon;

    @SerializedName(value ="RadioUrl", alternate = "radioUrl")
    private String RadioUrl;

    @SerializedName(value ="Region", alternate = "region")
    private String Region;

    /**
     * Kept apart from playedTimestamp; setPlayed does not touch the time, so callers set both.
     */
    private boolean isPlayed = false;
    private long playedTimestamp = 0;

    public RegionRadio() {
    }

    public int getId() {
        return Id;
    }

    public long getPlayedTimestamp() {
        return playedTimestamp;
    }

    public String getPolygon() {
        return Polygon;
    }

    public String getRadioUrl() {
        return RadioUrl;
    }

    public String getRegion() {
        return Region;
    }

    public boolean isPlayed() {
        return isPlayed;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setPlayed(boolean played) {
        isPlayed = played;
    }

    public void setPlayedTimestamp(long playedTimestamp) {
        this.playedTimestamp = playedTimestamp;
    }

    public void setPolygon(String polygon) {
        Polygon = polygon;
    }

    public void setRadioUrl(String radioUrl) {
        RadioUrl = radioUrl;
    }

    public void setRegion(String region) {
        Region = region;
    }
}
