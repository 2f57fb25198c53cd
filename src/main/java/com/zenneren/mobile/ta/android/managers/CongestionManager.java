/*
 * Polls a congestion feed on a timer and parses the JSON response into Congestion objects. After
 * each successful parse it carries the played state over from the shared cache, stores the new
 * list there and notifies listeners. A Handler loop runs refreshTask, which calls getCongestion
 * and reschedules itself. The Volley callbacks then feed onLoadFinished. The congestions list,
 * feedRequest and finishLoading are shared by the timer, those callbacks and immediatelyRefresh.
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
import com.zenneren.mobile.ta.android.json.Congestion;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

/**
 * Periodically get congestion feed
 */
public class CongestionManager {
    private static CongestionManager instance = null;
    private ArrayList<Congestion> congestions;
    private ArrayList<CongestionListener> listeners;
    private Request feedRequest;
    private boolean finishLoading = false;

    private Handler handler;
    /**
     * Each run posts the next one, keeping the loop alive until its callbacks are removed. The
     * rate is configured in seconds, so the default 300 becomes a 300000 ms delay, scheduled
     * whether or not the request succeeds.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            getCongestion();
            handler.postDelayed(refreshTask, TAConfigurations.getInt("congestion_feed_refresh_rate", 300) * 1000);
        }
    };

    private CongestionManager() {
        listeners = new ArrayList<CongestionListener>();
        // The Handler binds to the Looper of the thread that first calls getInstance, so that
        // thread needs a Looper and runs every refresh.
        handler = new Handler();
    }
    
    public void stop() {
    }

    public void start() {
        if (handler != null) {
            // Removing pending runs first keeps repeated start calls from stacking loops. The
            // first fetch follows one second later.
            handler.removeCallbacks(refreshTask);    
            handler.postDelayed(refreshTask, 1000);
        }
    }

    private void onLoadFinished() {
        // Set before the merge and the callbacks, so listeners already see the load as finished.
        finishLoading = true;
        
        mergePlayedState(congestions);
        
        for (CongestionListener listener : listeners) {
            listener.congestionChanged();
        }
    }

    private void mergePlayedState(ArrayList<Congestion> congestions) {
        if (congestions != null) {
            ArrayList<Congestion> savedCongestions = new ArrayList<Congestion>();
            synchronized (CurrentServerResponses.getInstance().getCongestions()) {
                // The copy lets the matching below run without holding the cache lock.
                savedCongestions.addAll(CurrentServerResponses.getInstance().getCongestions());
            }

            for (int i = congestions.size() - 1; i >= 0; i--) {
                Congestion congestion = congestions.get(i);
                if (congestion != null) {
                    String congestionID = congestion.getID();
                    for (Congestion savedCongestion : savedCongestions) {
                        if (savedCongestion != null) {
                            // The first cached congestion with an equal ID supplies the played
                            // flag and timestamp. For example, a cached congestion "C1" marked
                            // played keeps the newly parsed "C1" marked played. A new entry with a
                            // null ID never matches.
                            if (savedCongestion.getID() != null && savedCongestion.getID().equals(congestionID)) {
                                congestion.setPlayed(savedCongestion.isPlayed());
                                congestion.setPlayedTimestamp(savedCongestion.getPlayedTimestamp());
                                break;
                            }                                                       
                        }
                    }
                }
            }

            synchronized (CurrentServerResponses.getInstance().getCongestions()) {
                CurrentServerResponses.getInstance().getCongestions().clear();
                // The merged list becomes the cache content, so the played state written here is
                // what the next refresh copies back.
                CurrentServerResponses.getInstance().setCongestions(congestions);
            }

            savedCongestions.clear();
            
            Logger.d("congestiontag", "fire congestion...");            
        }
    }
    
    public void getCongestion() {

        // A request is sent only while MainActivity is the current activity; otherwise this tick
        // does nothing.
        if (TAContext.getCurrentActivity() instanceof MainActivity) {
            Response.Listener<String> responseListener = new Response.Listener<String>() {
                public void onResponse(String response) {
                    try {
                        // Any non-empty body is handed to Gson. A body that is not a congestion
                        // array makes it throw, which the catch below absorbs, leaving the
                        // previous list and cache in place.
                        if (response != null && !response.isEmpty()) {
                            final Gson gson = new Gson();
                            congestions = gson.fromJson(response, new TypeToken<ArrayList<Congestion>>() {
                            }.getType());
                            // onLoadFinished runs only after the field has been assigned, so the
                            // merge works on the newly parsed list.
                            onLoadFinished();
                        }
                        else {
                            Log.d("borderWaitTimestag", "data is not correct:" + response);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                public void onErrorResponse(VolleyError error) {
                    Logger.e("get bordercrossing feed error:", error.toString());
                }
            };

            try {
                getCongestionFeedResponse(responseListener, errorListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void getCongestionFeedResponse(final Response.Listener<String> listener, final Response.ErrorListener errorListener) throws Exception {

        String url = TAConfigurations.getString("congestion_feed_url", APIResource.URL_BORDER_CROSSING_FEED);
        url = MapUtilities.constructFeedUrl(url);
        // The stored request lets immediatelyRefresh cancel it while it is still pending.
        feedRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", listener, errorListener);

    }

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    public void addListener(CongestionListener listener) {
        // Duplicates are checked with equals, so a listener registered twice is called once per
        // load.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(CongestionListener listener) {
        listeners.remove(listener);
    }

    public static CongestionManager getInstance() {
        // Creates the shared instance lazily. The synchronized block and the second null check
        // stop two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized(CongestionManager.class) {
                if (instance == null) {
                    instance = new CongestionManager();
                }
            }
        }
        return instance;
    }

    public interface CongestionListener {
        /**
         * Invoke when congestion changed (e.g. new congestions loaded from server)
         */
        public void congestionChanged();
    }

    public void immediatelyRefresh() {
        if (feedRequest != null) {
            // Cancelling stops Volley from delivering the older response after the forced load
            // starts.
            feedRequest.cancel();
        }
        // Cleared so isFinishLoading reports false until the forced load completes. The 1 ms post
        // runs refreshTask almost at once and restarts the regular timer from then.
        finishLoading = false;
        if (handler != null) {
            handler.removeCallbacks(refreshTask);  
            handler.postDelayed(refreshTask, 1);
        }
    }

}
