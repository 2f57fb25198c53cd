/*
 * Holds the state of the one route the app is currently following, reached through a lazily
 * created shared instance. Every field is public and each getter or setter only reads or replaces
 * one field, so callers may use either path. Nothing here keeps related fields consistent with one
 * another, such as the start and destination addresses and points.
 */
package com.zenneren.mobile.ta.android.cache;

import com.google.android.gms.maps.model.LatLng;
import com.zenneren.mobile.ta.android.json.Polylines;

import java.util.ArrayList;

public class CurrentRoute {
    /**
     * Values for routeType; setRouteType accepts any int without checking it against these, and no
     * constant here uses the value 2.
     */
    public static final int TYPE_DRIVE = 0;
    public static final int TYPE_TRANSIT = 1;
    public static final int TYPE_DRIVE_TRANSIT = 3;
    /**
     * Null until the first getInstance call; being public and non-final, any code can also assign
     * or clear it, after which getInstance returns whatever it holds, or builds a new one if it is
     * null.
     */
    public static CurrentRoute instance = null;
    /**
     * Only this list is created in the constructor; directions and distances below stay null until
     * their setters are called, so readers must check them.
     */
    public ArrayList<Polylines> polylines;
    public ArrayList<String> directions;
    public ArrayList<Double> distances;
    /**
     * Distance as text, null until set; totalLength and totalDirectDistance are separate numeric
     * fields, and no code here derives one from another.
     */
    public String totalDistance = null;
    public double totalLength;
    public double totalDirectDistance = 0;
    public boolean routeActive;
    public boolean my511RouteActive;
    public String activeRouteID;
    public String activeRouteName;
    public String activeRouteStartAddress;
    public String activeRouteDestAddress;
    public String originalAddress;

    public String destinationAddress;
    public long timeActivated;
    public LatLng startPoint;
    public LatLng destinationPoint;
    public boolean routeHintDisplayed;
    public String overviewPolyline;

    public int routeType;
    public int getRouteType() {
        return routeType;
    }

    public void setRouteType(int routeType) {
        this.routeType = routeType;
    }

    public int getTravelTimeMins() {
        return travelTimeMins;
    }

    public void setTravelTimeMins(int travelTimeMins) {
        this.travelTimeMins = travelTimeMins;
    }
    /**
     * Declared after the accessors that use it, which Java allows; it is not linked to the
     * travelTimeMins of CurrentTravelTimeMins, so setting one leaves the other unchanged.
     */
    public int travelTimeMins;

    /**
     * Creates the object on the first call and returns that same object on each later call.
     */
    public static CurrentRoute getInstance() {

        if ( instance == null)
            instance = new CurrentRoute();

        return instance;
    }

    /**
     * Public, so separate instances can be built, but getInstance only ever returns the one stored
     * in instance. Fields not set here keep Java defaults: null for destinationAddress,
     * originalAddress, overviewPolyline, directions and distances, zero for totalLength,
     * timeActivated, routeType and travelTimeMins, and false for routeHintDisplayed.
     */
    public CurrentRoute() {
        activeRouteStartAddress = "";
        activeRouteDestAddress = "";
        totalDistance = null;
        totalDirectDistance = 0;
        routeActive= false;
        my511RouteActive = false;
        activeRouteID = "";
        activeRouteName = "";
        startPoint = null;
        destinationPoint = null;
        polylines = new ArrayList<>();
    }

    public String getActiveRouteDestAddress() {
        return activeRouteDestAddress;
    }

    public void setActiveRouteDestAddress(String activeRouteDestAddress) {
        this.activeRouteDestAddress = activeRouteDestAddress;
    }

    public void setActiveRouteID(String id) {
        activeRouteID = id;
    }

    public String getActiveRouteID() {
        return activeRouteID;
    }

    public String getActiveRouteName() {
        return activeRouteName;
    }

    public void setActiveRouteName(String activeRouteName) {
        this.activeRouteName = activeRouteName;
    }

    public String getActiveRouteStartAddress() {
        return activeRouteStartAddress;
    }

    public void setActiveRouteStartAddress(String activeRouteStartAddress) {
        this.activeRouteStartAddress = activeRouteStartAddress;
    }

    public String getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(String totalDistance) {
        this.totalDistance = totalDistance;
    }

    public double getTotalDirectDistance() {
        return totalDirectDistance;
    }

    public void setTotalDirectDistance(double totalDirectDistance) {
        this.totalDirectDistance = totalDirectDistance;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show in the shared route.
     */
    public ArrayList<Polylines> getPolylines() {
        return polylines;
    }

    /**
     * Keeps the given reference rather than a copy and accepts null, which replaces the empty list
     * the constructor set up.
     */
    public void setPolylines(ArrayList<Polylines> polylines) {
        this.polylines = polylines;
    }

    public boolean isRouteActive() {
        return routeActive;
    }

    public void setRouteActive(boolean routeActive) {
        this.routeActive = routeActive;
    }

    public boolean isMy511RouteActive() {
        return my511RouteActive;
    }

    public void setMy511RouteActive(boolean my511RouteActive) {
        this.my511RouteActive = my511RouteActive;
    }

    public String getDestinationAddress() {
        return destinationAddress;
    }

    public void setDestinationAddress(String destinationAddress) {
        this.destinationAddress = destinationAddress;
    }

    public LatLng getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(LatLng startPoint) {
        this.startPoint = startPoint;
    }

    public LatLng getDestinationPoint() {
        return destinationPoint;
    }

    public void setDestinationPoint(LatLng destinationPoint) {
        this.destinationPoint = destinationPoint;
    }


    public ArrayList<String> getDirections() {
        return directions;
    }

    public void setDirections(ArrayList<String> directions) {
        this.directions = directions;
    }

    public ArrayList<Double> getDistances() {
        return distances;
    }

    public void setDistances(ArrayList<Double> distances) {
        this.distances = distances;
    }

    public double getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(double totalLength) {
        this.totalLength = totalLength;
    }

    public String getOriginalAddress() {
        return originalAddress;
    }

    public void setOriginalAddress(String originalAddress) {
        this.originalAddress = originalAddress;
    }

    public long getTimeActivated() {
        return timeActivated;
    }

    public void setTimeActivated(long timeActivated) {
        this.timeActivated = timeActivated;
    }

    public boolean isRouteHintDisplayed() {
        return routeHintDisplayed;
    }

    public void setRouteHintDisplayed(boolean routeHintDisplayed) {
        this.routeHintDisplayed = routeHintDisplayed;
    }

    public String getOverviewPolyline() {
        return overviewPolyline;
    }

    public void setOverviewPolyline(String overviewPolyline) {
        this.overviewPolyline = overviewPolyline;
    }
}
