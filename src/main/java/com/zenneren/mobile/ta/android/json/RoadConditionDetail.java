/*
 * Holds the detail of one road condition: comments, condition, description, id, roadway, a
 * last-updated value kept as text, a numeric WtaId and a list of group/status name pairs. Access
 * goes through plain getters and setters with no parsing or validation.
 */
package com.zenneren.mobile.ta.android.json;

import java.util.ArrayList;

public class RoadConditionDetail {

	private String Comments;
	private String Condition;
	private String Description;
	private String ID;
	/**
	 * Stored as a String, unlike the long update time in RoadCondition, so any conversion to a
	 * time is left to the caller.
	 */
	private String LastUpdated;
	private String Roadway;
	/**
	 * Has no initializer, so getStatuses returns null until setStatuses is called. The setter
	 * keeps the given list itself rather than a copy made here.
	 */
	private ArrayList<RoadConditionDetailStatus> Statuses;
	private long WtaId;

	public String getComments() {
		return Comments;
	}

	public String getCondition() {
		return Condition;
	}

	public String getDescription() {
		return Description;
	}

	public String getID() {
		return ID;
	}

	public String getLastUpdated() {
		return LastUpdated;
	}

	public String getRoadway() {
		return Roadway;
	}

	public ArrayList<RoadConditionDetailStatus> getStatuses() {
		return Statuses;
	}

	public long getWtaId() {
		return WtaId;
	}

	public void setComments(String comments) {
		Comments = comments;
	}

	public void setCondition(String condition) {
		Condition = condition;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public void setLastUpdated(String lastUpdated) {
		LastUpdated = lastUpdated;
	}

	public void setRoadway(String roadway) {
		Roadway = roadway;
	}

	public void setStatuses(ArrayList<RoadConditionDetailStatus> statuses) {
		Statuses = statuses;
	}

	public void setWtaId(long wtaId) {
		WtaId = wtaId;
	}
}
