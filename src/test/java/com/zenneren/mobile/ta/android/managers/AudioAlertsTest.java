package com.zenneren.mobile.ta.android.managers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.media.MediaPlayer;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.Incidents;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/** Spoken incident alerts while driving (AlertManager) and the clip queue (AlertsManager). */
@RunWith(RobolectricTestRunner.class)
public class AudioAlertsTest {

    @Before
    public void setUp() {
        TAConfigurations.ins = null;
        TAConfigurations.getConfigurations();
        AlertsManager.instance = null;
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
        location.setSpeed(20); // 72 km/h: highway radius
        return location;
    }

    private static String synthesized(TextToSpeech tts) {
        ShadowTextToSpeech shadow = shadowOf(tts);
        return shadow.getLastSynthesizeToFileText();
    }

    @Test
    public void anIncidentAheadIsSpokenAndOneBehindIsNot() {
        AlertManager alerts = new AlertManager(RuntimeEnvironment.getApplication());
        CurrentServerResponses.getInstance().setIncidents(new ArrayList<>(List.of(incident("behind", 44.995, "Stalled truck"))));
        alerts.checkAndPlayIncident(fix(45.000));
        alerts.checkAndPlayIncident(fix(45.001)); // heading north
        assertNull(synthesized(alerts.tts));

        CurrentServerResponses.getInstance().getIncidents().add(incident("ahead", 45.01, "Crash in left lane"));
        alerts.checkAndPlayIncident(fix(45.002));
        assertTrue(synthesized(alerts.tts), synthesized(alerts.tts).endsWith("CRASH IN LEFT LANE"));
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
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        }
        assertTrue(manager.clipsQueue.isEmpty());
        assertEquals(DataSource.toDataSource(second.getAbsolutePath()), player.getDataSource());
    }
}
