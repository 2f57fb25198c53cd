package com.zenneren.mobile.ta.android.json;

import java.io.Serializable;

public class WayPoints implements Serializable {
    private double lat;
    private double log;

    public double getLat() {
        return lat;
    }

    public double getLog() {
        return log;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLog(double log) {
        this.log = log;
    }
}
