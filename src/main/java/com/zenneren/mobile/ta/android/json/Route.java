/*
 * Holds one route: its length in kilometers, its travel time in minutes without traffic, a
 * Polyline, an id and a list of Description_Mp3s entries. The accessors store and return values
 * without checks.
 */
package com.zenneren.mobile.ta.android.json;

import java.util.ArrayList;

public class Route {

    /**
     * The units are carried in the names: kilometers for length and whole minutes for travel time.
     */
    private double lengthKM;
    private int travelTimeMinsNoTraffic;
    private Polyline polyline;
    private String id;
    /**
     * Null until set. The getter and setter pass the list by reference.
     */
    private ArrayList<Description_Mp3s> description_mp3s;

	public ArrayList<Description_Mp3s> getDescription_mp3s() {
		return description_mp3s;
	}

	public String getId() {
		return id;
	}

	public double getLengthKM() {
		return lengthKM;
	}

	public Polyline getPolyline() {
		return polyline;
	}

	public int getTravelTimeMinsNoTraffic() {
		return travelTimeMinsNoTraffic;
	}

	public void setDescription_mp3s(ArrayList<Description_Mp3s> description_mp3s) {
		this.description_mp3s = description_mp3s;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLengthKM(double lengthKM) {
		this.lengthKM = lengthKM;
	}

	public void setPolyline(Polyline polyline) {
		this.polyline = polyline;
	}

	public void setTravelTimeMinsNoTraffic(int travelTimeMinsNoTraffic) {
		this.travelTimeMinsNoTraffic = travelTimeMinsNoTraffic;
	}
}
