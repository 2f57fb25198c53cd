/*
 * Polls a server feed of forecasted driving conditions on a timer and publishes the parsed list to
 * a shared cache and to registered listeners. start or immediatelyRefresh posts refreshTask on the
 * Handler, and each run calls getForecastedDrivingCondition and then reposts itself, so one loop
 * keeps going once started. The success callback parses the JSON array with Gson, swaps it into
 * CurrentServerResponses, sets finishLoading and calls every listener. The Handler is created with
 * the single instance, so it posts to the Looper of the thread that first calls getInstance.
 */
package com.zenneren.mobile.ta.android.managers;

import android.os.Handler;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.MainActivity;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.ForecastedDrivingCondition;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

/**
 * ForecastedDrivingConditionManager periodically requests the forecasted driving
 * condition feed, parses it, stores it in CurrentServerResponses and notifies the
 * registered listeners when the data is available.
 */
public class ForecastedDrivingConditionManager {

    /**
     * Holds the latest request returned by ServerDelegate so immediatelyRefresh can cancel it;
     * null until the first fetch.
     */
    public Request feedRequest = null;
    private static ForecastedDrivingConditionManager instance;

    private ArrayList<ForecastedDrivingConditionListener> listeners;
    /**
     * Set true when listeners are notified and false by immediatelyRefresh, so it tells whether
     * the most recently forced load has arrived.
     */
    private boolean finishLoading = false;
    // handler used to schedule the periodic refresh task
    private Handler handler = new Handler();

    private ForecastedDrivingConditionManager() {
        listeners = new ArrayList<ForecastedDrivingConditionListener>();
    }

    public static ForecastedDrivingConditionManager getInstance() {
        // Lazy creation; the second null check inside the lock stops two threads that both saw
        // null from building two managers.
        if (instance == null) {
            synchronized (ForecastedDrivingConditionManager.class) {
                if (instance == null) {
                    instance = new ForecastedDrivingConditionManager();
                }
            }
        }
        return instance;
    }

    /**
     * add a forecasted driving condition listener to this Manager
     *
     * @param listener forecasted driving condition listener to be added
     */
    public void addListener(ForecastedDrivingConditionListener listener) {
        // Duplicates are ignored, so a listener registered twice is still called once per load.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * notify all listeners with data
     * 
     */
    private void notifyListeners() {
        this.finishLoading = true;
        for (ForecastedDrivingConditionListener l : this.listeners) {
            l.forecastedDrivingConditionChanged();
        }
    }


    /**
     * get forecasted driving condition feed from data server
     */
    public void getForecastedDrivingCondition() {
        android.app.Activity currentActivity = TAContext.getCurrentActivity();
        // Requests are made only while MainActivity is current; otherwise this tick sends nothing,
        // but refreshTask still reposts itself, so polling resumes on a later tick.
        if (currentActivity instanceof MainActivity) {

            Response.Listener<String> successListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // A null or empty body is logged and skipped: the cache keeps its previous
                        // list and finishLoading is not set.
                        if (response != null && !response.isEmpty()) {
                            Gson gson = new Gson();
                            // Malformed JSON throws here and is caught below, leaving the cache
                            // and listeners untouched; a body of the literal null yields a null
                            // list instead.
                            ArrayList<ForecastedDrivingCondition> forecastedDrivingConditions = gson.fromJson(response, new TypeToken<ArrayList<ForecastedDrivingCondition>>() {
                            }.getType());
                            if (forecastedDrivingConditions != null) {
                                // The lock is on the list currently in the cache; that old list is
                                // emptied before the parsed one is installed, so any holder of the
                                // old reference sees it empty.
                                synchronized (CurrentServerResponses.getInstance().getForecastedDrivingConditions()) {
                                    CurrentServerResponses.getInstance().getForecastedDrivingConditions().clear();
                                    CurrentServerResponses.getInstance().setForecastedDrivingConditions(forecastedDrivingConditions);
                                }

                                Logger.d("forecastedDrivingConditiontag", "fire border crossing listener...");
                            }
                            // Reached for every non-empty body that parsed, even when the result
                            // was null; a body of [] installs an empty list and still notifies.
                            notifyListeners();
                        } else {
                            Log.d("borderWaitTimestag", "data is not correct:"
                                    + response);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e("get bordercrossing feed error:", error.toString());
                }
            };

            try {
                getForecastedDrivingConditionFeedResponse(successListener, errorListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void getForecastedDrivingConditionFeedResponse(Response.Listener<String> successListener, Response.ErrorListener errorListener) throws Exception {
        // The URL comes from the forcasteddriving_tile_polyline_url setting, falling back to the
        // APIResource constant, and is passed through MapUtilities.constructFeedUrl.
        feedRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, MapUtilities.constructFeedUrl(TAConfigurations.getString("forcasteddriving_tile_polyline_url", APIResource.URL_FORECASTED_DRIVING_CONDITION_FEED)), "", successListener, errorListener);
    }


    public boolean isFinishLoading() {
        return this.finishLoading;
    }


    /**
     * remove a forecasted driving condition listener from this Manager
     * 
     * @param listener
     *            forecasted driving condition listener to be removed
     */
    public void removeListener(ForecastedDrivingConditionListener listener) {
        this.listeners.remove(listener);
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    /**
     *  refresh right away, do not wait for next scheduled refresh
     */
    public void immediatelyRefresh() {
    	// Cancelling the pending request keeps a slower reply from the earlier fetch from being
    	// delivered after the forced one, since Volley skips delivery for cancelled requests.
    	if( feedRequest != null )
    		feedRequest.cancel();
        finishLoading = false;
        if( handler != null ) {
	        // Removing waiting posts first keeps a single loop; the 1 ms delay runs the task
	        // almost at once, after which it reposts itself at the normal interval.
	        handler.removeCallbacks(refreshTask);
	        handler.postDelayed(refreshTask, 1);
        }
    }


    public void start() {
    	if( handler != null ) {
	        // Repeated calls restart the 1000 ms countdown instead of adding a second loop.
	        handler.removeCallbacks(refreshTask);
	        handler.postDelayed(refreshTask, 1000);
    	}
    }

    /**
     * Leaves refreshTask posted on the handler, so the polling loop keeps running after this call.
     */
    public void stop() {
    }

    /**
     *  runnable that requests the feed and reschedules itself every
     *  TAConfigurations.getInt("forcasteddriving_feed_refresh_rate", 300) seconds
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // run code every refresh_rate
            getForecastedDrivingCondition();
            // The interval is reread every run, so a configuration change applies from the next
            // cycle; with the default 300 the next run is posted 300 * 1000 = 300000 ms later.
            handler.postDelayed(this, TAConfigurations.getInt("forcasteddriving_feed_refresh_rate", 300) * 1000);
        }
    };

    /**
     * The callback carries no data; the list it signals is the one just stored in
     * CurrentServerResponses.
     */
    public interface ForecastedDrivingConditionListener {
        public void forecastedDrivingConditionChanged();
    }

}
