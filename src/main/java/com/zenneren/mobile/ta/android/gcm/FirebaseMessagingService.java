/*
 * Turns incoming Firebase Cloud Messaging data payloads into system notifications and sends
 * refreshed device tokens to the server. onMessageReceived hands a non-empty data map to
 * sendNotification. That method picks a launch Intent and drops repeats through
 * isDuplicateNotification. It may parse the "default" value as JSON for routing extras, then posts
 * through NotificationHelper on API 26+ or NotificationManager below it. Duplicate history lives
 * in the application-level cachedNotifications list, not in this service, so it outlasts a single
 * call. onNewToken passes each new token through registerDeviceToken to ServerDelegate.
 */
package com.zenneren.mobile.ta.android.gcm;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenneren.mobile.ta.android.EmptyActivity;
import com.zenneren.mobile.ta.android.MainActivity;
import com.zenneren.mobile.ta.android.MyApplication;
import com.zenneren.mobile.ta.android.R;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.WelcomeActivity;
import com.zenneren.mobile.ta.android.json.NotificationResponse;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.NotificationHelper;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public  class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    /**
     * Reassigned from the system service at the start of every sendNotification call; only the
     * pre-Oreo paths post through it.
     */
    public NotificationManager notificationManager;

    /**
     * Reads the data keys "message", "default" and "timeout", plus the optional "profileId",
     * "routeName", "isFavourite" and "travelTime". A notification is posted only when "timeout" is
     * a future time in epoch milliseconds, or else when "default" is present and not the text
     * "null". A duplicate "default" returns early; any other case ends without posting anything.
     */
    public final void sendNotification(Map<String, String> messageBody) {

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Taken once, before any other work, and compared against the "timeout" value further
        // down.
        Date now = new Date();

        Logger.i("fcm", "generating notification...");
        Intent intent;
        // The target activity depends on whether TAContext currently holds an activity:
        // WelcomeActivity when it holds none, MainActivity otherwise.
        if (TAContext.getCurrentActivity() == null) {
            intent = new Intent(this, WelcomeActivity.class);
            // The raw "message" text is attached only when the enable_feature_message_center
            // configuration flag is on; the flag is read with a default of false.
            if(TAConfigurations.getBoolean("enable_feature_message_center",false)){
                Logger.i("fcm", (String)messageBody.get("message"));
                intent.putExtra("message", (String)messageBody.get("message"));
            }
            Logger.e("fcm", "CurrentActivity is null");
        } else {
            intent = new Intent(this, MainActivity.class);
            if(TAConfigurations.getBoolean("enable_feature_message_center",false)){
                Logger.i("fcm", (String)messageBody.get("message"));
                intent.putExtra("message", (String)messageBody.get("message"));
            }
            Logger.e("fcm", "CurrentActivity is not null");
        }

        String defaultMessage = messageBody.get("default");
        Logger.e("fcm", "defaultString:" + defaultMessage);

        // Runs before JSON parsing and before any PendingIntent is made, so a repeated "default"
        // text posts nothing. The check also records each new text, so the same text passed twice
        // is reported as a duplicate the second time.
        if (isDuplicateNotification(defaultMessage)) {
            Logger.e("fcm", "This notification is duplicate, ignored");
            return;
        }
        NotificationResponse notificationResponse = null;
        // serializeNulls only affects toJson, which is used here for logging and for re-encoding
        // the open marker, so null fields of that marker still appear in the extra.
        GsonBuilder gsonBuilder = new GsonBuilder().serializeNulls();
        Gson gson = gsonBuilder.create();

        // Only text beginning with '{' is treated as JSON; any other text, or JSON that fails to
        // parse, leaves notificationResponse null, and the raw text may later be shown as the
        // body.
        if (defaultMessage != null && defaultMessage.startsWith("{")) {
            try {
                notificationResponse = gson.fromJson(defaultMessage, NotificationResponse.class);
                Logger.e("fcm", "notificationResponse:" + gson.toJson(notificationResponse));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Random value from 0 to 9999. PendingIntents match on request code plus the Intent's
        // action, data and component, not its extras, so a repeated code with FLAG_UPDATE_CURRENT
        // overwrites the extras of an earlier pending launch.
        int requestCode = (int) (Math.random() * 10000);
        // With parsed JSON, route_id and the open marker (re-encoded to a JSON string) are added
        // to the Welcome or Main intent.
        if (notificationResponse != null) {
            if (notificationResponse.getRouteId() != null) {
                intent.putExtra("route_id", notificationResponse.getRouteId());
            }
            if (notificationResponse.getOpenMarker() != null) {
                intent.putExtra("open_marker", gson.toJson(notificationResponse.getOpenMarker()));
            }
            // CLEAR_TOP with SINGLE_TOP lets an existing instance of the target activity receive
            // the Intent instead of a new copy being stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else if (TAContext.getCurrentActivity() != null) {
            Logger.e("fcm", "CurrentActivity is not null, it will launch notification activity");
            // The intent is replaced outright, so the "message" extra set above is not carried
            // over; the extras added below still are.
            intent = new Intent(this, EmptyActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }


        // Goes on whichever intent was chosen above, including the EmptyActivity one; a missing
        // "message" key stores a null String.
        intent.putExtra("notificationMessage", messageBody.get("message"));
        Logger.i("fcm", "message:" + messageBody.toString());
        // Profile extras are added only when the profileId key exists; routeName and isFavourite
        // are copied even when absent, as null.
        if (messageBody.containsKey("profileId")) {
            try {
                intent.putExtra("notificationProfileId", messageBody.get("profileId"));
                intent.putExtra("notificationRouteName", messageBody.get("routeName"));
                intent.putExtra("notificationIsFavourite", messageBody.get("isFavourite"));
                // travelTime is split as minutes. For example, 135 gives "2 h 15 min" and 45 gives
                // "45 min"; 1500 gives "25 h 0 min". Values below 1 give the literal text "null". A missing or non-numeric value is caught, and the profile
                // extras already added stay.
                if (Integer.parseInt(messageBody.get("travelTime")) >= 1) {
                    if ((Integer.parseInt(messageBody.get("travelTime")))/60 >= 1) {
                        intent.putExtra("notificationTravelTime", (Integer.parseInt(messageBody.get("travelTime")))/60+" h "+(Integer.parseInt(messageBody.get("travelTime")))%60+" min");
                    }else {
                        intent.putExtra("notificationTravelTime", (Integer.parseInt(messageBody.get("travelTime")))%60+" min");
                    }
                } else {
                    intent.putExtra("notificationTravelTime", "null");
                }
            } catch (NullPointerException | NumberFormatException exception) {

            }
        }
        // Added on every path, including the EmptyActivity one.
        intent.putExtra("from_notification", true);
        Logger.e("fcm", "requestCode:" + requestCode);
        PendingIntent pendingIntent;
        // Android 12 and above reject a PendingIntent without an explicit mutability flag, so
        // FLAG_IMMUTABLE is added there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this, requestCode/*Request code*/, intent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getActivity(this, requestCode/*Request code*/, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // Also random from 0 to 9999 and independent of requestCode; on the pre-Oreo path, posting
        // with an ID that is already showing replaces that notification.
        int notifcationId = (int) (Math.random() * 10000);
        boolean withinTimeout = false;
        try {
            // True only when "timeout" is present, is not the text "null", and parses as a long
            // greater than the current time in milliseconds. For example, a timeout 60000 ms past
            // the current time gives true, and one already passed gives false. A non-numeric value
            // throws NumberFormatException, which is caught and leaves the flag false, so the
            // "default" branch is tried instead.
            withinTimeout = messageBody.get("timeout") != null && !messageBody.get("timeout").equalsIgnoreCase("null") && now.getTime() < Long.parseLong(messageBody.get("timeout"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // This branch shows the raw "message" text; the parsed notificationResponse is not used
        // here.
        if (withinTimeout) {
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(messageBody.get("message"));
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On API 26 and above, NotificationHelper builds the notification with the app
                // label as its title; a null builder means nothing is posted.
                Notification.Builder notificationBuilder = NotificationHelper.getNotification2(getApplicationInfo().loadLabel(getPackageManager()).toString(), messageBody.get("message"), pendingIntent);
                if (notificationBuilder != null) {
                    NotificationHelper.notify(notifcationId, notificationBuilder);
                }
            } else {
                // The pre-Oreo builder auto-cancels on tap, shows the post time, and uses the
                // default notification sound and the icon from getNotificationIcon.
                @SuppressLint("RestrictedApi") Notification notification = new NotificationCompat.Builder(this)
                        .setSmallIcon(getNotificationIcon())
                        .setContentTitle(getApplicationInfo().loadLabel(getPackageManager())).setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody.get("message")))
                        .setContentText(messageBody.get("message")).setContentIntent(pendingIntent)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setAutoCancel(true).setShowWhen(true).setWhen(System.currentTimeMillis()).setStyle(bigTextStyle)
                        .setSound(defaultSoundUri)
                        .build();
                notificationManager.notify(notifcationId/* ID of notification */, notification);
            }
        } else if (messageBody.get("default") != null && !messageBody.get("default").equalsIgnoreCase("null")) {
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            String message = null;
            // The parsed msg field takes priority; without it, the whole "default" text, raw JSON
            // included, becomes the body.
            if (notificationResponse != null && notificationResponse.getMsg() != null) {
                message = notificationResponse.getMsg();
            } else {
                message = messageBody.get("default");
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Notification.Builder notificationBuilder = NotificationHelper.getNotification2(getApplicationInfo().loadLabel(getPackageManager()).toString(), message, pendingIntent);
                if (notificationBuilder != null) {
                    NotificationHelper.notify(notifcationId, notificationBuilder);
                }
            } else {
                @SuppressLint("RestrictedApi") Notification notification = new NotificationCompat.Builder(this)
                        .setSmallIcon(getNotificationIcon())
                        .setContentTitle(getApplicationInfo().loadLabel(getPackageManager())).setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                        .setContentText(message).setContentIntent(pendingIntent)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setAutoCancel(true).setShowWhen(true).setWhen(System.currentTimeMillis())
                        .setSound(defaultSoundUri)
                        .build();
                notificationManager.notify(notifcationId/* ID of notification */, notification);
            }
        }
    }

    /**
     * Returns true when the text matches one of the last ten distinct texts seen, and otherwise
     * records it. The Ignore_IsDuplicateNotificationFunction flag turns the check off entirely, so
     * nothing is recorded either. Null or empty text is never a duplicate and is never stored.
     */
    public final boolean isDuplicateNotification(String message) {
        if (TAConfigurations.getBoolean("Ignore_IsDuplicateNotificationFunction", false)) {
            return false;
        }
        // Application-level list with the oldest entry at index 0; it is changed in place, so
        // every call of this method sees the same history.
        ArrayList<String> notifications = MyApplication.getInstance().cachedNotifications;
        if (message == null || message.isEmpty()) {
            return false;
        }
        boolean isDuplicate = false;
        // Linear scan using exact, case-sensitive String.equals.
        for (int i = 0; i < notifications.size(); i++) {
            if (notifications.get(i).equals(message)) {
                isDuplicate = true;
                break;
            }
        }
        if (!isDuplicate) {
            // Evicting before adding caps the list at ten: with ten texts stored, index 0 is
            // dropped and the new text goes to the end, so the eleventh distinct text pushes out
            // the first.
            if (notifications.size() >= 10) {
                notifications.remove(0);//Remove the first element of the arrayList
            }
            notifications.add(message);
        }
        return isDuplicate;
    }

    /**
     * Sends the token with a null second argument to ServerDelegate.postRegistration; any
     * exception is printed and swallowed, so a failed registration is not retried from here.
     */
    public final void registerDeviceToken(String token) {
        try {
            ServerDelegate.postRegistration(token,null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A message whose data map is empty produces no notification from this method.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            sendNotification(remoteMessage.getData());
        }
    }

    /**
     * Called by Firebase when the registration token changes; the token is logged and then
     * registered with the server.
     */
    @Override
    public void onNewToken(@NonNull String token) {
        Logger.d("FirebaseMsgService", "Refreshed token: " + token);
        registerDeviceToken(token);
    }

    /**
     * Small icon resource for the pre-Oreo builders; the API 26+ path builds through
     * NotificationHelper and does not call this.
     */
    public final int getNotificationIcon() {
        return R.drawable.ic_notification;
    }


}
