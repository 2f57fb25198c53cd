package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class IncidentTypeMarkerData {
	private String Comment;
	private String DataSource;
	/**
	 * Here the lower-case key is primary: output writes "description", while input also accepts
	 * "Description".
	 */
	@SerializedName(value = "description", alternate = { "Description" })
	private String description;
	private String EventType;

	/**
	 * Reads "ID" or "Id". If both appear, the last one read wins.
	 */
	@SerializedName(value = "ID", alternate = { "Id" })
	private String ID;
	/**
	 * Boxed Long, unlike the primitive StartDate in Incidents. An absent start date is null and
	 * must be checked before unboxing.
	 */
	private Long StartDate;
	/**
	 * Null, not empty, when the key is absent.
	 */
	private ArrayList<CameraOnEventView> Views;

	/**
	 * @return the comment
	 */
	public String getComment() {
		return Comment;
	}

	/**
	 * @return the dataSource
	 */
	public String getDataSource() {
		return DataSource;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return the eventType
	 */
	public String getEventType() {
		return EventType;
	}

	/**
	 * @return the id
	 */
	public String getID() {
		return ID;
	}

	/**
	 * @return the startDate
	 */
	public Long getStartDate() {
		return StartDate;
	}

	/**
	 * @return the views
	 */
	public ArrayList<CameraOnEventView> getViews() {
		return Views;
	}

	/**
	 * @param comment
	 *            the comment to set
	 */
	public void setComment(String comment) {
		Comment = comment;
	}

	/**
	 * @param dataSource
	 *            the dataSource to set
	 */
	public void setDataSource(String dataSource) {
		DataSource = dataSource;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @param eventType
	 *            the eventType to set
	 */
	public void setEventType(String eventType) {
		EventType = eventType;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setID(String id) {
		ID = id;
	}

	/**
	 * @param lastUpdated
	 *            the startDate to set
	 */
	public void setStartDate(Long lastUpdated) {
		StartDate = lastUpdated;
	}

	/**
	 * @param views
	 *            the views to set
	 */
	public void setViews(ArrayList<CameraOnEventView> views) {
		Views = views;
	}

}
