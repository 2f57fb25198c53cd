/*
 * Holds a distance and two whole-minute travel times, one with traffic and one without. Unlike
 * lengthKM in Route, the distance has no unit in its name, so its unit is whatever the code that
 * fills it uses.
 */
package com.zenneren.mobile.ta.android.json;

public class RouteETA {
    private double distance;
    private int travelTimeMins;
    private int travelTimeMinsNoTraffic;

	public double getDistance() {
		return distance;
	}

	public int getTravelTimeMins() {
		return travelTimeMins;
	}

	public int getTravelTimeMinsNoTraffic() {
		return travelTimeMinsNoTraffic;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public void setTravelTimeMins(int travelTimeMins) {
		this.travelTimeMins = travelTimeMins;
	}

	public void setTravelTimeMinsNoTraffic(int travelTimeMinsNoTraffic) {
		this.travelTimeMinsNoTraffic = travelTimeMinsNoTraffic;
	}
}
