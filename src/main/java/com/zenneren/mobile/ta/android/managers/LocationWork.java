/*
 * Runs background location tracking as WorkManager foreground work. LocationUpdatesService
 * enqueues it as unique work named by its TAG when its last client unbinds while updates are
 * requested, and cancels it on bind or rebind. doWork first promotes the worker to the foreground
 * with the NOTIFICATION_BACKGROUND notification. It then asks NewLocationManager to start location
 * updates every five seconds until the work is stopped, and onStopped removes that notification.
 */
package com.zenneren.mobile.ta.android.managers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.ForegroundInfo;
import androidx.work.ListenableWorker;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.zenneren.mobile.ta.android.MainActivity;
import com.zenneren.mobile.ta.android.R;
import com.zenneren.mobile.ta.android.utilities.Logger;

public class LocationWork extends Worker {

    public Context context;
    /**
     * Obtained once from NewLocationManager.getInstance in the constructor and reused by every
     * pass of the doWork loop.
     */
    public NewLocationManager locationManager;

    public LocationWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
        locationManager = NewLocationManager.getInstance(context);
    }

    /**
     * Builds the notification shown while the work runs in the foreground. On API 26 and above it
     * first registers channel "100", named after the app label, because the builder below posts to
     * that channel id. The title and ticker are empty, so the app label only appears inside the
     * hint text.
     */
    @NonNull
    public final Notification createNotification() {
        String title = context.getApplicationInfo()
                .loadLabel(context.getPackageManager()).toString();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "100";
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    title,
                    NotificationManager.IMPORTANCE_HIGH);
            NotificationManager manager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
        }

        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXIT", true);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(context,
                    (int) System.currentTimeMillis() - 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context,
                    (int) System.currentTimeMillis() - 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // Cancels the worker when the notification is dismissed.

        PendingIntent deleteIntent = WorkManager.getInstance(context).createCancelPendingIntent(getId());


        NotificationCompat.Builder mBuilder;

        String foregroundCheckpointsText = context.getString(R.string.background_location_tracking_hint, title);

        // Not ongoing and auto-cancelling, so the user can swipe it away; that fires the cancel
        // intent, which stops the work and ends the doWork loop.
        mBuilder = new NotificationCompat.Builder(context, "100")
                .setContentTitle("")
                .setTicker("")
                .setContentText(foregroundCheckpointsText)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(foregroundCheckpointsText))
                .setSmallIcon(R.drawable.ic_notification)
                .setOngoing(false)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true)
                .setDeleteIntent(deleteIntent);

        return mBuilder.build();
    }

    /**
     * Pairs the notification with NOTIFICATION_BACKGROUND, the same id LocationUpdatesService
     * cancels in onDestroy and onTaskRemoved. From API 29 the location foreground service type is
     * declared as well.
     */
    @NonNull
    public final ForegroundInfo createForegroundInfo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new ForegroundInfo(LocationUpdatesService.NOTIFICATION_BACKGROUND, createNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
        } else {
            return new ForegroundInfo(LocationUpdatesService.NOTIFICATION_BACKGROUND, createNotification());
        }
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        // Promotes this work to a foreground service before the loop starts; the returned future
        // is not awaited.
        setForegroundAsync(createForegroundInfo());

        // Runs until the work is stopped. An exception from sleep is printed and the loop
        // continues.
        while (!isStopped()) {
            // Called again on every pass, so with a five-second sleep this runs about twelve times
            // a minute for as long as the work lives.
            locationManager.startLocationUpdates();
            try {
                Thread.sleep(5000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached only once the work has been stopped, so work that ran until it was cancelled
        // still reports success.
        return ListenableWorker.Result.success();
    }

    @Override
    public void onStopped() {
        // Clearing NOTIFICATION_BACKGROUND here removes the notification whether the stop came
        // from the swipe-away, from LocationUpdatesService cancelling the unique work, or from the
        // system.
        Logger.d("ClearFromRecentService", "stop work");
        NotificationManagerCompat notificationManager =
                NotificationManagerCompat.from(context);
        notificationManager.cancel(LocationUpdatesService.NOTIFICATION_BACKGROUND);
        super.onStopped();
    }
}
