/*
 * Stand-in for the device's Google Play services host behind GoogleApiClient (its implementation
 * class in play-services-base 18.1.0): connect() succeeds, reporting onConnected on the main looper.
 */
package com.zenneren.stubs;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(className = ShadowGoogleApiClient.CLIENT)
public class ShadowGoogleApiClient {
    static final String CLIENT = "com.google.android.gms.common.api.internal.zabe";
    final List<GoogleApiClient.ConnectionCallbacks> callbacks = new ArrayList<>();
    private boolean connected;

    @Implementation
    public void connect() {
        new Handler(Looper.getMainLooper()).post(() -> {
            connected = true;
            for (GoogleApiClient.ConnectionCallbacks callback : callbacks) callback.onConnected(null);
        });
    }

    @Implementation
    public void reconnect() {
        disconnect();
        connect();
    }

    @Implementation
    public void disconnect() {
        connected = false;
    }

    @Implementation
    public boolean isConnected() {
        return connected;
    }

    @Implementation
    public boolean isConnecting() {
        // Always false, even between connect() and the posted onConnected, where the real client
        // reports connecting.
        return false;
    }
}
