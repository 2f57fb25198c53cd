/*
 * Wraps a list of TrackMyPlow entries with a timestamp. With no constructor, logRecords stays null
 * when the JSON lacks that key.
 */
package com.zenneren.mobile.ta.android.json;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class TrackMyPlowResponse {
	private ArrayList<TrackMyPlow> logRecords;
	private long timestamp;

	public ArrayList<TrackMyPlow> getLogRecords() {
		return logRecords;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setLogRecords(ArrayList<TrackMyPlow> logRecords) {
		this.logRecords = logRecords;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
