/*
 * Runs a voice-report screen: it pauses or mutes other music, walks the user through a chain of
 * runtime permissions, plays a spoken prompt and a beep, records audio to an .m4a file, and
 * uploads it with the user's location. The permission chain starts in onCreate and goes from
 * requestRecordAudioPermission to the media-audio or storage request and then the Bluetooth
 * request. Results come back through onRequestPermissionsResult, which moves the chain to its next
 * step. The chain ends in startPromptThreadIfReady, which starts promptThread only when both grant
 * flags are set. That thread plays the prompt, waits, enables the send button and calls
 * toggleRecording. The send button stops the recorder and calls uploadRecording, which retries
 * failed uploads and finally deletes the file and finishes the activity.
 */
package com.zenneren.mobile.ta.android;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zenneren.mobile.ta.android.analytics.ClickStreamV2;
import com.zenneren.mobile.ta.android.cache.CurrentLocation;
import com.zenneren.mobile.ta.android.customviews.TACountDownWaveView;
import com.zenneren.mobile.ta.android.json.CallToReportResponse;
import com.zenneren.mobile.ta.android.json.Mp3;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.managers.AdManager;
import com.zenneren.mobile.ta.android.managers.AlertsManager;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import com.zenneren.mobile.ta.android.utilities.ToastHelper;
import com.zenneren.mobile.ta.android.utilities.Utilities;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class VoiceRecorderActivity extends BaseActivity {
    /**
     * True means the next toggleRecording call starts a recording. onCreate sets it to true, and
     * both toggleRecording and the send button flip it.
     */
    public boolean mStartRecording;

    /**
     * Set by startRecording. onPause and onBackPressed release it and set it to null, so the send
     * button checks for null before stopping it.
     */
    public ExtAudioRecorder recorder = null;

    /**
     * Static, so it holds the path of the recording most recently started by any instance. The
     * upload and the file deletion read it through this field.
     */
    public static String recordingFilePath;
    public ImageView sendButton = null;

    /**
     * Reset to false by each startRecording call and read only for logging when sending.
     */
    public boolean recordingLongerThanFiveSeconds = false;
    /**
     * Starts true for every recording. The send button clears it only when secondsUserIsSpeaking
     * reaches the configured minimum.
     */
    public boolean recordingEmpty = true;

    public Location currentLocation = null;
    public RelativeLayout progressBar;
    /**
     * Set once this activity has shown the READ_MEDIA_AUDIO explanation. Later requests then offer
     * the settings screen instead of asking directly.
     */
    public boolean readMediaAudioRationaleShown = false;
    /**
     * Same role as readMediaAudioRationaleShown, for WRITE_EXTERNAL_STORAGE. It is an instance
     * field, so a new activity instance starts with it false again.
     */
    public boolean storageRationaleShown = false;
    public boolean bluetoothRationaleShown = false;
    /**
     * This flag and secondaryPermissionGranted must both be true before startPromptThreadIfReady
     * starts the prompt thread.
     */
    public boolean recordPermissionGranted = false;
    public boolean secondaryPermissionGranted = false;
    /**
     * Counts upload retries for one send. The send button resets it to 0, and the response handler
     * allows retries only while it is below 2.
     */
    public int sendAttempts = 0;

    public ImageView cancelButton;

    /**
     * Static flags shared by pauseMusic and resumeMusic. At most one of the two is set: pauseMusic
     * sets one of them, and resumeMusic clears whichever is set. This lets resumeMusic undo
     * exactly the action pauseMusic took.
     */
    public static boolean musicPaused;

    public static boolean musicMuted;


    /**
     * Assigned in onCreate. pauseMusic reads it unconditionally, so onCreate assigns it before
     * calling pauseMusic.
     */
    public static AudioManager audioManager;

    /**
     * Compared with the VoiceRecordMinimumSecondsSpeaking setting (default 3) when sending.
     * startRecording and onCreate reset it to 0.
     */
    public int secondsUserIsSpeaking;

    /**
     * Cleared by onBackPressed so the prompt thread skips enabling the send button and starting
     * the recording after its wait is cut short.
     */
    public boolean continueThread;

    /**
     * Set by the prompt thread to 8000 ms after the long prompt or 4000 ms after the short one. It
     * is the length of the thread's timed wait before recording.
     */
    public int waitMillis;

    public TACountDownWaveView countDownView;
    /**
     * Created in onCreate but started only by startPromptThreadIfReady, once the permission chain
     * has finished.
     */
    public Thread promptThread;

    /**
     * Undoes whatever pauseMusic did. If the player was paused, it sends the same toggle-pause
     * broadcast again. If it was muted instead, it unmutes STREAM_MUSIC. When neither flag is set
     * it does nothing, so repeated calls from the send button and onBackPressed are harmless.
     */
    public static void resumeMusic() {
        // The branches are exclusive, matching the one flag pauseMusic sets.
        if (musicPaused) {
            musicPaused = false;
            Intent intent2 = new Intent("com.android.music.musicservicecommand");
            intent2.putExtra("command", "togglepause");

            TAContext.getAppContext().sendBroadcast(intent2);
            Logger.d("musictag", "music unpaused");
        } else if (musicMuted) {
            musicMuted = false;
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            Logger.d("musictag", "music unmuted");
        }
    }

    /**
     * Acts only when music is playing and this class has not already paused or muted it. This
     * keeps a second call from stacking another pause.
     */
    public static void pauseMusic() {
        if (audioManager.isMusicActive() && !musicMuted && !musicPaused) {
            Intent intent2 = new Intent("com.android.music.musicservicecommand");
            intent2.putExtra("command", "pause");

            TAContext.getAppContext().sendBroadcast(intent2);
            // Blocks the calling thread for one second so the player has time to react to the
            // pause broadcast before the check below. onCreate calls this on the UI thread.
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // If music is still active after the wait, the player ignored the broadcast, so the
            // stream is muted and musicMuted is set. Otherwise the pause worked and musicPaused is
            // set, which later makes resumeMusic send a toggle broadcast rather than unmute.
            if (audioManager.isMusicActive()) {
                musicMuted = true;
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                Logger.d("musictag", "music muted");
            } else {
                musicPaused = true;
                Logger.d("musictag", "music paused");
            }
        }
    }

    /**
     * First step of the permission chain. If RECORD_AUDIO is missing, it picks one of three paths.
     * When the platform says an explanation should be shown, a dialog explains and re-requests.
     * When no explanation has ever been shown, it requests directly. Otherwise, after an earlier
     * explanation, the platform no longer offering one means the user chose not to be asked again,
     * so it offers the settings screen. If the permission is already held, it continues the chain
     * at once.
     */
    public final void requestRecordAudioPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.RECORD_AUDIO)) {

                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setMessage(getString(R.string.request_record_audio_explanation)).setCancelable(false)
                        .setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Request code 9001 must match the case in
                                // onRequestPermissionsResult that continues the chain after a
                                // grant.
                                ActivityCompat.requestPermissions(VoiceRecorderActivity.this,
                                        new String[]{Manifest.permission.RECORD_AUDIO},
                                        9001);
                            }
                        });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

                // Stored on MyApplication rather than in a field of this activity, so the
                // settings-screen branch can be reached in later instances of this screen too.
                MyApplication.getInstance().setShowedPermissionExplanation(true);
            } else {

                // No explanation needed, we can request the permission.
                if (!MyApplication.getInstance().isShowedPermissionExplanation()) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.RECORD_AUDIO},
                            9001);

                } else {
                    // Offer to open the app's settings screen
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                    alertDialogBuilder.setMessage(getString(R.string.request_record_audio_confirmation)).setCancelable(false)
                            .setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    openAppSettings();
                                }
                            }).setNegativeButton(getString(R.string.cancel), null);
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
            }
        } else {
            recordPermissionGranted = true;
            // On API 33+ recordings go to app-private storage (see startRecording), so only
            // READ_MEDIA_AUDIO is asked for. Older versions ask for WRITE_EXTERNAL_STORAGE, which
            // those below API 29 need to write to external storage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // New permission android.permission.READ_MEDIA_AUDIO
                requestReadMediaAudioPermission();
            } else { // Old permission android.permission.WRITE_EXTERNAL_STORAGE
                requestStoragePermission();
            }
        }
    }

    /**
     * Storage step of the chain, used below API 33. It follows the same three-way pattern as
     * requestRecordAudioPermission, with request code 9002 and the storageRationaleShown field. If
     * the permission is already held, it moves on to the Bluetooth step.
     */
    public final void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setMessage(getString(R.string.request_storage_explanation)).setCancelable(false)
                        .setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                ActivityCompat.requestPermissions(VoiceRecorderActivity.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        9002);
                            }
                        });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

                storageRationaleShown = true;
            } else {

                // No explanation needed, we can request the permission.
                if (!storageRationaleShown) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            9002);

                } else {
                    // Offer to open the app's settings screen
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                    alertDialogBuilder.setMessage(getString(R.string.request_storage_confirmation)).setCancelable(false)
                            .setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    openAppSettings();
                                }
                            }).setNegativeButton(getString(R.string.cancel), null);
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
            }
        } else {
            requestBluetoothPermission();
        }
    }

    /**
     * Last permission step. BLUETOOTH_CONNECT is a runtime permission only from API 31 (S), so
     * older versions skip straight to marking the secondary grant. It uses the same three-way
     * pattern with request code 9005, and every path that ends in a grant calls
     * startPromptThreadIfReady.
     */
    public final void requestBluetoothPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.BLUETOOTH_CONNECT)
                    != PackageManager.PERMISSION_GRANTED) {

                // Should we show an explanation?
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.BLUETOOTH_CONNECT)) {

                    // Show an explanation to the user *asynchronously* -- don't block
                    // this thread waiting for the user's response! After the user
                    // sees the explanation, try again to request the permission.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                    alertDialogBuilder.setMessage(getString(R.string.request_bluetooth_explanation)).setCancelable(false)
                            .setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    ActivityCompat.requestPermissions(VoiceRecorderActivity.this,
                                            new String[]{Manifest.permission.BLUETOOTH_CONNECT},
                                            9005);
                                }
                            });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();

                    bluetoothRationaleShown = true;
                } else {

                    // No explanation needed, we can request the permission.
                    if (!bluetoothRationaleShown) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.BLUETOOTH_CONNECT},
                                9005);

                    } else {
                        // Offer to open the app's settings screen
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                        alertDialogBuilder.setMessage(getString(R.string.request_bluetooth_confirmation)).setCancelable(false)
                                .setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        openAppSettings();
                                    }
                                }).setNegativeButton(getString(R.string.cancel), null);
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    }
                }
            } else {
                // Permission has already been granted
                secondaryPermissionGranted = true;
                startPromptThreadIfReady();
            }
        } else {
            // No check needed
            secondaryPermissionGranted = true;
            startPromptThreadIfReady();
        }
    }

    /**
     * Media-audio step, used on API 33 and above, with request code 9004. On lower versions the
     * outer check makes it do nothing, so callers choose between this and requestStoragePermission
     * by API level.
     */
    public final void requestReadMediaAudioPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // READ_MEDIA_AUDIO exists from API 33 on
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_MEDIA_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {

                // Should we show an explanation?
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.READ_MEDIA_AUDIO)) {

                    // Show an explanation to the user *asynchronously* -- don't block
                    // this thread waiting for the user's response! After the user
                    // sees the explanation, try again to request the permission.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                    alertDialogBuilder.setMessage(getString(R.string.request_new_record_audio_explanation)).setCancelable(false)
                            .setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    ActivityCompat.requestPermissions(VoiceRecorderActivity.this,
                                            new String[]{Manifest.permission.READ_MEDIA_AUDIO},
                                            9004);
                                }
                            });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();

                    readMediaAudioRationaleShown = true;
                } else {

                    // No explanation needed, we can request the permission.
                    if (!readMediaAudioRationaleShown) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.READ_MEDIA_AUDIO},
                                9004);

                    } else {
                        // Offer to open the app's settings screen
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                        alertDialogBuilder.setMessage(getString(R.string.request_record_audio_confirmation)).setCancelable(false)
                                .setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        openAppSettings();
                                    }
                                }).setNegativeButton(getString(R.string.cancel), null);
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    }
                }
            } else {
                // Permission has already been granted
                recordPermissionGranted = true;
                requestBluetoothPermission();
            }
        }
    }

    /**
     * Sends the file at recordingFilePath with latitude, longitude and the reporting time as form
     * parameters. It shows the progress overlay while the request runs. The URL is made by joining
     * the configured base URL, app identifier, upload resource and an API-key query parameter.
     * currentLocation must be non-null here, since its coordinates are read directly.
     */
    public final void uploadRecording() {
        String apiUrl = TAConfigurations.getString("base_url", "https://api.service.example/ext_api/") + TAConfigurations.getString("app_identifier", "")
                + APIResource.URL_UPLOAD_VOICE_FILE + "?" + APIResource.KEY_API_KEY + "=" + TAConfigurations.getString(APIResource.KEY_API_KEY, "");
        Map<String, String> params = new HashMap<>();

        params.put(APIResource.KEY_LATITUDE, String.valueOf(currentLocation.getLatitude()));
        params.put(APIResource.KEY_LONGITUDE, String.valueOf(currentLocation.getLongitude()));
        // Reporting time is in whole seconds: for example, 5,500 ms of clock time integer-divides
        // to 5.
        params.put(APIResource.KEY_REPORTING_TIME, String.valueOf(System.currentTimeMillis() / 1000L));

        progressBar.setVisibility(View.VISIBLE);
        ServerDelegate.uploadVoiceFile(apiUrl, recordingFilePath,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The error path only hides the overlay, shows a toast and writes a log
                        // entry. The activity stays open so the user can send again.
                        getProgressBar(VoiceRecorderActivity.this).setVisibility(View.GONE);
                        String errorMsg = null;
                        if (error != null) {
                            Log.d("AudioRecordTest", "Error: " + error.getMessage());
                            errorMsg = error.getMessage();
                            // When the server sent a body, it is decoded as UTF-8 and shown as the
                            // toast. It also replaces an empty error message for the log. With no
                            // body, a generic retry message is shown instead.
                            if (error.networkResponse != null) {
                                try {
                                    String jsonString = new String(error.networkResponse.data, "utf-8");
                                    if (errorMsg == null || errorMsg.isEmpty()) errorMsg = jsonString;
                                    ToastHelper.showShortDurationToast(getApplicationContext(), jsonString);
                                } catch (JsonSyntaxException | UnsupportedEncodingException ex) {
                                }
                            } else {
                                ToastHelper.showShortDurationToast(getApplicationContext(), getString(R.string.network_error_retry));
                            }
                        }

                        // Log text falls back in order: the error message, then "Timeout" for a
                        // TimeoutError, then "Network issue". A null error has no message and is
                        // not a TimeoutError, so it logs "Network issue".
                        if (errorMsg != null && !errorMsg.isEmpty())
                            Utilities.writeReportLogToFile(VoiceRecorderActivity.this, errorMsg);
                        else {
                            if (error instanceof TimeoutError)
                                Utilities.writeReportLogToFile(VoiceRecorderActivity.this, "Timeout");
                            else
                                Utilities.writeReportLogToFile(VoiceRecorderActivity.this, "Network issue");
                        }
                    }
                },
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A null response is ignored.
                        if (response != null) {
                            Log.d("AudioRecordTest", "send voice result:" + response);
                            try {
                                Gson gson = new Gson();

                                CallToReportResponse ctrr = null;
                                try {
                                    // Unparseable JSON leaves ctrr null, which the retry check
                                    // below treats the same as a non-success status.
                                    ctrr = gson.fromJson(response, CallToReportResponse.class);
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                }

                                // Retries while fewer than 2 retries have been made and the status
                                // is missing or is not "Success" (case-insensitive). Starting from
                                // 0 at send time, this allows at most three uploads. For example,
                                // three failures give counts 0 to 1 (retry), 1 to 2 (retry), then
                                // 2 stops the retries.
                                if (getSendAttempts(VoiceRecorderActivity.this) < 2 && (ctrr == null || ctrr.getStatus() == null || !ctrr.getStatus().equalsIgnoreCase("Success"))) {
                                    setSendAttempts(VoiceRecorderActivity.this, getSendAttempts(VoiceRecorderActivity.this) + 1);
                                    uploadRecordingFromActivity(VoiceRecorderActivity.this);
                                } else {
                                    // The log entry is written only once the retry limit has been
                                    // reached. It holds the server's proc_msg when present,
                                    // otherwise the raw response. A success on the first or second
                                    // upload writes no log.
                                    if (getSendAttempts(VoiceRecorderActivity.this) >= 2) {
                                        if (ctrr != null && ctrr.getProc_msg() != null)
                                            Utilities.writeReportLogToFile(VoiceRecorderActivity.this, ctrr.getProc_msg());
                                        else
                                            Utilities.writeReportLogToFile(VoiceRecorderActivity.this, response);
                                    }

                                    // This branch runs both on success and once retries run out.
                                    // In both cases the local file is deleted and the activity
                                    // finishes, so no recording is left behind for another
                                    // attempt.
                                    if (getRecordingFilePath() != null) {
                                        File tempFile = new File(getRecordingFilePath());
                                        tempFile.delete();
                                    }

                                    ToastHelper.showShortDurationToast(getApplicationContext(), getString(R.string.Voice_message_sent));
                                    getProgressBar(VoiceRecorderActivity.this).setVisibility(View.GONE);

                                    VoiceRecorderActivity.this.finish();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, params, "audio/m4a");
    }

    /**
     * Shown when the recorder fails to start. The dialog cannot be cancelled, and its only button
     * closes the activity.
     */
    public final void showRecordFailedDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(getString(R.string.record_audio_failed_retry)).setCancelable(false)
                .setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Runs on the prompt thread through toggleRecording, not on the UI thread. That is why the
     * failure dialog is posted with runOnUiThread.
     */
    public final void startRecording() {
        Date now = new Date();
        // App-private storage on API 29+ needs no storage permission. Below that, the external
        // storage root is used, which the chain covers with WRITE_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On API 29+ the file goes to app-private storage, which needs no storage permission.
            // Either way the name is the current time in milliseconds, so a time of 12345 gives
            // ".../recording_12345.m4a".
            recordingFilePath = this.getFilesDir().getAbsolutePath();
            recordingFilePath += "/recording_" + now.getTime() + ".m4a";
        } else {
            recordingFilePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            recordingFilePath += "/recording_" + now.getTime() + ".m4a";
        }

        // Resets the per-recording flags so the state of an earlier recording cannot carry over to
        // this one.
        recordingEmpty = true;
        recordingLongerThanFiveSeconds = false;

        recorder = ExtAudioRecorder.getInstanse(true);
        recorder.setOutputFile(recordingFilePath);
        recorder.prepare();

        secondsUserIsSpeaking = 0;

        // Hands the running recorder and the send button to the countdown view and starts its
        // dismiss timer. stopRecording and the send button later act through that same timer.
        try {
            recorder.start();
            countDownView.setRecorder(recorder);
            countDownView.setSendButton(sendButton);
            // mStartRecording is still true at this point, because toggleRecording flips it only
            // after this method returns.
            countDownView.setStartRecording(mStartRecording);
            countDownView.getDismissTimer().start();
        } catch (Exception ex) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showRecordFailedDialog();
                }
            });
        }
    }

    /**
     * Stopping is delegated to the countdown view: calling its timer's onFinish runs the same
     * end-of-countdown handling as when the timer expires.
     */
    public final void stopRecording() {
        countDownView.getDismissTimer().onFinish();
    }

    // cycles recording mode between record and stop
    public final void toggleRecording() {
        // The prompt thread calls this once while mStartRecording is true, so in that flow it
        // starts a recording and then flips the flag to false.
        if (mStartRecording) {
            startRecording();
            mStartRecording = !mStartRecording;
        } else {
            stopRecording();
        }
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the screen on and lets the activity show over the lock screen and dismiss the
        // keyguard, so recording can proceed without unlocking.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.activity_voice_record);

        audioManager = (AudioManager) TAContext.getAppContext().getSystemService(AUDIO_SERVICE);

        currentLocation = CurrentLocation.getInstance().getCurrentLocation();

        mStartRecording = true;

        Date now = new Date();
        progressBar = findViewById(R.id.rl_progress_bar);
        sendButton = findViewById(R.id.btn_send);
        // The send button stays disabled until the prompt thread has finished its wait and enables
        // it.
        sendButton.setEnabled(false);

        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickStreamV2.logEvent("Report Traffic - [Cancel Call To Report]");

                AlertsManager.getInstance().stopAndClearPlayer();
                // Cancelling goes through onBackPressed so the prompt thread, recorder, timer and
                // music state are cleaned up the same way as with the back key.
                onBackPressed();
            }
        });

        countDownView = findViewById(R.id.iv_count_down);

        secondsUserIsSpeaking = 0;

        // Stops and releases the recorder, resets the countdown text to 30 s, decides whether the
        // recording counts as non-empty, and starts a fresh upload with the retry count at 0.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickStreamV2.logEvent("Report Traffic - [Send Call To Report]");

                // Music is restored as soon as the user sends, before the upload result arrives.
                resumeMusic();

                if (recorder != null) {
                    recorder.stop();
                    recorder.release();
                }
                if (countDownView.getDismissTimer() != null) {
                    countDownView.getDismissTimer().cancel();
                }
                countDownView.setText(getString(R.string.TIME_REMAINING) + ": " + 30 + " s");

                // For example, with the default minimum of 3, a user who spoke for 2 seconds
                // leaves recordingEmpty true, while 3 or more seconds clears it.
                if (secondsUserIsSpeaking >= TAConfigurations.getInt("VoiceRecordMinimumSecondsSpeaking", 3)) {
                    setRecordingEmpty(VoiceRecorderActivity.this, false);
                }

                mStartRecording = !mStartRecording;

                Logger.d("voicerecording", "secondsUserIsSpeaking = " + secondsUserIsSpeaking);
                Logger.d("voicerecording", "isRecordingEmpty = " + isRecordingEmpty(VoiceRecorderActivity.this));
                Logger.d("voicerecording", "isRecordingLongerThanFiveSeconds = " + isRecordingLongerThanFiveSeconds(VoiceRecorderActivity.this));
                Logger.d("voicerecording", "isRecordingEmpty = " + isRecordingEmpty(VoiceRecorderActivity.this));
                Logger.d("voicerecording", "isRecordingLongerThanFiveSeconds = " + isRecordingLongerThanFiveSeconds(VoiceRecorderActivity.this));
                setSendAttempts(VoiceRecorderActivity.this, 0);
                uploadRecordingFromActivity(VoiceRecorderActivity.this);
            }
        });


        // Runs before the prompt thread can play anything, so the spoken prompt is not mixed with
        // the user's music.
        pauseMusic();

        // The thread body plays the prompt, waits, enables sending and starts recording. Each step
        // after the wait is guarded by continueThread so that onBackPressed can stop it.
        promptThread = new Thread(new Runnable() {
            @Override
            public void run() {
                continueThread = true;
                // The monitor is the Runnable itself. It is held so that wait() can be called
                // below, and no other code notifies it, so the wait is a timed pause that only
                // interrupt() ends early.
                synchronized (this) {
                    // The long prompt plays while the stored play count is below the configured
                    // maximum, and the count is then increased. With the defaults (count 0,
                    // maximum 1), the first visit plays the long prompt and waits 8000 ms. Later
                    // visits see 1 < 1 as false and play the short prompt with a 4000 ms wait.
                    if (TAConfigurations.getInt("PlayLongVoiceRecordDescriptionCount", 0) < TAConfigurations.getInt("PlayLongVoiceRecordDescriptionCountMax", 1)) {
                        setWaitMillis(VoiceRecorderActivity.this, 8000);
                        AlertsManager.getInstance().stopAndClearPlayer();
                        // French or Spanish prompts are chosen only when the multilanguage feature
                        // is enabled and the default locale's language starts with "fr" or "es".
                        // Any other case uses the default file.
                        if (TAConfigurations.getBoolean("enable_feature_support_multilanguage", false) && Locale.getDefault().getLanguage().startsWith("fr")) {
                            AlertsManager.getInstance().processMp3(new Mp3("rs_julie_leaveustraffictip_long_fr_v5.mp3"));
                        } else if (TAConfigurations.getBoolean("enable_feature_support_multilanguage", false) && Locale.getDefault().getLanguage().startsWith("es")) {
                            AlertsManager.getInstance().processMp3(new Mp3("rs_julie_leaveustraffictip_long_es_v5.mp3"));
                        } else {
                            AlertsManager.getInstance().processMp3(new Mp3("leaveustraffictip_long.mp3"));
                        }
                        TAConfigurations.setInt("PlayLongVoiceRecordDescriptionCount", TAConfigurations.getInt("PlayLongVoiceRecordDescriptionCount", 0) + 1);
                    } else {
                        setWaitMillis(VoiceRecorderActivity.this, 4000);
                        AlertsManager.getInstance().stopAndClearPlayer();
                        if (TAConfigurations.getBoolean("enable_feature_support_multilanguage", false) && Locale.getDefault().getLanguage().startsWith("fr")) {
                            AlertsManager.getInstance().processMp3(new Mp3("rs_julie_leaveustraffictip_short_fr_v5.mp3"));
                        } else if (TAConfigurations.getBoolean("enable_feature_support_multilanguage", false) && Locale.getDefault().getLanguage().startsWith("es")) {
                            AlertsManager.getInstance().processMp3(new Mp3("rs_julie_leaveustraffictip_short_es_v5.mp3"));
                        } else {
                            AlertsManager.getInstance().processMp3(new Mp3("leaveustraffictip_short.mp3"));
                        }
                    }

                    // The beep is queued after the prompt, and its file name comes from
                    // configuration.
                    AlertsManager.getInstance().processMp3(new Mp3(TAConfigurations.getString("VoiceRecordBeepMp3", "beep-9.mp3")));

                    if (continueThread) {
                        try {
                            // The InterruptedException from onBackPressed is swallowed. The
                            // continueThread checks that follow are what actually stop the thread
                            // from going on.
                            wait(getWaitMillis(VoiceRecorderActivity.this));
                        } catch (InterruptedException e) {
                        }
                    }

                    if (continueThread) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getSendButton(VoiceRecorderActivity.this).setEnabled(true);
                            }
                        });
                    }

                    if (continueThread) {
                        toggleRecordingFromActivity(VoiceRecorderActivity.this);
                    }
                }
            }
        });

        // Starts the permission chain. The prompt thread, and therefore recording, begins only
        // when the chain reaches startPromptThreadIfReady.
        requestRecordAudioPermission();

        setupWidgets();
        // Sizes the countdown view for the orientation at creation. onConfigurationChanged repeats
        // this on rotation.
        updateCountDownSize(getResources().getConfiguration());
    }

    @Override
    public void onBackPressed() {

        // Also reached from the cancel button. It stops the prompt audio, signals and interrupts
        // the prompt thread, restores music, and frees the recorder and timer.
        super.onBackPressed();
        AlertsManager.getInstance().stopAndClearPlayer();
        continueThread = false;
        if (promptThread.isAlive()) {
            promptThread.interrupt();
        }
        resumeMusic();
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (countDownView.getDismissTimer() != null) {
            countDownView.getDismissTimer().cancel();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ClickStreamV2.onStartSession(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ClickStreamV2.onEndSession(this);
    }

    @Override
    public void onPause() {
        // Leaving the screen releases the recorder and cancels the countdown, so a recording in
        // progress is abandoned. Setting recorder to null makes the send button skip stop and
        // release.
        super.onPause();
        ClickStreamV2.onPauseSession(this);
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (countDownView.getDismissTimer() != null) {
            countDownView.getDismissTimer().cancel();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        updateCountDownSize(newConfig);
    }

    /**
     * Landscape uses a radius of 210 and text size 30. Every other orientation uses 350 and 50.
     */
    public final void updateCountDownSize(Configuration newConfig){
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        try {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                countDownView.setRadius(210);
                countDownView.setTextSize(30);
            } else {
                countDownView.setRadius(350);
                countDownView.setTextSize(50);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        TAContext.setCurrentActivity(this);
        AdManager.setupAd(this);
        ClickStreamV2.onResumeSession(this);
    }

    @Override
    public void onFeatureChanged() { }

    @Override
    public void onThemeChanged() { }

    @Override
    public void onBrandInfoChanged() { }

    /**
     * Applies theme colors and the title font. It returns without changes when no theme is loaded
     * and reloading one fails. Color.parseColor throws IllegalArgumentException for a color string
     * it cannot parse.
     */
    @Override
    public void setupWidgets() {
        if ((MyApplication.getInstance().configTheme == null) && (!Utilities.reinitCurrentTheme()))
            return;

        ConfigTheme configTheme = MyApplication.getInstance().configTheme;

        String overlayColor = configTheme.getColor().getPrimaryColor();
        String contentColor = configTheme.getColor().getSecondaryBackgroundColor();
        String bkColor = configTheme.getColor().getPrimaryBackgroundColor();
        String fontFamily = configTheme.getFont().getPrimaryFontFamily();
        int titleFontSize = configTheme.getFont().getTitleFontSize();

        // Outline width for both round buttons is 3 dp converted to pixels.
        int dpx2 = (int) Convert.dpToPx(3);

        GradientDrawable gdc = new GradientDrawable();
        gdc.setShape(GradientDrawable.OVAL);
        gdc.setColor(Color.TRANSPARENT);
        // Cancel uses the secondary background color and send uses the primary color, each for
        // both the outline and the icon tint.
        gdc.setStroke(dpx2, Color.parseColor(contentColor));

        cancelButton.setBackground(gdc);
        cancelButton.setColorFilter(Color.parseColor(contentColor));

        GradientDrawable gdc2 = new GradientDrawable();
        gdc2.setShape(GradientDrawable.OVAL);
        gdc2.setColor(Color.TRANSPARENT);
        gdc2.setStroke(dpx2, Color.parseColor(overlayColor));

        sendButton.setBackground(gdc2);
        sendButton.setColorFilter(Color.parseColor(overlayColor));

        TextView UITitle = findViewById(R.id.tv_title);
        UITitle.setTextColor(Color.parseColor(bkColor));
        // The font is loaded from assets as fonts/<family>.ttf, using the theme's primary font
        // family name.
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf");
        UITitle.setTypeface(face);
        UITitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleFontSize);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with the app's locale, so strings loaded by this activity follow
        // the chosen language.
        super.attachBaseContext(Utilities.setLocaleOnAttach(newBase));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Each case continues the permission chain only on a grant. A denial or an empty result
        // array ends the chain there, so the prompt thread is not started.
        switch (requestCode) {
            case 9001: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    recordPermissionGranted = true;
                    // SDK 33 is TIRAMISU, matching the split in requestRecordAudioPermission: the
                    // storage step is used below it and the media-audio step from it onward.
                    if (Build.VERSION.SDK_INT < 33) {
                        requestStoragePermission();
                    } else {
                        requestReadMediaAudioPermission();
                    }
                }
                return;
            }
            case 9004: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    recordPermissionGranted = true;
                    if (Build.VERSION.SDK_INT < 33) {
                        requestStoragePermission();
                    } else {
                        requestBluetoothPermission();
                    }
                }
                return;
            }
            case 9002: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestBluetoothPermission();
                }
                return;
            }
            case 9005: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    secondaryPermissionGranted = true;
                    startPromptThreadIfReady();
                }
                return;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request code 9003 counts as the secondary grant and tries to
        // start the prompt thread, as the Bluetooth path does.
        if (requestCode == 9003) {
            if (resultCode == Activity.RESULT_OK) {
                secondaryPermissionGranted = true;
                startPromptThreadIfReady();
            }
        }
    }

    /**
     * promptThread is a single Thread object, and Java allows start() only once per Thread.
     */
    public final void startPromptThreadIfReady() {
        if (recordPermissionGranted && secondaryPermissionGranted) {
            promptThread.start();
        }
    }

    /**
     * Opens this app's system details page, where the user can grant permissions that are no
     * longer offered through the request dialog.
     */
    public final void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", this.getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    // Getters for anonymous classes
    public static boolean isRecordingEmpty(VoiceRecorderActivity activity) { return activity.recordingEmpty; }
    /**
     * These static accessors let the anonymous listeners and the prompt thread read and write
     * fields of the given activity instance.
     */
    public static boolean isRecordingLongerThanFiveSeconds(VoiceRecorderActivity activity) { return activity.recordingLongerThanFiveSeconds; }
    public static ExtAudioRecorder getRecorder(VoiceRecorderActivity activity) { return activity.recorder; }
    public static ImageView getSendButton(VoiceRecorderActivity activity) { return activity.sendButton; }
    public static int getSendAttempts(VoiceRecorderActivity activity) { return activity.sendAttempts; }
    public static RelativeLayout getProgressBar(VoiceRecorderActivity activity) { return activity.progressBar; }
    public static int getSecondsUserIsSpeaking(VoiceRecorderActivity activity) { return activity.secondsUserIsSpeaking; }
    public static TACountDownWaveView getCountDownView(VoiceRecorderActivity activity) { return activity.countDownView; }
    public static int getWaitMillis(VoiceRecorderActivity activity) { return activity.waitMillis; }

    // Setters for anonymous classes
    public static void setRecordingEmpty(VoiceRecorderActivity activity, boolean empty) { activity.recordingEmpty = empty; }
    public static void setSendAttempts(VoiceRecorderActivity activity, int attempts) { activity.sendAttempts = attempts; }
    public static void setWaitMillis(VoiceRecorderActivity activity, int millis) { activity.waitMillis = millis; }

    // Wrappers around instance methods for anonymous classes
    public static void openAppSettingsFromActivity(VoiceRecorderActivity activity) { activity.openAppSettings(); }
    public static void toggleRecordingFromActivity(VoiceRecorderActivity activity) { activity.toggleRecording(); }
    public static void uploadRecordingFromActivity(VoiceRecorderActivity activity) { activity.uploadRecording(); }
    public static void showRecordFailedDialogFromActivity(VoiceRecorderActivity activity) { activity.showRecordFailedDialog(); }
    /**
     * Returns the static path, which belongs to the most recent startRecording call.
     */
    public static String getRecordingFilePath() { return recordingFilePath; }
    /**
     * Same effect as resumeMusic. It restores only what pauseMusic changed.
     */
    public static void resumeMusicOnSend() { resumeMusic(); }
}
