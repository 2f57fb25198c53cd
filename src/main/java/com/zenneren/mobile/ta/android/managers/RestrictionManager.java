/*
 * Fetches the weather-restriction feed on a repeating Handler timer, parses the JSON array with
 * Gson, stores it in CurrentServerResponses, and calls registered listeners. refreshTask, posted
 * by start or immediatelyRefresh, runs getRestrictions and reposts itself after the configured
 * interval. A request is sent only while MainActivity is the current activity. Listeners are
 * notified, and finishLoading is set, only when parsing gets through without an exception.
 * getInstance gives the single shared manager, and request keeps the latest call so it can be
 * cancelled.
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
import com.zenneren.mobile.ta.android.json.Restriction;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class RestrictionManager {

    public static RestrictionManager instance = null;

    /**
     * Called from notifyListeners after each response that parses without an exception.
     */
    public static interface RestrictionListener {
        public void restrictionChanged();
    }

    public boolean finishLoading = false;
    /**
     * Bound to the Looper of the thread that constructs the manager, which is the thread where
     * refreshTask and its reposts run.
     */
    public Handler handler = new Handler();
    public Request request;
    /**
     * Runs the fetch, then schedules itself again. The default of 300 gives a delay of 300000 ms.
     * The rate is read again on each run, and the chain continues even when no request is sent.
     */
    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            getRestrictions();
            handler.postDelayed(this, TAConfigurations.getInt("weather_restrictions_feed_refresh_rate", 300) * 1000);
        }
    };

    // notify listener objects when data is changed.
    public ArrayList<RestrictionListener> listeners = new ArrayList<>();

    /**
     * The second null check, inside the class lock, keeps two racing first callers from each
     * creating a manager.
     */
    public static RestrictionManager getInstance() {

        if (instance == null) {
            synchronized (RestrictionManager.class) {
                if (instance == null) {
                    instance = new RestrictionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Skips a listener that is already present by equals, so each one is called once per load.
     */
    public void addListener(RestrictionListener w) {
        if(!listeners.contains(w)) {
            listeners.add(w);
        }
    }

    /**
     * The flag is raised before the callbacks run, so listeners that call isFinishLoading get
     * true.
     */
    public final void notifyListeners() {
        finishLoading = true;
        // manual notification
        for(RestrictionListener listener : listeners) {
            listener.restrictionChanged();
        }
    }

    /**
     * The configured URL, or APIResource.URL_RESTRICTION if none is set, goes through
     * MapUtilities.constructFeedUrl. The resulting GET is kept in request for immediatelyRefresh.
     */
    public void getRestrictionResponse(Response.Listener<String> listener, Response.ErrorListener errorListener) throws Exception {

        String feedUrl = TAConfigurations.getString("weather_restrictions_feed_url", APIResource.URL_RESTRICTION);
        feedUrl = MapUtilities.constructFeedUrl(feedUrl);
        request = ServerDelegate.volleyStringRequest(Request.Method.GET, feedUrl,
                "", listener, errorListener);
    }

    public void getRestrictions() {
        // Does nothing unless the current activity is MainActivity.
        if(TAContext.getCurrentActivity() instanceof MainActivity) {
            // Volley - callback
            Response.Listener<String> restrictionListener = new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    // Only a non-empty body beginning with "[" is parsed. Other bodies, including
                    // null, are logged and skipped.
                    if(response != null && !response.isEmpty() && (response.startsWith("["))) {
                        Gson gson = new Gson();
                        try {
                            Type type = new TypeToken<ArrayList<Restriction>>() {}.getType();
                            ArrayList <Restriction> list = gson.fromJson(response, type);
                            // A null parse result leaves the cache unchanged, but listeners are
                            // still notified below. The list goes to setRestrictions without
                            // taking a lock on the cached list.
                            if(list!=null){
                                CurrentServerResponses.getInstance().setRestrictions(list);
                                Log.d("restrictiontag", "fire Restrictions...");
                            }
                            // fire event to receive it in UI
                            onRestrictionsLoaded();
                        } catch(Exception ex) {
                            // The notify call sits inside the try, so a parse exception skips it.
                            // Listeners are not called, and finishLoading keeps its earlier value.
                            ex.printStackTrace();
                        }
                    } else {
                        // ignore the feed, it's not correct
                        Log.d("restrictiontag", "data is not correct:" + response);
                    }
                }
            };


            // error callback
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Only logged. The next timer run retries.
                    Logger.e("get restriction feed error:", error.toString());
                }
            };

            // create service request
            try {
                getRestrictionResponse(restrictionListener, errorListener);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } // end check if current screen is Home Screen
    }


    /**
     * Reached from the success callback after parsing.
     */
    private void onRestrictionsLoaded() {
        notifyListeners();
    }

    /**
     * Uses equals. A listener that is not in the list is ignored.
     */
    public void removeListener(RestrictionListener w) {
        listeners.remove(w);
    }

    /**
     * Drops the in-flight request's reply by cancelling it, resets finishLoading, and swaps any
     * queued poll for one due in 1 ms. The normal interval resumes after that run.
     */
    public void immediatelyRefresh() {
        if(request != null) {
            request.cancel();
        }
        finishLoading = false;
        if(handler != null) {
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 1); // delay 1 millisecond
        }
    }

    /**
     * Clears queued runs first, so calling start twice leaves one poll chain due in 1000 ms.
     */
    public void start() {
        if(handler != null) {
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 1 * 1000); // delay 1 second
        }
    }

    /**
     * No body, so polling goes on after this call.
     */
    public void stop() {
    }

    public boolean isFinishLoading() {
        return finishLoading;
    }

    /**
     * Lets callers clear or set the completion flag that notifyListeners raises.
     */
    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

}
