/*
 * Builds the body of a route request: start and end coordinates, optional way points, avoidance
 * flags, and mode, language, unit and provider strings. Gson writes the coordinates, flags and way
 * points under the snake_case keys given by the annotations, and the remaining strings under their
 * field names.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RequestRouteSelection {


    /**
     * Only unit gets an initializer in this shared declaration; mode, languageCode and provider
     * start null, and Gson leaves null fields out when serializing unless null output is turned
     * on.
     */
    private String mode,languageCode,unit = "metric",provider;

    @SerializedName("start_lat")
    private double startLat;

    @SerializedName("start_lng")
    private double startLng;

    @SerializedName("end_lat")
    private double endLat;

    @SerializedName("end_lng")
    private double endLng;

    /**
     * Primitive booleans, so an unset flag is sent as false.
     */
    @SerializedName("no_tolls")
    private boolean noTolls;

    @SerializedName("no_hwys")
    private boolean noHwys;

    /**
     * Starts empty, so a request with no way points still sends "way_points" as an empty array;
     * each Double array becomes a JSON array of numbers.
     */
    @SerializedName("way_points")
    private ArrayList<Double[]> wayPoints = new ArrayList<>();


    public RequestRouteSelection() {
    }

    public double getEndLat() {
        return endLat;
    }

    public double getEndLng() {
        return endLng;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getMode() {
        return mode;
    }

    public String getProvider() {
        return provider;
    }

    public double getStartLat() {
        return startLat;
    }

    public double getStartLng() {
        return startLng;
    }

    public String getUnit() {
        return unit;
    }

    public ArrayList<Double[]> getWayPoints() {
        return wayPoints;
    }

    public boolean isNoHwys() {
        return noHwys;
    }

    public boolean isNoTolls() {
        return noTolls;
    }

    public void setEndLat(double endLat) {
        this.endLat = endLat;
    }

    public void setEndLng(double endLng) {
        this.endLng = endLng;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setNoHwys(boolean noHwys) {
        this.noHwys = noHwys;
    }

    public void setNoTolls(boolean noTolls) {
        this.noTolls = noTolls;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setStartLat(double startLat) {
        this.startLat = startLat;
    }

    public void setStartLng(double startLng) {
        this.startLng = startLng;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Passing null replaces the empty default, and default Gson output then drops the key.
     */
    public void setWayPoints(ArrayList<Double[]> wayPoints) {
        this.wayPoints = wayPoints;
    }
}
