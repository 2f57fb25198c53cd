/*
 * Pairs a comment string with a numeric id. The id defaults to 0 and the comment to null until
 * they are set.
 */
package com.zenneren.mobile.ta.android.json;

public class RoadConditionFullListItem {

	private String Comments;
	private long Id;

	public String getComments() {
		return Comments;
	}

	public long getId() {
		return Id;
	}

	public void setComments(String comments) {
		Comments = comments;
	}

	public void setId(long id) {
		Id = id;
	}
}
