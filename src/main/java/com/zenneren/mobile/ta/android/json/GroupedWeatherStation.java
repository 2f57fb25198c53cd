/*
 * Holds five string fields for one weather-station entry, each null until set and returned
 * unchanged.
 */
package com.zenneren.mobile.ta.android.json;

public class GroupedWeatherStation {
	/**
	 * Has the same fields as GroupedCameras without VideoUrl. The capitalized names let the
	 * setters assign without this.
	 */
	private String Id;
	private String Name;
	private String Description;
	private String Status;
	private String Url;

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

}
