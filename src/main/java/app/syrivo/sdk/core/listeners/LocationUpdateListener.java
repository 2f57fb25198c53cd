/*
 * One callback per stored fix, handed the fix together with a Context.
 */
package app.syrivo.sdk.core.listeners;

import android.content.Context;
import android.location.Location;

/** Receives each fix that TsLocationManager stores. */
public interface LocationUpdateListener {
    void getLocationUpdate(Location location, Context context);
}
