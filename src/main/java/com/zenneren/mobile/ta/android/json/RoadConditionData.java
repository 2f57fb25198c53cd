/*
 * Carries a color, an encoded polyline and a location description as plain strings. The getters
 * and setters store and return them unchanged, and each field is null until set.
 */
package com.zenneren.mobile.ta.android.json;

public class RoadConditionData {

	private String Color;
	private String EncodedPolyline;
	private String LocationDescription;

	public String getColor() {
		return Color;
	}

	public String getEncodedPolyline() {
		return EncodedPolyline;
	}

	public String getLocationDescription() {
		return LocationDescription;
	}

	public void setColor(String color) {
		Color = color;
	}

	public void setEncodedPolyline(String encodedPolyline) {
		EncodedPolyline = encodedPolyline;
	}

	public void setLocationDescription(String locationDescription) {
		LocationDescription = locationDescription;
	}
}
