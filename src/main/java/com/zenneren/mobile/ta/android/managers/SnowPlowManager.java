/*
 * Polls a snow-plow feed on a repeating Handler timer and replaces the cached plow list in
 * CurrentServerResponses, carrying each plow's played state over from the previous list. start or
 * immediatelyRefresh posts refreshRunnable, which calls fetchSnowPlows and reposts itself after
 * the configured number of seconds. getSnowPlowResponse sends the GET with the callbacks built in
 * fetchSnowPlows. After a parse, notifyListeners sets finishLoading and calls each
 * SnowPlowListener. getInstance hands out one shared manager.
 */
package com.zenneren.mobile.ta.android.managers;

import android.os.Handler;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.MainActivity;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.Snowplow;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

public class SnowPlowManager {

    public static SnowPlowManager instance = null;

    public boolean finishLoading = false;

    public ArrayList<SnowPlowListener> listeners;

    public Request request;

    /**
     * Built with no Looper argument, so it posts to the looper of the thread that constructs the
     * manager.
     */
    public Handler handler = new Handler();

    public SnowPlowManager() {
        listeners = new ArrayList<>();
    }

    public static SnowPlowManager getInstance() {
        if (instance == null) {
            synchronized (SnowPlowManager.class) {
                if (instance == null) {
                    instance = new SnowPlowManager();
                }
            }
        }
        return instance;
    }

    /**
     * Duplicates are found by equals and skipped, so each listener is called once per
     * notification.
     */
    public void addListener(SnowPlowListener l) {
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void removeListener(SnowPlowListener l) {
        listeners.remove(l);
    }

    /**
     * The flag is set before the callbacks, so listeners see isFinishLoading as true. Listeners
     * must not change the list inside the callback, or the iterator throws
     * ConcurrentModificationException.
     */
    public final void notifyListeners() {
        finishLoading = true;
        for (SnowPlowListener l : listeners) {
            l.snowplowChanged();
        }
    }


    public final void fetchSnowPlows() {
        // Fetches only while MainActivity is the current activity; the timer keeps rescheduling
        // regardless.
        if(TAContext.getCurrentActivity() instanceof MainActivity) {
            Response.Listener<String> onSuccess = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // A null or empty body is dropped without logging and without notifying
                    // listeners.
                    if (response != null && !response.isEmpty()) {
                        Gson gson = new Gson();
                        try {
                            ArrayList<Snowplow> snowPlows = gson.fromJson(response, new TypeToken<ArrayList<Snowplow>>() {
                            }.getType());
                            if (snowPlows != null) {
                                //merge 的时候始终以新的为准
                                ArrayList<Snowplow> currentPlows = new ArrayList<>();
                                synchronized (CurrentServerResponses.getInstance().getSnowPlows()) {
                                    // Copies the cached list while holding its lock, so the
                                    // matching below works on a snapshot without holding the lock.
                                    currentPlows.addAll(CurrentServerResponses.getInstance().getSnowPlows());
                                }

                                // For each new plow, the first cached plow with the same vehicle
                                // ID passes on its played flag and timestamp, so a plow already
                                // played stays played across refreshes. Plows with no match keep
                                // what Gson gave them, and a null new ID never matches because
                                // equals(null) is false. Walking backwards does not change the
                                // outcome.
                                for (int i = snowPlows.size() - 1; i >= 0; i--) {
                                    Snowplow p = snowPlows.get(i);
                                    if (p != null) {
                                        String id = p.getVehicleID();
                                        for (Snowplow pp : currentPlows) {
                                            if (pp != null && pp.getVehicleID() != null && pp.getVehicleID().equals(id)) {
                                                p.setPlayed(pp.isPlayed());
                                                p.setPlayedTimestamp(pp.getPlayedTimestamp());
                                                break;
                                            }
                                        }
                                    }
                                }

                                // Empties the old list under its own lock before installing the
                                // new one, so holders of the old reference see it empty.
                                synchronized (CurrentServerResponses.getInstance().getSnowPlows()) {
                                    CurrentServerResponses.getInstance().getSnowPlows().clear();
                                    CurrentServerResponses.getInstance().setSnowPlows(snowPlows);
                                }
                                currentPlows.clear();

                                Logger.d("snowplowtag", "fire snow plow...");
                            }
                            // Runs after any parse that does not throw, even when Gson returned
                            // null and the cache was left unchanged.
                            notifyListeners();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };

            Response.ErrorListener onFailure = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e("get snow plow feed error:", error.toString());
                }
            };
            try {
                getSnowPlowResponse(onSuccess, onFailure);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void getSnowPlowResponse(Response.Listener<String> onSuccess, Response.ErrorListener onFailure) throws Exception {
        request = ServerDelegate.volleyStringRequest(Request.Method.GET, MapUtilities.constructFeedUrl(TAConfigurations.getString("snowplow_feed_url", APIResource.URL_SNOWPLOW_FEED)),
                "", onSuccess, onFailure);
    }

    public Runnable refreshRunnable = new Runnable() {
        public void run() {
            fetchSnowPlows();
            // The rate is in seconds; the default 60 becomes a 60000 ms wait, counted from when
            // the fetch was started.
            handler.postDelayed(this, TAConfigurations.getInt("snowplow_feed_refresh_rate", 60) * 1000);
        }
    };

    /**
     * Cancelling the pending request and removing queued runs before reposting keeps a single
     * refresh chain; the 1 ms delay fetches on the looper's next pass.
     */
    public void immediatelyRefresh() {
        if (request != null) {
            request.cancel();
        }
        finishLoading = false;
        if (handler != null) {
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, 1);
        }
    }

    public void start() {
        if (handler != null) {
            // Removing first makes repeated start calls restart the timer instead of stacking
            // chains; the first fetch comes after one second.
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, 1000);
        }
    }

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    public interface SnowPlowListener {
        public void snowplowChanged();
    }

    public void stop() {

    }
}
