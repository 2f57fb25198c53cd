/*
 * Stand-in for the device's Google Play services app (the host behind play-services-base):
 * under Robolectric it answers that Play services are present and current.
 */
package com.zenneren.stubs;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GoogleApiAvailability.class)
public class ShadowGoogleApiAvailability {
    @Implementation
    public int isGooglePlayServicesAvailable(Context context) {
        // Ignores the context; the real check inspects the installed Play services app.
        return ConnectionResult.SUCCESS;
    }
}
