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
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.zenneren.mobile.ta.android.TurnByTurnNavigationActivity;
import com.zenneren.mobile.ta.android.managers.MapBoxManager;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.FileOutputStream;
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
 * view ids a user taps in turn ("id=text" types into a field, "marker=lat/lng" taps the map's
 * marker there and "infowindow=lat/lng" its shown info window); the run stops where no tap is
 * left and no screen follows. The system's permission dialog is answered "Allow", as the user
 * taps it. A screen that finishes goes back to the one below, which gets its result. The device's
 * geocoder is ShadowGeocoder (named in robolectric.properties); its GPS has a fix downtown, at
 * the served map's centre, from the start. On the turn-by-turn screen the
 * device drives the route being navigated and the run prints what the app says ("SAY").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The device creates a local service for the client that binds it: the location service.
        Class<? extends Service> location = Class.forName("com.zenneren.mobile.ta.android.managers.LocationUpdatesService").asSubclass(Service.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), location), Robolectric.setupService(location).onBind(new Intent()));
        // The device's GPS has a fix where it stands: downtown, at the served map's centre.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(53.54611);
        here.setLongitude(-113.4938);
        here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(here);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = show(launch, 0, -1);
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
            if (next == null && activity.isFinishing() && screens.size() > 1) {
                activity = back(activity, step++);
                tapsOnScreen = 0;
            } else if (next == null) {
                if (tap >= taps.length || taps[tap].isEmpty()) {
                    break;
                }
                // "id=text" types into a field, "id" taps a view, "marker=lat/lng" / "infowindow=lat/lng"
                // the map's marker at that position / its shown info window.
                String[] action = taps[tap++].split("=", 2);
                View view = activity.findViewById(activity.getResources().getIdentifier(action[0], "id", activity.getPackageName()));
                ShadowGoogleMap map = map(activity.getWindow().getDecorView());
                Marker marker = map == null || action.length < 2 ? null : map.markers.stream()
                        .filter(m -> m.isVisible() && (m.getPosition().latitude + "/" + m.getPosition().longitude).equals(action[1])).findFirst().orElse(null);
                boolean onMap = marker != null && (action[0].equals("marker") || action[0].equals("infowindow"));
                System.out.println("TAP " + String.join("=", action) + (view == null && !onMap ? " (not on this screen)" : ""));
                clicked = false;
                tapsOnScreen++;
                if (onMap && action[0].equals("marker")) {
                    map.tapMarker(marker);
                    clicked = true;
                } else if (onMap) {
                    map.tapInfoWindow(marker);
                    clicked = true;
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
                int requestCode = -1;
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
                said.addAll(spoken.subList(heard.getOrDefault(engine, 0), spoken.size()));
                heard.put(engine, spoken.size());
                String text = shadowOf(engine).getLastSynthesizeToFileText();
                if (text != null && !text.equals(synthesized.put(engine, text))) {
                    said.add(text);
                }
            }
        }
        return said;
    }

    /** Back from a finished screen, as the device goes: the screen below restarts, gets its result and resumes. */
    private static Activity back(Activity finished, int step) throws Exception {
        Screen done = screens.pop(), below = screens.peek();
        done.controller.pause();
        below.controller.restart();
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
        return file + shown(root);
    }

    /** What the in-memory map on the screen shows (the renderer draws nothing here). */
    private static String shown(View root) {
        ShadowGoogleMap map = map(root);
        return map == null ? "" : String.format(java.util.Locale.ROOT, " | MAP at %.4f,%.4f zoom %.1f: %d markers shown (%d titled), %d polylines, %d polygons, %d ground overlays",
                map.camera.target.latitude, map.camera.target.longitude, map.camera.zoom, map.markers.stream().filter(Marker::isVisible).count(),
                map.markers.stream().filter(m -> m.isVisible() && m.getTitle() != null).count(), map.polylines.size(), map.polygons.size(), map.groundOverlays.size());
    }
}
