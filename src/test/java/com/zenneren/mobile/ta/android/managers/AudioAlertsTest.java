package com.zenneren.mobile.ta.android.managers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.TurnByTurnNavigationActivity;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.Incidents;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/** Spoken incident alerts while navigating (AlertManager) and the clip queue (AlertsManager). */
@RunWith(RobolectricTestRunner.class)
public class AudioAlertsTest {

    @Before
    public void setUp() {
        TAConfigurations.ins = null;
        TAConfigurations.getConfigurations();
        AlertsManager.instance = null;
        MapBoxManager.INSTANCE.setMapboxNavigation(null); // the last test's, bound to its application
    }

    private static Incidents incident(String id, double lat, String description) {
        Incidents incident = new Incidents();
        incident.setID(id);
        incident.setLatitude(lat);
        incident.setLongitude(-75);
        incident.setDescription(description);
        return incident;
    }

    private static Location fix(double lat) {
        Location location = new Location("gps");
        location.setLatitude(lat);
        location.setLongitude(-75);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        location.setSpeed(20); // 72 km/h: highway radius
        return location;
    }

    private static void drive(double lat) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // fixes come each second
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix(lat));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void whileNavigatingAnIncidentAheadIsSpokenAndOneBehindIsNot() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Robolectric.buildActivity(TurnByTurnNavigationActivity.class).setup();
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        CurrentServerResponses.getInstance().setIncidents(new ArrayList<>(List.of(incident("behind", 44.995, "Stalled truck"))));
        drive(45.000);
        drive(45.001); // heading north
        assertNull(tts.getLastSynthesizeToFileText());

        CurrentServerResponses.getInstance().getIncidents().add(incident("ahead", 45.01, "Crash in left lane"));
        drive(45.002);
        assertTrue(tts.getLastSynthesizeToFileText(), tts.getLastSynthesizeToFileText().endsWith("CRASH IN LEFT LANE"));
        assertFalse(CurrentServerResponses.getInstance().getIncidents().get(0).isPlayed());
    }

    @Test
    public void queuedClipsPlayOneAfterAnother() throws Exception {
        File first = new File(RuntimeEnvironment.getApplication().getFilesDir(), "a.mp3");
        File second = new File(RuntimeEnvironment.getApplication().getFilesDir(), "b.mp3");
        for (File f : new File[] {first, second}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(100, 0));
        }
        AlertsManager manager = AlertsManager.getInstance();
        manager.addClipsToClipsStack(new Vector<>(List.of(first.getAbsolutePath(), second.getAbsolutePath())));
        ShadowMediaPlayer player = shadowOf(manager.mediaPlayer);
        for (long end = System.currentTimeMillis() + 5000; !manager.clipsQueue.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertTrue(manager.clipsQueue.isEmpty());
        assertEquals(DataSource.toDataSource(second.getAbsolutePath()), player.getDataSource());
    }
}
