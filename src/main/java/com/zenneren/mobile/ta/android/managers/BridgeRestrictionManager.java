/*
 * Polls the bridge restriction feed on a repeating timer, swaps the cached restriction list for
 * each parsed reply and notifies listeners. start or immediatelyRefresh posts refreshRunnable,
 * which calls getBridgeRestriction and reposts itself; getBridgeRestrictionFeedResponse builds the
 * request and keeps it in feedRequest for cancelling. Requests are made only while MainActivity is
 * the current activity.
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
import com.zenneren.mobile.ta.android.json.BridgeRestriction;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

public class BridgeRestrictionManager {
    /**
     * True after finishAndNotify and false after immediatelyRefresh; errors and empty replies
     * leave it as it is.
     */
    public boolean finishLoading = false;

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public Request feedRequest;
    /**
     * Bound to the Looper of the thread that creates the manager, which getInstance does on first
     * call, so refreshes and their rescheduling run there.
     */
    public Handler handler = new Handler();
    public static BridgeRestrictionManager instance;
    public Runnable refreshRunnable = new Runnable() {

        @Override
        public void run() {
            getBridgeRestriction();
            // The rate is read again on every run, so a changed configuration applies from the
            // next cycle; the default 300 seconds gives 300000 ms.
            handler.postDelayed(this, 1000 * TAConfigurations.getInt("bridge_restriction_feed_refresh_rate", 300));
        }
    };

    public static BridgeRestrictionManager getInstance() {
        if (instance == null) {
            synchronized (BridgeRestrictionManager.class) {
                if (instance == null) {
                    instance = new BridgeRestrictionManager();
                }
            }
        }
        return instance;
    }

    public ArrayList<BridgeRestrictionListener> listeners = new ArrayList<BridgeRestrictionListener>();

    /**
     * Adding a listener that equals one already present does nothing.
     */
    public void addListener(BridgeRestrictionListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(BridgeRestrictionListener listener) {
        listeners.remove(listener);
    }

    public final void finishAndNotify() {
        // Set before the loop so listeners see the load as finished; a listener must not add or
        // remove listeners in its callback, or the iterator throws.
        finishLoading = true;
        for (BridgeRestrictionListener listener : listeners) {
            listener.bridgeRestrictionChanged();
        }
    }

    public interface BridgeRestrictionListener {
        /**
         * Fired when the bridge restrictions changed.
         */
        void bridgeRestrictionChanged();
    }


    /**
     * Requests the current bridge restriction feed and notifies the listeners.
     */

    public void getBridgeRestriction() {
        // Outside MainActivity nothing is requested, though the timer keeps rescheduling.
        if (TAContext.getCurrentActivity() instanceof MainActivity) {

            Response.Listener<String> listener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        if (response != null && !response.isEmpty()) {
                            Gson gson = new Gson();
                            ArrayList<BridgeRestriction> feeds = gson.fromJson(response,
                                    new TypeToken<ArrayList<BridgeRestriction>>() {
                                    }.getType());
                            if (feeds != null) {
                                // The clear and the replace run under a lock on the cached list,
                                // so code synchronising on that list never sees it half updated;
                                // holders of the old list see it emptied.
                                synchronized (CurrentServerResponses.getInstance().getBridgeRestrictions()) {
                                    CurrentServerResponses.getInstance().getBridgeRestrictions().clear();
                                    CurrentServerResponses.getInstance().setBridgeRestrictions(feeds);
                                }

                                Logger.d("Bridgerestrictiontag", "fire Bridge restriction listener...");

                            }
                            // Called even when parsing yields null, in which case the old
                            // restrictions stay cached.
                            finishAndNotify();
                        } else {
                            // Null or empty bodies are only logged, and listeners are not called.
                            Log.d("BridgeRestrictiontag", "data is not correct:" + response);
                        }
                    } catch (Exception e) {
                        // Parse errors land here and skip notification.
                        e.printStackTrace();
                    }
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e("get weight restriction feed error:", error.toString());
                }
            };
            try {
                getBridgeRestrictionFeedResponse(listener, errorListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void getBridgeRestrictionFeedResponse(Response.Listener<String> listener, Response.ErrorListener errorListener) throws Exception {
        String url = MapUtilities.constructFeedUrl(TAConfigurations.getString("bridge_restriction_feed_url", APIResource.URL_BRIDGE_RESTRICTION_FEED));
        feedRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", listener, errorListener);
    }

    public void immediatelyRefresh() {
        if (feedRequest != null) {
            // Volley delivers no callback for a cancelled request, so the old reply cannot notify
            // after this reset.
            feedRequest.cancel();
        }
        finishLoading = false;
        if (handler != null) {
            // Removing the pending run first avoids a second self-reposting loop; the 1 ms delay
            // starts a fetch almost at once.
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, 1);
        }
    }

    /**
     * Starts periodically requesting bridgeRestrictions.
     */
    public void start() {
        if (handler != null) {
            // Calling start again restarts the one loop, with the first fetch after one second.
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, 1 * 1000);
        }
    }

    public void stop() {
    }


    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

}
