/*
 * Polls the over-dimensional-load feed and replaces the cached list in CurrentServerResponses with
 * each parsed response. It then notifies registered listeners. Scheduling matches the other feed
 * managers: start() posts a run after one second. Each run fetches and reposts itself after the
 * configured number of seconds (default 300). immediatelyRefresh() cancels the outstanding request
 * and reruns at once. Fetches are only sent while MainActivity is the current activity.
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
import com.zenneren.mobile.ta.android.json.OverDimensionalLoad;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

public class OverDimensionalLoadManager {
    /**
     * True after a response has been parsed and listeners notified; reset by immediatelyRefresh or
     * setFinishLoading.
     */
    private boolean finishedLoading = false;
    private static OverDimensionalLoadManager instance;
    private Request<String> request;
    private ArrayList<OverDimensionalLoadListener> listeners = new ArrayList<>();

    /**
     * Double-checked lazy creation, locked on this class.
     */
    public static OverDimensionalLoadManager getInstance() {
        if (instance == null) {
            synchronized (OverDimensionalLoadManager.class) {
                if (instance == null) {
                    instance = new OverDimensionalLoadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Bound to the Looper of the thread that constructs the singleton; runs and reschedules happen
     * there.
     */
    private Handler handler = new Handler();
    /**
     * The seconds value is re-read each run, so a default of 300 gives a delay of 300000 ms.
     */
    Runnable refreshRunnable = new Runnable() {
        public void run() {
            getOverDimensionalLoad();
            handler.postDelayed(this, TAConfigurations.getInt("overdimensionalloads_feed_refresh_rate", 300) * 1000);
        }
    };

    public interface OverDimensionalLoadListener {
        void overDimensionalLoadChanged();
    }

    /**
     * Duplicate registrations (by equals) are ignored.
     */
    public void addListener(OverDimensionalLoadListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * The flag is set before callbacks so listeners can check isFinishLoading inside them.
     */
    private void notifyListeners() {
        finishedLoading = true;
        for (OverDimensionalLoadListener listener : listeners) {
            listener.overDimensionalLoadChanged();
        }
    }


    public void getOverDimensionalLoad() {
        if (TAContext.getCurrentActivity() instanceof MainActivity) {
            Response.Listener<String> listener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // Any non-empty body is handed to Gson. A non-JSON body throws, is caught
                        // below, and skips notification.
                        if (response != null && !response.isEmpty()) {
                            Gson gson = new Gson();
                            ArrayList<OverDimensionalLoad> overDimensionalLoadFeed = gson.fromJson(response, new TypeToken<ArrayList<OverDimensionalLoad>>() {
                            }.getType());
                            if (overDimensionalLoadFeed != null) {
                                // Locks on the list object the cache returns. That list is cleared
                                // and the new one is set while the lock is held, so code that
                                // synchronizes on the same object does not see it half-replaced.
                                synchronized (CurrentServerResponses.getInstance().getOverDimensionalLoads()) {
                                    CurrentServerResponses.getInstance().getOverDimensionalLoads().clear();
                                    CurrentServerResponses.getInstance().setOverDimensionalLoads(overDimensionalLoadFeed);

                                }
                                Logger.d("overDimensionalLoadtag","fire border crossing listener...");
                            }
                            // Listeners are notified even when Gson returned null and the cache
                            // was left as it was.
                            notifyListeners();
                        } else {
                            // A null or empty body is logged only; finishedLoading and the cache
                            // stay unchanged.
                            Log.d("borderWaitTimestag", "data is not correct:" + response);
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
                getOverDimensionalLoadFeedResponse(listener, errorListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Keeps the Request so immediatelyRefresh can cancel it. The URL key falls back to
     * APIResource.URL_OVER_DIMENSIONAL_LOAD_FEED.
     */
    public void getOverDimensionalLoadFeedResponse(Response.Listener<String> listener, Response.ErrorListener errorListener) throws Exception {
        String url = MapUtilities.constructFeedUrl(TAConfigurations.getString("overdimensionalloads_feed_url", APIResource.URL_OVER_DIMENSIONAL_LOAD_FEED));
        request = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", listener, errorListener);
    }

    /**
     * Cancels the outstanding request, marks loading unfinished and replaces the pending run with
     * one due in 1 ms.
     */
    public void immediatelyRefresh() {
        if (request != null) {
            request.cancel();
        }
        finishedLoading = false;
        if (handler != null) {
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, 1);
        }
    }

    /**
     * Repeated calls reset the one-second delay instead of adding runs.
     */
    public void start() {
        if (handler != null) {
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, 1000);
        }
    }

    public void stop() {

    }

    public boolean isFinishLoading() {
        return finishedLoading;
    }

    public void removeListener(OverDimensionalLoadListener listener) {
        listeners.remove(listener);
    }

    /**
     * Lets callers clear or set the flag outside the fetch cycle.
     */
    public void setFinishLoading(boolean isFinishLoading) {
        this.finishedLoading = isFinishLoading;
    }
}
