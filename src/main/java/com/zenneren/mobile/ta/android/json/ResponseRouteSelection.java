/*
 * Collects the result of a route request: the parsed routes, the index of the one picked, an error
 * code and message, a traffic flag and Mapbox DirectionsRoute objects. The error getters never
 * return null.
 */
package com.zenneren.mobile.ta.android.json;

import com.mapbox.api.directions.v5.models.DirectionsRoute;

import java.util.ArrayList;

public class ResponseRouteSelection {
    private ArrayList<Routes> routes;
    /**
     * Starts at 0, which points at the first route; no setter checks it against the size of
     * routes.
     */
    private int currentSelected_index = 0;
    private String errorCode,errorMessage;
    private boolean trafficLoaded;
    private ArrayList<DirectionsRoute> mapBoxRoutes;

    public ResponseRouteSelection() {
        // Routes starts as an empty list rather than null, so getRoutes stays non-null until
        // setRoutes is given null.
        setRoutes(new ArrayList<Routes>());
    }

    public int getCurrentSelected_index() {
        return currentSelected_index;
    }

    public String getErrorCode() {
        // Turns a null code into an empty string so callers need no null check; getErrorMessage
        // does the same.
        return (errorCode==null?"":errorCode);
    }

    public String getErrorMessage() {
        return (errorMessage==null?"":errorMessage);
    }

    public ArrayList<DirectionsRoute> getMapBoxRoutes() {
        return mapBoxRoutes;
    }

    public ArrayList<Routes> getRoutes() {
        return routes;
    }

    public boolean isTrafficLoaded() {
        return trafficLoaded;
    }

    public void setCurrentSelected_index(int currentSelected_index) {
        this.currentSelected_index = currentSelected_index;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setMapBoxRoutes(ArrayList<DirectionsRoute> mapBoxRoutes) {
        this.mapBoxRoutes = mapBoxRoutes;
    }

    public void setRoutes(ArrayList<Routes> routes) {
        this.routes = routes;
    }

    public void setTrafficLoaded(boolean trafficLoaded) {
        this.trafficLoaded = trafficLoaded;
    }
}
