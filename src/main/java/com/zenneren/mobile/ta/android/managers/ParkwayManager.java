/*
 * Refreshes the parkway list on a timer from a JSON-array feed and publishes it to
 * CurrentServerResponses. Each run of refreshRunnable sends a GET only while the current activity
 * is a MainActivity, yet reposts itself either way. A parsed list replaces the cached one
 * outright, with no state carried over, and then finishLoading is set and listeners are notified.
 * immediatelyRefresh cancels the request in flight and reruns the fetch after 1 ms.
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
import com.zenneren.mobile.ta.android.json.Parkway;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

public class ParkwayManager {
    private static ParkwayManager instance;
    /**
     * Last request sent, kept so immediatelyRefresh can cancel it.
     */
    private Request request;

    public static ParkwayManager getInstance(){
        if(instance == null){
            synchronized(ParkwayManager.class){
                if(instance ==null) {
                    instance = new ParkwayManager();
                }
            }
        }
        return instance;
    }

    /**
     * True once a response has been handled; cleared by immediatelyRefresh.
     */
    private boolean finishLoading = false;

    public interface ParkwayListener {
        void parkwayChanged();
    }

    /**
     * Notified in registration order by onParkwaysLoaded; addListener ignores an object already
     * present by equals.
     */
    ArrayList<ParkwayListener> mListeners = new ArrayList<>();

    public void addListener(ParkwayListener l) {
        if(!mListeners.contains(l)){
            mListeners.add(l);
        }
    }

    private void onParkwaysLoaded() {
        finishLoading = true;
        for (ParkwayListener l : mListeners) {
            l.parkwayChanged();
        }
    }

    private void fetchParkways() {
            // Outside MainActivity nothing is sent, but the timer still runs, so fetching resumes
            // on the first cycle after MainActivity is current again.
            if(TAContext.getCurrentActivity() instanceof MainActivity) {
            Response.Listener<String> listener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Empty bodies are ignored without notifying listeners.
                    if (response == null || response.isEmpty()) {
                        return;
                    }
                    Gson gson = new Gson();
                    try {
                        ArrayList<Parkway> parkways = gson.fromJson(response,
                                new TypeToken<ArrayList<Parkway>>() {
                                }.getType());
                        if (parkways != null) {
                            // The old cached list is cleared under its own lock before the new one
                            // is set; the new parse result is a different object, so it is not
                            // affected.
                            synchronized (CurrentServerResponses.getInstance().getParkways()) {
                                CurrentServerResponses.getInstance().getParkways().clear();
                                CurrentServerResponses.getInstance().setParkways(parkways);
                            }
                            Logger.d("Parkwaytag", "fire Parkway...");
                        }
                        // Listeners are notified even when the parse yielded null, in which case
                        // the cache is left unchanged.
                        onParkwaysLoaded();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors are only logged; the cache and finishLoading stay as they were.
                    Logger.e("get towyards error:", error.toString());
                }
            };
            try {
                getParkwayResponse(listener, errorListener);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Uses the parkways_feed_url setting or APIResource.URL_PARKWAY_FEED through constructFeedUrl
     * and keeps the request for cancellation; exceptions reach the caller.
     */
    public void getParkwayResponse(Response.Listener listener, Response.ErrorListener errorListener) throws Exception{
        String url = MapUtilities.constructFeedUrl(TAConfigurations.getString("parkways_feed_url", APIResource.URL_PARKWAY_FEED));
        request = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", listener, errorListener);
        Logger.d("towyard url", url);
    }

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    public void removeListener(ParkwayListener l){
        mListeners.remove(l);
    }


    /**
     * Cancelling keeps the stale response from being delivered; the runnable then reruns after 1
     * ms and restarts the periodic chain.
     */
    public void immediatelyRefresh(){
        if(request!=null){
            request.cancel();
        }
        setFinishLoading(false);
        if (handler != null) {
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, 1);
        }
    }

    /**
     * Bound to the Looper of the thread that constructs the singleton.
     */
    private Handler handler = new Handler();
    /**
     * Clears any pending run first so repeated calls keep one refresh chain; the first fetch comes
     * after one second.
     */
    public void start(){
        if(handler!=null) {
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, 1000);
        }
    }

    public void stop(){

    }

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            ParkwayManager.this.fetchParkways();
            // The setting is in seconds, so the default 60 gives a 60000 ms delay; the run is
            // rescheduled whether or not a request was sent.
            handler.postDelayed(this, TAConfigurations.getInt("parkways_feed_refresh_rate", 60) * 1000);
        }
    };

}
