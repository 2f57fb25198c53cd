/*
 * Stand-in for the device's Google Play services host behind fused location (the implementation
 * of play-services-location 21.0.1's LocationServices.FusedLocationApi): fixes come from the
 * device's GPS provider (android.location.LocationManager), its last known fix first. Without a
 * location permission a request throws SecurityException, as the host does.
 */
package com.zenneren.stubs;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Implements(className = "com.google.android.gms.internal.location.zzau")
public class ShadowFusedLocationApi {
    private static final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    /**
     * The client argument is ignored, so an unconnected one works here, whereas the real API
     * throws IllegalStateException.
     */
    @Implementation
    public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationCallback callback, Looper looper) {
        request(request, callback, looper);
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }

    @Implementation
    public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationCallback callback) {
        remove(callback);
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }

    static void request(LocationRequest request, LocationCallback callback, Looper looper) {
        Context app = RuntimeEnvironment.getApplication();
        if (app.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && app.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Client must have ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION permission");
        }
        remove(callback);
        Looper target = looper == null ? Looper.getMainLooper() : looper;
        // Each fix arrives alone in its own result, so no batching happens here.
        LocationListener listener = location -> callback.onLocationResult(LocationResult.create(List.of(location)));
        listeners.put(callback, listener);
        LocationManager manager = app.getSystemService(LocationManager.class);
        // Only the GPS provider and the request's interval are used; priority and minimum update
        // distance are ignored, whereas the fused provider honours them.
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getIntervalMillis(), 0, listener, target);
        android.location.Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (last != null) new Handler(target).post(() -> listener.onLocationChanged(last));
    }

    static void remove(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) RuntimeEnvironment.getApplication().getSystemService(LocationManager.class).removeUpdates(listener);
    }

    @Resetter
    public static void reset() {
        listeners.clear();
    }
}
