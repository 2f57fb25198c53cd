/*
 * Holds the app and location values of a configuration request and renders them as a URL query in
 * toString, which IBIConfig takes as the start of its query and then appends the device fields to.
 * Fields never set render as their defaults: an empty key, version 0.0, revision 0 and coordinates
 * 0.0.
 */
package com.zenneren.mobile.ibilib;

import java.util.Locale;

/**
 * What a configuration request tells the server about the app and where the device is.
 */
public class ConfigOption {
    private String apiKey = "";
    private double appVersion;
    private int revision;
    /**
     * Boxed Doubles, so a setter can store null, which String.format then prints as the text null.
     */
    private Double latitude = 0d;
    private Double longitude = 0d;

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setAppVersion(double appVersion) {
        this.appVersion = appVersion;
    }

    public void setRevision(int revision) {
        this.revision = revision;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    /**
     * The query string of a configuration request, without the device fields.
     */
    @Override
    public String toString() {
        // %s prints a double the way Double.toString does. For example, key k, version 2.5,
        // revision 7 and latitude 45.0 give api_key=k&app_version=2.5&revision=7&lat=45.0&lng=0.0.
        // The values go in without URL encoding.
        return String.format(Locale.US, "api_key=%s&app_version=%s&revision=%d&lat=%s&lng=%s",
                apiKey, appVersion, revision, latitude, longitude);
    }
}
