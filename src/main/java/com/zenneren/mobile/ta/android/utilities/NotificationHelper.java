/*
 * Builds and posts notifications through two channels on API 26 and above. generateChannels
 * registers both channels with the system NotificationManager. Each builder method first registers
 * the channels if its own channel is missing, then returns a Notification.Builder bound to that
 * channel, or null below API 26. notify calls build on the builder it is given, so passing that
 * null would throw a NullPointerException there.
 */
package com.zenneren.mobile.ta.android.utilities;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import com.zenneren.mobile.ta.android.MyApplication;
import com.zenneren.mobile.ta.android.R;

public class NotificationHelper {
  /**
   * For SDK 26 or higher
   * <p>
   * PRIMARY CHANNEL is a low importance channel hidden on the lock screen
   * <p>
   * SECONDARY CHANNEL is a high importance channel shown on the lock screen
   */
  public final static String PRIMARY_CHANNEL = "application";
  public final static String SECONDARY_CHANNEL = "general";

  /**
   * Below API 26 this does nothing, since notification channels do not exist there.
   */
  public static void generateChannels() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

      // The name comes from a string resource and can be localized, while the id PRIMARY_CHANNEL
      // stays fixed; the builders refer to the channel by that id.
      String name = MyApplication.getInstance().getString(R.string.notification_channel_default);
      NotificationChannel defaultChannel = new NotificationChannel(PRIMARY_CHANNEL, name,
          NotificationManager.IMPORTANCE_LOW);
      defaultChannel.enableLights(false);

      //hide on lockScreen
      defaultChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
      defaultChannel.setShowBadge(false);
      Logger.i("notification", "visibility:" + defaultChannel.getLockscreenVisibility());
      getManager().createNotificationChannel(defaultChannel);

      //make sure to set visibility again
      NotificationChannel channel = getManager()
          .getNotificationChannel(PRIMARY_CHANNEL);
      // The lookup returns null when no channel with this id is registered, so the change is made
      // only when a channel came back.
      if (channel != null) {
        channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        Logger.i("notification", "new visibility:" + channel.getLockscreenVisibility());
      }

      //create secondary channel
      NotificationChannel secondChannel = new NotificationChannel(SECONDARY_CHANNEL,
          MyApplication.getInstance().getString(R.string.notification_channel_second),
          NotificationManager.IMPORTANCE_HIGH);

      secondChannel.enableLights(true);
      secondChannel.setLightColor(Color.BLUE);
      secondChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
      getManager().createNotificationChannel(secondChannel);
    }
  }

  public static Notification.Builder getNotification1(String title, String body,
      PendingIntent intent, PendingIntent deleteIntent) {

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // Registers the channels on demand, so callers do not have to call generateChannels first.
      if (getManager().getNotificationChannel(PRIMARY_CHANNEL) == null) {
        generateChannels();
      }

      // Tapping fires intent but leaves the notification in place because auto-cancel is off;
      // deleteIntent fires when the user dismisses it, and the big text style shows the whole body
      // when expanded.
      Notification.Builder notification = new Notification.Builder(
          MyApplication.getInstance().getApplicationContext(), PRIMARY_CHANNEL)
          .setContentTitle(title)
          .setContentText(body)
          .setStyle(new Notification.BigTextStyle().bigText(body))
          .setSmallIcon(getNotificationIcon())
          .setContentIntent(intent)
          .setDeleteIntent(deleteIntent)
          .setOngoing(false)
          .setAutoCancel(false);

      return notification;
    }

    return null;
  }

  public static Notification.Builder getNotification2(String title, String body,
      PendingIntent intent) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      if (getManager().getNotificationChannel(SECONDARY_CHANNEL) == null) {
        generateChannels();
      }

      // Unlike the first builder, this one is removed when tapped, has no delete intent, and shows
      // a timestamp fixed at the moment it was built.
      Notification.Builder notification = new Notification.Builder(
          MyApplication.getInstance().getApplicationContext(), SECONDARY_CHANNEL)
          .setContentTitle(title)
          .setContentText(body)
          .setStyle(new Notification.BigTextStyle().bigText(body))
          .setSmallIcon(getNotificationIcon())
          .setContentIntent(intent)
          .setOngoing(false)
          .setShowWhen(true)
          .setWhen(System.currentTimeMillis())
          .setAutoCancel(true);
      return notification;
    }
    return null;
  }

  public static int getNotificationIcon() {
    return R.drawable.ic_notification;
  }

  /**
   * Fetched from the application singleton on every call rather than cached.
   */
  public static NotificationManager getManager() {
    return (NotificationManager) MyApplication.getInstance()
        .getSystemService(Context.NOTIFICATION_SERVICE);
  }

  /**
   * Posting under an id that is already showing replaces that notification instead of adding a
   * second one.
   */
  public static void notify(int id, Notification.Builder notification) {
    getManager().notify(id, notification.build());
  }

}
