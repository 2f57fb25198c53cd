/*
 * Polls the bridge feed on a repeating timer, replaces the cached bridges with each parsed reply
 * and notifies listeners. start or immediatelyRefresh posts refreshRunnable, which calls
 * getBridges and reposts itself; getBridgeResponse builds the request and keeps it in feedRequest.
 * A reply is parsed only when its body starts with [, and requests are made only while
 * MainActivity is the current activity.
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
import com.zenneren.mobile.ta.android.json.Bridge;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

public class BridgeManager {
    /**
     * Becomes true in finishAndNotify and false in immediatelyRefresh; failures leave it
     * unchanged.
     */
    public boolean finishLoading = false;

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public Request feedRequest;
    /**
     * Bound to the Looper of the thread that creates the manager, which getInstance does on first
     * call.
     */
    public Handler handler = new Handler();
    public static BridgeManager instance;
    public Runnable refreshRunnable = new Runnable() {

        @Override
        public void run() {
            getBridges();
            // The configured rate in seconds is multiplied by 1000; the default 300 gives five
            // minutes, and the loop continues even when nothing was fetched.
            handler.postDelayed(this, 1000 * TAConfigurations.getInt("bridges_feed_refresh_rate", 300));
        }
    };

    public static BridgeManager getInstance() {
        if (instance == null) {
            synchronized (BridgeManager.class) {
                if (instance == null) {
                    instance = new BridgeManager();
                }
            }
        }
        return instance;
    }

    public ArrayList<BridgeListener> listeners = new ArrayList<BridgeListener>();

    public void addListener(BridgeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(BridgeListener listener) {
        listeners.remove(listener);
    }

    public final void finishAndNotify() {
        // Set before the loop so listeners already see the load as finished; listeners must not
        // change the list during the callback.
        finishLoading = true;
        for (BridgeListener listener : listeners) {
            listener.bridgeChanged();
        }
    }


    public void getBridgeResponse(Response.Listener<String> listener, Response.ErrorListener errorListener) throws Exception {
        String url = MapUtilities.constructFeedUrl(TAConfigurations.getString("bridges_feed_url", APIResource.URL_BRIDGE));
        Logger.i("data_manager", "getBridgeResponse url:" + url);
        // Stored so immediatelyRefresh can cancel the request before it answers.
        feedRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", listener, errorListener);
    }

    /**
     * Requests the current bridge feed and notifies the listeners.
     */
    public void getBridges() {
        // Outside MainActivity no request is made, but the timer keeps rescheduling.
        if (TAContext.getCurrentActivity() instanceof MainActivity) {
            Response.Listener<String> listener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Requiring a leading [ limits parsing to a JSON array; any other body, such
                    // as a JSON object, is only logged.
                    if (response != null && !response.isEmpty() && response.startsWith("[")) {

                        Gson gson = new Gson();
                        try {
                            ArrayList<Bridge> feeds = gson.fromJson(response,
                                    new TypeToken<ArrayList<Bridge>>() {
                                    }.getType());

                            // A null parse result keeps the previous bridges, yet listeners are
                            // still notified.
                            if (feeds != null) {
                                CurrentServerResponses.getInstance().setBridges(feeds);
                                Log.d("Bridgetag", "fire Bridge...");
                            }
                            finishAndNotify();
                        } catch (Exception e) {
                            // A parse failure is printed, and listeners are not called.
                            e.printStackTrace();
                        }

                    } else {
                        Log.d("Bridgetag", "data is not correct:" + response);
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
                getBridgeResponse(listener, errorListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void immediatelyRefresh() {
        if (feedRequest != null) {
            // Volley drops the callback of a cancelled request, so an old reply cannot notify
            // after this reset.
            feedRequest.cancel();
        }
        finishLoading = false;
        if (handler != null) {
            // Removing the pending run first keeps a single loop; the 1 ms delay then fetches
            // almost at once.
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, 1);
        }

    }

    /**
     * Starts periodically requesting bridges.
     */
    public void start() {
        if (handler != null) {
            // A repeated start restarts the same loop, with the first fetch after one second.
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, 1 * 1000);
        }
    }

    public void stop() {
    }


    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    public interface BridgeListener {
        void bridgeChanged();
    }

}
