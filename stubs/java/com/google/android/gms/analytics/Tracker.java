/*
 * Has no send or set methods, unlike the library's Tracker.
 */
package com.google.android.gms.analytics;

/**
 * Stand-in for Google Analytics v4's Tracker (not served by Maven Central): holds its tracking id.
 */
public class Tracker {
    final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }
}
