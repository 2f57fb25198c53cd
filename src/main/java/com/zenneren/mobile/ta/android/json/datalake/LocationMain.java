/*
 * Holds one location entry: directions of travel, a link id, a location text, a point, a roadway
 * and a state, with plain getters and setters and no checks.
 */
package com.zenneren.mobile.ta.android.json.datalake;

import java.util.ArrayList;

public class LocationMain
{
    private ArrayList<String> directionOfTravel;
    private String linkId;
    private String location;
    private DataLakeAPIPoint pointLocation;
    private String roadway;
    private String state;


    /**
     * Returns the stored list itself, which may be null, so changes a caller makes to it change
     * this object.
     */
    public ArrayList<String> getDirectionOfTravel() {
        return directionOfTravel;
    }

    public String getLinkId() {
        return linkId;
    }

    public String getLocation() {
        return location;
    }

    /**
     * May be null if never set, so check it before reading coordinates.
     */
    public DataLakeAPIPoint getPointLocation() {
        return pointLocation;
    }

    public String getRoadway() {
        return roadway;
    }

    public String getState() {
        return state;
    }

    //// setters


    public void setDirectionOfTravel(ArrayList<String> directionOfTravel) {
        this.directionOfTravel = directionOfTravel;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPointLocation(DataLakeAPIPoint pointLocation) {
        this.pointLocation = pointLocation;
    }

    public void setRoadway(String roadway) {
        this.roadway = roadway;
    }

    public void setState(String state) {
        this.state = state;
    }
}
