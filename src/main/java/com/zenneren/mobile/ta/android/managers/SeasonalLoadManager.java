/*
 * Polls a seasonal-load feed on a repeating Handler timer and stores the parsed list in the shared
 * CurrentServerResponses cache. start or immediatelyRefresh posts refreshRunnable, which calls
 * getSeasonalLoads and then reposts itself. getSeasonalLoads builds the Volley callbacks, and
 * getSeasonalLoadResponse sends the GET with them. After a parse, notifyListeners sets
 * finishLoading and calls each registered SeasonalLoadListener. getInstance hands out one shared
 * manager.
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
import com.zenneren.mobile.ta.android.json.SeasonalLoad;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

public class SeasonalLoadManager {

    /**
     * Created lazily by getInstance under a lock on the class; the second null check inside the
     * lock stops two threads that both saw null from each building a manager.
     */
    public static SeasonalLoadManager instance = null;

    public boolean finishLoading = false;

    public ArrayList<SeasonalLoadListener> listeners;

    public Request request;

    /**
     * Built with no Looper argument, so it posts to the looper of the thread that constructs the
     * manager, and that thread must have one.
     */
    public Handler handler = new Handler();

    public SeasonalLoadManager() {
        listeners = new ArrayList<>();
    }

    public static SeasonalLoadManager getInstance() {
        if (instance == null) {
            synchronized (SeasonalLoadManager.class) {
                if (instance == null) {
                    instance = new SeasonalLoadManager();
                }
            }
        }
        return instance;
    }

    public void addListener(SeasonalLoadListener l) {
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void removeListener(SeasonalLoadListener l) {
        listeners.remove(l);
    }

    /**
     * The flag is set before the callbacks run, so a listener that checks isFinishLoading sees
     * true. Listeners must not add or remove themselves inside the callback, since the for-each
     * iterator would then throw ConcurrentModificationException.
     */
    public final void notifyListeners() {
        finishLoading = true;
        for (SeasonalLoadListener l : listeners) {
            l.seasonalLoadChanged();
        }
    }

    public void getSeasonalLoads() {
        // Fetches only while MainActivity is the current activity; otherwise nothing is sent,
        // though refreshRunnable keeps rescheduling.
        if(TAContext.getCurrentActivity() instanceof MainActivity) {
            Response.Listener<String> onSuccess = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Only a body starting with "[" is treated as a JSON array and parsed;
                    // anything else, including null or empty, is logged and the cache is left as
                    // it was.
                    if (response != null && !response.isEmpty() && response.startsWith("[")) {
                        Gson gson = new Gson();
                        try {
                            ArrayList<SeasonalLoad> seasonalLoads = gson.fromJson(response, new TypeToken<ArrayList<SeasonalLoad>>() {
                            }.getType());
                            if (seasonalLoads != null) {

                                CurrentServerResponses.getInstance().setSeasonalLoads(seasonalLoads);
                                Log.d("trucktag", "fire SeasonalLoads...");
                            }
                            // Reached after any parse that does not throw, even if Gson returned
                            // null; a parse exception skips notification, so finishLoading keeps
                            // its old value.
                            notifyListeners();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Log.d("trucktag", "data is not correct:" + response);
                    }
                }
            };

            Response.ErrorListener onFailure = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e("get SeasonalLoad feed error:", error.toString());
                }
            };
            try {
                getSeasonalLoadResponse(onSuccess, onFailure);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void getSeasonalLoadResponse(Response.Listener<String> onSuccess, Response.ErrorListener onFailure) throws Exception {
        request = ServerDelegate.volleyStringRequest(Request.Method.GET, MapUtilities.constructFeedUrl(TAConfigurations.getString("seasonal_load_feed_url", APIResource.URL_SEASONAL_LOAD)),
                "", onSuccess, onFailure);
    }

    public Runnable refreshRunnable = new Runnable() {
        public void run() {
            getSeasonalLoads();
            // Reschedules once the fetch has been started, not finished; the rate is in seconds,
            // so the default 300 becomes 300000 ms.
            handler.postDelayed(this, TAConfigurations.getInt("seasonal_load_feed_refresh_rate", 300) * 1000);
        }
    };

    /**
     * Cancelling the pending request and removing queued runs before posting again keeps a single
     * refresh chain alive; the 1 ms delay runs the fetch on the looper's next pass.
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

    public interface SeasonalLoadListener {
        public void seasonalLoadChanged();
    }

    public void stop() {

    }
}
