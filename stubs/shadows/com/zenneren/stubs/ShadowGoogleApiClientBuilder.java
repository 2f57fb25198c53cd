/*
 * Stand-in for the device's Google Play services host behind play-services-base's GoogleApiClient:
 * build() hands out a client (ShadowGoogleApiClient) that connects at once, without Play services.
 */
package com.zenneren.stubs;

import com.google.android.gms.common.api.GoogleApiClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;

@Implements(GoogleApiClient.Builder.class)
public class ShadowGoogleApiClientBuilder {
    @RealObject private GoogleApiClient.Builder real;
    private final List<GoogleApiClient.ConnectionCallbacks> callbacks = new ArrayList<>();

    @Implementation
    public GoogleApiClient.Builder addConnectionCallbacks(GoogleApiClient.ConnectionCallbacks callback) {
        callbacks.add(callback);
        return real;
    }

    @Implementation
    public GoogleApiClient build() {
        // Only the kept callbacks reach the client; APIs and listeners added to the real builder
        // are not applied.
        GoogleApiClient client = (GoogleApiClient) Shadow.newInstanceOf(ShadowGoogleApiClient.CLIENT);
        ShadowGoogleApiClient shadow = Shadow.extract(client);
        shadow.callbacks.addAll(callbacks);
        return client;
    }
}
