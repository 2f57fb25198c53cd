/*
 * Groups a list of Point values with a display string and a LastGeoPoint. The getters return the
 * stored objects themselves, so changes made to the returned list show up here.
 */
package com.zenneren.mobile.ta.android.json;

import java.io.Serializable;
import java.util.ArrayList;

public class Polyline implements Serializable {

    private ArrayList<Point> points;
    private String display;
    private LastGeoPoint lastGeoPoint;

    public String getDisplay() {
        return display;
    }

    public LastGeoPoint getLastGeoPoint() {
        return lastGeoPoint;
    }

    public ArrayList<Point> getPoints() {
        return points;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public void setLastGeoPoint(LastGeoPoint lastGeoPoint) {
        this.lastGeoPoint = lastGeoPoint;
    }

    public void setPoints(ArrayList<Point> points) {
        this.points = points;
    }
}
