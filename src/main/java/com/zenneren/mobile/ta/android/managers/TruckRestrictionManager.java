/*
 * Polls a truck restriction feed on a repeating Handler timer. Each JSON array reply is parsed
 * into TruckRestriction objects, stored in the shared CurrentServerResponses cache, and then
 * announced to registered listeners. start or immediatelyRefresh posts refreshRunnable, which
 * calls getTruckRestrictions and then reschedules itself, so a single post keeps the cycle
 * running. getTruckRestrictionResponse keeps the built request in feedRequest so that a forced
 * refresh can cancel it.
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
import com.zenneren.mobile.ta.android.json.TruckRestriction;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

public class TruckRestrictionManager {
    private static TruckRestrictionManager instance = null;
    /**
     * Becomes true just before listeners are called. It goes back to false only through
     * immediatelyRefresh or setFinishLoading, so a rejected or failed reply leaves it unchanged.
     */
    private boolean finishLoading = false;
    /**
     * Built without a Looper argument, so it binds to the looper of the thread that creates the
     * instance, and refreshRunnable runs on that thread.
     */
    private Handler handler = new Handler();
    private Request feedRequest;
    public interface TruckRestrictionListener {
        void truckRestrictionChanged();
    }
    private ArrayList<TruckRestrictionListener> listeners;

    public TruckRestrictionManager() {
        listeners = new ArrayList<>();
    }

    public static TruckRestrictionManager getInstance() {
        if (instance == null) {
            synchronized (TruckRestrictionManager.class) {
                if (instance == null) {
                    instance = new TruckRestrictionManager();
                }
            }
        }

        return instance;
    }

    public void addListener(TruckRestrictionListener listener) {
        // Repeat registrations are ignored, judged by the listener's equals, so each listener is
        // called once per update.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(TruckRestrictionListener listener) {
        listeners.remove(listener);
    }

    private void notifyListeners() {
        finishLoading = true;
        for (TruckRestrictionListener listener : listeners) {
            listener.truckRestrictionChanged();
        }
    }

    public void getTruckRestrictionResponse(Response.Listener<String> responseListener, Response.ErrorListener errorListener) throws Exception {
        feedRequest = ServerDelegate.volleyStringRequest(
                Request.Method.GET,
                MapUtilities.constructFeedUrl(
                        TAConfigurations.getString("truck_restriction_feed_url", APIResource.URL_TRUCK_RESTRICTION)),
                "",
                responseListener,
                errorListener
        );
    }

    public void getTruckRestrictions() {
        // Nothing is requested unless MainActivity is the current activity, but refreshRunnable
        // still schedules the next attempt.
        if (TAContext.getCurrentActivity() instanceof MainActivity) {

            Response.Listener<String> responseListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Only a non-empty body starting with "[" is read as a JSON array. Anything
                    // else is logged and no listener is called.
                    if (response != null && !response.isEmpty() && response.startsWith("[")) {
                        Gson gson = new Gson();
                        try {
                            ArrayList<TruckRestriction> updatedLinks = gson.fromJson(response, new TypeToken<ArrayList<TruckRestriction>>() {
                            }.getType());

                            if (updatedLinks != null) {
                                CurrentServerResponses.getInstance().setTruckRestrictions(updatedLinks);
                                Log.d("trucktag", "fire truckRestrictions...");
                            }

                            // Listeners run after any parse that does not throw, even when Gson
                            // returned null and the cache was left alone. A parse exception skips
                            // both the cache update and this call.
                            notifyListeners();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Log.d("trucktag", "data is not correct:" + response);
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e("get truck restriction feed error:", error.toString());
                }
            };

            try {
                getTruckRestrictionResponse(responseListener, errorListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    public void immediatelyRefresh() {
        if (feedRequest != null) {
            // Cancelling the request still in flight keeps its reply from arriving after the
            // forced refresh has begun.
            feedRequest.cancel();
        }
        finishLoading = false;
        if (handler != null) {
            // Removing before posting leaves a single pending chain. The 1 ms delay runs the fetch
            // almost at once, and the runnable then reschedules itself at the normal rate.
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, 1);
        }
    }

    public void start() {
        if (handler != null) {
            // The first fetch comes one second after start. Calling start again restarts that wait
            // instead of adding a second chain.
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, 1000);
        }
    }

    public void stop() {

    }

    private Runnable refreshRunnable = new Runnable() {
        public void run() {
            getTruckRestrictions();
            // The rate is read in seconds on every run, so a configuration change applies from the
            // next cycle. With the default of 300, the next fetch is 300000 ms, five minutes,
            // later.
            handler.postDelayed(this, TAConfigurations.getInt("truck_restriction_feed_refresh_rate", 300) * 1000);
        }
    };
}
