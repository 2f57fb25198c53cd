/*
 * Polls the roundabout feed on a repeating handler timer and stores the parsed list in
 * CurrentServerResponses. refreshTask calls getRoundabouts, which sends a GET through
 * ServerDelegate while MainActivity is the current activity, and then reposts itself after the
 * configured interval. A reply is accepted only when it starts with "[". It then replaces the
 * cached roundabouts as a whole, with no state carried over from the old list, and each listener
 * is called through roundaboutChanged. finishLoading turns true on each notify and false on
 * immediatelyRefresh.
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
import com.zenneren.mobile.ta.android.json.Roundabout;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

public class RoundaboutManager {
    public static RoundaboutManager instance = null;
    public Handler handler;
    public Request request;
    public ArrayList<RoundaboutListener> listeners;
    public boolean finishLoading = false;
    /**
     * Delay is the "roundabout_feed_refresh_rate" setting in seconds times 1000; the default 300
     * gives 300000 ms, five minutes. It reposts whether or not a request was sent this tick.
     */
    public Runnable refreshTask = new Runnable() {

        @Override
        public void run() {
            getRoundabouts();
            handler.postDelayed(this, 1000
                    * TAConfigurations.getInt(
                    "roundabout_feed_refresh_rate", 300));

        }
    };

    /**
     * Lazily creates the shared manager; the Handler made in the constructor binds to the calling
     * thread's Looper, so the first call must come from a thread that has one.
     */
    public static RoundaboutManager getInstance() {
        if (instance == null) {
            synchronized (RoundaboutManager.class) {
                if (instance == null) {
                    instance = new RoundaboutManager();
                }
            }
        }
        return instance;
    }

    public RoundaboutManager() {
        handler = new Handler();
        listeners = new ArrayList<RoundaboutListener>();

    }

    /**
     * The duplicate check uses equals, so registering the same listener again has no effect.
     */
    public void addListener(RoundaboutListener listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    /**
     * Clearing earlier posts before posting keeps a second start from doubling the loop; the first
     * fetch runs after one second.
     */
    public void start() {
        if (handler != null) {
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 1000);
        }
    }

    public void stop() {
    }

    /**
     * Listeners must not register or unregister during roundaboutChanged, or the for-each iterator
     * throws ConcurrentModificationException.
     */
    public final void notifyRoundaboutListeners() {
        finishLoading = true;
        for (RoundaboutListener listener : listeners) {
            listener.roundaboutChanged();
        }
    }

    /**
     * Stores the created request so immediatelyRefresh can cancel it; exceptions propagate to
     * getRoundabouts, which catches and prints them.
     */
    public void getRoundaboutResponse(Response.Listener<String> responseListener,
                                      Response.ErrorListener errorListener) throws Exception {

        String url = MapUtilities.constructFeedUrl(TAConfigurations.getString(
                "roundabout_feed_url",
                APIResource.URL_ROUNDABOUT));
        Logger.i("data_manager", "getRoundaboutResponse url:" + url);
        request = ServerDelegate.volleyStringRequest(Request.Method.GET, url,
                "", responseListener, errorListener);
    }


    public void getRoundabouts() {
        if (TAContext.getCurrentActivity() instanceof MainActivity) {
            Response.Listener<String> responseListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The leading "[" check rejects any body that is not a JSON array before Gson
                    // sees it; rejected bodies are only logged.
                    if (response != null && !response.isEmpty() && response.startsWith("[")) {
                        Gson gson = new Gson();
                        try {
                            ArrayList<Roundabout> roundabouts = gson.fromJson(response,
                                    new TypeToken<ArrayList<Roundabout>>() {
                                    }.getType());
                            if (roundabouts != null) {
                                CurrentServerResponses.getInstance().setRoundabouts(roundabouts);
                                Log.d("roundabouttag", "fire roundabout...");

                            }
                            // Listeners are notified even when Gson returns null, but not when
                            // parsing throws.
                            notifyRoundaboutListeners();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        Log.d("roundabouttag", "data is not correct:" + response);
                    }

                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    Logger.e("get round about feed error:", error.toString());
                }
            };
            try {
                getRoundaboutResponse(responseListener, errorListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void removeListener(RoundaboutListener listener) {
        if (listeners.contains(listener))
            listeners.remove(listener);
    }

    /**
     * Cancels the pending request, clears finishLoading, and moves the next tick to 1 ms from now,
     * restarting the five-minute cycle from that point.
     */
    public void immediatelyRefresh() {
        if (request != null) {
            request.cancel();
        }

        finishLoading = false;
        if (handler != null) {
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 1);
        }
    }

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    /**
     * roundaboutChanged follows each accepted reply, after the cache has been replaced.
     */
    public interface RoundaboutListener {
        void roundaboutChanged();
    }

}
