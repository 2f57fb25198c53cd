/*
 * Robolectric tests of audio alerts: during turn-by-turn navigation, an incident ahead of
 * simulated GPS fixes is spoken and one behind is not; queued clips play in turn through
 * AlertsManager's media player; a clip routed over Bluetooth switches the audio mode to call mode,
 * and a transient loss of audio focus ends it. setUp resets the shared singletons, and drive feeds
 * each fix through the shadow LocationManager and then runs the main looper.
 */
package com.zenneren.mobile.ta.android.managers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.media.AudioManager;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/** Spoken incident alerts while navigating (AlertManager) and the clip queue (AlertsManager). */
@RunWith(RobolectricTestRunner.class)
public class AudioAlertsTest {

    @Before
    public void setUp() {
        // Clears the static configuration so the next call obtains configurations again for this
        // test.
        TAConfigurations.ins = null;
        TAConfigurations.getConfigurations();
        // Drops the previous test's AlertsManager singleton, along with its clip queue and player.
        AlertsManager.instance = null;
        MapBoxManager.INSTANCE.setMapboxNavigation(null); // the last test's, bound to its application
    }

    /**
     * Every incident shares longitude -75 with the driven fixes, so only latitude decides whether
     * it lies ahead or behind.
     */
    private static Incidents incident(double lat, String description) {
        Incidents incident = new Incidents();
        incident.setLatitude(lat);
        incident.setLongitude(-75);
        incident.setDescription(description);
        return incident;
    }

    /** A fix a second after the last one, at 72 km/h (highway radius). */
    private static void drive(double lat) {
        // Advancing the clock first stamps each fix one second after the last; each 0.001°
        // latitude step is about 111 m north.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Location fix = new Location("gps");
        fix.setLatitude(lat);
        fix.setLongitude(-75);
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        fix.setSpeed(20);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix);
        // Runs the work that the delivered fix posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void whileNavigatingAnIncidentAheadIsSpokenAndOneBehindIsNot() {
        // Without these grants, the activity's location requests would be refused and no fix would
        // arrive.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Robolectric.buildActivity(TurnByTurnNavigationActivity.class).setup();
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The list is mutable because a second incident is added later; at 44.995 this incident
        // lies south of the 45.000 start.
        CurrentServerResponses.getInstance().setIncidents(new ArrayList<>(List.of(incident(44.995, "Stalled truck"))));
        drive(45.000);
        drive(45.001); // heading north
        // Nothing is spoken: the only incident is behind the northbound driver.
        assertNull(tts.getLastSynthesizeToFileText());

        // At 45.01 this incident is about 0.9 km ahead of the next fix at 45.002.
        CurrentServerResponses.getInstance().getIncidents().add(incident(45.01, "Crash in left lane"));
        drive(45.002);
        assertTrue(tts.getLastSynthesizeToFileText(), tts.getLastSynthesizeToFileText().endsWith("CRASH IN LEFT LANE"));
        // The incident behind stays unplayed, so passing it did not mark it.
        assertFalse(CurrentServerResponses.getInstance().getIncidents().get(0).isPlayed());
    }

    @Test
    public void queuedClipsPlayOneAfterAnother() throws Exception {
        // Gives each clip a 100 ms duration and no preparation delay, so the shadow player can
        // prepare and finish it.
        for (String clip : List.of("a.mp3", "b.mp3")) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(100, 0));
        }
        AlertsManager manager = AlertsManager.getInstance();
        manager.addClipsToClipsStack(new Vector<>(List.of("a.mp3", "b.mp3")));
        // Polls for up to 5 s of real time; the sleeps let other threads run, while idleFor moves
        // the main clock past each 100 ms clip.
        for (long end = System.currentTimeMillis() + 5000; !manager.clipsQueue.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the first clip completes
        }
        // Once the queue is empty, the player holds the second clip, so the first one finished and
        // playback moved on.
        assertEquals(DataSource.toDataSource("b.mp3"), shadowOf(manager.mediaPlayer).getDataSource());
    }

    /** A clip goes to the car's Bluetooth hands-free link in call mode; another app taking the sound for a while ends that mode. */
    @Test
    public void clipOverBluetoothLeavesCallModeWhenStopped() throws Exception {
        AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        shadowOf(audio).setIsBluetoothScoAvailableOffCall(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileConnectionState(BluetoothProfile.A2DP, BluetoothAdapter.STATE_CONNECTED);
        // A 10 s clip is still playing when the mode is checked.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("a.mp3"), new ShadowMediaPlayer.MediaInfo(10_000, 0));
        AlertsManager manager = AlertsManager.getInstance();
        manager.addClipsToClipsStack(new Vector<>(List.of("a.mp3")));
        for (long end = System.currentTimeMillis() + 5000; !manager.mediaPlayer.isPlaying() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(AudioManager.MODE_IN_CALL, audio.getMode());
        // Calls the listener directly, standing in for another app taking audio focus for a while.
        manager.audioFocusListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
        assertFalse(audio.isBluetoothScoOn());
    }
}
