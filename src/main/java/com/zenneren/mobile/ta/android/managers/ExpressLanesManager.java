/*
 * Polls an express lanes JSON feed, replaces the cached express lanes in CurrentServerResponses
 * and notifies registered listeners. start() or immediatelyRefresh() posts refreshTask on a
 * Handler, and refreshTask calls the private fetchExpressLanes and then reposts itself, by default
 * every 60 seconds. fetchExpressLanes builds the callbacks and passes them to
 * getExpressLanesResponse, which creates the GET request and keeps it so that immediatelyRefresh
 * can cancel it. finishLoading becomes true when listeners are notified and false again on a
 * manual refresh.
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
import com.zenneren.mobile.ta.android.json.ExpressLanes;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

public class ExpressLanesManager {
    private boolean finishLoading = false;
    /**
     * The no-argument Handler uses the Looper of the thread that first calls getInstance, and
     * refreshTask runs on that thread.
     */
    private Handler handler = new Handler();
    private ArrayList<ExpressLanesManager.ExpressLanesListener> listeners = new ArrayList<ExpressLanesManager.ExpressLanesListener>();
    private Request request;

    private static ExpressLanesManager instance;
    public static ExpressLanesManager getInstance() {
        // The second null test, made while holding the class lock, stops two threads that both saw
        // null from building two instances.
        if (instance == null) {
            synchronized (ExpressLanesManager.class) {
                if (instance == null) {
                    instance = new ExpressLanesManager();
                }
            }
        }
        return instance;
    }

    public void addListener(ExpressLanesManager.ExpressLanesListener l) {
        if (!listeners.contains(l))
            this.listeners.add(l);
    }

    private void notifyListeners() {
        this.finishLoading = true;
        for (ExpressLanesManager.ExpressLanesListener l : listeners) {
            l.expressLanesChanged();
        }
    }

    private void fetchExpressLanes() {
        // No request is made unless MainActivity is current, yet refreshTask keeps rescheduling.
        if (TAContext.getCurrentActivity() instanceof MainActivity) {
            Response.Listener<String> responseListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // A null or empty body is dropped without logging, and the cache and listeners
                    // stay untouched.
                    if (response != null && !response.isEmpty()) {
                        Gson gson = new Gson();
                        try {
                            // Malformed JSON throws here, and the catch below skips both the cache
                            // swap and the notification.
                            ArrayList<ExpressLanes> expressLanes = gson.fromJson(response, new TypeToken<ArrayList<ExpressLanes>>() {
                            }.getType());
                            if (expressLanes != null) {
                                // clear old express lanes data
                                synchronized (CurrentServerResponses.getInstance().getExpressLanes()) {
                                    CurrentServerResponses.getInstance().getExpressLanes().clear();
                                    CurrentServerResponses.getInstance().setExpressLanes(expressLanes);
                                }

                                Logger.d("expresslanestag", "fire express lanes...");
                            }
                            // This runs even when Gson returned null for a JSON null body, so
                            // listeners can fire while the old lanes are still cached.
                            notifyListeners();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e("get snow plow feed error:", error.toString());
                }
            };

            try {
                getExpressLanesResponse(responseListener, errorListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void getExpressLanesResponse(Response.Listener responseListener, Response.ErrorListener errorListener) throws Exception{

        // Reads express_lanes_feed_url with APIResource.URL_EXPRESS_LANES_FEED as its default,
        // then passes the result through MapUtilities.constructFeedUrl.
        String url = MapUtilities.constructFeedUrl(TAConfigurations.getString("express_lanes_feed_url", APIResource.URL_EXPRESS_LANES_FEED));

        request = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", responseListener, errorListener);
    }

    public void start() {
        if (this.handler != null) {
            this.handler.removeCallbacks(refreshTask);
            this.handler.postDelayed(refreshTask, 1000);
        }
    }

    public void stop() {

    }

    public void immediatelyRefresh() {
        if (this.request != null) {
            this.request.cancel();
        }
        // Clearing the flag lets callers polling isFinishLoading wait for the fresh data.
        this.finishLoading = false;
        if (handler != null) {
            handler.removeCallbacks(refreshTask);
            // Any pending run is replaced by one due in 1 ms, which also restarts the interval
            // from now.
            handler.postDelayed(refreshTask, 1);
        }
    }

    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            fetchExpressLanes();
            // The rate is configured in seconds, so the default 60 times 1000 is 60000 ms, one
            // minute, shorter than the five-minute defaults of the other feeds.
            handler.postDelayed(this, TAConfigurations.getInt("express_lanes_feed_refresh_rate", 60) * 1000);
        }
    };

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void removeListener(ExpressLanesManager.ExpressLanesListener l) {
        this.listeners.remove(l);
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    public interface ExpressLanesListener {
        void expressLanesChanged();
    }
}
