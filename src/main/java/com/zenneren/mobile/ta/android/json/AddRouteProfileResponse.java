package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

/**
 * This class represents the response of addRouteProfile service
 *
 */
public class AddRouteProfileResponse {

    /**If the field is not null means operation failed */
    private String error_msg;

    /** Route profile id from service call of addRouteProfile */
    private String profile_Id;

    /** number of the route from service call of addRouteProfile */
    @SerializedName("route_id")
    private int routeId;

    /** profile name from service call of addRouteProfile */
    private String profile_name;

    /**
     * Stays null when the response has no sortedPoints key.
     */
    private Point[] sortedPoints;

    public String getError_msg() {
        return error_msg;
    }

    public String getProfile_Id() {
        return profile_Id;
    }

    public String getProfile_name() {
        return profile_name;
    }

    /**
     * Returns 0 when the response has no route_id, because the field is a primitive.
     */
    public int getRouteId() {
        return routeId;
    }

    public Point[] getSortedPoints() {
        return sortedPoints;
    }

    /**
     * Both a null and an empty error_msg count as success.
     */
    public boolean hasError() {
        if(error_msg == null || "".equals(error_msg)) {
            return false;
        }
        return true;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public void setProfile_Id(String profile_Id) {
        this.profile_Id = profile_Id;
    }

    public void setProfile_name(String profile_name) {
        this.profile_name = profile_name;
    }

    public void setRouteId(int routeId) {
        this.routeId = routeId;
    }

    public void setSortedPoints(Point[] sortedPoints) {
        this.sortedPoints = sortedPoints;
    }

}
