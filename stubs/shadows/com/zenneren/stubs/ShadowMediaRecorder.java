/*
 * Under Robolectric a recording yields a file of silent raw samples, where a real MediaRecorder
 * writes audio encoded in the chosen output format.
 */
package com.zenneren.stubs;

import android.media.MediaRecorder;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The device's microphone behind MediaRecorder, a stand-in under Robolectric: from start to stop
 * it hears a quiet room, and stop writes what it heard to the recorder's output file, as 16-bit
 * mono samples at the recorder's sampling rate (8 kHz when none is set). There is no encoder
 * here, so the samples are written as they are.
 */
@Implements(MediaRecorder.class)
public class ShadowMediaRecorder extends org.robolectric.shadows.ShadowMediaRecorder {
    private long startedAt;

    @Implementation
    @Override
    protected void start() {
        super.start();
        startedAt = SystemClock.uptimeMillis();
    }

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        int rate = getAudioSamplingRate() > 0 ? getAudioSamplingRate() : 8000;
        byte[] heard = new byte[(int) (2L * rate * (SystemClock.uptimeMillis() - startedAt) / 1000)];
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            out.write(heard);
        } catch (IOException e) {
            throw new IllegalStateException("the recording could not be written", e);
        }
    }
}
