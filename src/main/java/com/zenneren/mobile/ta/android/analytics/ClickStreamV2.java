/*
 * Static hooks that screens call through their lifecycle, plus event logging. Three pieces of
 * static state are shared: the set of started activities, the last resumed activity, and whether
 * the agent was built. Start and end are matched through the set, and resume and pause through the
 * single resumed activity.
 */
package com.zenneren.mobile.ta.android.analytics;

import android.app.Activity;
import android.content.Context;

import com.adobe.mobile.Analytics;
import com.adobe.mobile.Config;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryEventRecordStatus;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.Logger;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Click stream of the app: page and button events and the session of each visible screen. Once the
 * brand info has given a "flurry_key", sessions and events go to the Flurry agent, started with
 * that key on first use. Events also go to the log, with the agent's answer, and, when
 * "enable_omniture_analytics_v2" is on, to Adobe Mobile analytics.
 * A screen's base class and the screen itself both call each hook, so a repeated call for the same
 * activity is ignored.
 */
public class ClickStreamV2 {
    /**
     * Weak keys let an activity that is never ended drop out once it is otherwise unreachable. add
     * and remove return whether the set changed, which filters the duplicate calls from base class
     * and subclass.
     */
    private static final Set<Activity> started = Collections.newSetFromMap(new WeakHashMap<>());
    /**
     * Only one activity counts as resumed at a time, so a pause from any other activity is
     * ignored.
     */
    private static Activity resumed;
    private static boolean flurryStarted;

    private static boolean adobeEnabled() {
        return TAConfigurations.getBoolean("enable_omniture_analytics_v2", false);
    }

    public static void logEvent(String event) {
        logEvent(event, null, null);
    }

    /** True once the Flurry agent runs: it starts with the configured key, if there is one. */
    private static synchronized boolean flurry(Context context) {
        // The key is read on every call, so a key that arrives later still starts the agent. With
        // no key this returns false, but the log and Adobe paths still run.
        String key = TAConfigurations.getString("flurry_key", "");
        if (!flurryStarted && !key.isEmpty()) {
            new FlurryAgent.Builder().build(context.getApplicationContext(), key);
            flurryStarted = true;
        }
        return flurryStarted;
    }

    public static void logEvent(String event, String paramName, String paramValue) {
        // Both maps hold the same entry, one typed for Adobe and one for Flurry. With a null
        // paramName both stay empty, so logEvent("x") logs "x {}".
        Map<String, Object> data = new HashMap<>();
        Map<String, String> params = new HashMap<>();
        if (paramName != null) {
            data.put(paramName, paramValue);
            params.put(paramName, paramValue);
        }
        // status stays null when Flurry is not running, and that drops it from the log line.
        FlurryEventRecordStatus status = flurry(TAContext.getAppContext()) ? FlurryAgent.logEvent(event, params) : null;
        Logger.d("ClickStream", event + " " + data + (status == null ? "" : " " + status));
        if (adobeEnabled()) Analytics.trackAction(event, data);
    }

    public static synchronized void onStartSession(Activity activity) {
        // add returns false for an activity already started, so the second of the paired calls
        // does nothing.
        if (started.add(activity)) {
            Logger.d("ClickStream", "start " + activity.getClass().getSimpleName());
            if (flurry(activity)) FlurryAgent.onStartSession(activity);
        }
    }

    public static synchronized void onResumeSession(Activity activity) {
        if (resumed == activity) return;
        resumed = activity;
        if (adobeEnabled()) Config.collectLifecycleData(activity);
    }

    public static synchronized void onPauseSession(Activity activity) {
        if (resumed != activity) return;
        resumed = null;
        if (adobeEnabled()) Config.pauseCollectingLifecycleData();
    }

    public static synchronized void onEndSession(Activity activity) {
        // An end without a start, or a repeated end, finds nothing to remove and is ignored.
        if (started.remove(activity)) {
            Logger.d("ClickStream", "end " + activity.getClass().getSimpleName());
            if (flurry(activity)) FlurryAgent.onEndSession(activity);
        }
    }
}
