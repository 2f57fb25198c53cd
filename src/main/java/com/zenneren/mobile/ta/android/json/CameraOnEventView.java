/*
 * Pairs a camera name with a URL string; both start null and change only through their setters.
 */
package com.zenneren.mobile.ta.android.json;

public class CameraOnEventView {

	private String Name;
	private String Url;

	public String getName() {
		return Name;
	}

	public String getUrl() {
		return Url;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setUrl(String url) {
		Url = url;
	}
}
