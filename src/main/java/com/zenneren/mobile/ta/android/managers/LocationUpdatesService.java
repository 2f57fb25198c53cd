package com.zenneren.mobile.ta.android.managers;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.zenneren.mobile.ta.android.MainActivity;
import com.zenneren.mobile.ta.android.MyApplication;
import com.zenneren.mobile.ta.android.WelcomeActivity;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.NotificationHelper;

import unnamed.LocationUpdatesState;

/**
 * Keeps fused location updates running and rebroadcasts each fix within this process. When the
 * last client unbinds while updates are requested, LocationWork goes on tracking as foreground
 * work; whenever a client binds or rebinds, that work ends and the service drops foreground status.
 */
public class LocationUpdatesService extends Service implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    public static final String TAG = LocationUpdatesService.class.getSimpleName();
    public NotificationManager notificationManager;
    public static LocationUpdatesService instance;
    public Handler handler;
    public LocationRequest locationRequest;
    public FusedLocationProviderApi fusedLocationApi;
    public LocationCallback locationCallback;
    public Location lastLocation;
    public GoogleApiClient apiClient;


    /**
     * Action for the local broadcast sent on each new fix. If the application instance or its
     * package name is null, a fixed prefix is used instead, so senders and receivers still agree.
     */
    public static String getActionBroadcast() {
        return MyApplication.getInstance() != null &&
                MyApplication.getInstance().getPackageName() != null
                ? MyApplication.getInstance().getPackageName() + ".broadcast"
                : "com.zenneren.mobile.ta.android.broadcast";
    }

    /**
     * Extra key that holds the Location in that broadcast. It uses the same null fallback as
     * getActionBroadcast.
     */
    public static String getExtraLocation() {
        return MyApplication.getInstance() != null &&
                MyApplication.getInstance().getPackageName() != null
                ? MyApplication.getInstance().getPackageName() + ".location"
                : "com.zenneren.mobile.ta.android.location";
    }

    /**
     * The desired interval for location updates. Inexact. Updates may be more or less frequent.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 2000;

    /**
     * The fastest rate for active location updates. Updates will never be more frequent
     * than this value.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2;

    /**
     * The identifier for the notification displayed for the foreground service.
     */
    private static final int NOTIFICATION_ID = 2;

    public static final int NOTIFICATION_BACKGROUND = 9096;

    /**
     * Used to check whether the bound activity has really gone away and not unbound as part of an
     * orientation change.
     */
    public boolean changingConfiguration = false;

    @SuppressWarnings("deprecation")
    @SuppressLint("RestrictedApi")
    public final void createLocationRequest() {
        // Interval is 2000 ms and the fastest interval is half of that, 1000 ms, at high-accuracy
        // priority.
        locationRequest = new LocationRequest();
        locationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        locationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Boolean extra read in onStartCommand. When it is true, the service removes updates and stops
     * itself.
     */
    public final String getStartedFromNotificationKey() {
        return MyApplication.getInstance() != null &&
                MyApplication.getInstance().getPackageName() != null
                ? MyApplication.getInstance().getPackageName() + ".started_from_notification"
                : "com.zenneren.mobile.ta.android.started_from_notification";
    }


    public final IBinder binder = new LocalBinder();

    /**
     * lastLocation is stored before the broadcast, so a receiver that reads it back sees this same
     * fix.
     */
    public final void onNewLocation(Location location) {
        Logger.i(TAG, "New location: " + location);

        lastLocation = location;

        // Notify anyone listening for broadcasts about the new location.
        Intent intent = new Intent(getActionBroadcast());
        intent.putExtra(getExtraLocation(), location);
        // LocalBroadcastManager keeps the intent inside this app's process.
        LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * This does nothing below API 26. It also skips startForeground when NotificationHelper
     * returns a null builder.
     */
    public final void startForegroundNotification() {
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent i;
            // A tap opens WelcomeActivity when no activity is current, and MainActivity otherwise.
            if (TAContext.getCurrentActivity() == null) {
                i = new Intent(this, WelcomeActivity.class);
            } else {
                i = new Intent(this, MainActivity.class);
            }

            PendingIntent pi;
            // From API 31 a PendingIntent must declare its mutability. Both branches use request
            // code 2017, so they address the same PendingIntent slot.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pi = PendingIntent.getActivity(this, 2017, i, PendingIntent.FLAG_MUTABLE);
            } else {
                pi = PendingIntent.getActivity(this, 2017, i, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            Notification.Builder builder = NotificationHelper.getNotification2(getApplicationInfo()
                    .loadLabel(getPackageManager()).toString(), "", pi);

            if(builder != null) {
                // From API 29 a location foreground service must pass the location service type.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    startForeground(NOTIFICATION_ID, builder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION );
                } else {
                    startForeground(NOTIFICATION_ID, builder.build());
                }
            }
        }
    }

    public LocationUpdatesService() {

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Called when a client comes to the foreground and binds with this service.
        // The service should cease to be a foreground service when that happens.
        Logger.i(TAG, "in onBind()");
        // Passing true also removes the foreground notification.
        stopForeground(true);
        WorkManager.getInstance(this).cancelUniqueWork(TAG);
        changingConfiguration = false;
        return binder;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This flag is read in onUnbind and cleared again by onBind and onRebind.
        changingConfiguration = true;
    }

    @Override
    public void onCreate() {
        try {
            // Below API 26 a bare Notification is passed. Otherwise, or if that call throws, the
            // helper-built notification is tried.
            if (Build.VERSION.SDK_INT < 26) {
                startForeground(NOTIFICATION_ID, new Notification());
            } else {
                startForegroundNotification();
            }
        } catch (Exception e) {
            startForegroundNotification();
        }

        // This uses the GoogleApiClient-based API, so updates can only be requested after
        // onConnected.
        fusedLocationApi = LocationServices.FusedLocationApi;

        apiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);

                // Only the newest fix of a batched result is forwarded.
                onNewLocation(locationResult.getLastLocation());
            }
        };

        createLocationRequest();

        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The static reference is set on every onCreate and is not cleared in onDestroy.
        instance = this;

        // Connect to Google Play services
        start();
    }

    @Override
    public void onDestroy() {
        // Both the service notification and the one LocationWork posts under
        // NOTIFICATION_BACKGROUND are cancelled.
        handler.removeCallbacksAndMessages(null);
        if (apiClient != null && apiClient.isConnected()) {
            fusedLocationApi.removeLocationUpdates(apiClient, locationCallback);
        }
        stop();
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (manager != null) {
            Logger.d("location_service", "cancel notification on destroy");
            manager.cancel(NOTIFICATION_ID);
            manager.cancel(NOTIFICATION_BACKGROUND);
        }
        stopForeground(true);

    }

    @Override
    public void onRebind(Intent intent) {
        // Called when a client returns to the foreground and binds once again with this
        // service. The service should cease to be a foreground service when that happens.
        Logger.i(TAG, "in onRebind()");
        stopForeground(true);
        // The background work ends when the client is back.
        WorkManager.getInstance(this).cancelUniqueWork(TAG);
        changingConfiguration = false;
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.i(TAG, "Service started");
        // A null intent counts as not started from the notification.
        boolean startedFromNotification = intent != null && intent.getBooleanExtra(getStartedFromNotificationKey(), false);

        // We got here because the user decided to remove location updates from the notification.
        if (startedFromNotification) {
            removeLocationUpdates();
            stopSelf();
        }
        // Tells the system to not try to recreate the service after it has been killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Swiping the task away cancels both notifications and ends the service.
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (manager != null) {
            Logger.d("location_service", "cancel notification on onTaskRemoved");
            manager.cancel(NOTIFICATION_ID);
            manager.cancel(NOTIFICATION_BACKGROUND);
        }
        stopForeground(true);
        stopSelf();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.i(TAG, "Last client unbound from service");

        // Called when the last client unbinds from this service. Unless this is due to a
        // configuration change, LocationWork keeps tracking as foreground work, whose
        // notification is NOTIFICATION_BACKGROUND.
        if (!changingConfiguration && LocationUpdatesState.isRequestingUpdates(this)) {
            Logger.i(TAG, "Starting foreground service");
            WorkManager.getInstance(this).enqueueUniqueWork(TAG, ExistingWorkPolicy.KEEP, OneTimeWorkRequest.from(LocationWork.class));
        }
        return true; // Ensures onRebind() is called when a client re-binds.
    }

    /**
     * Makes a request for location updates. A {@link SecurityException} is only logged.
     */
    public void requestLocationUpdates() {
        Logger.i(TAG, "Requesting location updates");
        // The flag is set before the request. A SecurityException resets it to false; any other
        // exception only prints and leaves it true.
        LocationUpdatesState.setRequestingUpdates(this, true);
        try {
            // startService keeps the service started after its clients unbind. Without the
            // notification extra, onStartCommand only returns.
            startService(new Intent(this, LocationUpdatesService.class));
            // Callbacks run on the calling thread's looper. myLooper returns null if that thread
            // has none.
            fusedLocationApi.requestLocationUpdates(apiClient, locationRequest,
                    locationCallback, Looper.myLooper());
        } catch (SecurityException unlikely) {
            LocationUpdatesState.setRequestingUpdates(this, false);
            Logger.e(TAG, "Lost location permission. Could not request updates. " + unlikely);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Removes location updates. A {@link SecurityException} is only logged.
     */
    public void removeLocationUpdates() {
        Logger.i(TAG, "Removing location updates");
        try {
            // On success the flag goes false and the service stops. If a SecurityException occurs,
            // the flag is set back to true because updates are taken as still active.
            fusedLocationApi.removeLocationUpdates(apiClient, locationCallback);
            LocationUpdatesState.setRequestingUpdates(this, false);
            stopSelf();
        } catch (SecurityException unlikely) {
            LocationUpdatesState.setRequestingUpdates(this, true);
            Logger.e(TAG, "Lost location permission. Could not remove updates. " + unlikely);
        }
    }

    /**
     * Matches running services by this class's name. It returns true only if a match is marked
     * foreground, and false if none is.
     */
    public boolean serviceIsRunningInForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(
                Integer.MAX_VALUE)) {
            if (getClass().getName().equals(service.service.getClassName())) {
                if (service.foreground) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Class used for the client Binder.  Since this service runs in the same process as its
     * clients, we don't need to deal with IPC.
     */
    public class LocalBinder extends Binder {
        public LocationUpdatesService getService() {
            return LocationUpdatesService.this;
        }
    }

    /**
     * Connects when the client is idle. If it is already connected or connecting, it reconnects
     * instead, and onConnected then requests updates again.
     */
    public void start() {
        if (apiClient != null) {
            if (!apiClient.isConnected() && !apiClient.isConnecting())
                apiClient.connect();
            else
                apiClient.reconnect();
        }
    }

    public void stop() {
        if (apiClient != null)
            apiClient.disconnect();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Every successful connection, including a reconnect, issues a fresh update request.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        requestLocationUpdates();
    }
}
