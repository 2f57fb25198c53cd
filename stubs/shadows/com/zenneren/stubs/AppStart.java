package com.zenneren.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The host's part of starting the app (README's start command, not a test): Robolectric stands
 * for the device. It launches the manifest's MAIN/LAUNCHER activity, lets the main looper run as
 * a device would, follows each screen the app hands on to, prints which screen shows and writes
 * a PNG of it to target/screens/. The system property "app.taps" may name, comma-separated, the
 * view ids a user taps in turn ("id=text" types into a field); the run stops where no tap is
 * left and no screen follows. The system's permission dialog is answered "Allow", as the user
 * taps it. Two more steps stand for the device and its user: "gps=FILE" has the device's GPS give
 * the fixes of a track file one second apart (the texts the screen newly shows are printed and
 * captured), and "relaunch" closes the app's current screen and starts it from the launcher again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The device's location setting: high accuracy (GPS and network).
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        // The device creates a local service for the client that binds it: the location service.
        Class<? extends Service> location = Class.forName("com.zenneren.mobile.ta.android.managers.LocationUpdatesService").asSubclass(Service.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), location), Robolectric.setupService(location).onBind(new Intent()));
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = show(launch, 0);
        String[] taps = System.getProperty("app.taps", "").split(",");
        int tap = 0;
        int step = 1;
        boolean clicked = false;
        int tapsOnScreen = 0;
        for (int round = 0; round < 60; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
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
                // "id=text" types into a field, "id" taps a view.
                String[] action = taps[tap++].split("=", 2);
                if (action[0].equals("gps") || action[0].equals("relaunch")) {
                    System.out.println("TAP " + String.join("=", action));
                    if (action[0].equals("gps")) {
                        drive(activity, action[1], step - 1);
                    } else {
                        current.pause().stop().destroy();
                        activity = show(launch, step++);
                    }
                    tapsOnScreen = 0;
                    continue;
                }
                View view = activity.findViewById(activity.getResources().getIdentifier(action[0], "id", activity.getPackageName()));
                System.out.println("TAP " + String.join("=", action) + (view == null ? " (not on this screen)" : ""));
                clicked = false;
                tapsOnScreen++;
                if (view instanceof TextView && action.length > 1) {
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

    /**
     * Feeds the track's fixes (latitude,longitude,speed,bearing a line) to the GPS provider in
     * real time, and prints and captures the screen whenever it shows a text not shown before.
     */
    private static void drive(Activity activity, String track, int step) throws Exception {
        LocationManager gps = activity.getSystemService(LocationManager.class);
        Set<String> shown = new LinkedHashSet<>();
        visibleTexts(activity.getWindow().getDecorView(), shown);
        int fix = 0;
        for (String line : Files.readAllLines(Paths.get(track))) {
            if (line.startsWith("#") || line.isBlank()) continue;
            String[] v = line.split(",");
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(Double.parseDouble(v[0]));
            location.setLongitude(Double.parseDouble(v[1]));
            location.setSpeed(Float.parseFloat(v[2]));
            location.setBearing(Float.parseFloat(v[3]));
            location.setTime(System.currentTimeMillis());
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(gps).simulateLocation(location);
            fix++;
            for (int tenth = 0; tenth < 10; tenth++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
                Set<String> texts = new LinkedHashSet<>();
                visibleTexts(activity.getWindow().getDecorView(), texts);
                texts.removeAll(shown);
                shown.addAll(texts);
                if (!texts.isEmpty()) {
                    System.out.println("SCREEN at GPS fix " + fix + " shows " + texts + " -> "
                            + capture(activity, String.format("%02d-%s-gps-%02d-%d", step, activity.getClass().getSimpleName(), fix, tenth)));
                }
            }
        }
    }

    private static void visibleTexts(View view, Set<String> texts) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) visibleTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    private static ActivityController<? extends Activity> current;

    @SuppressWarnings("unchecked")
    private static Activity show(Intent intent, int step) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        current = controller;
        shadowOf(Looper.getMainLooper()).idle();
        Activity activity = controller.get();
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
