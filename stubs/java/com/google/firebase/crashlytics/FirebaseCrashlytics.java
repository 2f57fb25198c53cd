/*
 * Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics is not served here):
 * the crash-report service is not rebuilt. It keeps the collection switch the app sets and
 * nothing else.
 */
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private boolean collectionEnabled;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /**
     * Held in memory only; the library persists it across app runs.
     */
    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }
}
