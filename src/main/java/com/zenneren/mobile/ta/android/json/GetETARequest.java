/*
 * Carries a polyline, a travel mode and a unit setting for an ETA request.
 */
package com.zenneren.mobile.ta.android.json;

public class GetETARequest {
	/**
	 * Defaults to "car" and "metric" unless the setters change them. The polyline stays null until
	 * setPolyline is called.
	 */
	private String mode = "car";
	private String polyline;
	private String units = "metric";

	public String getMode() {
		return mode;
	}

	public String getPolyline() {
		return polyline;
	}

	public String getUnits() {
		return units;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public void setPolyline(String polyline) {
		this.polyline = polyline;
	}

	public void setUnits(String units) {
		this.units = units;
	}
}
