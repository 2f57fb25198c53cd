/*
 * Holds one tow yard, as a position (Latitude, Longitude) with its Id and two overlap flags, all
 * exposed through getters only, so whatever builds it must fill the fields directly.
 */
package com.zenneren.mobile.ta.android.json;

import java.io.Serializable;

/**
 * A tow yard of the tow yards feed.
 */
public class TowYard implements Serializable {
    private String Id;
    private double Latitude;
    private double Longitude;
    private boolean isOverLapped;
    private boolean isVisibleByOverLapped;

    public String getId() {
        return Id;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public boolean isOverLapped() {
        return isOverLapped;
    }

    public boolean isVisibleByOverLapped() {
        return isVisibleByOverLapped;
    }
}
