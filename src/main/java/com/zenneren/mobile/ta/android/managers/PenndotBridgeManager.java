/*
 * Polls a bridge feed and republishes it to the rest of the app. start posts refreshRunnable on
 * handler, and each run calls getPenndotBridge and then reschedules itself. getPenndotBridge
 * builds the Volley success and error callbacks, and getPenndotBridgeFeedResponse attaches them to
 * a GET request. A parsed list replaces the one held by CurrentServerResponses, and
 * notifyListeners then sets finishLoading and calls each registered PenndotBridgeListener.
 * immediatelyRefresh cancels the in-flight request and restarts the cycle almost at once.
 */
package com.zenneren.mobile.ta.android.managers;

import android.content.Context;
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
import com.zenneren.mobile.ta.android.json.PenndotBridge;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

public class PenndotBridgeManager {
    /**
     * The last request issued, kept so immediatelyRefresh can cancel it; it stays null until the
     * first fetch.
     */
    public Request feedRequest;
    /**
     * Set true by notifyListeners after a handled response and reset to false by
     * immediatelyRefresh, so callers can tell whether data has arrived since the last forced
     * refresh.
     */
    public boolean finishLoading = false;
    public static PenndotBridgeManager instance;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating one.
     */
    public static PenndotBridgeManager getInstance() {
        if (instance == null) {
            synchronized (PenndotBridgeManager.class) {
                if (instance == null)
                    instance = new PenndotBridgeManager();
            }
        }
        return instance;
    }

    // periodically refresh the penndot bridge feed
    public Handler handler = new Handler();
    public Runnable refreshRunnable = new Runnable() {
        public void run() {
            getPenndotBridge();
            // The configured rate is in seconds, with 300 passed as the fallback, while
            // postDelayed takes milliseconds: 300 * 1000 gives 300000 ms, five minutes between
            // fetches. Posting itself again keeps the chain alive until removeCallbacks drops it.
            handler.postDelayed(this, TAConfigurations.getInt("penndotbridges_feed_refresh_rate", 300) * 1000);
        }
    };

    public PenndotBridgeManager() {
        listeners = new ArrayList<>();
    }

    public void start() {
        if (handler != null) {
            // Removing any pending run first keeps repeated start calls from running two refresh
            // chains side by side; the first fetch follows one second later.
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, 1000);
        }
    }

    // add passed listener, if not already in there
    public void addListener(PenndotBridgeListener listener) {
        // contains compares with equals, so registering the same listener twice still yields one
        // callback per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(PenndotBridgeListener listener) {
        listeners.remove(listener);
    }

    public void stop() {
    }

    // iterate listeners, fire penndot bridge changed event
    public final void notifyListeners() {
        finishLoading = true;
        // Listeners must not add or remove listeners inside penndotBridgeChanged, because the
        // for-each iterator would then throw ConcurrentModificationException.
        for (PenndotBridgeListener listener : listeners) {
            listener.penndotBridgeChanged();
        }
    }

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }


    public void getPenndotBridge() {
        Context context= TAContext.getCurrentActivity();
        // Fetches only while the current activity is a MainActivity; otherwise this round is
        // skipped, but refreshRunnable still schedules the next one.
        if (!(context instanceof MainActivity)) {
            return;
        }
        Response.Listener<String> feedResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String responseString) {
                try {
                    // A null or empty body returns before notifyListeners, so finishLoading keeps
                    // its previous value.
                    if (responseString == null || responseString.isEmpty()) {
                        Log.d("borderWaitTimestag","data is not correct:" + responseString);
                        return;
                    }
                    Gson gson = new Gson();
                    java.lang.reflect.Type listType = new TypeToken<ArrayList<PenndotBridge>>() {}.getType();

                    ArrayList<PenndotBridge> penndotBridges = gson.fromJson(responseString, listType);
                    // Gson returns null for a body that is the JSON literal null; the cached list
                    // is then left as it was, but listeners are still notified.
                    if (null != penndotBridges) {
                        // The lock is the list the cache currently holds, so the clear and the
                        // replacement happen as one step for any code synchronizing on that same
                        // list.
                        synchronized (CurrentServerResponses.getInstance().getPenndotBridges()) {
                            CurrentServerResponses.getInstance().getPenndotBridges().clear();
                            CurrentServerResponses.getInstance().setPenndotBridges(penndotBridges);
                        }
                        Logger.d("PenndotBridgetag","fire border crossing listener...");
                    }
                    notifyListeners();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };

        Response.ErrorListener errorResponse = new Response.ErrorListener() {
            public void onErrorResponse(VolleyError err) {
                Logger.e("get bordercrossing feed error:", err.toString());
            }
        };

        try {
            getPenndotBridgeFeedResponse(feedResponse, errorResponse);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void getPenndotBridgeFeedResponse(Response.Listener<String> responseListener, Response.ErrorListener errorListener) throws Exception {
        String feedUrl = TAConfigurations.getString("penndotbridges_feed_url", APIResource.URL_PENNDOT_BRIDGES_FEED);
        feedUrl = MapUtilities.constructFeedUrl(feedUrl);
        feedRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, feedUrl, "", responseListener, errorListener);
    }

    public void immediatelyRefresh(){
        // Cancelling keeps the response of a request started before this refresh from reaching its
        // listener.
        if(feedRequest != null)
            feedRequest.cancel();
        finishLoading = false;
        if (handler != null) {
            handler.removeCallbacks(refreshRunnable);
            // A 1 ms delay runs the fetch on the handler's next pass and restarts the periodic
            // schedule from now.
            handler.postDelayed(refreshRunnable, 1);
        }
    }

    public ArrayList<PenndotBridgeListener> listeners;

    public interface PenndotBridgeListener {
        public void penndotBridgeChanged();
    }
}
