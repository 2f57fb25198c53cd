/*
 * Runs fused location updates for a listener and publishes each adjusted fix into shared
 * preferences. startLocationUpdates checks fine-location permission and the location mode, then
 * registers a callback. The callback fills in or smooths the speed, swaps in demo coordinates when
 * enabled, stores position, bearing and speed, and passes the fix to the listener. If the mode
 * check fails, it runs the settings check instead, whose failure path can show a resolution
 * dialog. Successive fixes depend on each other through the stored ts_speed and
 * ts_location_time_stamp, and the callback reference is static, so all instances share it.
 */
package com.calvebex.syrivo.lib.utils;

import app.syrivo.sdk.core.listeners.LocationUpdateListener;
import app.syrivo.sdk.core.utils.CoordinateUtils;
import app.alerts.PrefsHelper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;

import java.util.Objects;

public class TsLocationManager {

    public static final double demoFixedLatitude = 34.056254;
    public static final double demoFixedLongitude = -84.285556;

    /**
     * Request code for startResolutionForResult; the hosting Activity receives the dialog's
     * outcome under this code in onActivityResult.
     */
    public static final int RC_ENABLE_GPS = 1001;

    public final String logTag = TsLocationManager.class.getSimpleName();
    public final Context context;
    public final PrefsHelper preferenceStore;

    public final LocationUpdateListener listener;

    /**
     * Static, so every instance sees the callback most recently registered by any of them;
     * startLocationUpdates replaces it and stopLocationUpdates clears it.
     */
    public static LocationCallback locationCallback;
    public final FusedLocationProviderClient fusedLocationClient;
    /**
     * Holds the latest fix after adjustment and is written on each callback before the listener is
     * called.
     */
    public Location lastLocation;
    /**
     * Built on the first start with 1000 ms intervals and high accuracy, then reused by later
     * starts of this instance.
     */
    public LocationRequest locationRequest;

    /**
     * This function creates TsLocationManager.
     *
     * @param context   - Context of the Activity in which it is called
     * @param mListener - Listener to get the location updates
     * @return - Instance of TsLocationManager
     */
    public static TsLocationManager getInstance(Context context, LocationUpdateListener mListener) {
        // Builds a new manager on every call; only locationCallback is shared between them.
        return new TsLocationManager(context, mListener);
    }

    /**
     * Creates a location manager bound to the given context and listener.
     *
     * @param context   Context
     * @param mListener LocationUpdateListener
     */
    public TsLocationManager(Context context, LocationUpdateListener mListener) {
        this.context = context;
        this.listener = mListener;
        this.fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);

