/*
 * Holds one set of limits: an angle difference, a distance in meters and a speed range kept as
 * text; AlertConditions groups three of these.
 */
package com.zenneren.mobile.ta.android.json;

public class AlertCondition {
    /**
     * A key missing from the JSON leaves 0.0.
     */
    private double angle_diff_less_than;
    private double distance_meters;
    /**
     * Kept as a String, so no range parsing or checking happens here.
     */
    private String speed_range_kmh;

    public double getAngle_diff_less_than() {
        return angle_diff_less_than;
    }
    public double getDistance_meters() {
        return distance_meters;
    }

    public String getSpeed_range_kmh() {
        return speed_range_kmh;
    }

    public void setAngle_diff_less_than(double angle_diff_less_than) {
        this.angle_diff_less_than = angle_diff_less_than;
    }
    public void setDistance_meters(double distance_meters) {
        this.distance_meters = distance_meters;
    }

    public void setSpeed_range_kmh(String speed_range_kmh) {
        this.speed_range_kmh = speed_range_kmh;
    }
}
