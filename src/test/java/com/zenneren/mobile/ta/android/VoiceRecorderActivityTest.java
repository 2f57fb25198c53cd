package com.zenneren.mobile.ta.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.Looper;

import com.zenneren.mobile.ta.android.cache.CurrentLocation;
import com.zenneren.stubs.server.TrafficServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class VoiceRecorderActivityTest {

    @Test
    public void sendUploadsTheRecordingWithItsPlaceAndCloses() throws Exception {
        TrafficServer server = TrafficServer.start(0);
        String api = "http://127.0.0.1:" + server.port() + "/ext_api/";
        TAConfigurations.setString("base_url", api);
        TAConfigurations.setString("app_identifier", "demo511");
        TAConfigurations.setString("api_key", "local-api-key");
        Location here = new Location("gps");
        here.setLatitude(53.5);
        here.setLongitude(-113.5);
        CurrentLocation.getInstance().setCurrentLocation(here);

        VoiceRecorderActivity activity = Robolectric.buildActivity(VoiceRecorderActivity.class).setup().get();
        activity.toggleRecording();
        assertTrue(activity.recorder.state == ExtAudioRecorder.State.RECORDING);
        File recording = new File(VoiceRecorderActivity.recordingFilePath);
        Files.write(recording.toPath(), new byte[]{1, 2, 3, 4});

        activity.toggleRecording(); // the countdown ends: the view stops the recorder and presses send
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(activity.isFinishing());
        assertFalse(recording.exists());
        String reports = new String(new URL(api + "demo511/voice_reports?api_key=local-api-key").openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(reports, reports.contains("\"latitude\":\"53.5\"") && reports.contains("\"bytes\":4"));
    }
}
