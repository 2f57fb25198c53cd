/*
 * Holds a two-field response, a status string and a message string, with plain getters and setters
 * and no checks.
 */
package com.zenneren.mobile.ta.android.json;

public class CallToReportResponse {

	private String proc_msg;
	private String status;

	public String getProc_msg() {
		return proc_msg;
	}

	public String getStatus() {
		return status;
	}

	public void setProc_msg(String proc_msg) {
		this.proc_msg = proc_msg;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
