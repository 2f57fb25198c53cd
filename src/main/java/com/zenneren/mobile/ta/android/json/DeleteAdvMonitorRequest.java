/*
 * Gson request body naming one monitor and one device, written under the keys "advmon_id" and
 * "device_id". The fields are public as well as having accessors.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class DeleteAdvMonitorRequest {
	@SerializedName("advmon_id")
	public int advmonId;
	@SerializedName("device_id")
	public String deviceId;
	public int getAdvmonId() {
		return advmonId;
	}
	public String getDeviceId() {
		return deviceId;
	}
	public void setAdvmonId(int advmonId) {
		this.advmonId = advmonId;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
}
