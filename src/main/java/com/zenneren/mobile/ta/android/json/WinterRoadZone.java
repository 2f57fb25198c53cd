/*
 * A Gson data holder for a winter road zone. Gson fills the private fields by reflection from a
 * JSON object, and the getters and setters only read and write those fields, with no checks.
 * Fields marked @SerializedName accept either a capitalised or a lower-camel key, while the rest
 * need their exact field name. Being Serializable, instances can also pass through Java
 * serialization.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WinterRoadZone implements Serializable{
    /**
     * This field is unannotated, so only the exact key "Color" fills it; under Gson's default
     * naming, "color" is ignored.
     */
    private String Color;
    @SerializedName(value="DetourColor", alternate=("detourColor"))
    private String DetourColor;
    @SerializedName(value="DetourPolyline", alternate =("detourPolyline"))
    private String DetourPolyline;
    @SerializedName(value="DetourWidth", alternate=("detourWidth"))
    private int DetourWidth;
    @SerializedName(value="EncodedColor", alternate=("encodedColor"))
    private String EncodedColor;
    /**
     * Either "EncodedPolyline" or "encodedPolyline" fills this field. The string is kept exactly
     * as received, with no decoding in this class.
     */
    @SerializedName(value="EncodedPolyline", alternate =("encodedPolyline"))
    private String EncodedPolyline;
    @SerializedName(value="EncodedWidth", alternate=("encodedWidth"))
    private int EncodedWidth;
    /**
     * Only the exact key "Id" matches this field, unlike WorkZone, which also accepts "ID".
     */
    private String Id;
    private String Location;
    private String Roadway;
    private String Status;
    /**
     * Width is separate from DetourWidth and EncodedWidth. Like them, it is a primitive int and
     * reads 0 when its key is missing.
     */
    private int Width;

    public String getColor() {
        return Color;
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

    public String getLocation() {
        return Location;
    }

    public String getRoadway() {
        return Roadway;
    }

    public String getStatus() {
        return Status;
    }

    public int getWidth() {
        return Width;
    }

    public void setColor(String color) {
        Color = color;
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

    public void setLocation(String location) {
        Location = location;
    }

    public void setRoadway(String roadway) {
        Roadway = roadway;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setWidth(int width) {
        Width = width;
    }
}
