/*
 * Holds one road-condition record: color, condition, description, an encoded polyline, an id, a
 * list of points, an update time and a width. It also carries playback state (a played flag and a
 * time) that callers set after use. The getters and setters read and write the fields directly,
 * with no checks.
 */
package com.zenneren.mobile.ta.android.json;

import java.util.ArrayList;

public class RoadCondition {

	private String Color;
	private String Condition;
	private String Description;
	private String EncodedPolyline;
	private String ID;
	/**
	 * Starts as an empty list, so getIntermediatePoints returns non-null until
	 * setIntermediatePoints is passed null. The getter hands out the live list, so changes made by
	 * callers alter this object.
	 */
	private ArrayList<Point> intermediatePoints = new ArrayList<>();
	private long LastUpdated;
	private int Width;
    /**
     * isPlayed and playedTimestamp start as false and 0. Only their setters change them.
     */
    private boolean isPlayed = false;
	private long playedTimestamp = 0L;

	public String getColor() {
		return Color;
	}

	public String getCondition() {
		return Condition;
	}

	public String getDescription() {
		return Description;
	}

	public String getEncodedPolyline() {
		return EncodedPolyline;
	}

	public String getID() {
		return ID;
	}

	public ArrayList<Point> getIntermediatePoints() {
		return intermediatePoints;
	}

	public long getLastUpdated() {
		return LastUpdated;
	}

	public long getPlayedTimestamp() {
		return playedTimestamp;
	}

	public int getWidth() {
		return Width;
	}

	public boolean isPlayed() {
		return isPlayed;
	}

	public void setColor(String color) {
		Color = color;
	}

	public void setCondition(String condition) {
		Condition = condition;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public void setEncodedPolyline(String encodedPolyline) {
		EncodedPolyline = encodedPolyline;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public void setIntermediatePoints(ArrayList<Point> intermediatePoints) {
		this.intermediatePoints = intermediatePoints;
	}

	public void setLastUpdated(long lastUpdated) {
		LastUpdated = lastUpdated;
	}

	public void setPlayed(boolean isPlayed) {
		this.isPlayed = isPlayed;
	}

	public void setPlayedTimestamp(long playedTimestamp) {
		this.playedTimestamp = playedTimestamp;
	}

	public void setWidth(int width) {
		Width = width;
	}
}
