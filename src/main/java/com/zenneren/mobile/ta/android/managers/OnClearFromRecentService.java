/*
 * An unbound service that removes the notification with id 9096. It does this when the app's task
 * is swiped from recents, and again when the service is destroyed. onTaskRemoved cancels the
 * notification, stops the service and drops any foreground state.
 */
package com.zenneren.mobile.ta.android.managers;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.zenneren.mobile.ta.android.utilities.Logger;

public class OnClearFromRecentService extends Service {

    /**
     * Returning null means clients cannot bind, so the service can only be started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            Logger.d("ClearFromRecentService", "cancel notification on destroy");
            notificationManager.cancel(9096);
        }
        Logger.d("ClearFromRecentService", "Service Destroyed");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.d("ClearFromRecentService", "Service Started");
        if (intent == null) {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);


        // Both branches cancel the same notification and differ only in the logged text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Logger.d("ClearFromRecentService", ">=26");
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                Logger.d("ClearFromRecentService", "cancel notification");
                notificationManager.cancel(9096);
            }
        } else {
            Logger.d("ClearFromRecentService", "<26");
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                Logger.d("ClearFromRecentService", "cancel notification");
                notificationManager.cancel(9096);
            }
        }
        Logger.d("ClearFromRecentService", "END");
        // stopForeground(true) also removes any notification this service posted as a foreground
        // service.
        stopSelf();
        stopForeground(true);

    }
}
