/*
 * Groups four text values for one lane type at a crossing; the getters and setters just read and
 * write them.
 */
package com.zenneren.mobile.ta.android.json;

public class BorderWaitTimePortLane {
	/**
	 * The delay and open-lane counts are Strings, so numeric use needs parsing by the caller, and
	 * that parsing fails on null or non-digit text.
	 */
	private String delay_minutes;
	private String lanes_open;
	private String operational_status;
	private String update_time;

	public String getDelay_minutes() {
		return delay_minutes;
	}

	public String getLanes_open() {
		return lanes_open;
	}

	public String getOperational_status() {
		return operational_status;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setDelay_minutes(String delay_minutes) {
		this.delay_minutes = delay_minutes;
	}

	public void setLanes_open(String lanes_open) {
		this.lanes_open = lanes_open;
	}

	public void setOperational_status(String operational_status) {
		this.operational_status = operational_status;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
}
