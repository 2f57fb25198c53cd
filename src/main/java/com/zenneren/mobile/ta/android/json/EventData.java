/*
 * Holds one event record read from JSON: an id, a name and a data text, a point location, and two
 * sets of polyline, colour and width values, Encoded and Detour. Each annotated field writes its
 * capitalised key and also accepts the lower-case form on reading. The object also keeps its own
 * state: whether the event was played and when, and two overlap flags. These start false or 0 and
 * change only through setters.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class EventData {

    private String data;
    /**
     * If a JSON object carries both DetourColor and detourColor, Gson keeps whichever value it
     * reads last.
     */
    @SerializedName(value = "DetourColor", alternate = {"detourColor"})
    private String DetourColor;
    @SerializedName(value = "DetourPolyline", alternate = {"detourPolyline"})
    private String DetourPolyline;
    /**
     * Widths are ints here, so a JSON width with a fractional part, such as 2.5, makes Gson reject
     * the record instead of rounding it.
     */
    @SerializedName(value = "DetourWidth", alternate = {"detourWidth"})
    private int DetourWidth;
    @SerializedName(value = "EncodedColor", alternate = {"encodedColor"})
    private String EncodedColor;
    @SerializedName(value = "EncodedPolyline", alternate = {"encodedPolyline"})
    private String EncodedPolyline;
    @SerializedName(value = "EncodedWidth", alternate = {"encodedWidth"})
    private int EncodedWidth;
    /**
     * eventName and id have no annotation, so they match only their exact lower-camel keys under
     * default naming.
     */
    private String eventName;

    private String id;
    @SerializedName(value = "Latitude", alternate = {"latitude"})
    private double latitude;
    @SerializedName(value = "Longitude", alternate = {"longitude"})
    private double longitude;
    /**
     * The class does not tie the play fields together: setPlayed(true) leaves playedTimestamp
     * unchanged, and it stays 0 until setPlayedTimestamp is called.
     */
    private boolean isPlayed = false;
    private long playedTimestamp = 0;

    /**
     * Both overlap flags start false; as plain fields, Gson also writes them out when serializing.
     */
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

    public String getData() {
        return data;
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

    public String getEventName() {
        return eventName;
    }

    public String getId() {
        return id;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public boolean isPlayed() {
        return isPlayed;
    }

    public long getPlayedTimestamp() {
        return playedTimestamp;
    }

    public void setData(String data) {
        this.data = data;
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

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setPlayed(boolean played) {
        isPlayed = played;
    }

    public void setPlayedTimestamp(long playedTimestamp) {
        this.playedTimestamp = playedTimestamp;
    }

}
