/*
 * Mirrors GATracker but reads its tracking id from the "google_analytics_tracking_id2" key. It is
 * a lazily created shared object that holds a Google Analytics tracker, which also becomes the
 * app's uncaught-exception reporter.
 */
package com.zenneren.mobile.ta.android.analytics;

import android.app.Application;

import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.zenneren.mobile.ta.android.TAConfigurations;

/**
 * Used to implement support for 2nd Google Tracking ID
 */
public class GATracker2 {
    /**
     * Set once by getInstance and kept for the rest of the process.
     */
    public static GATracker2 instance;
    public final GoogleAnalytics analytics;
    public final Tracker tracker;

    /**
     * Installs its reporter on top of the current default handler. If GATracker was created first,
     * that handler is GATracker's reporter, so a crash reaches this tracker and then GATracker's.
     */
    public GATracker2(Application app) {
        this.analytics = GoogleAnalytics.getInstance(app);
        String trackingId = TAConfigurations.getString("google_analytics_tracking_id2", "");
        this.tracker = this.analytics.newTracker(trackingId);
        ExceptionReporter reporter = new ExceptionReporter(this.tracker, Thread.getDefaultUncaughtExceptionHandler(), app);
        Thread.setDefaultUncaughtExceptionHandler(reporter);
    }

    /**
     * Creation is lazy and guarded by a lock. The app argument only matters on the first call.
     */
    public static GATracker2 getInstance(Application app) {
        if (instance == null) {
            synchronized (GATracker2.class) {
                if (instance == null) {
                    instance = new GATracker2(app);
                }
            }
        }
        return instance;
    }

    /**
     * Returns the tracker fixed at construction. getInstance, not this lock, guards creation.
     */
    public synchronized Tracker getTracker() {
        return this.tracker;
    }
}
