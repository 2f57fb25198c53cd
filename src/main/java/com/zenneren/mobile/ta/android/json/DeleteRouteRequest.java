/*
 * Gson request body naming an app, a device and a route, written as "app_id", "device_id" and
 * "route_id".
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class DeleteRouteRequest {
	@SerializedName("app_id")
	public int appId;
	@SerializedName("device_id")
	public String deviceId;
	/**
	 * appId and routeId are primitive ints, so any id left unset is sent as 0 rather than omitted.
	 */
	@SerializedName("route_id")
	public int routeId;
	public int getAppId() {
		return appId;
	}
	public String getDeviceId() {
		return deviceId;
	}
	public int getRouteId() {
		return routeId;
	}
	public void setAppId(int appId) {
		this.appId = appId;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public void setRouteId(int routeId) {
		this.routeId = routeId;
	}


}
