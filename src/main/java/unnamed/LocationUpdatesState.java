/*
 * Reads and writes one boolean in the app's default shared preferences, so any component holding a
 * Context sees the same value.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Whether LocationUpdatesService is requesting location updates, kept in the default shared
 * preferences so it outlives the service.
 */
public final class LocationUpdatesState {

    public static final String KEY_REQUESTING_LOCATION_UPDATES = "requesting_location_updates";

    public static boolean isRequestingUpdates(Context context) {
        // Returns false when the flag has never been written.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(KEY_REQUESTING_LOCATION_UPDATES, false);
    }

    public static void setRequestingUpdates(Context context, boolean requestingUpdates) {
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // a following isRequestingUpdates already sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(KEY_REQUESTING_LOCATION_UPDATES, requestingUpdates).apply();
    }
}
