/*
 * Holds six string fields for one camera entry, each stored and returned unchanged and null until
 * set.
 */
package com.zenneren.mobile.ta.android.json;

public class GroupedCameras {
	/**
	 * The field names start with a capital letter while the setter parameters do not, so the
	 * setters can assign without this.
	 */
	private String Id;
	private String Name;
	private String Description;
	private String Status;
	private String Url;
	private String VideoUrl;

	public String getDescription() {
		return Description;
	}

	public String getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public String getStatus() {
		return Status;
	}

	public String getUrl() {
		return Url;
	}

	/**
	 * VideoUrl is the one field that GroupedWeatherStation lacks.
	 */
	public String getVideoUrl() {
		return VideoUrl;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public void setId(String id) {
		Id = id;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public void setVideoUrl(String videoUrl) {
		VideoUrl = videoUrl;
	}
}
