/*
 * Stand-in for the device's Google Play services host behind fused location (the implementation
 * of play-services-location 21.0.1's FusedLocationProviderClient): the same GPS-provider fixes as
 * ShadowFusedLocationApi.
 */
package com.zenneren.stubs;

import android.os.Looper;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.google.android.gms.internal.location.zzbp")
public class ShadowFusedLocationProviderClient {
    @Implementation
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        ShadowFusedLocationApi.request(request, callback, looper);
        return Tasks.forResult(null);
    }

    @Implementation
    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        ShadowFusedLocationApi.remove(callback);
        return Tasks.forResult(null);
    }
}
