/*
 * Stand-in for the device's media player behind android.widget.VideoView: setting a stream's
 * address opens it (an HTTP GET of the address, as the player fetches a playlist); the player is
 * prepared when the server answers 200 and reports an error otherwise, to the view's listeners on
 * the main thread. Robolectric's own VideoView shadow keeps the address and the play state.
 */
package com.zenneren.stubs;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.VideoView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

@Implements(VideoView.class)
public class ShadowVideoView extends org.robolectric.shadows.ShadowVideoView {
    /** The answer to the stream's address: 0 while it opens, the HTTP status, or -1 if unreachable. */
    public volatile int status;

    @Implementation
    @Override
    protected void setVideoURI(Uri uri) {
        super.setVideoURI(uri);
        status = 0;
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            int answer;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                answer = connection.getResponseCode();
                connection.disconnect();
            } catch (IOException e) {
                answer = -1;
            }
            int code = answer;
            main.post(() -> {
                if (!uri.toString().equals(getVideoURIString())) return;
                status = code;
                if (code == 200 && getOnPreparedListener() != null) {
                    // The listener gets a null MediaPlayer, where the real view passes its player.
                    getOnPreparedListener().onPrepared(null);
                } else if (code != 200 && getOnErrorListener() != null) {
                    // The HTTP status, or -1, goes as the extra code, where the real player gives
                    // its own extras such as MEDIA_ERROR_IO.
                    getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, code);
                }
            });
        }, "media-player").start();
    }
}
