/*
 * Gson model of a detour holding an id with its encoded and detour polyline strings, colors and
 * widths.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class Detour {
	/**
	 * On read Gson accepts "ID", "Id" or "id" as the key, and it always writes "ID".
	 */
	@SerializedName(value = "ID", alternate = {"Id", "id"})
	private String ID;
	/**
	 * The Encoded fields also accept camelCase keys. Widths are primitive ints that stay 0 when
	 * absent.
	 */
	@SerializedName(value = "EncodedColor", alternate = { "encodedColor" })
	private String EncodedColor;
	@SerializedName(value = "EncodedPolyline", alternate = { "encodedPolyline" })
	private String EncodedPolyline;
	@SerializedName(value = "EncodedWidth", alternate = { "encodedWidth" })
	private int EncodedWidth;
	/**
	 * The Detour fields have no annotation, so only the exact keys "DetourColor", "DetourPolyline"
	 * and "DetourWidth" fill them.
	 */
	private String DetourColor;
	private String DetourPolyline;
	private int DetourWidth;
	
	public String getDetourColor() {
		return DetourColor;
	}
	public String getDetourPolyline() {
		return DetourPolyline;
	}
	public int getDetourWidth() {
		return DetourWidth;
	}
	public String getEncodedColor() {
		return EncodedColor;
	}
	public String getEncodedPolyline() {
		return EncodedPolyline;
	}
	public int getEncodedWidth() {
		return EncodedWidth;
	}
	public String getID() {
		return ID;
	}
	public void setDetourColor(String detourColor) {
		DetourColor = detourColor;
	}
	public void setDetourPolyline(String detourPolyline) {
		DetourPolyline = detourPolyline;
	}
	public void setDetourWidth(int detourWidth) {
		DetourWidth = detourWidth;
	}
	public void setEncodedColor(String encodedColor) {
		EncodedColor = encodedColor;
	}
	public void setEncodedPolyline(String encodedPolyline) {
		EncodedPolyline = encodedPolyline;
	}
	public void setEncodedWidth(int encodedWidth) {
		EncodedWidth = encodedWidth;
	}
	public void setID(String iD) {
		ID = iD;
	}
	

}
