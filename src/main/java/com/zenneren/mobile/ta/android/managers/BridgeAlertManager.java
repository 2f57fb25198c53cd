/*
 * Polls the bridge alert feed on a repeating timer, merges each reply into the cached alerts while
 * keeping each alert's played state, and notifies listeners. start or immediatelyRefresh posts
 * refreshRunnable, which calls requestBridgeAlerts and reposts itself. Unlike the other feed
 * managers here, the request is made whatever activity is current. After a parsed reply is stored,
 * finishAndNotify sets finishLoading and calls each listener.
 */
package com.zenneren.mobile.ta.android.managers;

import android.os.Handler;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.BridgeAlert;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

public class BridgeAlertManager {
    /**
     * True after finishAndNotify, and false again after immediatelyRefresh.
     */
    public boolean finishLoading = false;

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public Request feedRequest;
    /**
     * Bound to the Looper of the thread that creates the manager, which getInstance does on first
     * call; refreshes run there.
     */
    public Handler handler = new Handler();
    public static BridgeAlertManager instance;
    public Runnable refreshRunnable = new Runnable() {

        @Override
        public void run() {
            requestBridgeAlerts();
            // The configured seconds are multiplied by 1000; the default 600 gives 600000 ms, ten
            // minutes between requests.
            handler.postDelayed(this, 1000 * TAConfigurations.getInt("bridgealert_feed_refresh_rate", 600));
        }
    };

    public static BridgeAlertManager getInstance() {
        if (instance == null) {
            synchronized (BridgeAlertManager.class) {
                if (instance == null) {
                    instance = new BridgeAlertManager();
                }
            }
        }
        return instance;
    }

    public ArrayList<BridgeAlertListener> listeners = new ArrayList<BridgeAlertListener>();

    public void addListener(BridgeAlertListener listener) {
        // A listener equal to one already added is ignored.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(BridgeAlertListener listener) {
        listeners.remove(listener);
    }

    public final void finishAndNotify() {
        // Set before the loop so listeners see the load as finished; a listener must not change
        // the list during its callback.
        finishLoading = true;
        for (BridgeAlertListener listener : listeners) {
            listener.bridgeAlertChanged();
        }
    }

    public interface BridgeAlertListener {

        void bridgeAlertChanged();
    }


    /**
     * Requests the current bridge alert feed and notifies the listeners.
     */

    public final void requestBridgeAlerts() {
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A null or empty body is dropped without logging or notifying.
                if (response != null && !response.isEmpty()) {

                    Gson gson = new Gson();
                    try {
                        ArrayList<BridgeAlert> feeds = gson.fromJson(response,
                                new TypeToken<ArrayList<BridgeAlert>>() {
                                }.getType());

                        if (feeds != null) {
                            // The cached alerts are copied while holding the lock on the cached
                            // list, so no concurrent change is seen. The copy is needed because
                            // that list is cleared below before the new one is stored.
                            ArrayList<BridgeAlert> bridgeAlerts = new ArrayList<BridgeAlert>();
                            synchronized (CurrentServerResponses.getInstance().getBridgeAlerts()) {
                                //获取当前临时放在缓存的bridge_alert，里面有两个对象是isPlayed和playedTimestamp在下次联网网络更新后要保持不变。
                                bridgeAlerts.addAll(CurrentServerResponses.getInstance().getBridgeAlerts());
                            }
                            //遍历
                            for (int i = feeds.size() - 1; i >= 0; i--) {
                                // Each new alert whose ID matches a cached one takes over that
                                // alert's played flag and timestamp, and the first match wins. For
                                // example, cached alert A played at time T and a new unplayed A
                                // give a new A played at T; an alert with a new ID keeps its state
                                // as parsed.
                                BridgeAlert model = feeds.get(i);
                                // Null entries in the new list are skipped and stored as they are.
                                if (model != null) {
                                    String id = model.getID();
                                    for (BridgeAlert exist : bridgeAlerts) {
                                        if (exist != null) {
                                            if (exist.getID().equals(id)) {
                                                model.setPlayed(exist.isPlayed());
                                                model.setPlayedTimestamp(exist.getPlayedTimestamp());
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            synchronized (CurrentServerResponses.getInstance().getBridgeAlerts()) {
                                // Clearing the old list before setting the new one means anyone
                                // still holding the old list sees it empty.
                                CurrentServerResponses.getInstance().getBridgeAlerts().clear();
                                CurrentServerResponses.getInstance().setBridgeAlerts(feeds);
                            }
                            bridgeAlerts.clear();

                            Logger.d("bridge_alert", "fire bridge_alert...");
                        }
                        Logger.e("bridge_alert", "getBridgeAlert Size:" + feeds.size());
                        // Listeners are called after the cache is replaced, so a listener reading
                        // it sees the merged alerts.
                        finishAndNotify();
                    } catch (Exception e) {
                        // Parse errors are logged and skip notification.
                        Logger.e("bridge_alert", "Exception:" + e.toString());
                        e.printStackTrace();
                    }
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("bridge_alert", "get bridge_alert feed error:" + error.toString());
            }
        };
        try {
            getBridgeAlertResponse(listener, errorListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getBridgeAlertResponse(Response.Listener<String> listener, Response.ErrorListener errorListener) throws Exception {
        String url = MapUtilities.constructFeedUrl(TAConfigurations.getString("bridgealert_feed_url", APIResource.URL_BRIDGE_ALERT_FEED));
        Logger.e("bridge_alert", "getBridgeAlert url:" + url);
        // Kept so immediatelyRefresh can cancel an in-flight request.
        feedRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", listener, errorListener);
    }

    public void immediatelyRefresh() {
        if (feedRequest != null) {
            // A cancelled Volley request delivers no callback, so the old reply cannot overwrite
            // the cache after this refresh.
            feedRequest.cancel();
        }
        finishLoading = false;
        if (handler != null) {
            // Removing the pending run first prevents a second self-reposting loop.
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, 1);
        }
    }

    /**
     * Starts periodically requesting bridgeAlerts.
     */
    public void start() {
        if (handler != null) {
            // Calling start again restarts the one loop, with the first request one second later.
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