        // All preference reads and writes in the callback go through this shared
        // PrefsHelper.instance.
        PrefsHelper.initialize(context);
        preferenceStore = PrefsHelper.instance;
    }

    /**
     * This function checks whether the device location mode allows location updates
     *
     * @return - true if location updates can be requested
     */
    public boolean checkLocationAccess() {
        try {
            int locationMode;

            // Same rule as SyriVo.checkLocation(): only high-accuracy mode, or mode 0 with
            // GPS enabled, passes.
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationMode == 0) {
                if ((locationManager != null) && (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)))
                    return false;
            } else {
                if ((locationMode == 1) || (locationMode == 2)) {
                    return false;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed settings read counts as no access, which sends startLocationUpdates to
            // requestLocationSettings.
            return false;
        }
        return true;
    }

    /**
     * void function reset the test on desk location
     */
    public void resetTestOnDeskLocation() {
        // The desk position stored here is read back only when both DemoEnabled and OnDesk are
        // set.
        preferenceStore.putFloat("ts_test_on_desk_lat", (float) 34.056255);
        preferenceStore.putFloat("ts_test_on_desk_lon", (float) -84.285550);
    }

    /**
     * This void function will set the lat and long in Prefs as test-on-desk coordinates.
     *
     * @param latitude  - test-on-desk latitude to be set
     * @param longitude - test-on-desk longitude to be set
     */
    public void setTestOnDeskLocation(float latitude, float longitude) {
        preferenceStore.putFloat("ts_test_on_desk_lat", latitude);
        preferenceStore.putFloat("ts_test_on_desk_lon", longitude);
    }

    /**
     * This void function stops location update service
     */
    public void stopLocationUpdates() {
        try {
            // The null check makes a stop before any start, or a second stop, do nothing; clearing
            // the field lets a later start register again.
            if (locationCallback != null) {
                fusedLocationClient.removeLocationUpdates(locationCallback);
                locationCallback = null;
            }
        } catch (Exception e) {
            Log.e(logTag, e.getMessage());
        }
    }

    /**
     * void function starts location update service
     */
    @SuppressLint("MissingPermission")
    public void startLocationUpdates() {

        try {
            // Without fine-location permission this returns silently, with no request and no
            // settings check.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            if (checkLocationAccess()) {

                // Each call builds a new callback and replaces the static reference, so
                // stopLocationUpdates removes only the most recently registered one.
                locationCallback = new LocationCallback() {
                    public void onLocationResult(@NonNull LocationResult locationResult) {
                        lastLocation = locationResult.getLastLocation();

                        // Seconds, not milliseconds; the same value becomes the fix time below, so
                        // ts_location_time_stamp and this comparison use one unit.
                        long currentTime = System.currentTimeMillis() / 1000;

                        float mSpeed;

                        if (lastLocation.hasSpeed()) {
                            mSpeed = lastLocation.getSpeed(); // m/s
                        } else {
                            // Without a reported speed, the stored speed is reused if the previous
                            // fix is at most 3 seconds old, otherwise 0. For example, with a last
                            // stamp of 100, now 103 keeps ts_speed and now 104 gives 0.
                            mSpeed = (currentTime - preferenceStore.getLong("ts_location_time_stamp")) <= 3 ?
                                    preferenceStore.getFloat("ts_speed") : (float) 0.0;
                        }
                        lastLocation.setSpeed(mSpeed);
                        lastLocation.setTime(currentTime);
                        // Saved before any demo override, so these keys hold the device's own
                        // position while ts_lat and ts_lng may hold demo coordinates.
                        preferenceStore.putFloat("ts_last_known_lat", (float) lastLocation.getLatitude());
                        preferenceStore.putFloat("ts_last_known_lng", (float) lastLocation.getLongitude());

                        // DemoEnabled together with OnDesk uses the stored desk coordinates, and
                        // DemoEnabled alone uses the fixed demo constants; otherwise the device
                        // fix stands.
                        if (preferenceStore.getBoolean("DemoEnabled") && preferenceStore.getBoolean("OnDesk")) {
                            lastLocation.setLatitude(CoordinateUtils.normalize((double) (preferenceStore.getFloat("ts_test_on_desk_lat"))));
                            lastLocation.setLongitude(CoordinateUtils.normalize((double) (preferenceStore.getFloat("ts_test_on_desk_lon"))));
                        } else if (preferenceStore.getBoolean("DemoEnabled")) {
                            lastLocation.setLatitude(CoordinateUtils.normalize(demoFixedLatitude));
                            lastLocation.setLongitude(CoordinateUtils.normalize(demoFixedLongitude));
                        }

                        if (lastLocation != null) {
                            double allowedSpeedDiff = 1.34;
                            float minSpeedDiff = 2.2f;

                            // When the new speed is more than 1.34 m/s below the stored one, a
                            // further 2.2 m/s is taken off, and the result is clamped at zero.
                            // Stored 10 and new 8 give 5.8, stored 10 and new 9 give 9, and stored
                            // 5 and new 1 give 0.
                            float mSpeedFinal = preferenceStore.getFloat("ts_speed") - lastLocation.getSpeed() > allowedSpeedDiff ? lastLocation.getSpeed() - minSpeedDiff : lastLocation.getSpeed();
                            mSpeedFinal = mSpeedFinal < 0 ? 0.0f : mSpeedFinal;
                            lastLocation.setSpeed(mSpeedFinal);

                            try {
                                preferenceStore.putFloat("ts_lat", (float) lastLocation.getLatitude());
                                preferenceStore.putFloat("ts_lng", (float) lastLocation.getLongitude());
                                preferenceStore.putFloat("ts_bearing", (float) lastLocation.getBearing());

                                // This stamp and ts_speed feed the missing-speed fallback on the
                                // next fix.
                                preferenceStore.putLong("ts_location_time_stamp", lastLocation.getTime());
                                preferenceStore.putFloat("ts_speed", mSpeedFinal);
                                // m/s times 3.6 gives km/h, so 5 m/s is stored as 18.
                                preferenceStore.putFloat("ts_speed_kph", mSpeedFinal * ((float) 3.6));

                                Log.e("Loc-> ", "Demo:" + preferenceStore.getBoolean("DemoEnabled") +
                                        "Dev:" + preferenceStore.getInt("ToDev") + ",LatLng: " +
                                        lastLocation.getLatitude() + ":" + lastLocation.getLongitude() + "," +
                                        "Sp: " + lastLocation.getSpeed());

                            } catch (Exception e) {
                                Log.e(logTag, e.getMessage());
                            }

                            // The listener receives the adjusted fix, with the demo position and
                            // smoothed speed, not the raw one.
                            if (listener != null) {
                                listener.getLocationUpdate(lastLocation, context);
                            }
                        }
                    }
                };

                LocationRequest mLocationRequest = null;

                try {
                    if (this.locationRequest == null) {
                        this.locationRequest = LocationRequest.create();
                        this.locationRequest.setInterval(1000);
                        this.locationRequest.setFastestInterval(1000);
                        this.locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    }

                    mLocationRequest = this.locationRequest;
                } catch (Exception e) {
                    Log.e(logTag, e.getMessage());
                }
                // Updates arrive on the calling thread's looper; if the request is still null,
                // requireNonNull throws into the outer catch and nothing is registered.
                fusedLocationClient.requestLocationUpdates(Objects.requireNonNull(mLocationRequest), locationCallback, Looper.myLooper());

            } else {
                // Location mode does not allow updates, so ask the user to change the location settings.
                requestLocationSettings();
            }
        } catch (Exception e) {
            Log.e(logTag, e.getMessage());
        }
    }

    /**
     * void function asks the user to enable the location settings needed for updates
     */
    public final void requestLocationSettings() {
        @SuppressWarnings("UnnecessaryLocalVariable")
        Context mContext = context;
        SettingsClient client = LocationServices.getSettingsClient(context);

        @SuppressWarnings("deprecation") LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(1000);
        locationRequest.setFastestInterval(1000);

        // Uses the same high-accuracy, 1000 ms settings as the update request, so the check tests
        // what startLocationUpdates needs.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        LocationSettingsRequest mLocationSettingsRequest = builder.build();

        Task<LocationSettingsResponse> task = client.checkLocationSettings(mLocationSettingsRequest);

        // context must be an Activity, since both listeners are bound to it by a cast; any other
        // Context throws ClassCastException.
        task.addOnSuccessListener((Activity) mContext, locationSettingsResponse -> {
            // All location settings are satisfied.
        });
        task.addOnFailureListener((Activity) mContext, this::handleSettingsException);
    }

    /**
     * void function will handle exception which occurred on requesting GPS settings
     *
     * @param e - Exception object
     */
    private void handleSettingsException(Exception e) {

        @SuppressWarnings("UnnecessaryLocalVariable")
        Context mContext = context;
        // e must be an ApiException; any other type throws ClassCastException here.
        int statusCode = ((ApiException) e).getStatusCode();
        switch (statusCode) {
            case CommonStatusCodes.RESOLUTION_REQUIRED:
                // Location settings are not satisfied, but this can be fixed
                // by showing the user a dialog.
                try {
                    // Show the dialog by calling startResolutionForResult(),
                    // and check the result in onActivityResult().
                    ResolvableApiException resolvable = (ResolvableApiException) e;
                    resolvable.startResolutionForResult((Activity) mContext, RC_ENABLE_GPS);
                } catch (IntentSender.SendIntentException sendEx) {
                    Log.i(logTag, "PendingIntent unable to execute request.");
                }
                break;
            // These settings cannot be fixed from a dialog, so the user is told through a log
            // entry and a long toast; status codes other than these two are ignored.
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                String errorMessage = "Location settings are inadequate, and cannot be fixed here. Fix in Settings.";
                Log.e(logTag, errorMessage);
                Toast.makeText(mContext, errorMessage,
                        Toast.LENGTH_LONG).show();
        }
    }
}
