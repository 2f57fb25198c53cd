package com.zenneren.mobile.ta.android;

import static com.zenneren.mobile.ta.android.Screens.await;
import static com.zenneren.mobile.ta.android.Screens.idleFor;
import static com.zenneren.mobile.ta.android.Screens.launch;
import static com.zenneren.mobile.ta.android.Screens.loadServedConfig;
import static com.zenneren.mobile.ta.android.Screens.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.widget.TextView;

import app.alerts.PrefsHelper;
import app.syrivo.auth.LocationRefreshTask;

import com.calvebex.syrivo.lib.TsAuthentication;
import com.calvebex.syrivo.lib.TsManager;
import com.zenneren.mobile.ta.android.cache.CurrentLocation;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The Travel Safely SDK as the map screen starts it, against the server stand-in's TS service. */
@RunWith(RobolectricTestRunner.class)
public class TravelSafelyTest extends ServedAppTest {
    @Before
    public void loadConfig() throws Exception {
        loadServedConfig(server);
        // The device: location allowed, in its high-accuracy mode.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
    }

    /** J34: the map screen logs in with the configured account; the token and Routing Agent are kept. */
    @Test
    public void mapScreenLogsIn() throws Exception {
        launch(MainActivity.class);
        TsAuthentication auth = MyApplication.getInstance().getTsAuthentication();
        PrefsHelper prefs = PrefsHelper.initialize(auth.context);
        await(() -> !prefs.getString("Token").isEmpty());
        assertEquals("127.0.0.1", prefs.getString("RoutingAgentUrl"));
        assertTrue(Integer.parseInt(prefs.getString("RoutingAgentPort")) > 0);
        String[] error = new String[1];
        new TsAuthentication(auth.context, new TsAuthentication.AuthenticationListener() {
            public void onSuccess() {
            }

            public void onFailure(String e) {
                error[0] = e;
            }
        }).login("ts.demo@example.com", "wrong");
        await(() -> error[0] != null);
        assertEquals("Please enter a valid email address and password.", error[0]);

        // The server goes down past ten minutes after the last success: the refresh fails, is
        // tried once more at once, and then no more.
        System.setProperty("ts.api.url", "http://127.0.0.1:9/ts/");
        prefs.putLong("ts_login_time", System.currentTimeMillis() - 660_000);
        idleFor(600_000);
        await(() -> ((LocationRefreshTask) auth.refreshTask).intervalMillis == 0);
        Runnable retry = auth.refreshTask;
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(20)) idleFor(0);
        assertSame(retry, auth.refreshTask);
    }

    /** J35: a first start caches the service areas (highest ID first) and the alarm thresholds; a later start polls the cached areas. */
    @Test
    public void resourceFilesCachedAndPolledOnLaterStarts() throws Exception {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        TsManager manager = MyApplication.getInstance().getTsManager();
        await(() -> !manager.settings.getString("service_area_json").isEmpty() && manager.settings.getLong("TriggerDistance") > 0);
        assertEquals(2, new JSONArray(manager.settings.getString("service_area_json")).getJSONObject(0).getInt("ServiceAreaID"));
        assertEquals(60, manager.settings.getLong("TriggerDistance"));
        assertEquals(80, manager.settings.getLong("ClearDistance"));
        first.pause().stop().destroy();
        launch(MainActivity.class);
        TsManager again = MyApplication.getInstance().getTsManager();
        await(() -> again.serviceAreaLocator.tick != null);
    }

    /**
     * J36, J37, J38 and J32: driven along the served approach, the device picks its mode from its
     * speed, links to the Routing Agent with its real position, gets the intersection's MAP and
     * SPaT, the school zone's beacon and the road users near it, and the alert page shows the red
     * light, the prompt for green and the collision ahead; each alert goes to the submit address
     * with the phone's readings.
     */
    @Test
    public void drivenApproachRaisesTheAlerts() throws Exception {
        SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
        MainActivity activity = launch(MainActivity.class);
        TsManager manager = MyApplication.getInstance().getTsManager();
        await(() -> !manager.settings.getString("Token").isEmpty());
        // The phone, facing magnetic north and rolled 30 degrees, holds its heading to 0.1 rad.
        Sensor rotation = sensors.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(rotation,
                new float[]{0, (float) Math.sin(Math.PI / 12), 0, (float) Math.cos(Math.PI / 12), 0.1f}).build(), rotation);
        Location at = CurrentLocation.getInstance().getCurrentLocation();
        float declination = at == null ? 0 : new GeomagneticField((float) at.getLatitude(), (float) at.getLongitude(), (float) at.getAltitude(), System.currentTimeMillis()).getDeclination();
        List<String> seen = drive(activity, true, -1);
        assertTrue(seen.toString(), seen.indexOf("mode Not Moving") < seen.indexOf("mode Motorist"));
        // The collision warning shows as the alarm (type 5, the configured text) or, when the
        // SDK's tick clears the shared alarm flag while its socket thread reads it, as a caution.
        assertTrue(seen.toString(), seen.indexOf("Red light") >= 0 && seen.indexOf("Red light") < seen.indexOf("Get ready for green")
                && seen.indexOf("Get ready for green") < collision(seen));
        assertEquals(2, manager.settings.getInt("ts_ra_state"));
        assertEquals(10, manager.settings.getInt("selected_mode_type"));
        assertEquals(1001, manager.spatDataList.get(0).getSpatDeviceID());
        assertEquals(4, manager.mapDataList.get(0).mapData.getMapPathEntryList().size());
        Set<Integer> roadUsers = new HashSet<>();
        manager.psmBsmSpatList.forEach(user -> roadUsers.add(user.getVehicleID()));
        assertEquals(Set.of(501, 601), roadUsers);
        assertEquals(2001, manager.beaconList.get(0).getBeaconDeviceID());
        assertEquals(-113.4927, manager.locationData.longitude, 1e-4);
        assertEquals(Integer.parseInt(manager.settings.getString("ActiveAnonymousId")), manager.locationData.id);
        activity.findViewById(R.id.iv_close_mode_switch).performClick();
        assertFalse(activity.findViewById(R.id.ll_mode_switch_popup).isShown());
        JSONArray reports = new JSONArray(new String(new URL(url(server) + "/ext_api/demo511/alert_reports?api_key=local-api-key")
                .openStream().readAllBytes(), StandardCharsets.UTF_8));
        boolean redLight = false;
        for (int i = 0; i < reports.length(); i++) {
            JSONObject report = reports.getJSONObject(i);
            if (!report.getString("alertType").equals("3") || !report.getString("subEventType").equals("Red light")) continue;
            redLight = true;
            JSONObject heading = report.getJSONObject("sensors").getJSONObject("heading");
            assertEquals(Math.toDegrees(0.1), heading.getDouble("headingAccuracy"), 0.01);
            assertEquals(0, heading.getDouble("magneticHeading"), 0.1);
            assertEquals(declination, heading.getDouble("trueNorth"), 0.1);
        }
        assertTrue(reports.toString(), redLight);
    }

    /** J37 and J38 on a second start: the SDK links again and alerts as the user's switches now allow (red light off). */
    @Test
    public void secondStartLinksAgainWithTheUsersSwitches() throws Exception {
        SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        TsManager manager = MyApplication.getInstance().getTsManager();
        await(() -> !manager.settings.getString("Token").isEmpty());
        drive(first.get(), false, 12);
        assertEquals(2, manager.settings.getInt("ts_ra_state"));
        first.pause().stop().destroy();
        assertFalse(manager.routingAgentConnection.connected);
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        idleFor(100);
        AutoAlertFilterActivity filter = launch(AutoAlertFilterActivity.class);
        filter.findViewById(R.id.sw_red_ligth).performClick();
        filter.findViewById(R.id.tv_save).performClick();
        MainActivity second = launch(MainActivity.class);
        TsManager again = MyApplication.getInstance().getTsManager();
        await(() -> !again.settings.getString("Token").isEmpty());
        List<String> seen = drive(second, false, -1);
        assertEquals(2, again.settings.getInt("ts_ra_state"));
        assertEquals(-113.4927, again.locationData.longitude, 1e-4);
        assertTrue(seen.toString(), seen.contains("mode Motorist") && collision(seen) > 0);
        assertFalse(seen.toString(), seen.contains("Red light"));
    }

    private static int collision(List<String> seen) {
        for (int i = 0; i < seen.size(); i++) {
            if (seen.get(i).startsWith("Brake")) return i;
        }
        return -1;
    }

    /**
     * The GPS gives the fixes of stubs/gps/approach.csv a second apart, in real time as the SDK's
     * link, the served signal and the SDK's alert spacing run on the clock; the modes and the
     * alert page's texts are collected as they change; with
     * waitForGreen the driver waits at the stop line until the prompt and then the green have come.
     * It ends after the given number of fixes (-1: all).
     */
    private static List<String> drive(MainActivity activity, boolean waitForGreen, int fixes) throws Exception {
        LocationManager gps = activity.getSystemService(LocationManager.class);
        TextView alert = activity.findViewById(R.id.tv_alert_message), mode = activity.findViewById(R.id.tv_mode_switch_text);
        List<String> seen = new ArrayList<>();
        float speed = 0;
        for (String line : Files.readAllLines(Paths.get("stubs/gps/approach.csv"))) {
            if (line.startsWith("#")) continue;
            if (fixes-- == 0) break;
            String[] v = line.split(",");
            boolean stopLine = waitForGreen && speed > 0 && Float.parseFloat(v[2]) == 0;
            waitForGreen &= !stopLine;
            speed = Float.parseFloat(v[2]);
            long ready = 0;
            for (long end = System.currentTimeMillis() + 40_000; ; ) {
                Location fix = LocationTrackingTest.fix(Double.parseDouble(v[0]), Double.parseDouble(v[1]));
                fix.setSpeed(speed);
                fix.setBearing(Float.parseFloat(v[3]));
                fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                shadowOf(gps).simulateLocation(fix);
                for (int tenth = 0; tenth < 10; tenth++) {
                    idleFor(100);
                    Thread.sleep(100);
                    for (String text : new String[]{alert.isShown() ? alert.getText().toString() : null, "mode " + mode.getText()}) {
                        if (text != null && !text.equals("mode ") && (seen.isEmpty() || !seen.subList(Math.max(0, seen.size() - 2), seen.size()).contains(text))) seen.add(text);
                    }
                }
                if (ready == 0 && seen.contains("Get ready for green")) ready = System.currentTimeMillis();
                if (!stopLine || ready > 0 && System.currentTimeMillis() - ready > 4000) break;
                assertTrue("no prompt for green: " + seen, System.currentTimeMillis() < end);
            }
        }
        return seen;
    }
}
