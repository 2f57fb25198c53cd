/*
 * Gson body for registering a device, carrying its id, client and OS versions, position, platform,
 * region, a device-info string and a reinstall flag.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class DeviceRegisterRequest {
	@SerializedName("device_id")
	private String deviceId;
	@SerializedName("client_version")
	private String clientVersion;
	/**
	 * lat, lng and platform have no annotation, so their JSON keys are the field names themselves.
	 * The coordinates are sent as 0.0 if never set.
	 */
	private double lat;
	private double lng;
	private String platform;
	@SerializedName("region_id")
	private String regionId;
	/**
	 * The Java name differs from the wire name: this field is written as "device_info".
	 */
	@SerializedName("device_info")
	private String registrationInfo1;
	@SerializedName("os_version")
	private String osVersion;
    /**
     * Written as "re_install". It is a primitive boolean, so it is sent as false unless
     * setReinstall(true) is called.
     */
    @SerializedName("re_install")
    private boolean reinstall;

	public String getClientVersion() {
		return clientVersion;
	}
	public String getDeviceId() {
		return deviceId;
	}
	public double getLat() {
		return lat;
	}
	public double getLng() {
		return lng;
	}
	public String getOsVersion() {
		return osVersion;
	}
	public String getPlatform() {
		return platform;
	}
	public String getRegionId() {
		return regionId;
	}
	public String getRegistrationInfo1() {
		return registrationInfo1;
	}
	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public void setLng(double lng) {
		this.lng = lng;
	}
	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}
	public void setPlatform(String platform) {
		this.platform = platform;
	}
	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}
	public void setRegistrationInfo1(String registrationInfo1) {
		this.registrationInfo1 = registrationInfo1;
	}
    public boolean isReinstall() {
        return reinstall;
    }

    public void setReinstall(boolean reinstall) {
        this.reinstall = reinstall;
    }
}
