/*
 * Polls the road-weather-alert feed with a self-reposting Handler task, parses the JSON array with
 * Gson into weatherAlerts, and on success calls notifyListeners. notifyListeners sets
 * finishLoading and runs storeWeatherAlerts, which gives each new alert the played flag and
 * timestamp of the cached alert with the same id. It then swaps the new list into
 * CurrentServerResponses before calling listeners. Requests are sent only while MainActivity is
 * the current activity. A reply that fails the format check is dropped without logging.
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
import com.zenneren.mobile.ta.android.json.RoadWeatherAlert;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class RoadWeatherAlertManager {

    public static interface RoadWeatherAlertListener {
        public void roadWeatherAlertChanged();
    }

    /**
     * Created lazily by getInstance.
     */
    public static RoadWeatherAlertManager instance = null;

    public boolean finishLoading = false;
    /**
     * Bound to the Looper of the thread that constructs the manager, so refreshTask runs on that
     * thread.
     */
    public Handler handler = new Handler();
    /**
     * Holds the latest Volley request, so immediatelyRefresh can cancel it.
     */
    public Request request;
    public String feedUrl = null;
    /**
     * The last parsed alert list, replaced on each accepted response and read by
     * storeWeatherAlerts.
     */
    public ArrayList<RoadWeatherAlert> weatherAlerts;

    /**
     * Fetches, then reposts itself. At the default of 300, the next run comes 300000 ms later, and
     * the rate is read again on each run.
     */
    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            getRoadWeatherAlerts();
            handler.postDelayed(this, TAConfigurations.getInt("road_weather_alerts_feed_refresh_rate", 300) * 1000);
        }
    };

    // notify listener objects when data is changed.
    public ArrayList<RoadWeatherAlertListener> listeners = new ArrayList<>();

    /**
     * Double-checked creation under the class lock keeps racing first callers from building two
     * managers.
     */
    public static RoadWeatherAlertManager getInstance() {

        if (instance == null) {
            synchronized (RoadWeatherAlertManager.class) {
                if (instance == null) {
                    instance = new RoadWeatherAlertManager();
                }
            }
        }
        return instance;
    }

    /**
     * A listener already in the list by equals is not added again.
     */
    public void addListener(RoadWeatherAlertListener w) {
        if(!listeners.contains(w)) {
            listeners.add(w);
        }
    }

    /**
     * Merging into the cache happens before any listener runs, so listeners read the new alerts
     * together with their carried-over played state.
     */
    public final void notifyListeners() {
        finishLoading = true;
        storeWeatherAlerts();
        // manual notification
        for(RoadWeatherAlertListener listener : listeners) {
            listener.roadWeatherAlertChanged();
        }
    }

    /**
     * Returns without touching the cache when no list has been parsed yet.
     */
    public final void storeWeatherAlerts() {
        if(weatherAlerts == null) {
            return;
        }
        ArrayList<RoadWeatherAlert> cachedAlerts = new ArrayList<>();
        // Takes a snapshot of the cached alerts under the list's lock, so matching does not read
        // the shared list while it changes.
        synchronized (CurrentServerResponses.getInstance().getRoadWeatherAlerts()) {
            cachedAlerts.addAll(CurrentServerResponses.getInstance().getRoadWeatherAlerts());
        }

        // For each new alert, the first cached alert with an equal id supplies the played flag and
        // timestamp. Cached entries with no id are skipped, and a new alert with a null id finds
        // no match.
        for(int i = weatherAlerts.size() - 1 ; i >= 0; i--) {
            RoadWeatherAlert fetchedAlert = weatherAlerts.get(i);
            if(fetchedAlert != null) {
                // find the same alert in the stored array, keep its played state
                String id = fetchedAlert.getId();
                for(RoadWeatherAlert cachedAlert:cachedAlerts){
                    if(cachedAlert == null || cachedAlert.getId() == null) {
                        continue;
                    }
                    if(cachedAlert.getId().equals(id)){
                        fetchedAlert.setPlayed(cachedAlert.isPlayed());
                        fetchedAlert.setPlayedTimestamp(cachedAlert.getPlayedTimestamp());
                        break;
                    }
                }
            }
        }


        // Clears and replaces the cached list in one block locked on that list.
        synchronized (CurrentServerResponses.getInstance().getRoadWeatherAlerts()) {
            CurrentServerResponses.getInstance().getRoadWeatherAlerts().clear();
            CurrentServerResponses.getInstance().setRoadWeatherAlerts(weatherAlerts);
        }

        cachedAlerts.clear();
        Logger.d("roadworktag", "fire road work...");
    }

    /**
     * The configured URL, or APIResource.URL_ROAD_WEATHER_ALERTS_FEED, goes through
     * MapUtilities.constructFeedUrl before the GET is built. Only the local variable is used here,
     * not the feedUrl field.
     */
    public void getRoadWeatherAlertResponse(Response.Listener<String> listener, Response.ErrorListener errorListener) throws Exception {
        String feedUrl = TAConfigurations.getString("road_weather_alerts_feed_url", APIResource.URL_ROAD_WEATHER_ALERTS_FEED);
        feedUrl = MapUtilities.constructFeedUrl(feedUrl);
        Logger.i("data_manager", "getRoadWeatherAlertResponse url:" + feedUrl);
        request = ServerDelegate.volleyStringRequest(Request.Method.GET, feedUrl, "", listener, errorListener);
    }

    public void getRoadWeatherAlerts() {
        // Nothing is fetched unless MainActivity is the current activity.
        if(TAContext.getCurrentActivity() instanceof MainActivity) {
            // Volley - callback
            Response.Listener<String> weatherAlertListener = new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    // Only bodies that start with "[" are parsed. Others are ignored with no log,
                    // and weatherAlerts keeps its earlier value.
                    if(response != null && !response.isEmpty() && (response.startsWith("["))) {
                        Gson gson = new Gson();
                        try {
                            Type type = new TypeToken<ArrayList<RoadWeatherAlert>>() {}.getType();
                            weatherAlerts = gson.fromJson(response, type);
                            // Runs only when parsing succeeds. An exception skips notification and
                            // leaves finishLoading unchanged.
                            onWeatherAlertsLoaded();
                        } catch(Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                }
            };


            // error callback
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Only logged. The next timer run retries.
                    Logger.e("get weather alert feed error:", error.toString());
                }
            };

            // create service request
            try {
                getRoadWeatherAlertResponse(weatherAlertListener, errorListener);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } // end check if current screen is Home Screen
    }


    /**
     * Called from the success callback after parsing.
     */
    private void onWeatherAlertsLoaded() {
       notifyListeners();
    }

    /**
     * Removes by equals. A listener that is not registered is ignored.
     */
    public void removeListener(RoadWeatherAlertListener w) {
        listeners.remove(w);
    }

    /**
     * Cancels the pending request, clears finishLoading, and replaces any queued poll with one due
     * in 1 ms. The normal rate resumes after it.
     */
    public void immediatelyRefresh() {
        if(request != null) {
            request.cancel();
        }
        finishLoading = false;
        if(handler != null) {
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 1); // delay 1 millisecond
        }
    }

    /**
     * Clearing queued runs first keeps one poll chain, due 1000 ms from now.
     */
    public void start() {
        if(handler != null) {
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 1 * 1000); // delay 1 second
        }
    }

    /**
     * Empty, so refreshTask keeps rescheduling after this call.
     */
    public void stop() {

    }

    public boolean isFinishLoading() {
        return finishLoading;
    }

    /**
     * Lets callers reset the flag that notifyListeners sets to true.
     */
    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

}
