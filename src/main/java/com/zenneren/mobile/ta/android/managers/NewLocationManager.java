/*
 * Delivers device locations from the fused location provider as local broadcasts. The lazily
 * created singleton keeps the first Context it is given and builds a callback and a high-accuracy
 * request. Once startLocationUpdates is called with a location permission granted, every location
 * result's last location is sent as an Intent. Receivers must register for getActionBroadcast()
 * and read the Location from the getExtraLocation() extra.
 */
package com.zenneren.mobile.ta.android.managers;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.zenneren.mobile.ta.android.MyApplication;

public class NewLocationManager {
    private static NewLocationManager instance;

    /**
     * Creation is not synchronized. The Context is only used on the first call, and later
     * arguments are ignored.
     */
    public static NewLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new NewLocationManager();
            instance.initialize(context);
        }
        return instance;
    }

    private FusedLocationProviderClient fusedLocationClient;
    private LocationCallback locationCallback;
    LocationRequest locationRequest;
    private Context context;

    /**
     * Both the callback and the request must exist before startLocationUpdates; getInstance runs
     * this before returning.
     */
    private void initialize(Context context) {
        this.context = context;
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                broadcastLocation(locationResult.getLastLocation());
            }
        };
        createLocationRequest();

    }

    /**
     * Intervals are in milliseconds: updates are asked for about every 2 s and accepted as often
     * as every 1 s.
     */
    public void createLocationRequest() {
        locationRequest = LocationRequest.create();
        locationRequest.setInterval(2000);
        locationRequest.setFastestInterval(1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * The action is the application's package name plus ".broadcast". The literal fallback is used
     * when the application instance or its package name is null.
     */
    public String getActionBroadcast() {
        return (MyApplication.getInstance() != null && MyApplication.getInstance().getPackageName() != null)
                ? MyApplication.getInstance().getPackageName() + ".broadcast" : "com.zenneren.mobile.ta.android.broadcast";
    }

    /**
     * Built the same way as the action, with a ".location" suffix, so senders and receivers agree
     * on the key.
     */
    public String getExtraLocation() {
        return (MyApplication.getInstance() != null && MyApplication.getInstance().getPackageName() != null)
                ? MyApplication.getInstance().getPackageName() + ".location" : "com.zenneren.mobile.ta.android.location";
    }

    /**
     * LocalBroadcastManager delivers only to receivers inside this process.
     */
    private void broadcastLocation(Location location) {
        Intent intent = new Intent(getActionBroadcast());
        intent.putExtra(getExtraLocation(), location);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Returns silently when neither fine nor coarse location is granted, because either one is
     * enough. Callbacks run on the main looper.
     */
    public void startLocationUpdates() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        fusedLocationClient.requestLocationUpdates(locationRequest,
                locationCallback,
                Looper.getMainLooper());
    }
}
