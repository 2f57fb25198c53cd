/*
 * Polls a rest area feed on a timer and republishes it through CurrentServerResponses. start posts
 * refreshRunnable, which calls getPublicRests and reschedules itself; getPublicRests builds the
 * Volley callbacks and getPublicRestResponse sends the GET request. On a valid response each new
 * entry inherits the played flag and timestamp of the cached entry at the same named place, and
 * the merged list then replaces the cache. notifyListeners marks loading finished and calls each
 * PublicRestListener. immediatelyRefresh cancels the pending request and forces a fetch right
 * away.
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
import com.zenneren.mobile.ta.android.json.TruckRest;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PublicRestAreaManager {
    /**
     * Holds the latest request so immediatelyRefresh can cancel it; null before the first fetch.
     */
    public Request feedRequest;
    public boolean finishLoading = false;
    public static PublicRestAreaManager instance;

    /**
     * Double-checked locking: the second null test inside the lock stops two racing callers from
     * each building an instance.
     */
    public static PublicRestAreaManager getInstance() {
        if (instance == null) {
            synchronized (PublicRestAreaManager.class) {
                if (instance == null)
                    instance = new PublicRestAreaManager();
            }
        }
        return instance;
    }
    // periodically refresh the public rest area feed
    public Handler handler = new Handler();
    public Runnable refreshRunnable = new Runnable() {
        public void run() {
            getPublicRests();
            // The rate is read in seconds, 300 being the fallback passed here, and multiplied by
            // 1000 for postDelayed's milliseconds, so 300 gives 300000 ms between fetches.
            handler.postDelayed(this, TAConfigurations.getInt("public_rest_area_feed_refresh_rate", 300) * 1000);
        }
    };

    public PublicRestAreaManager() {
        listeners = new ArrayList<>();
    }

    public void start() {
        if (handler != null) {
            // Clearing pending runs first means calling start twice still leaves one refresh
            // chain, starting one second later.
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, 1000);
        }
    }

    // add passed listener, if not already in there
    public void addListener(PublicRestListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(PublicRestListener listener) {
        listeners.remove(listener);
    }

    public void stop() {
    }

    // iterate listeners, fire public rest changed event
    public final void notifyListeners() {
        finishLoading = true;
        // Callbacks must not change the listener list, since the for-each iterator would throw
        // ConcurrentModificationException.
        for (PublicRestListener listener : listeners) {
            listener.publicRestChanged();
        }
    }

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    public void getPublicRests() {
        Context context= TAContext.getCurrentActivity();
        // With any other activity in front, the fetch is skipped, though the runnable keeps
        // rescheduling.
        if (!(context instanceof MainActivity)) {
            return;
        }
        Response.Listener<String> feedResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String truckRestsResponseString) {
                // Only a body that opens a JSON array is parsed; a body starting with an object
                // brace, for example, returns here without notifying, so finishLoading is left
                // unchanged.
                if (truckRestsResponseString == null
                        || truckRestsResponseString.isEmpty()
                        || !truckRestsResponseString.startsWith("[")){
                    Log.d("truckresttag","data is not correct:" + truckRestsResponseString);
                    return;
                }
                try {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<TruckRest>>() {}.getType();
                    ArrayList<TruckRest> truckRests = gson.fromJson(truckRestsResponseString, listType);
                    if (null != truckRests) {
                        // carry over the played status from the current list
                        ArrayList<TruckRest> currentTruckRests = new ArrayList<>();
                        synchronized (CurrentServerResponses.getInstance().getPublicRests()) {
                            currentTruckRests.addAll(CurrentServerResponses.getInstance().getPublicRests());
                        }
                        // Every new entry is checked against every cached one, n * m comparisons;
                        // an entry that matches nothing keeps the played state Gson gave it.
                        outside_loop:for (int i = truckRests.size() - 1; i >= 0; i --){
                            TruckRest r = truckRests.get(i);
                            if (r == null) {
                                continue;
                            }
                            String name = r.getName();
                            double lat = r.getLatitude();
                            double lng = r.getLongitude();
                            for (TruckRest tr : currentTruckRests){
                                if (tr == null) {
                                    continue;
                                }
                                // Cached entries without a name are skipped, so they can never
                                // pass their state on.
                                if (tr.getName() == null) {
                                    continue;
                                }
                                // A match needs the same name and latitude and longitude each
                                // within 0.001 degrees: 40.0000 against 40.0008 differs by 0.0008
                                // and matches, while 40.0000 against 40.0012 does not.
                                if (tr.getName().equals(name) && Math.abs(tr.getLatitude()-lat) < 0.001 && Math.abs(tr.getLongitude()-lng) < 0.001){
                                    r.setPlayed(tr.isPlayed());
                                    r.setPlayedTimestamp(tr.getPlayedTimestamp());
                                    // Stops at the first matching cached entry, so with duplicates
                                    // the earliest one in the cached list supplies the state.
                                    continue outside_loop;
                                }
                            }
                        }

                        // The list the cache holds is locked for the clear and replacement, so
                        // code synchronizing on it sees the swap as one step.
                        synchronized (CurrentServerResponses.getInstance().getPublicRests()) {
                            CurrentServerResponses.getInstance().getPublicRests().clear();
                            CurrentServerResponses.getInstance().setPublicRests(truckRests);
                        }
                        currentTruckRests.clear();
                    }
                    Log.d("truckresttag","fire truckRests...");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Outside the try, so listeners are told even when parsing throws or yields null,
                // and the cache is then left unchanged.
                notifyListeners();
            }
        };
        Response.ErrorListener errorResponse = new Response.ErrorListener() {
            public void onErrorResponse(VolleyError err) {
                Logger.e("get truck rest feed error:", err.toString());
            }
        };
        try {
            getPublicRestResponse(feedResponse, errorResponse);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void getPublicRestResponse(Response.Listener<String> feedResponse, Response.ErrorListener errorResponse) throws Exception {
        String feedUrl = TAConfigurations.getString("public_rest_area_feed_url", APIResource.URL_PUBLIC_REST_AREA_FEED);
        feedUrl = MapUtilities.constructFeedUrl(feedUrl);
        Logger.i("data_manager", "getPublicRestResponse url:" + feedUrl);
        // The new request is stored in feedRequest for later cancelling.
        feedRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, feedUrl, "", feedResponse, errorResponse);
    }

    public void immediatelyRefresh(){
        // Cancelling stops an earlier request's response from reaching its listener after the
        // refresh.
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

    public ArrayList<PublicRestListener> listeners;

    public interface PublicRestListener {
        public void publicRestChanged();
    }
}
