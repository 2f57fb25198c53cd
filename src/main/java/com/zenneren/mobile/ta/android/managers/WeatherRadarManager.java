/*
 * Keeps one shared state for a weather radar animation on a map: the parsed feed, the decoded GIF
 * frames as bitmaps, the current ground overlay and frame index, and one Handler that runs both
 * the refresh task and the animation task. loadWeatherRadar posts a WeatherRadarRefreshTask, which
 * sends the request built by buildRequest; the response listener then stores a WeatherRadarData,
 * calls decodeGifFrames and resets frameIndex to 0. When decoding finishes and playing is true,
 * play is called. play builds the overlay bounds and posts a runnable that draws one frame per
 * tick, keeps the seek bar and labels in step, and reposts itself. pause and exit cancel those
 * runnables, and exit also removes the overlay and clears the static labels.
 */
package com.zenneren.mobile.ta.android.managers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.GroundOverlay;
import com.androidmapsextensions.GroundOverlayOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.zenneren.mobile.ta.android.R;
import com.zenneren.mobile.ta.android.TAConfigurations;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type Weather radar manager creates and manage the functionality for loading and playing weather radar.
 */
public class WeatherRadarManager {

    /**
     * Set by the feed response listener on each refresh. play will not start while this is null.
     */
    public WeatherRadarData data;
    /**
     * One Date reused for every label update. It is changed with setTime rather than replaced, so
     * it always holds the time of the last frame shown.
     */
    public Date date;
    public ConstraintLayout controlLayout;
    public ImageButton playButton;
    public SeekBar seekBar;
    public Runnable animationTask = null;
    public GoogleMap map;
    public Handler handler;
    /**
     * Starts true and is set back to true by exit. Decoded frames therefore start playing on their
     * own unless pause(true) has cleared it.
     */
    public boolean playing;
    public Context context;
    /**
     * Static, so both labels are shared through the class rather than the instance. exit sets them
     * to null, and decodeGifFrames takes a null time label as the cue to click the play button
     * instead of calling play.
     */
    public static TextView timeLabel;
    public static TextView dateLabel;
    /**
     * Twelve-hour clock with an AM/PM marker in the default time zone. For example, 14:05 local
     * time formats as "02:05PM".
     */
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mma", Locale.US);
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yy/MM/dd", Locale.US);
    /**
     * Created lazily by getInstance. exit does not clear it, so data and bitmaps survive an exit.
     */
    public static WeatherRadarManager instance = null;
    public Runnable refreshTask = null;
    /**
     * Grows by one on every animation tick and is never wrapped in place; the animation runnable
     * takes it modulo the frame count. A user drag on the seek bar sets it directly to the
     * progress value.
     */
    public int frameIndex;

    public WeatherRadarManager() {
        this.date = new Date();
        this.frameIndex = 0;
        this.playing = true;
        // Pre-filled with 18 null entries, so get(0) returns null until a GIF has been decoded.
        // play checks that to tell whether frames are ready.
        this.weatherRadarBitmaps = new ArrayList<>(Arrays.asList(new Bitmap[18]));
    }

    /**
     * Gets instance.
     *
     * @return the instance of this class as it is a singleton.
     */
    public static WeatherRadarManager getInstance() {
        if (instance == null) {
            instance = new WeatherRadarManager();
        }
        return instance;
    }

    /**
     * Exit the weather radar by removing all the handlers, overlays, callback tasks and labels.
     */
    public void exit() {
        // Resets to the first frame so the next play starts from the beginning.
        this.frameIndex = 0;
        if (this.overlay != null) {
            this.overlay.remove();
            this.overlay = null;
        }
        // Both runnables repost themselves, so removing their pending callbacks ends both the
        // animation loop and the periodic refresh loop.
        if (this.handler != null && this.animationTask != null) {
            this.handler.removeCallbacks(this.animationTask);
            this.animationTask = null;
        }
        if (this.handler != null && this.refreshTask != null) {
            this.handler.removeCallbacks(this.refreshTask);
            this.refreshTask = null;
        }
        // The UI reset happens only when both views are known.
        if (this.seekBar != null && this.playButton != null) {
            this.seekBar.setProgress(0);
            this.playButton.setBackgroundResource(R.drawable.ic_play);
        }
        // Restored to true so the next successful load starts playing on its own.
        this.playing = true;
        timeLabel = null;
        dateLabel = null;
    }

