/*
 * Runs a voice traffic report from start to finish. With the served config loaded, the app process
 * started and the location service bound, a fix is simulated. The side menu's "Report Traffic"
 * then opens VoiceRecorderActivity and its three permission requests are allowed. The test waits
 * for the prompt and beep, then for recording, the countdown and the send. Afterwards it checks
 * the audio focus and player source used by AlertsManager, that the recording file is gone, and
 * that the server lists a report with the fix's latitude and the file's name.
 */
package com.zenneren.mobile.ta.android;

import static com.zenneren.mobile.ta.android.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.res.AssetFileDescriptor;
import android.location.LocationManager;
import android.media.AudioManager;

import com.zenneren.mobile.ta.android.cache.CurrentAlerts;
import com.zenneren.mobile.ta.android.cache.CurrentLocation;
import com.zenneren.mobile.ta.android.managers.AlertsManager;
import com.zenneren.mobile.ta.android.managers.LocationUpdatesService;
import com.zenneren.stubs.AppProcess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class VoiceRecorderActivityTest extends ServedAppTest {

    @Test
    public void aReportFromTheMenuPlaysPromptAndBeepRecordsAndIsKeptByTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both singletons are cleared so they are rebuilt for this test's application and
        // location.
        AlertsManager.instance = null;
        CurrentLocation.instance = null;
        loadServedConfig(server);
        AppProcess.start();
        AppProcess.bound(LocationUpdatesService.class);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = launch(MainActivity.class);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(LocationTrackingTest.fix(53.5, -113.5));
        // Waits until the fix is cached, so the report has a location to carry.
        await(() -> CurrentLocation.getInstance().getCurrentLocation() != null);

        main.findViewById(R.id.iv_menu_button).performClick();
        SideMenuTest.tap(main.findViewById(R.id.lv_menu), "Report Traffic");
        // The recorder is built from the intent the menu item started.
        VoiceRecorderActivity voice = Robolectric.buildActivity(VoiceRecorderActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Each allow answers the next pending permission request, in the order given on this
        // line's comment.
        for (int permission = 0; permission < 3; permission++) {
            allow(voice); // microphone, audio files, Bluetooth
        }
        // The prompt plays, then the beep; the recording starts once the prompt's time is up.
        for (long end = System.currentTimeMillis() + 20_000; voice.recorder == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
        }
        assertEquals("beep-9.mp3", CurrentAlerts.getInstance().getLastPlayedMp3().getMp3());
        // The path is taken now, while the file can still exist, so its deletion can be checked
        // after sending.
        File recording = new File(VoiceRecorderActivity.recordingFilePath);
        // Each poll advances the looper by 500 ms, which moves the countdown along until the
        // screen finishes.
        await(() -> {
            idleFor(500); // the countdown runs, then sends
            return voice.isFinishing();
        });
        AlertsManager alerts = AlertsManager.getInstance();
        // The same AlertsManager listener must have both requested and abandoned audio focus.
        assertSame(alerts.audioFocusListener, shadowOf(app.getSystemService(AudioManager.class)).getLastAudioFocusRequest().listener);
        assertSame(alerts.audioFocusListener, shadowOf(app.getSystemService(AudioManager.class)).getLastAbandonedAudioFocusListener());
        try (AssetFileDescriptor beep = app.getAssets().openFd("audio/beep-9.mp3")) {
            // The player's last source must be the beep asset, compared by file descriptor, offset
            // and length.
            assertEquals(DataSource.toDataSource(beep.getFileDescriptor(), beep.getStartOffset(), beep.getLength()), shadowOf(alerts.mediaPlayer).getDataSource());
        }

        // After the send the recording file must have been deleted.
        assertFalse(recording.exists());
        // The reports URL is built from base_url, app_identifier and api_key as configured.
        String reports = new String(new URL(TAConfigurations.getString("base_url", "") + TAConfigurations.getString("app_identifier", "")
                + "/voice_reports?api_key=" + TAConfigurations.getString("api_key", "")).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(reports, reports.contains("\"latitude\":\"53.5\"") && reports.contains("\"file_name\":\"" + recording.getName() + "\""));
    }
}
