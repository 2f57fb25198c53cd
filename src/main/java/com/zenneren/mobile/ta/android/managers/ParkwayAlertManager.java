/*
 * Refreshes parkway alerts on a timer from a JSON-array feed, whatever activity is showing. Each
 * run of refreshRunnable sends a GET through getParkwayAlertResponse and reposts itself at the
 * configured interval. The response handler carries played state over from the alerts cached in
 * CurrentServerResponses by matching IDs, replaces the cache with the new list, then sets
 * finishLoading and notifies listeners. immediatelyRefresh cancels the pending request and reruns
 * the fetch after 1 ms.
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
import com.zenneren.mobile.ta.android.json.ParkwayAlert;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

public class ParkwayAlertManager {
    private static ParkwayAlertManager instance = null;
    /**
     * Last request sent, kept so immediatelyRefresh can cancel it.
     */
    private Request request;
    public static ParkwayAlertManager getInstance(){
        if(instance == null){
            synchronized(ParkwayAlertManager.class){
                if(instance==null){
                    instance = new ParkwayAlertManager();
                }
            }
        }
        return instance;
    }

    /**
     * True once a response has been parsed and listeners notified; immediatelyRefresh sets it back
     * to false.
     */
    private boolean finishLoading = false;

    public interface ParkwayAlertListener {
        public void parkwayAlertChanged();
    }

    /**
     * Listeners notified in registration order by onAlertsLoaded; addListener skips an object
     * already present by equals.
     */
    ArrayList<ParkwayAlertListener> mListeners = new ArrayList<>();

    public void addListener(ParkwayAlertListener l) {
        if(!mListeners.contains(l)){
            mListeners.add(l);
        }
    }

    private void onAlertsLoaded() {
        finishLoading = true;
        for (ParkwayAlertListener l : mListeners) {
            l.parkwayAlertChanged();
        }
    }

    private void fetchParkwayAlerts() {
            Response.Listener<String> listener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // An empty body returns before parsing, so listeners are not notified and the
                    // cache keeps the previous alerts.
                    if (response == null || response.isEmpty()) {
                        return;
                    }
                    Gson gson = new Gson();
                    try {
                        ArrayList<ParkwayAlert> parkwayAlerts = gson.fromJson(response, new TypeToken<ArrayList<ParkwayAlert>>() {
                        }.getType());

                        if (parkwayAlerts != null) {
                            // Carry the played state over from the cached alerts
                            ArrayList<ParkwayAlert> currentAlerts = new ArrayList<ParkwayAlert>();
                            // Snapshot of the cached alerts taken under the cached list's lock, so
                            // the ID matching runs without holding it.
                            synchronized (CurrentServerResponses.getInstance().getParkwayAlerts()) {
                                currentAlerts.addAll(CurrentServerResponses.getInstance().getParkwayAlerts());
                            }
                            int size = parkwayAlerts.size();
                            // Each new alert takes the played flag and timestamp from the first
                            // cached alert with the same ID; alerts not found in the cache keep
                            // their parsed values.
                            for (int i = size - 1; i >= 0; i--) {
                                ParkwayAlert parkwayAlert = parkwayAlerts.get(i);
                                if (parkwayAlert == null) continue;
                                String id = parkwayAlert.getID();
                                for (ParkwayAlert currentAlert : currentAlerts) {
                                    if (currentAlert == null) continue;
                                    if (currentAlert.getID().equals(id)) {
                                        parkwayAlert.setPlayed(currentAlert.isPlayed());
                                        parkwayAlert.setPlayedTimestamp(currentAlert.getPlayedTimestamp());
                                        break;
                                    }
                                }
                            }
                            synchronized (CurrentServerResponses.getInstance().getParkwayAlerts()) {
                                // The new list is a fresh parse result, never the cached object,
                                // so clearing the old list cannot empty it; the lock held is the
                                // old list's.
                                CurrentServerResponses.getInstance().getParkwayAlerts().clear();
                                CurrentServerResponses.getInstance().setParkwayAlerts(parkwayAlerts);
                            }
                            currentAlerts.clear();
                            Logger.d("parkway_alert", "fire parkway_alert...");
                        }
                        Logger.e("parkway_alert", "getParkwayAlert Size:" + parkwayAlerts.size());
                        // Listeners run after the cache swap, so they read the new alerts.
                        onAlertsLoaded();
                    } catch (Exception ex) {
                        // Any exception in parsing or merging is logged and skips notification.
                        Logger.e("parkway_alert", "Exception:" + ex.toString());
                        ex.printStackTrace();
                    }
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Request errors are only logged; the cache and finishLoading are unchanged.
                    Logger.e("parkway_alert", "get parkway_alert feed error:" + error.toString());
                }
            };
            try {
                getParkwayAlertResponse(listener, errorListener);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
    }

    /**
     * Uses the parkwaysalert_feed_url setting or APIResource.URL_PARKWAY_ALERT_FEED, passes it
     * through constructFeedUrl and keeps the returned request; exceptions go to the caller.
     */
    public void getParkwayAlertResponse(Response.Listener listener, Response.ErrorListener errorListener) throws Exception{
        String url = MapUtilities.constructFeedUrl(TAConfigurations.getString("parkwaysalert_feed_url", APIResource.URL_PARKWAY_ALERT_FEED));
        Logger.e("parkway_alert","getParkwayAlert url:"+url);
        request = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", listener, errorListener);
    }

    /**
     * Bound to the Looper of the thread that constructs the singleton.
     */
    private Handler handler = new Handler();
    /**
     * Clears any pending run first so repeated calls keep a single refresh chain; the first fetch
     * comes after one second.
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
            ParkwayAlertManager.this.fetchParkwayAlerts();
            // Rescheduled on every run regardless of outcome; the setting is in seconds, so the
            // default 600 becomes 600000 ms.
            handler.postDelayed(this, TAConfigurations.getInt("parkwaysalert_feed_refresh_rate", 600) * 1000);
        }
    };

    public void removeListener(ParkwayAlertListener l){
        mListeners.remove(l);
    }

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    /**
     * Cancels the request in flight so its result is not delivered, clears finishLoading and
     * restarts the chain with a run 1 ms later.
     */
    public void immediatelyRefresh() {
        if(request!=null){
            request.cancel();
        }
        setFinishLoading(false);
        if (handler != null) {
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, 1);
        }
    }

}
