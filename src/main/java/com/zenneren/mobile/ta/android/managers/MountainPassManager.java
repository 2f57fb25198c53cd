/*
 * Polls a mountain-pass feed, parses the JSON array into MountainPass objects, stores them in
 * CurrentServerResponses and notifies registered listeners. start() posts the first fetch one
 * second later. Each run of refreshRunnable fetches and then reposts itself on the same Handler,
 * so the polling continues indefinitely. immediatelyRefresh() cancels the outstanding request,
 * clears finishedLoading and reruns the fetch almost at once. A request is only sent while the
 * current activity is MainActivity, but the schedule keeps ticking either way.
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
import com.zenneren.mobile.ta.android.json.MountainPass;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

public class MountainPassManager {
    /**
     * Set true by notifyListeners after a parsed response and set false by immediatelyRefresh; it
     * stays unchanged on network errors, bodies that are rejected and parse exceptions.
     */
    private boolean finishedLoading = false;
    private static MountainPassManager instance;
    private Request<String> request;
    private ArrayList<MountainPassListener> listeners = new ArrayList<>();

    /**
     * new Handler() binds to the Looper of the thread that first constructs this singleton, and
     * refreshRunnable and its callbacks run there.
     */
    private Handler handler = new Handler();
    /**
     * The refresh rate is read in seconds on every run and converted to milliseconds, so the
     * default of 300 gives a delay of 300000 ms. start and immediatelyRefresh remove pending
     * callbacks before posting, which keeps a single chain of runs.
     */
    Runnable refreshRunnable = new Runnable() {
        public void run() {
            getMountainPass();
            handler.postDelayed(this, TAConfigurations.getInt("mountainpasses_feed_refresh_rate", 300) * 1000);
        }
    };

    /**
     * Double-checked lazy creation. The lock is the listener interface's class object, not this
     * class.
     */
    public static MountainPassManager getInstance() {
        if (instance == null) {
            synchronized (MountainPassListener.class) {
                if (instance == null) {
                    instance = new MountainPassManager();
                }
            }
        }
        return instance;
    }

    public interface MountainPassListener {
        void mountainPassChanged();
    }

    /**
     * A listener that is already registered (by equals) is not added again, so it is notified once
     * per response.
     */
    public void addListener(MountainPassListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * The flag is set before the callbacks run, so a listener that calls isFinishLoading already
     * sees true.
     */
    private void notifyListeners() {
        finishedLoading = true;
        for (MountainPassListener listener : listeners) {
            listener.mountainPassChanged();
        }
    }

    public void getMountainPass() {
        if (TAContext.getCurrentActivity() instanceof MainActivity) {
            Response.Listener<String> listener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Only bodies that start with "[" are parsed. Anything else is logged, and
                    // listeners are not notified.
                    if (response != null && response.startsWith("[")) {
                        Gson gson = new Gson();
                        try {
                            ArrayList<MountainPass> mountainPasses;
                            mountainPasses = gson.fromJson(response, new TypeToken<ArrayList<MountainPass>>() {
                            }.getType());
                            // A null parse result leaves the cached list untouched, but listeners
                            // are still notified. A Gson exception skips notification.
                            if (mountainPasses != null) {
                                CurrentServerResponses.getInstance().setMountainPasses(mountainPasses);
                                Log.d("mountainpass", "fire mountainpass...");
                            }
                            notifyListeners();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Log.d("mountainpass", "data is not correct:" + response);
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors are only logged. The next scheduled run retries.
                    Logger.e("get mountain pass feed error:", error.toString());
                }
            };
            try {
                getMountainPassResponse(listener, errorListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The URL comes from configuration, falls back to APIResource.URL_MOUNTAIN_PASS, and passes
     * through MapUtilities.constructFeedUrl. The returned Request is kept so that
     * immediatelyRefresh can cancel it.
     */
    public void getMountainPassResponse(Response.Listener<String> listener, Response.ErrorListener errorListener) throws Exception {
        String url = MapUtilities.constructFeedUrl(TAConfigurations.getString("mountainpasses_feed_url", APIResource.URL_MOUNTAIN_PASS));
        Logger.i("data_manager", "getMountainPassResponse url:" + url);
        request = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", listener, errorListener);
    }

    /**
     * Cancelling the outstanding Volley request stops its response from being delivered before the
     * 1 ms rerun sends a new one.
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
     * Calling this repeatedly resets the one-second delay instead of stacking runs.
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

    public void removeListener(MountainPassListener listener) {
        listeners.remove(listener);
    }

    /**
     * Lets callers reset the flag outside the fetch cycle, for example before waiting on a new
     * load.
     */
    public void setFinishLoading(boolean isFinishLoading) {
        this.finishedLoading = isFinishLoading;
    }
}
