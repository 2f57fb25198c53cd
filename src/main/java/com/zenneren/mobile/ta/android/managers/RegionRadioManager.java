/*
 * Polls a region radio feed on a timer, merges it into CurrentServerResponses and tells listeners.
 * start posts refreshRunnable, which calls fetchRegionRadios and reschedules itself;
 * fetchRegionRadios builds the Volley callbacks and getRegionRadioResponse sends the GET request.
 * Unlike the other feed managers, it fetches whatever activity is in front. New entries take the
 * played flag and timestamp of cached entries with the same id before replacing the cache, and
 * notifyListeners then sets finishLoading and calls each RegionRadioListener.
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
import com.zenneren.mobile.ta.android.json.RegionRadio;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

public class RegionRadioManager {
    /**
     * The latest request, kept for immediatelyRefresh to cancel; null before the first fetch.
     */
    public Request feedRequest;
    public boolean finishLoading = false;
    public static RegionRadioManager instance;

    /**
     * Double-checked locking: the inner null test stops two threads that both passed the outer
     * test from creating two instances.
     */
    public static RegionRadioManager getInstance() {
        if (instance == null) {
            synchronized (RegionRadioManager.class) {
                if (instance == null)
                    instance = new RegionRadioManager();
            }
        }
        return instance;
    }

    // periodically refresh the region radio feed
    public Handler handler = new Handler();
    public Runnable refreshRunnable = new Runnable() {
        public void run() {
            fetchRegionRadios();
            // The rate is in seconds with 600 passed as the fallback, and postDelayed wants
            // milliseconds: 600 * 1000 gives 600000 ms, ten minutes between fetches.
            handler.postDelayed(this, TAConfigurations.getInt("region_radio_feed_refresh_rate", 600) * 1000);
        }
    };

    public RegionRadioManager() {
        listeners = new ArrayList<>();
    }

    public void start() {
        if (handler != null) {
            handler.removeCallbacks(refreshRunnable);
            // Removing pending runs before posting keeps repeated start calls to a single refresh
            // chain, whose first fetch comes one second later.
            handler.postDelayed(refreshRunnable, 1000);
        }
    }

    // add passed listener, if not already in there
    public void addListener(RegionRadioListener listener) {
        // contains uses equals, so a listener already present is not added a second time.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(RegionRadioListener listener) {
        listeners.remove(listener);
    }

    public void stop() {
    }

    // iterate listeners, fire region radio changed event
    public final void notifyListeners() {
        finishLoading = true;
        // Listeners must not add or remove listeners inside regionRadioChanged, since the for-each
        // iterator would throw ConcurrentModificationException.
        for (RegionRadioListener listener : listeners) {
            listener.regionRadioChanged();
        }
    }

    public final void fetchRegionRadios(){
        Response.Listener<String> feedResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String responseString) {
                // A null or empty body ends the round without notifying, so finishLoading stays as
                // it was.
                if (responseString==null){
                    return;
                }
                else if (responseString.isEmpty()) {
                    return;
                }
                Gson gson = new Gson();
                try {
                    java.lang.reflect.Type listType = new TypeToken<ArrayList<RegionRadio>>(){}.getType();
                    ArrayList<RegionRadio> regionRadios = gson.fromJson(responseString, listType);
                    if ( null != regionRadios){
                        // carry over the played status from the current list
                        ArrayList<RegionRadio> currentRegionRadios = new ArrayList<>();
                        synchronized (CurrentServerResponses.getInstance().getRegionRadios()) {
                            currentRegionRadios.addAll(CurrentServerResponses.getInstance().getRegionRadios());
                        }
                        outside_loop:for (int i = regionRadios.size() - 1; i >= 0; i--){
                            RegionRadio r = regionRadios.get(i);
                            if (r == null) {
                                continue;
                            }
                            // Ids are primitive ints compared with ==, so a new entry with id 7
                            // takes its state from the first cached entry whose id is also 7.
                            int id = r.getId();
                            for (RegionRadio tr : currentRegionRadios){
                                if (tr == null) {
                                    continue;
                                }
                                if (tr.getId() == id){
                                    r.setPlayed(tr.isPlayed());
                                    r.setPlayedTimestamp(tr.getPlayedTimestamp());
                                    // Only the first cached match supplies state; the outer loop
                                    // then moves to the next new entry.
                                    continue outside_loop;
                                }
                            }
                        }
                        // Clear and replace run under the lock of the list the cache currently
                        // holds, so code locking that same list sees them as one step.
                        synchronized (CurrentServerResponses.getInstance().getRegionRadios()) {
                            CurrentServerResponses.getInstance().getRegionRadios().clear();
                            CurrentServerResponses.getInstance().setRegionRadios(regionRadios);
                        }
                        currentRegionRadios.clear();
                        Logger.d("region_radio","fire region radio...");
                    }
                    Logger.e("region_radio","getRegionRadio size:" + regionRadios.size());
                    // Inside the try, so a body that makes fromJson throw leaves the cache
                    // unchanged and reaches no listener.
                    notifyListeners();
                } catch (Exception ex) {
                    Logger.e("region_radio","Exception:" + ex.toString());
                    ex.printStackTrace();
                }
            }
        };

        Response.ErrorListener errorResponse = new Response.ErrorListener(){
            public void onErrorResponse(VolleyError err) {
                Logger.e("region_radio","get region radio feed error:" + err.toString());
            }
        };
        try {
            getRegionRadioResponse(feedResponse, errorResponse);
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void getRegionRadioResponse(Response.Listener<String> feedResponse, Response.ErrorListener errorResponse) throws Exception {
        String feedUrl = TAConfigurations.getString("region_radio_feed_url", APIResource.URL_REGION_RADIO_FEED);
        feedUrl = MapUtilities.constructFeedUrl(feedUrl);
        Logger.e("region_radio","getRegionRadio url:" + feedUrl);
        // The request is stored in feedRequest so immediatelyRefresh can cancel it.
        feedRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, feedUrl, "", feedResponse, errorResponse);
    }

    public void immediatelyRefresh(){
        if(feedRequest != null)
            feedRequest.cancel();
        finishLoading = false;
        if (handler != null) {
            handler.removeCallbacks(refreshRunnable);
            // A 1 ms delay fetches on the handler's next pass and restarts the ten-minute cycle
            // from now.
            handler.postDelayed(refreshRunnable, 1);
        }
    }

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    public ArrayList<RegionRadioListener> listeners;

    public interface RegionRadioListener {
        public void regionRadioChanged();
    }
}
