/*
 * Every variable sits in one map until clearVars, keyed ch, c1, v1 or events. The Context given to
 * sharedInstance is ignored.
 */
package com.adobe.adms.measurement;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import unnamed.MeasurementVars;

/**
 * Stand-in for Adobe's legacy ADMS AppMeasurement 3.x library (not served by Maven Central). It
 * keeps the variables set for the next hit; track() writes the hit to the log instead of sending
 * it to the tracking server.
 */
public class ADMS_Measurement implements MeasurementVars {
    private static ADMS_Measurement instance;
    private final Map<String, String> vars = new HashMap<>();
    private String reportSuiteIds, trackingServer;

    public static synchronized ADMS_Measurement sharedInstance(Context context) {
        return sharedInstance();
    }

    public static synchronized ADMS_Measurement sharedInstance() {
        if (instance == null) instance = new ADMS_Measurement();
        return instance;
    }

    public void configureMeasurement(String reportSuiteIds, String trackingServer) {
        this.reportSuiteIds = reportSuiteIds;
        this.trackingServer = trackingServer;
    }

    public void clearVars() {
        vars.clear();
    }

    public void track() {
        Log.d("ADMS_Measurement", trackingServer + " " + reportSuiteIds + " " + vars);
    }

    @Override public void setChannel(String channel) { vars.put("ch", channel); }

    @Override public void setProp(int index, String value) { vars.put("c" + index, value); }

    @Override public String getProp(int index) { return vars.get("c" + index); }

    @Override public void setEvar(int index, String value) { vars.put("v" + index, value); }

    @Override public void setEvents(String events) { vars.put("events", events); }
}
