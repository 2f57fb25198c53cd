/*
 * Holds a point as a pair of doubles, log and lat, plus a separate pair of ints.
 */
package com.zenneren.mobile.ta.android.json;

import java.io.Serializable;

public class Point implements Serializable {
    private double log;
    private double lat;
    private int logInt;
    private int latInt;

    public Point() {

    }

    /**
     * Takes log before lat. The int fields are not derived from the doubles and stay 0 until
     * setLogInt and setLatInt are called.
     */
    public Point(double log, double lat) {
        this.log = log;
        this.lat = lat;
    }

    public double getLat() {
        return lat;
    }

    public int getLatInt() {
        return latInt;
    }

    public double getLog() {
        return log;
    }

    public int getLogInt() {
        return logInt;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLatInt(int latInt) {
        this.latInt = latInt;
    }

    public void setLog(double log) {
        this.log = log;
    }

    public void setLogInt(int logInt) {
        this.logInt = logInt;
    }
}
