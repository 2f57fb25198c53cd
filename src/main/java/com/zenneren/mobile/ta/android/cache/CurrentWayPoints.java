/*
 * Holds one shared, lazily created list of way points; the constructor starts it empty, and
 * setWayPoints replaces the whole list by reference, which can also leave it null.
 */
package com.zenneren.mobile.ta.android.cache;

import com.zenneren.mobile.ta.android.json.WayPoints;

import java.util.ArrayList;

public class CurrentWayPoints {
    public static CurrentWayPoints instance = null;
    public ArrayList<WayPoints> wayPoints;

    public static CurrentWayPoints getInstance() {

        if ( instance == null)
            instance = new CurrentWayPoints();

        return instance;
    }

    public CurrentWayPoints(){
        setWayPoints(new ArrayList<>());
    }

    public ArrayList<WayPoints> getWayPoints() {
        return wayPoints;
    }

    public void setWayPoints(ArrayList<WayPoints> wayPoints) {
        this.wayPoints = wayPoints;
    }
}
