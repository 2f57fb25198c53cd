/*
 * Array-based counterpart of Polyline holding a display string and a Point array; unlike Polyline
 * it is not Serializable.
 */
package com.zenneren.mobile.ta.android.json;

public class Polylines {
    private String display;
    private Point[] points;

    public String getDisplay() {
        return display;
    }

    public Point[] getPoints() {
        return points;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public void setPoints(Point[] points) {
        this.points = points;
    }
}
