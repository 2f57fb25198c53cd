/*
 * Sets up one shared Google Analytics tracker for the app and makes uncaught exceptions report
 * through it. The tracking id comes from TAConfigurations. getInstance builds the object lazily on
 * its first call, and getTracker hands out the tracker.
 */
package com.zenneren.mobile.ta.android.analytics;

import android.app.Application;

import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.zenneren.mobile.ta.android.TAConfigurations;

public class GATracker {

    public static GATracker instance;
    public final GoogleAnalytics analytics;
    public final Tracker tracker;

    /**
     * The ExceptionReporter wraps whatever default handler was installed before, so a crash is
     * reported to this tracker and then passed on. A missing config key yields an empty tracking
     * id.
     */
    public GATracker(Application app) {
        this.analytics = GoogleAnalytics.getInstance(app);
        String trackingId = TAConfigurations.getString("google_analytics_tracking_id", "");
        this.tracker = this.analytics.newTracker(trackingId);
        ExceptionReporter reporter = new ExceptionReporter(this.tracker, Thread.getDefaultUncaughtExceptionHandler(), app);
        Thread.setDefaultUncaughtExceptionHandler(reporter);
    }

    /**
     * The second null test inside the class lock stops two threads that both saw null from each
     * building a tracker and installing a second exception reporter. Later calls ignore the app
     * argument and return the first object.
     */
    public static GATracker getInstance(Application app) {
        if (instance == null) {
            synchronized (GATracker.class) {
                if (instance == null) {
                    instance = new GATracker(app);
                }
            }
        }
        return instance;
    }

    public synchronized Tracker getTracker() {
        return this.tracker;
    }
}