    /**
     * Load data for weather radar from server
     *
     * @param context Application context
     * @param timeSeekBar the control for changing time
     * @param playButton the control for playing/pausing
     * @param timeController the floating controller of timeSeekBar
     */
    public void loadWeatherRadar(Context context, SeekBar timeSeekBar,
                                 ImageButton playButton,
                                 ConstraintLayout timeController) {
        this.seekBar = timeSeekBar;
        this.playButton = playButton;
        // With no argument, the Handler binds to the calling thread's looper, so every task posted
        // later runs on that thread.
        if (handler == null) {
            handler = new Handler();
        }
        // The old refresh chain has to be dropped first. If it stayed, two tasks would each repost
        // themselves and the feed would be requested twice per interval.
        if (this.refreshTask != null) {
            handler.removeCallbacks(this.refreshTask);
            this.refreshTask = null;
            timeSeekBar.setProgress(0);
        }
        // The refresh task's run method reposts whatever getRefreshTask returns, so this object
        // becomes the one that repeats.
        this.refreshTask = new WeatherRadarRefreshTask(this, context, timeSeekBar, timeController);
        handler.post(this.refreshTask);
    }

    /**
     * This method is used for pausing
     * @param update did it need to update the playing state
     * @return is it paused successfully
     */
    public boolean pause(boolean update) {
        // Returns false when no animation is pending, and then playing is left unchanged. Passing
        // update=false stops the frames but keeps playing true, so the next decode restarts
        // playback.
        if (handler != null && animationTask != null) {
            handler.removeCallbacks(animationTask);
            this.animationTask = null;
            if (update)
                playing = false;
            return true;
        }
        return false;
    }

