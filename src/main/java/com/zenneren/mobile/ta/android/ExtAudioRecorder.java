/*
 * A small state machine: construct, setOutputFile, prepare, start, stop, release. Each step checks
 * the state and then does nothing, moves to ERROR, or throws. In the uncompressed path, a reader
 * thread copies PCM from AudioRecord into the file and tracks the peak amplitude, and stop joins
 * that thread before rewriting the 44-byte header with the final sizes. state and maxAmplitude are
 * volatile because the reader thread and the caller each read what the other writes.
 */
package com.zenneren.mobile.ta.android;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.zenneren.mobile.ta.android.utilities.Logger;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Microphone recorder writing one file. Compressed: MediaRecorder, AAC in an MPEG-4 container
 * (.m4a). Uncompressed: AudioRecord, 16-bit mono PCM in a WAV file whose sizes are written on
 * stop. Calls out of order (stop or release after the recording ended) do nothing.
 */
public class ExtAudioRecorder {

    /**
     * INITIALIZING until prepare succeeds. ERROR is never left except by release, which forces
     * STOPPED; start throws in both.
     */
    public enum State { INITIALIZING, READY, RECORDING, STOPPED, ERROR }

    /**
     * Also written into the WAV header, so the header matches the recorded data. The byte rate is
     * twice this value for 16-bit mono.
     */
    public static final int SAMPLE_RATE = 44100;

    public final boolean compressed;
    /**
     * volatile so the reader thread sees stop's change to STOPPED and ends its loop.
     */
    public volatile State state = State.INITIALIZING;
    public String filePath;
    public MediaRecorder mediaRecorder;
    public AudioRecord audioRecord;
    /**
     * The minimum AudioRecord buffer in bytes. It sizes both the recorder and each read of the
     * reader thread.
     */
    public int bufferSize;
    public RandomAccessFile wavFile;
    /**
     * Bytes of PCM written so far. Only the reader thread adds to it, and stop reads it after
     * joining that thread, so the header gets the final count.
     */
    public int payloadSize;
    /**
     * The peak absolute sample since the last getMaxAmplitude call. The reader raises it, and the
     * getter reads it and resets it to 0.
     */
    public volatile int maxAmplitude;
    public Thread readThread;

    /**
     * Returns a new recorder on every call, not a shared one.
     */
    public static ExtAudioRecorder getInstanse(boolean compressed) {
        return new ExtAudioRecorder(compressed);
    }

    public ExtAudioRecorder(boolean compressed) {
        this.compressed = compressed;
        if (compressed) {
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        } else {
            // The smallest buffer AudioRecord accepts for 44100 Hz mono 16-bit. The reader later
            // reads in chunks of exactly this size.
            bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        }
    }

    public void setOutputFile(String path) {
        // Ignored once prepare has run, so the path must be set first. In compressed mode the path
        // also goes to MediaRecorder now, since its setup has to be complete before prepare.
        if (state == State.INITIALIZING) {
            filePath = path;
            if (compressed) {
                mediaRecorder.setOutputFile(path);
            }
        }
    }

    /**
     * Failures leave the recorder in ERROR, so the following start throws.
     */
    public void prepare() {
        // A second prepare or a missing path moves to ERROR instead of throwing, and start then
        // throws.
        if (state != State.INITIALIZING || filePath == null) {
            state = State.ERROR;
            return;
        }
        try {
            if (compressed) {
                mediaRecorder.prepare();
            } else {
                wavFile = new RandomAccessFile(filePath, "rw");
                // Truncates an existing file, so bytes from an older, longer recording cannot
                // trail the new data.
                wavFile.setLength(0);
                // Writes a header with payloadSize still 0, which reserves the first 44 bytes and
                // leaves the file pointer at 44, where the reader's writes begin. stop rewrites
                // this header.
                writeWavHeader();
            }
            state = State.READY;
        } catch (IOException e) {
            Logger.e("ExtAudioRecorder", "prepare failed: " + e);
            state = State.ERROR;
        }
    }

