/*
 * Holds the lat and lon coordinates of one search hit's point, read-only through getters.
 */
package com.zenneren.mobile.ta.android.json.datalake;

/**
 * A point of a search hit.
 */
public class DataLakeAPIPoint {
    private double lat;
    private double lon;

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
