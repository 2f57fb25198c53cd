/*
 * Ignores the context and sends no exception hit, unlike the library.
 */
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Google Analytics v4's ExceptionReporter (not served by Maven Central): logs an
 * uncaught exception for its tracker, then hands it on to the handler it wraps.
 */
public class ExceptionReporter implements Thread.UncaughtExceptionHandler {
    private final Tracker tracker;
    private final Thread.UncaughtExceptionHandler next;

    public ExceptionReporter(Tracker tracker, Thread.UncaughtExceptionHandler next, Context context) {
        this.tracker = tracker;
        this.next = next;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        Log.e("ExceptionReporter", tracker.trackingId + ": " + e);
        if (next != null) next.uncaughtException(thread, e);
    }
}
