/*
 * Pairs a group name with a status name. Both are plain strings, null until set, and are read and
 * written through simple accessors.
 */
package com.zenneren.mobile.ta.android.json;

public class RoadConditionDetailStatus {
	private String GroupName;
	private String StatusName;

	public String getGroupName() {
		return GroupName;
	}

	public String getStatusName() {
		return StatusName;
	}

	public void setGroupName(String groupName) {
		GroupName = groupName;
	}

	public void setStatusName(String statusName) {
		StatusName = statusName;
	}

}
