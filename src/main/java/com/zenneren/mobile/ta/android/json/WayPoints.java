/*
 * Holds the lat and log coordinates of one way point of a destination profile, read-only through
 * getters.
 */
package com.zenneren.mobile.ta.android.json;

import java.io.Serializable;

/**
 * A way point of a destination profile.
 */
public class WayPoints implements Serializable {
    private double lat;
    private double log;

    public double getLat() {
        return lat;
    }

    public double getLog() {
        return log;
    }
}
