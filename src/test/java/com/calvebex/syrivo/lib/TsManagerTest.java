/*
 * Robolectric tests that drive one TsManager, built fresh before each test against a live Activity
 * and a listener that answers every call with null, through the helpers it holds: MessageHandler
 * decoding an encoded packet, ModeTracker's mode choice and its timed posts, the sensor compass,
 * the processor's green prompt and lane matching on a parsed map. Each test writes its inputs
 * straight into manager.settings and public fields, then runs the code under test, often by
 * advancing the main looper's shadow clock so that delayed posts fire without real waiting.
 */
package com.calvebex.syrivo.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;

import app.alerts.ModeTracker;
import app.alerts.PrefsHelper;
import app.messages.PacketData;
import app.syrivo.auth.MessageHandler;

import com.calvebex.syrivo.lib.interfaces.TsManagerListener;
import com.calvebex.syrivo.lib.models.MapData;
import com.calvebex.syrivo.lib.models.PSM_BSMSpatData;
import com.calvebex.syrivo.lib.models.SpatData;

import java.lang.reflect.Proxy;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSystemClock;

import ts.engine.core.internal.model.MapFileStatus;
import ts.engine.core.internal.service.MapParser;

/**
 * The plain Application is used, so no app-specific startup runs, and the utils package is listed
 * so that Robolectric instruments its classes as well.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.calvebex.syrivo.lib.utils")
public class TsManagerTest {
    private Activity activity;
    private TsManager manager;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so getString and
        // getSystemService work on it in every test.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The static field is cleared before the manager is built, so the manager does not start
        // from a value that an earlier test in the same JVM left there.
        PrefsHelper.prefs = null;
        // A Proxy handler that returns null suits void listener methods; a listener method with a
        // primitive return type would throw when that null is unboxed.
        TsManagerListener listener = (TsManagerListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{TsManagerListener.class}, (p, m, a) -> null);
        manager = new TsManager(activity, listener);
    }

    /** A BSM framed by PacketEncoder comes out of MessageHandler as the road user it describes. */
    @Test
    public void framedPacketRoundTrips() {
        PacketData packet = new PacketData();
        packet.packetType = 20;
        packet.id = 0x7E7D;
        packet.latitude = 34.0562;
        packet.longitude = -84.2855;
        packet.speed = 12.5f;
        packet.heading = 90;
        manager.settings.putFloat("ts_lat", 34.056f);
        manager.settings.putFloat("ts_lng", -84.2855f);
        MessageHandler handler = new MessageHandler(manager);
        // The frame goes into the handler one byte at a time, so the handler has to rebuild it
        // from a byte stream.
        for (byte b : manager.packetEncoder.encodePacket(activity, packet)) {
            handler.onByteReceived(b);
        }
        PSM_BSMSpatData bsm = manager.psmSpatData;
        assertEquals(0x7E7D, bsm.getVehicleID());
        // A tolerance of 1e-6 degrees allows for the precision the encoding keeps.
        assertEquals(34.0562, bsm.getDblat(), 1e-6);
        // The delta is zero because 12.5 is exactly representable as a float, so the speed must
        // come back unchanged.
        assertEquals(12.5f, bsm.getSpeed(), 0f);
        // The packet never sets a mode, so mode type 3 has to come from the decoding.
        assertEquals(3, bsm.getMode_type());
        // Exactly one list entry shows that one frame yields one road user and no duplicate.
        assertEquals(1, manager.psmBsmSpatList.size());
    }

    /** Above cycling speed a pedestrian becomes a motorist when auto motorist is on. */
    @Test
    public void speedChangesMode() {
        manager.settings.putInt("AutoMotorist", 1);
        ModeTracker tracker = manager.modeTracker;
        // resolveMode returns the mode name in element 0 and the mode type, as a string, in
        // element 1.
        String[] result = tracker.resolveMode(activity.getString(R.string.MD_PEDESTRIAN), 10f);
        assertEquals(activity.getString(R.string.MD_MOTORIST), result[0]);
        assertEquals("3", result[1]);
    }

    /** Each stop counts down to not moving, the second as the first. */
    @Test
    public void everyStopCountsDownToNotMoving() {
        // The manager is shut down first; its modeTracker is still used in the loop.
        manager.onDestroy();
        ModeTracker tracker = manager.modeTracker;
        // There are two passes, so a second stop must also complete the countdown and not stay in
        // the intermediate status.
        for (int stop = 0; stop < 2; stop++) {
            tracker.resolveMode(activity.getString(R.string.MD_PEDESTRIAN), 0f);
            manager.settings.putString("mode_txt_status", activity.getString(R.string.MD_NOTMOVINGPEDESTRIAN));
            // idleFor moves the looper clock forward two minutes and runs every post that falls
            // due within that span.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
            assertEquals(activity.getString(R.string.MD_NOTMOVING), manager.settings.getString("mode_txt_status"));
        }
    }

    /** The speed poll comes again at the next half second, never at once (which would spin the main thread). */
    @Test
    public void speedPollWaitsForTheNextHalfSecond() {
        manager.onDestroy();
        // Pending posts are flushed first, so the next scheduled task afterwards can only be one
        // the poll posts.
        shadowOf(Looper.getMainLooper()).idle();
        // This moves the clock to 800 ms past a whole second. For example, at 300 ms past: (1800 -
        // 300) % 1000 = 500, which lands on .800. At 900 ms past: 900 % 1000 = 900, which lands on
        // the next second's .800.
        ShadowSystemClock.advanceBy(Duration.ofMillis((1800 - SystemClock.elapsedRealtime() % 1000) % 1000));
        manager.modeTracker.start2();
        shadowOf(Looper.getMainLooper()).runOneTask();
        // From .800 the next half second is 200 ms away, so a poll that re-posted itself at once
        // would fail this check.
        assertEquals(SystemClock.uptimeMillis() + 200, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis());
    }

    /** In pedestrian mode the compass listens to the device's sensors and gives the direction it faces. */
    @Test
    public void compassGivesTheDirectionFacedAsAPedestrian() {
        SensorManager sensors = activity.getSystemService(SensorManager.class);
        // The shadow sensor manager starts with no sensors; these two let getDefaultSensor return
        // a sensor for the compass to register on.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        manager.onModeUpdate(activity.getString(R.string.MD_PEDESTRIAN), 1, true);
        // Lying flat, top edge to the east: gravity up the z axis, north to the left.
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), magnetometer = sensors.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0f, 0f, 9.81f}).build(), accelerometer);
        // The negative z reading is the field's downward dip. The horizontal part along -x places
        // north to the device's left, so the top edge (+y) points east.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetometer, new float[]{-20f, 0f, -40f}).build(), magnetometer);
        // Idling the looper lets any update the sensor events posted take effect before the
        // direction is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("East", manager.compassDirection);
    }

    /** An overlap's red (signal group 17) counting down to its last seconds prompts to get ready for green, timed by the overlap's own counter. */
    @Test
    public void overlapRedCountingDownPromptsForGreen() {
        manager.settings.putInt("selected_mode_type", 3);
        manager.settings.putInt("GreenPromptM", 1);
        manager.settings.putInt("LeftTurnWarn", 1);
        SpatData spat = new SpatData();
        spat.setOverlapStatusRed(1);
        // All eight phase counters are zero, so the timing can only come from the overlap counter.
        spat.setPhaseCounter(new short[8]);
        manager.spatDataList.add(spat);
        // spatIndex 0 points the processor at the only SpatData entry, the one added above.
        manager.processor.spatIndex = 0;
        manager.lastGreenAlertTime = 0; // no green seen for a while
        // The overlap counter reads 32 and then 28, so it is seen falling between the two checks.
        for (short counter : new short[]{32, 28}) {
            spat.setOverlapCounter(new short[]{counter, 0, 0, 0});
            manager.processor.checkGreenPrompt(17);
        }
        assertEquals(activity.getString(R.string.get_ready_for_green), manager.alerts.message);
    }

    /** The user on the east approach, heading west, is matched to that lane and node. */
    @Test
    public void laneMatchedFromMap() {
        // Intersection 63 sits at 34.0, -84.0, with one lane running north and one running east
        // from it.
        String json = "{\"ConnectedVehicles\":{\"TimeStamp\":1,\"mapData\":{\"mapIntersectionEntry\":{"
                + "\"mapIntersectionId\":63,\"mapIntersectionLatitude\":34.0,\"mapIntersectionLongitude\":-84.0,"
                + "\"mapPathEntry\":[" + lane("North", 0.0002, 0) + "," + lane("East", 0, 0.0002) + "]}}}}";
        MapData map = manager.movementAnalyzer.computeMapNodeGeometry(1, new MapParser().parse(json));
        MapFileStatus entry = new MapFileStatus();
        entry.deviceID = 63;
        entry.mapData = map;
        // deviceID is set to the intersection id, so findLaneMatches(63) can find this entry.
        manager.mapDataList.add(entry);
        manager.settings.putFloat("ts_lat", 34.0f);
        // Stored as a float, this longitude lies about 0.0005 east of the centre, between the East
        // lane's second node (about -83.9996) and third node (about -83.9994).
        manager.settings.putFloat("ts_lng", -83.9995f);
        // A bearing of -90 degrees faces west, along the East lane toward the intersection.
        manager.settings.putFloat("ts_bearing", -90f);
        assertArrayEquals(new int[]{1, 2}, manager.beaconLaneTracker.findLaneMatches(63));
    }

    /**
     * Builds one lane with four nodes at centre + d*i for i = 1..4; lane("East", 0, 0.0002) gives
     * longitudes of about -83.9998, -83.9996, -83.9994 and -83.9992. Every lane gets LaneId 1.
     */
    private static String lane(String name, double dLat, double dLng) {
        StringBuilder nodes = new StringBuilder();
        for (int i = 1; i <= 4; i++) {
            // A comma goes before every node except the first, so the JSON array stays valid.
            nodes.append(i > 1 ? "," : "").append("{\"Latitude\":").append(34.0 + dLat * i)
                    .append(",\"Longitude\":").append(-84.0 + dLng * i).append("}");
        }
        return "{\"LaneName\":\"" + name + "\",\"LaneId\":1,\"node\":[" + nodes + "]}";
    }
}
