/*
 * Holds one route returned by a remote service: its length, name, segment id, encoded marker and
 * polyline data, step instructions and an optional ETA. The fields have no annotations, so their
 * camelCase names are the JSON keys under default Gson naming.
 */
package com.zenneren.mobile.ta.android.json;

import java.util.ArrayList;

public class Remote511Route {
    private double lengthMeters;
    private String routeName;
    private int segmentId;
    private String encodedMarkers;
    /**
     * The polyline arrives as a list of strings rather than one string, and the list reference is
     * stored and returned as is.
     */
    private ArrayList<String> encodedPolyline;
    private ArrayList<Remote511RouteInstruction> instructions;
    /**
     * Stays null until setRouteETA is called or the JSON carries a routeETA key, so readers must
     * check getRouteETA for null.
     */
    private RouteETA routeETA = null;


    public Remote511Route() {
    }

    public String getEncodedMarkers() {
        return encodedMarkers;
    }

    public ArrayList<String> getEncodedPolyline() {
        return encodedPolyline;
    }

    public ArrayList<Remote511RouteInstruction> getInstructions() {
        return instructions;
    }

    public double getLengthMeters() {
        return lengthMeters;
    }

    public RouteETA getRouteETA() {
        return routeETA;
    }

    public String getRouteName() {
        return routeName;
    }

    public int getSegmentId() {
        return segmentId;
    }

    public void setEncodedMarkers(String encodedMarkers) {
        this.encodedMarkers = encodedMarkers;
    }

    public void setEncodedPolyline(ArrayList<String> encodedPolyline) {
        this.encodedPolyline = encodedPolyline;
    }

    public void setInstructions(ArrayList<Remote511RouteInstruction> instructions) {
        this.instructions = instructions;
    }

    public void setLengthMeters(double lengthMeters) {
        this.lengthMeters = lengthMeters;
    }

    public void setRouteETA(RouteETA routeETA) {
        this.routeETA = routeETA;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public void setSegmentId(int segmentId) {
        this.segmentId = segmentId;
    }
}
