package com.zenneren.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The host's part of starting the app (README's start command, not a test): Robolectric stands
 * for the device. It launches the manifest's MAIN/LAUNCHER activity, lets the main looper run as
 * a device would, follows each screen the app hands on to, prints which screen shows and writes
 * a PNG of it to target/screens/. The system property "app.taps" may name, comma-separated, the
 * view ids a user taps in turn ("id=text" types into a field, "id#n" taps row n of a list); the
 * run stops where no tap is left and no screen follows. "HOME" sends the app to the background
 * with the Home key, "RETURN" brings it back and "WAIT" lets it run a minute, each followed
 * by the notifications shown; toasts are printed as they show. The system's permission
 * dialog is answered "Allow", as the user taps it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private static ActivityController<? extends Activity> screen;

    @Test
    public void start() throws Exception {
        // The process starts as on the device, which creates the local service that the map
        // screen binds: the location service.
        AppProcess.start();
        AppProcess.bound(Class.forName("com.zenneren.mobile.ta.android.managers.LocationUpdatesService").asSubclass(Service.class));
        // The device's GPS has a fix where the property "app.location" ("lat,lng") puts it.
        String[] here = System.getProperty("app.location", "").split(",");
        if (here.length == 2) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(Double.parseDouble(here[0]));
            fix.setLongitude(Double.parseDouble(here[1]));
            fix.setTime(System.currentTimeMillis());
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix);
        }
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = show(launch, 0);
        String[] taps = System.getProperty("app.taps", "").split(",");
        int tap = 0;
        int step = 1;
        boolean clicked = false;
        int tapsOnScreen = 0;
        int toasts = 0;
        for (int round = 0; round < 60; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            AppProcess.run();
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Answers from the servers arrive in real time: after a tap, wait for them up to 8 s.
            for (int wait = 0; next == null && wait < (clicked ? 80 : 20); wait++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(activity).getNextStartedActivity();
            }
            if (next == null) {
                if (tap >= taps.length || taps[tap].isEmpty()) {
                    break;
                }
                // "id=text" types into a field, "id#n" taps row n of a list, "id" taps a view.
                String[] action = taps[tap++].split("=", 2);
                String[] row = action[0].split("#", 2);
                boolean device = action[0].matches("HOME|RETURN|WAIT");
                View view = activity.findViewById(activity.getResources().getIdentifier(row[0], "id", activity.getPackageName()));
                System.out.println("TAP " + String.join("=", action) + (view == null && !device ? " (not on this screen)" : ""));
                clicked = false;
                tapsOnScreen++;
                if (device) {
                    // The user leaves the app with the Home key, comes back to it from recents, or
                    // waits a minute while it runs.
                    if (action[0].equals("HOME")) {
                        screen.pause().stop();
                    } else if (action[0].equals("RETURN")) {
                        screen.restart();
                    }
                    for (int wait = 0; wait < (action[0].equals("WAIT") ? 600 : 50); wait++) {
                        Thread.sleep(100);
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                        AppProcess.run();
                    }
                    notifications();
                } else if (view instanceof AdapterView && row.length > 1) {
                    int position = Integer.parseInt(row[1]);
                    clicked = ((AdapterView<?>) view).performItemClick(null, position, ((AdapterView<?>) view).getItemIdAtPosition(position));
                } else if (view instanceof TextView && action.length > 1) {
                    ((TextView) view).setText(action[1]);
                } else if (view != null) {
                    clicked = view.performClick();
                }
            } else if (next.getComponent() == null) {
                ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
                if (request != null && request.requestedPermissions.length > 0) {
                    System.out.println("ALLOW " + String.join(", ", request.requestedPermissions));
                    shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
                    shadowOf(activity).receiveResult(next, Activity.RESULT_OK, new Intent()
                            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[request.requestedPermissions.length]));
                } else {
                    System.out.println("SYSTEM " + next.getAction());
                }
            } else {
                activity = show(next, step++);
                clicked = false;
                tapsOnScreen = 0;
            }
        }
        if (tapsOnScreen > 0) {
            System.out.println("SCREEN after taps: " + capture(activity, String.format("%02d-%s-after-taps", step - 1, activity.getClass().getSimpleName())));
        }
    }

    /** The app's notifications that the device shows. */
    private static void notifications() {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        StatusBarNotification[] shown = manager.getActiveNotifications();
        System.out.println("NOTIFICATIONS " + shown.length);
        for (StatusBarNotification notification : shown) {
            System.out.println("NOTIFICATION " + notification.getId() + ": " + notification.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT));
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity show(Intent intent, int step) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Activity activity = screen.get();
        System.out.println("SCREEN " + step + ": " + type.getName() + " -> " + capture(activity, String.format("%02d-%s", step, type.getSimpleName())));
        return activity;
    }

    /** Draws the activity's window as the screen shows it into target/screens/NAME.png. */
    private static String capture(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new java.io.File("target/screens").mkdirs();
        String file = "target/screens/" + name + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