    public void start() {
        // Legal only once, after a successful prepare; ERROR, INITIALIZING or a second start
        // throws.
        if (state != State.READY) {
            throw new IllegalStateException("start called in state " + state);
        }
        if (compressed) {
            mediaRecorder.start();
            state = State.RECORDING;
            return;
        }
        audioRecord.startRecording();
        // Set before the thread starts; otherwise the reader's loop condition could see READY and
        // exit at once.
        state = State.RECORDING;
        readThread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[bufferSize];
                int read;
                // The loop ends when stop changes the state, or when read returns 0 or a negative
                // error code.
                while (state == State.RECORDING && (read = audioRecord.read(buffer, 0, buffer.length)) > 0) {
                    // Steps two bytes per sample. An odd trailing byte is left out of the peak but
                    // is still written to the file.
                    for (int i = 0; i + 1 < read; i += 2) {
                        // Rebuilds a little-endian 16-bit sample from the low byte, masked, and
                        // the high byte, shifted with its sign. For example, bytes 0x10 and 0xFF
                        // give -240, which counts as 240.
                        maxAmplitude = Math.max(maxAmplitude, Math.abs((short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8))));
                    }
                    try {
                        wavFile.write(buffer, 0, read);
                        payloadSize += read;
                    } catch (IOException e) {
                        Logger.e("ExtAudioRecorder", "write failed: " + e);
                        // A write failure ends the reader. The state stays RECORDING until stop is
                        // called.
                        return;
                    }
                }
            }
        });
        readThread.start();
    }

    public void stop() {
        if (state != State.RECORDING) {
            return;
        }
        // Set first, so the reader's loop ends after its current read.
        state = State.STOPPED;
        if (compressed) {
            mediaRecorder.stop();
            return;
        }
        audioRecord.stop();
        try {
            // Waits for the reader to finish, so no write overlaps the header rewrite and
            // payloadSize is final.
            readThread.join();
            // The header now carries the real sizes. For example, 10 seconds at 44100 Hz mono
            // 16-bit is 882000 data bytes and a RIFF size of 882036.
            writeWavHeader();
            wavFile.close();
        } catch (IOException | InterruptedException e) {
            Logger.e("ExtAudioRecorder", "finishing the file failed: " + e);
        }
    }

    /**
     * Stops a running recording first; the file stays.
     */
    public void release() {
        // stop returns at once unless a recording is running, so calling release after stop only
        // frees the native recorders.
        stop();
        // Forces STOPPED even from READY or ERROR, so any later start throws.
        state = State.STOPPED;
        if (mediaRecorder != null) {
            mediaRecorder.release();
            // Set to null so a second release skips the call to release.
            mediaRecorder = null;
        }
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
    }

    /**
     * Largest sample since the previous call (0 to 32767); 0 when not recording.
     */
    public int getMaxAmplitude() {
        if (state != State.RECORDING) {
            return 0;
        }
        if (compressed) {
            // Compressed mode asks MediaRecorder, whose value also covers only the time since its
            // previous call.
            return mediaRecorder.getMaxAmplitude();
        }
        // Read, then reset, so the next call covers only samples that come after this one.
        int max = maxAmplitude;
        maxAmplitude = 0;
        return max;
    }

    public void writeWavHeader() throws IOException {
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // The standard 44-byte PCM header: RIFF size is 36 plus the data size, format 1, one
        // channel, 44100 Hz, byte rate 88200, block align 2, 16 bits per sample, then the data
        // size.
        header.put("RIFF".getBytes()).putInt(36 + payloadSize).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(payloadSize);
        // Overwrites from byte 0. In prepare this leaves the pointer at 44 for the PCM; in stop
        // the file is closed right after.
        wavFile.seek(0);
        wavFile.write(header.array());
    }
}
