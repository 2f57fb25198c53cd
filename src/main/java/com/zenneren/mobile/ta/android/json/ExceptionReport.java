/*
 * Carries one exception report as a JSON object with keys action, action_desc, device_id and
 * message. The two annotations map the camel-case fields to the underscore keys. The fields,
 * declared after the accessors, only store what the setters give.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class ExceptionReport {

    public String getAction() {
        return action;
    }

    public String getActionDesc() {
        return actionDesc;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getMessage() {
        return message;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setActionDesc(String actionDesc) {
        this.actionDesc = actionDesc;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    private String action;
    @SerializedName("action_desc")
    private String actionDesc;
    @SerializedName("device_id")
    private String deviceId;
    private String message;
}