    /**
     * This method is used for playing/resuming
     * @param context Application context
     * @param timeSeekBar the control for changing time
     * @param time time label, control that shows the time.
     * @param date date label, controls that shows the date.
     * @param timeController the floating controller of timeSeekBar
     * @return is it playing successfully
     */
    @SuppressLint("ClickableViewAccessibility")
    public boolean play(Context context, SeekBar timeSeekBar,
                        TextView time, TextView date,
                        ConstraintLayout timeController) {
        this.context = context;
        this.seekBar = timeSeekBar;
        timeLabel = time;
        dateLabel = date;
        this.controlLayout = timeController;
        // The map must be supplied through setMap before play can draw anything.
        if (map == null) {
            Toast.makeText(context, "Cannot load map", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Checks both the feed data and the first bitmap slot, which stays null until a decode
        // finishes. When not ready, it starts a new load; on success that load's decode calls play
        // again if playing is still true.
        if (this.data == null || this.weatherRadarBitmaps.get(0) == null) {
            Toast.makeText(context, "Data is not ready yet, please try again", Toast.LENGTH_SHORT).show();
            loadWeatherRadar(context, timeSeekBar, playButton, timeController);
            return false;
        }

        // The bounds are computed once per play and captured by both the seek bar listener and the
        // animation runnable. A missing latitude or longitude key makes play return false before
        // anything starts.
        final LatLngBounds bounds;
        try {
            JSONObject sw = this.data.getBoundSw();
            JSONObject ne = this.data.getBoundNe();
            LatLng southWest = new LatLng(sw.getDouble("latitude"), sw.getDouble("longitude"));
            LatLng northEast = new LatLng(ne.getDouble("latitude"), ne.getDouble("longitude"));
            bounds = new LatLngBounds(southWest, northEast);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        if (handler == null) {
            handler = new Handler();
        }

        // Only one animation runnable may be pending. With two, frames would advance twice per
        // delay.
        if (animationTask != null) {
            handler.removeCallbacks(animationTask);
            animationTask = null;
        }

        timeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags redraw here. The setProgress calls made by the animation
                // runnable arrive with fromUser false and are ignored, so they never add a second
                // overlay.
                if (fromUser) {
                    if (overlay != null) {
                        overlay.remove();
                        overlay = null;
                    }
                    // This check comes after the old overlay is removed, so an out-of-range
                    // progress value leaves the map with no overlay.
                    if (progress >= weatherRadarBitmaps.size() || progress < 0) return;
                    frameIndex = progress;
                    overlay = map.addGroundOverlay(new GroundOverlayOptions()
                            .image(BitmapDescriptorFactory.fromBitmap(weatherRadarBitmaps.get(frameIndex)))
                            .zIndex(TAConfigurations.getInt("android_weatherradar_tiles_z_index", 1))
                            .transparency(0.5f)
                            .positionFromBounds(bounds));
                    // Frame times are in seconds. Multiplying by the long 1000L keeps the result
                    // in milliseconds without int overflow; for example, 1000 s becomes 1,000,000
                    // ms.
                    getDate().setTime(data.getTime(frameIndex) * 1000L);

                    String time = timeFormat.format(getDate());
                    String dateLabel = dateFormat.format(getDate());

                    // Null checks are needed because exit can clear the static labels while this
                    // listener is still attached to the seek bar.
                    if (getInstance().getTimeLabel() != null) getInstance().getTimeLabel().setText(time);
                    if (getInstance().getDateLabel() != null) getInstance().getDateLabel().setText(dateLabel);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Returning false leaves the touch to the seek bar's own handling, so dragging still
        // changes progress and reaches the listener above.
        timeSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                getAnimationTask();
                return false;
            }
        });
        this.playing = true;
        this.animationTask = new Runnable() {
            @Override
            public void run() {
                if (overlay != null) {
                    overlay.remove();
                    overlay = null;
                }
                // The modulo wraps playback. With 18 frames, frameIndex 18 gives index 0 and
                // frameIndex 19 gives index 1.
                int index = frameIndex % weatherRadarBitmaps.size();
                getDate().setTime(data.getTime(index) * 1000L);

                String time = timeFormat.format(getDate());
                String dateLabel = dateFormat.format(getDate());

                getInstance().getTimeLabel().setText(time);
                getInstance().getDateLabel().setText(dateLabel);

                // The maximum is set on every tick so the seek bar follows the current frame
                // count. With 18 frames, max is 17 and progress runs from 0 to 17.
                timeSeekBar.setMax(weatherRadarBitmaps.size() - 1);
                timeSeekBar.setProgress(index);
                overlay = map.addGroundOverlay(new GroundOverlayOptions()
                        .image(BitmapDescriptorFactory.fromBitmap(weatherRadarBitmaps.get(index)))
                        .zIndex(TAConfigurations.getInt("android_weatherradar_tiles_z_index", 1))
                        .transparency(0.5f)
                        .positionFromBounds(bounds));
                frameIndex++;
                // frameDelay is in seconds, so a value of 2 reposts after 2000 ms. The loop keeps
                // going until pause, exit or a new play removes the callback.
                getHandler().postDelayed(this, data.getFrameDelay() * 1000);
            }
        };
        handler.post(this.animationTask);
        return true;
    }

    /**
     * A null JSON body is passed to JsonObjectRequest, but getBody is overridden to send
     * requestBody's bytes in the platform default charset. The header and the body content type
     * both declare JSON.
     */
    public final JsonObjectRequest buildRequest(int requestMethod, String url, final String requestBody, Response.Listener feedResponseListener, Response.ErrorListener feedErrorListener) {
        Log.i("JSON request", "Url:" + url + ",param:" + requestBody);

        JsonObjectRequest request = new JsonObjectRequest(requestMethod, url, null, feedResponseListener, feedErrorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                return params;
            }

            @Override
            public byte[] getBody() {
                return requestBody.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        // Sets an initial timeout of 500000 ms and one retry. Volley adds timeout × multiplier
        // before the retry, so the retry waits 500000 + 500000×1 = 1000000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1f));
        return request;
    }

    private GoogleMap getMap() {
        return this.map;
    }

    /**
     * Sets map.
     * @param map the map which will show the weather radar.
     */
    public void setMap(GoogleMap map) {
        this.map = map;
    }

    /**
     * Gets date format.
     * @return the date format
     */
    private SimpleDateFormat getDateFormat() {
        return this.dateFormat;
    }

    /**
     * Gets date.
     * @return the date
     */
    private Date getDate() {
        return this.date;
    }

    /**
     * Gets seek bar.
     * @return the seek bar
     */
    private SeekBar getSeekBar() {
        return this.seekBar;
    }

    /**
     * Gets time label.
     * @return the time label
     */
    public static TextView getTimeLabel() {
        return timeLabel;
    }

    /**
     * Gets date label.
     * @return the date label
     */
    public static TextView getDateLabel() {
        return dateLabel;
    }

    /**
     * Gets control layout.
     * @return the control layout
     */
    private ConstraintLayout getControlLayout() {
        return this.controlLayout;
    }

    /**
     * Replaced as a whole by decodeGifFrames. play, the seek bar listener and the animation
     * runnable all read it.
     */
    public ArrayList<Bitmap> weatherRadarBitmaps;

    /**
     * At most one overlay is kept at a time, because each tick or drag removes the previous one
     * before adding another.
     */
    public GroundOverlay overlay;

    /**
     * Skipped when there is no context or the Activity is finishing or destroyed, because
     * Glide.with refuses a destroyed Activity. If "image_url" is missing, the load goes ahead with
     * the empty string.
     */
    public final void decodeGifFrames(Context context, JSONObject json) {
        if (context == null) return;
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()))
            return;
        String imageUrl = "";
        try {
            imageUrl = json.getString("image_url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The GIF loads asynchronously, and onResourceReady is delivered on the main thread.
        RequestBuilder<GifDrawable> requestBuilder = Glide.with(context).asGif().load(imageUrl);
        requestBuilder.into(new CustomTarget<GifDrawable>() {
            @Override
            public void onLoadCleared(@Nullable Drawable drawable) {
            }

            @Override
            public void onResourceReady(@NonNull GifDrawable gifDrawable, @Nullable Transition<? super GifDrawable> transition) {
                try {
                    // Reflection reads the private fields frameLoader and gifDecoder to reach
                    // Glide's decoder. If those names are absent, getDeclaredField throws and the
                    // catch below reports it in a toast.
                    Drawable.ConstantState state = gifDrawable.getConstantState();
                    Field frameLoaderField = state.getClass().getDeclaredField("frameLoader");
                    frameLoaderField.setAccessible(true);
                    Object gifFrameLoader = frameLoaderField.get(state);
                    Field gifDecoderField = gifFrameLoader.getClass().getDeclaredField("gifDecoder");
                    gifDecoderField.setAccessible(true);
                    StandardGifDecoder gifDecoder = (StandardGifDecoder) gifDecoderField.get(gifFrameLoader);

                    ArrayList<Bitmap> frames = new ArrayList<>();

                    // Glide has already advanced the decoder to the first frame, so the walk
                    // starts again before it to take every frame in order.
                    gifDecoder.resetFrameIndex();
                    // Each pass advances the decoder and then renders, so for a count of 18 the
                    // list gets 18 bitmaps, indexes 0 to 17, in GIF order.
                    for (int i = 0; i < gifDecoder.getFrameCount(); i++) {
                        gifDecoder.advance();
                        frames.add(gifDecoder.getNextFrame());
                    }
                    // Clearing the old list before the new one is assigned empties it for anyone
                    // still holding a reference to it.
                    weatherRadarBitmaps.clear();
                    weatherRadarBitmaps = frames;
                    // When playing with no time label set, for example after exit, the button's
                    // click handler is used instead of calling play with null labels. Otherwise
                    // the button shows the pause icon and play restarts with the stored views.
                    if (getPlayButton() != null) {
                        if (isPlaying()) {
                            if (getTimeLabel() == null) {
                                getPlayButton().performClick();
                                return;
                            }
                            getPlayButton().setBackgroundResource(R.drawable.ic_pause);
                            play(context, getSeekBar(), getTimeLabel(), getDateLabel(), getControlLayout());
                        }
                    }

                } catch (Exception e) {
                    // Any failure while decoding is shown to the user as a short toast and also
                    // printed.
                    Toast.makeText(context, e.toString() + ": " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
    }

    private ImageButton getPlayButton() {
        return this.playButton;
    }

    /**
     * Gets handler.
     * @return the handler
     */
    public Handler getHandler() {
        return this.handler;
    }

    /**
     * Gets animation task.
     * @return the animation task
     */
    public Runnable getAnimationTask() {
        return this.animationTask;
    }

    /**
     * Gets weather radar data.
     * @return the weather radar data
     */
    public WeatherRadarData getData() {
        return this.data;
    }

    /**
     * Gets frame index.
     * @return the frame index
     */
    public int getFrameIndex() {
        return frameIndex;
    }

    private boolean isPlaying() {
        return this.playing;
    }

    private GroundOverlay getOverlay() {
        return this.overlay;
    }

    /**
     * Gets refresh task.
     * @return the refresh task
     */
    public Runnable getRefreshTask() {
        return this.refreshTask;
    }

    /**
     * Sets overlay.
     * @param overlay the overlay
     */
    public void setOverlay(GroundOverlay overlay) {
        this.overlay = overlay;
    }

    /**
     * Sets frame index.
     * @param frameIndex the frame index
     */
    public void setFrameIndex(int frameIndex) {
        this.frameIndex = frameIndex;
    }

    /**
     * The type Weather radar data store all the data from server for loading weather radar.
     */
    public class WeatherRadarData {

        /**
         * Each bound is a JSON object with "latitude" and "longitude" keys, which play reads to
         * build the overlay bounds.
         */
        public JSONObject boundSw;
        public JSONObject boundNe;
        public int id;
        public String imageUrl;
        public String dataType;
        /**
         * frameDelay is in seconds between frames, and times holds one value in seconds per frame
         * index.
         */
        public int frameDelay;
        public int startTime;
        public int endTime;
        public ArrayList<Integer> times;

        /**
         * Instantiates a new Weather radar data.
         *
         * @param json the json data
         */
        public WeatherRadarData(JSONObject json) {
            // On any failure the fields read so far are kept and the rest stay at their defaults.
            // A missing "id" leaves times null, while a missing "times" array leaves times empty.
            try {
                this.boundSw = json.getJSONObject("bound_sw");
                this.boundNe = json.getJSONObject("bound_ne");
                this.id = json.getInt("id");
                this.imageUrl = json.getString("image_url");
                this.dataType = json.getString("data_type");
                this.frameDelay = json.getInt("frame_delay");
                this.startTime = json.getInt("start_time");
                this.endTime = json.getInt("end_time");

                this.times = new ArrayList<>();
                JSONArray jArray = json.getJSONArray("times");
                for (int i = 0; i < jArray.length(); i++) {
                    // The cast accepts only JSON values parsed as Integer. A long or decimal value
                    // throws ClassCastException, which is caught, keeping the entries added before
                    // it.
                    this.times.add((Integer) jArray.get(i));
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Gets bound sw.
         *
         * @return the bound sw
         */
        public JSONObject getBoundSw() {
            return boundSw;
        }

        /**
         * Gets bound ne.
         *
         * @return the bound ne
         */
        public JSONObject getBoundNe() {
            return boundNe;
        }

        /**
         * Gets id.
         *
         * @return the id
         */
        public int getId() {
            return id;
        }

        /**
         * Gets image url.
         *
         * @return the image url
         */
        public String getImageUrl() {
            return imageUrl;
        }

        /**
         * Gets data type.
         *
         * @return the data type
         */
        public String getDataType() {
            return dataType;
        }

        /**
         * Gets frame delay.
         *
         * @return the frame delay
         */
        public int getFrameDelay() {
            return frameDelay;
        }

        /**
         * Gets start time.
         *
         * @return the start time
         */
        public int getStartTime() {
            return startTime;
        }

        /**
         * Gets end time.
         *
         * @return the end time
         */
        public int getEndTime() {
            return endTime;
        }

        /**
         * Gets time.
         *
         * @param index the index of time
         * @return the time
         */
        public int getTime(int index) {
            // Throws IndexOutOfBoundsException when the index is past the end of times, for
            // example when there are more frames than times.
            return times.get(index);
        }
    }
}
