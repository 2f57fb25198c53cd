/*
 * Holds a two-field request body. The annotations map the camelCase fields to snake_case JSON
 * keys, so renaming a Java field leaves the wire format unchanged.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

// Json format
// device_id: 
// channel_name:
@SuppressWarnings("serial")
public class SubscribeChannelRequest  {

	@SerializedName(value = "channel_name")
	private String channelName;
	
	@SerializedName(value = "device_id")
	private String deviceId;

	/**
	 * Leaves both fields null until the setters run.
	 */
	public SubscribeChannelRequest() {
		
	}

	public String getChannelName() {
		return channelName;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
}
