package com.zenneren.mobile.ta.android.managers;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * The type Feed error listener that is called when feed got errors.
 */
public class FeedErrorListener implements Response.ErrorListener {
    private final WeatherRadarRefreshTask task;

    /**
     * Instantiates a new Feed error listener.
     *
     * @param task the task that downloads data from server.
     */
    public FeedErrorListener(WeatherRadarRefreshTask task) {
        this.task = task;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Only logs; the refresh task has already scheduled the next attempt, and the current
        // frames stay on screen.
        Log.e("Weather Radar", error.toString());
    }
}
