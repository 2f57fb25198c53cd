/*
 * A main loop of at most 60 rounds drains toasts, dialogs and started activities each round, then
 * follows a new screen, goes back from a finished one, answers a permission request or applies the
 * next tap. The screens deque holds the stack with the current screen on top, and only show, back
 * and relaunch push or pop it. Captures are 1080 by 1920 pixels: the qualifiers' 360 by 640 dp at
 * xxhdpi's factor of 3.
 */
package com.zenneren.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.zenneren.mobile.ta.android.TurnByTurnNavigationActivity;
import com.zenneren.mobile.ta.android.managers.MapBoxManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The host's part of starting the app (README's start command, not a test): Robolectric stands
 * for the device. It launches the manifest's MAIN/LAUNCHER activity, lets the main looper run as
 * a device would, follows each screen the app hands on to, prints which screen shows and writes
 * a PNG of it to target/screens/. The system property "app.taps" may name, comma-separated, the
 * view ids a user taps in turn ("id=text" types into a field, "id#n" taps row n of a list,
 * "marker=lat/lng" taps the map's marker nearest to there, "infowindow=lat/lng" its shown info
 * window and "zoom=lat/lng/level" pinches the map to that zoom there); the run stops where no tap
 * is left and no screen follows. "HOME" sends the app to the background with the Home key,
 * "RETURN" brings it back and "WAIT" lets it run a minute, each followed by the notifications
 * shown; toasts and dialogs are printed as they show. The system's permission dialog is answered
 * "Allow", as the user taps it. A screen that finishes goes back to the one below, which gets its
 * result. The device's geocoder is ShadowGeocoder (named in robolectric.properties); its GPS has a
 * fix downtown, at the served map's centre, from the start (LOCATION=lat,lng puts it elsewhere). On the
 * turn-by-turn screen the device drives the route being navigated and the run prints what the app
 * says ("SAY"). Two more steps stand for the device and its user: "gps=FILE" has the device's GPS
 * give the fixes of a track file one second apart (the texts the screen newly shows are printed
 * and captured), and "relaunch" closes the app's current screen and starts it from the launcher
 * again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {

    private static Dialog shownDialog;

    @Test
    public void start() throws Exception {
        // The process starts as on the device, which creates the local service that the map
        // screen binds: the location service.
        AppProcess.start();
        // The device's location setting: high accuracy (GPS and network).
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        AppProcess.bound(Class.forName("com.zenneren.mobile.ta.android.managers.LocationUpdatesService").asSubclass(Service.class));
        // The device's GPS has a fix where it stands: downtown, at the served map's centre, or
        // where the property "app.location" ("lat,lng") puts it.
        String[] here = (System.getProperty("app.location", "").isEmpty() ? "53.54611,-113.4938" : System.getProperty("app.location")).split(",");
        if (here.length == 2) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(Double.parseDouble(here[0]));
            fix.setLongitude(Double.parseDouble(here[1]));
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix);
        }
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = show(launch, 0, -1);
        String[] taps = System.getProperty("app.taps", "").split(",");
        int tap = 0;
        int step = 1;
        boolean clicked = false;
        int tapsOnScreen = 0;
        int toasts = 0;
        // Each round moves the clock 4 simulated seconds, and the run ends after 60 rounds even if
        // taps remain.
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
            // A dialog the app opens shows over the screen: print it and write its PNG.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog != shownDialog && dialog.isShowing()) {
                shownDialog = dialog;
                System.out.println("DIALOG " + (dialog instanceof AlertDialog ? (shadowOf((AlertDialog) dialog).getTitle() + ": " + shadowOf((AlertDialog) dialog).getMessage()).replace("\n", " / ") : "")
                        + " -> " + capture(dialog.getWindow().getDecorView(), String.format("%02d-%s-dialog-%d", step - 1, activity.getClass().getSimpleName(), tap), View.MeasureSpec.AT_MOST));
                // A list dialog's rows ("list#n" taps one).
                AdapterView<?> list = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getListView() : null;
                for (int i = 0; list != null && i < list.getChildCount(); i++) {
                    Set<String> texts = new LinkedHashSet<>();
                    visibleTexts(list.getChildAt(i), texts);
                    System.out.println("DIALOG ROW " + i + ": " + String.join(" ", texts));
                }
            }
            // A finishing root screen, with nothing below it, is not popped, and the loop goes on
            // to the next tap.
            if (next == null && activity.isFinishing() && screens.size() > 1) {
                activity = back(activity, step++);
                tapsOnScreen = 0;
            } else if (next == null) {
                if (tap >= taps.length || taps[tap].isEmpty()) {
                    break;
                }
                // "id=text" types into a field, "id#n" taps row n of a list, "id" taps a view,
                // "marker=lat/lng" / "infowindow=lat/lng" the map's marker there / its shown info window.
                String[] action = taps[tap++].split("=", 2);
                if (action[0].equals("gps") || action[0].equals("relaunch")) {
                    System.out.println("TAP " + String.join("=", action));
                    if (action[0].equals("gps")) {
                        driveTrack(activity, action[1], step - 1);
                    } else {
                        // The current screen goes through pause, stop and destroy; those below are
                        // already stopped, so destroy alone ends them before the launch intent
                        // starts a new stack.
                        screens.pop().controller.pause().stop().destroy();
                        while (!screens.isEmpty()) screens.pop().controller.destroy();
                        activity = show(launch, step++, -1);
                    }
                    tapsOnScreen = 0;
                    continue;
                }
                String[] row = action[0].split("#", 2);
                boolean device = action[0].matches("HOME|RETURN|WAIT");
                View view = activity.findViewById(activity.getResources().getIdentifier(row[0], "id", activity.getPackageName()));
                if (dialog != null && dialog.isShowing()) {
                    // On a shown dialog the tap lands there: its own views or its buttons (button1, button2).
                    int id = activity.getResources().getIdentifier(row[0], "id", activity.getPackageName());
                    View onDialog = dialog.findViewById(id != 0 ? id : activity.getResources().getIdentifier(row[0], "id", "android"));
                    if (onDialog == null && row.length > 1 && dialog instanceof AlertDialog) onDialog = ((AlertDialog) dialog).getListView();
                    if (onDialog != null) view = onDialog;
                }
                ShadowGoogleMap map = map(activity.getWindow().getDecorView());
                // A touch at a position hits the shown marker nearest to it (a cluster, when the marker stands in one).
                double[] at = action.length < 2 || !action[1].matches("-?[0-9.]+/-?[0-9.]+") ? null
                        : java.util.Arrays.stream(action[1].split("/")).mapToDouble(Double::parseDouble).toArray();
                // The nearest marker is measured as a straight line in degrees, not metres, so
                // longitude counts as much as latitude.
                Marker marker = map == null || at == null ? null : map.markers.stream().filter(Marker::isVisible)
                        .min(java.util.Comparator.comparingDouble(m -> Math.hypot(m.getPosition().latitude - at[0], m.getPosition().longitude - at[1]))).orElse(null);
                boolean onMap = marker != null && (action[0].equals("marker") || action[0].equals("infowindow")) || map != null && action[0].equals("zoom");
                System.out.println("TAP " + String.join("=", action) + (view == null && !onMap && !device ? " (not on this screen)" : "")
                        + (onMap && marker != null && !action[0].equals("zoom") ? " (" + (marker.getTitle() == null ? "cluster" : marker.getTitle()) + " at " + marker.getPosition() + ")" : ""));
                clicked = false;
                tapsOnScreen++;
                if (map != null && action[0].equals("zoom") && action.length > 1) {
                    // A pinch: the map zooms to the level at the place, "zoom=lat/lng/level".
                    String[] z = action[1].split("/");
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(z[0]), Double.parseDouble(z[1])), Float.parseFloat(z[2])));
                } else if (onMap && action[0].equals("marker")) {
                    map.tapMarker(marker);
                    clicked = true;
                } else if (onMap) {
                    map.tapInfoWindow(marker);
                    clicked = true;
                } else if (device) {
                    // The user leaves the app with the Home key, comes back to it from recents, or
                    // waits a minute while it runs.
                    if (action[0].equals("HOME")) {
                        screens.peek().controller.pause().stop();
                    } else if (action[0].equals("RETURN")) {
                        screens.peek().controller.restart();
                    }
                    // HOME and RETURN run for 50 × 100 ms = 5 s, and WAIT for 600 × 100 ms = 60 s,
                    // each tenth moving the clock and the process.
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
                    // The zero-filled results array stands for PackageManager.PERMISSION_GRANTED
                    // (0) for every name, so each requested permission reports as granted.
                    shadowOf(activity).receiveResult(next, Activity.RESULT_OK, new Intent()
                            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[request.requestedPermissions.length]));
                } else {
                    System.out.println("SYSTEM " + next.getAction());
                }
            } else {
                int requestCode = -1;
                // This drains every for-result start, keeping the code of the last one whose
                // intent matches next; -1 means the screen was started without a result, so back()
                // delivers none.
                for (ShadowActivity.IntentForResult r; (r = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
                    if (r.intent.filterEquals(next)) requestCode = r.requestCode;
                }
                activity = show(next, step++, requestCode);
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


    /** A screen shown and the request code it was started for (-1: none). */
    private record Screen(ActivityController<? extends Activity> controller, int requestCode) {
    }

    /** The screens shown, the current one first. */
    private static final Deque<Screen> screens = new ArrayDeque<>();

    /** Shows the screen started by intent over the current one, which pauses and stops (and goes if it finished). */
    @SuppressWarnings("unchecked")
    private static Activity show(Intent intent, int step, int requestCode) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Screen below = screens.peek();
        if (below != null) below.controller.pause();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        // The new screen is set up before the one below stops, the order the device uses, and a
        // screen below that is finishing is destroyed rather than kept.
        if (below != null && below.controller.get().isFinishing()) {
            screens.pop().controller.stop().destroy();
        } else if (below != null) {
            below.controller.stop();
        }
        screens.push(new Screen(controller, requestCode));
        shadowOf(Looper.getMainLooper()).idle();
        Activity activity = controller.get();
        System.out.println("SCREEN " + step + ": " + type.getName() + " -> " + capture(activity, String.format("%02d-%s", step, type.getSimpleName())));
        DirectionsRoute route = MapBoxManager.INSTANCE.getCurrentSelectedRoute();
        if (activity instanceof TurnByTurnNavigationActivity && route != null) {
            for (String said : drive(LineString.fromPolyline(route.geometry(), 6).coordinates())) {
                System.out.println("SAY " + said);
            }
        }
        return activity;
    }

    /**
     * The device drives the path at 72 km/h, a GPS fix each 100 m and one at its end; returns,
     * in turn, what the app says meanwhile through the text-to-speech engine.
     */
    public static List<String> drive(List<Point> path) {
        Set<TextToSpeech> engines = new LinkedHashSet<>();
        Map<TextToSpeech, Integer> heard = new HashMap<>();
        Map<TextToSpeech, String> synthesized = new HashMap<>();
        List<String> said = new ArrayList<>();
        float[] meters = new float[1];
        // A fix goes at the first point, then at each point at least 100 m from the last fix, and
        // always at the final point. At 20 m/s (72 km/h), 100 m takes the 5 s idled for each fix.
        for (int i = 0, last = -1; i < path.size(); i++) {
            if (ShadowTextToSpeech.getLastTextToSpeechInstance() != null) {
                engines.add(ShadowTextToSpeech.getLastTextToSpeechInstance());
            }
            if (last >= 0 && i < path.size() - 1) {
                Location.distanceBetween(path.get(last).latitude(), path.get(last).longitude(), path.get(i).latitude(), path.get(i).longitude(), meters);
                if (meters[0] < 100) continue;
            }
            last = i;
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(path.get(i).latitude());
            fix.setLongitude(path.get(i).longitude());
            fix.setSpeed(20);
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            engines.add(ShadowTextToSpeech.getLastTextToSpeechInstance());
            for (TextToSpeech engine : engines) {
                List<String> spoken = shadowOf(engine).getSpokenTextList();
                // heard keeps, for each engine, how many utterances it has already taken, so that
                // only new ones are added; the engines set also catches engines the app creates
                // mid-drive.
                said.addAll(spoken.subList(heard.getOrDefault(engine, 0), spoken.size()));
                heard.put(engine, spoken.size());
                String text = shadowOf(engine).getLastSynthesizeToFileText();
                // The shadow keeps only the latest synthesize-to-file text, so a text counts only
                // when it differs from the previous one for that engine.
                if (text != null && !text.equals(synthesized.put(engine, text))) {
                    said.add(text);
                }
            }
        }
        return said;
    }

    /**
     * Feeds the track's fixes (latitude,longitude,speed,bearing a line) to the GPS provider in
     * real time, and prints and captures the screen whenever it shows a text not shown before.
     */
    private static void driveTrack(Activity activity, String track, int step) throws Exception {
        LocationManager gps = activity.getSystemService(LocationManager.class);
        Set<String> shown = new LinkedHashSet<>();
        visibleTexts(activity.getWindow().getDecorView(), shown);
        int fix = 0;
        // A line such as "53.5,-113.4,12,90" gives latitude, longitude, speed in m/s and bearing.
        // Each fix then gets ten 100 ms steps, one second both real and simulated.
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
        // This collects only the non-empty texts of TextViews that are shown; the set drops
        // repeated texts and keeps them in tree order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) visibleTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Back from a finished screen, as the device goes: the screen below restarts, gets its result and resumes. */
    private static Activity back(Activity finished, int step) throws Exception {
        Screen done = screens.pop(), below = screens.peek();
        done.controller.pause();
        below.controller.restart();
        // A screen started without a result (-1) returns without onActivityResult, and the result
        // is delivered after restart and before resume.
        if (done.requestCode >= 0) {
            shadowOf(below.controller.get()).callOnActivityResult(done.requestCode, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        }
        below.controller.resume();
        done.controller.stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        Activity activity = below.controller.get();
        System.out.println("SCREEN " + step + ": back to " + activity.getClass().getName()
                + " -> " + capture(activity, String.format("%02d-%s", step, activity.getClass().getSimpleName())));
        return activity;
    }

    /** The Google map shown in this view tree, if any. */
    private static ShadowGoogleMap map(View view) {
        if (view instanceof MapView) {
            ShadowMapView mapView = Shadow.extract(view);
            return mapView.map == null ? null : Shadow.extract(mapView.map);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ShadowGoogleMap map = map(((ViewGroup) view).getChildAt(i));
            if (map != null) return map;
        }
        return null;
    }

    /** Draws the activity's window as the screen shows it into target/screens/NAME.png. */
    private static String capture(Activity activity, String name) throws Exception {
        return capture(activity.getWindow().getDecorView(), name, View.MeasureSpec.EXACTLY);
    }

    /** Draws the window's view as the screen shows it (a dialog's as high as it needs) into target/screens/NAME.png. */
    private static String capture(View root, String name, int heightMode) throws Exception {
        // The width is exactly 1080. The height is exactly 1920 for a screen, but at most 1920 for
        // a dialog, so its bitmap is only as tall as its content.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, heightMode));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(1080, root.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new java.io.File("target/screens").mkdirs();
        String file = "target/screens/" + name + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file + shown(root);
    }

    /** What the in-memory map on the screen shows (the renderer draws nothing here). */
    private static String shown(View root) {
        ShadowGoogleMap map = map(root);
        return map == null ? mapbox(root) : String.format(java.util.Locale.ROOT, " | MAP at %.4f,%.4f zoom %.1f: %d markers shown (%d titled), %d polylines, %d polygons, %d ground overlays",
                map.camera.target.latitude, map.camera.target.longitude, map.camera.zoom, map.markers.stream().filter(Marker::isVisible).count(),
                map.markers.stream().filter(m -> m.isVisible() && m.getTitle() != null).count(), map.polylines.size(), map.polygons.size(), map.groundOverlays.size());
    }

    /** What the Mapbox map in this view tree shows: camera, layers, and where each source's features lie (a line's point count). */
    private static String mapbox(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String shown = mapbox(((ViewGroup) view).getChildAt(i));
            if (!shown.isEmpty()) return shown;
        }
        ShadowMapboxMap map = view instanceof com.mapbox.mapboxsdk.maps.MapView && ((ShadowMapboxView) Shadow.extract(view)).map != null
                ? Shadow.extract(((ShadowMapboxView) Shadow.extract(view)).map) : null;
        if (map == null || map.style == null) return "";
        ShadowMapboxStyle style = Shadow.extract(map.style);
        StringBuilder shown = new StringBuilder(String.format(java.util.Locale.ROOT, " | MAPBOX at %.4f,%.4f zoom %.1f: layers %s", map.camera.target.getLatitude(),
                map.camera.target.getLongitude(), map.camera.zoom, style.layers.stream().map(com.mapbox.mapboxsdk.style.layers.Layer::getId).toList()));
        // Each feature is appended, for example ", route line of 42 points" or ", stops at
        // 53.5461,-113.4938".
        style.sources.forEach((id, source) -> ((ShadowGeoJsonSource) Shadow.extract(source)).features.forEach(f -> shown.append(", ").append(id).append(
                f.geometry() instanceof Point p ? String.format(java.util.Locale.ROOT, " at %.4f,%.4f", p.latitude(), p.longitude())
                        : f.geometry() instanceof LineString l ? " line of " + l.coordinates().size() + " points" : " " + f.geometry().type())));
        return shown.toString();
    }
}
