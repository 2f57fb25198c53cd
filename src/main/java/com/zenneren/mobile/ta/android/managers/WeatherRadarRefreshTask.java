package com.zenneren.mobile.ta.android.managers;

import android.content.Context;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenneren.mobile.ta.android.MyApplication;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;

/**
 * Refresh the data for weather radar in interval and update the floating controller position.
 */
public class WeatherRadarRefreshTask implements Runnable {

    public final WeatherRadarManager manager;
    public final Context context;
    public final SeekBar seekBar;
    public final ConstraintLayout layout;

    /**
     * Instantiates a new Weather radar refresh task.
     *
     * @param manager the manager that start the task.
     * @param context the context
     * @param seekBar the seek bar
     * @param layout the floating and movable controller of time seek bar.
     */
    public WeatherRadarRefreshTask(final WeatherRadarManager manager, final Context context, final SeekBar seekBar, final ConstraintLayout layout) {
        this.manager = manager;
        this.context = context;
        this.seekBar = seekBar;
        this.layout = layout;
    }

    @Override
    public void run() {
        String url = MapUtilities.constructFeedUrl(TAConfigurations.getString("android_weatherradar_tiles_url", APIResource.URL_WEATHER_RADAR));
        JsonObjectRequest jsonObjectRequest = manager.buildRequest(Request.Method.GET, url, "",
                new FeedResponseListener(this), new FeedErrorListener(this));
        // Goes through the app's shared Volley request queue.
        MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
        // The default of 600 s is a refresh every 10 minutes.
        long intervalSeconds = TAConfigurations.getInt("android_weatherradar_tiles_refresh_interval", 600);
        // Reschedules whatever task the manager currently holds, not necessarily this one, and
        // does so whether or not the request succeeds.
        manager.getHandler().postDelayed(manager.getRefreshTask(), intervalSeconds * 1000);
    }
}
