/*
 * Periodically downloads weather incidents and publishes them to registered listeners, choosing
 * per refresh between a plain JSON-array feed and a paged data-lake API based on a configuration
 * check. A self-rescheduling runnable on a Handler drives each refresh; start schedules the first
 * run after one second, and immediatelyRefresh cancels the stored request and reruns almost at
 * once. A successful fetch ends in notifyListeners, which marks loading finished, copies played
 * state by ID from the previously cached incidents onto the new list, swaps the new list into
 * CurrentServerResponses and then calls each listener. Requests are only issued while the current
 * activity is a MainActivity.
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
import com.zenneren.mobile.ta.android.json.WeatherIncident;
import com.zenneren.mobile.ta.android.json.datalake.DataLakeAPIHit;
import com.zenneren.mobile.ta.android.json.datalake.DataLakeAPIResponse;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import com.zenneren.mobile.ta.android.utilities.Utilities;

import java.util.ArrayList;

import org.json.JSONObject;

public class WeatherIncidentManager {
    /**
     * Lazily created by getInstance and shared by every caller.
     */
    private static WeatherIncidentManager instance = null;
    /**
     * Null until the first successful response; replaced wholesale by the array feed, or rebuilt
     * page by page by the data-lake feed.
     */
    private ArrayList<WeatherIncident> incidents;
    /**
     * Kept free of duplicates by addListener.
     */
    private ArrayList<WeatherIncidentListener> listeners = new ArrayList<WeatherIncidentListener>();
    /**
     * Pagination link for the next data-lake page; null means the next response is page one and
     * starts a fresh incidents list.
     */
    private String nextUrl = null;
    private boolean finishLoading = false;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that first calls
     * getInstance, so that thread must have one.
     */
    private Handler handler = new Handler();
    /**
     * Most recent request, kept only so immediatelyRefresh can cancel it; each data-lake page
     * overwrites it.
     */
    private Request request;
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Resetting nextUrl makes every cycle restart at page one, even if the last cycle
            // stopped mid-pagination after an error.
            if (Utilities.isDataLakeFeed("weatherIncident")) {
                nextUrl = null;
                fetchDataLakeFeed();
            } else {
                getWeatherIncidents();
            }
            // Reschedules regardless of how the fetch turns out; with the default 300 the delay is
            // 300 * 1000 = 300000 ms, five minutes.
            handler.postDelayed(this, TAConfigurations.getInt("weatherIncident_feed_refresh_rate",
                    300) * 1000);
        }
    };

    /**
     * The inner check under the class lock stops two threads that both saw null from each creating
     * an instance.
     */
    public static WeatherIncidentManager getInstance() {
        if (instance == null) {
            synchronized (WeatherIncidentManager.class) {
                if (instance == null) {
                    instance = new WeatherIncidentManager();
                }
            }
        }
        return instance;
    }

    public void addListener(WeatherIncidentListener listener) {
        // Relies on the listener's equals, so registering the same object twice has no effect.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Played state is merged into the cache before listeners are called, so a listener reading the
     * cache sees the flags.
     */
    private void notifyListeners() {
        finishLoading = true;
        mergePlayedState();
        for (WeatherIncidentListener incidentsListener : listeners) {
            incidentsListener.weatherIncidentChanged();
        }
    }

    /**
     * Uses the configured feed URL, falling back to the built-in resource, and stores the created
     * request for later cancellation.
     */
    public void getWeatherIncidentResponse(Response.Listener<String> responseListener, Response.ErrorListener errorListener) throws Exception {
        String url = MapUtilities.constructFeedUrl(TAConfigurations.getString("weatherIncident_feed_url",
                APIResource.URL_WEATHER_INCIDENTS_FEED));
        Logger.e("data_manager", "getWeatherIncident url:" + url);
        request = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", responseListener, errorListener);
    }

    public void getWeatherIncidents() {

        // Outside MainActivity nothing is requested, so listeners are not notified and the old
        // list stays.
        if (TAContext.getCurrentActivity() instanceof MainActivity) {

            Response.Listener<String> responseListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Only a body starting with "[" is parsed; anything else is ignored silently
                    // and the previous incidents remain.
                    if (response != null && !response.isEmpty() && response.startsWith("[")) {
                        Gson gson = new Gson();
                        try {

                            // A parse failure lands in the catch below, so listeners are not
                            // notified for that refresh.
                            incidents = gson.fromJson(response, new TypeToken<ArrayList<WeatherIncident>>() {
                            }.getType());
                            Logger.e("data_manager", "getWeatherIncident size:" + incidents.size());

                            notifyListeners();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors are only logged; unlike the data-lake path, nothing is published.
                    Logger.e("get weather incident feed error:", error.toString());
                }
            };

            try {
                getWeatherIncidentResponse(responseListener, errorListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests one page per call; the response listener calls it again while a next link exists,
     * so pages are fetched one after another.
     */
    private void fetchDataLakeFeed() {
        if (TAContext.getCurrentActivity() instanceof MainActivity) {

            Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (response != null) {
                        Gson gson = new Gson();
                        try {

                            // Only page one starts a new list; later pages append to it.
                            if(nextUrl == null){
                                incidents = new ArrayList<>();
                            }

                            DataLakeAPIResponse dataLakeResponse = gson.fromJson(response.toString(), DataLakeAPIResponse.class);
                            boolean fetchNextUrl = false;
                            if(dataLakeResponse != null){

                                // Example: page one has a next link, so nextUrl is set and another
                                // fetch follows; page two has none, so nextUrl becomes null and
                                // listeners are notified.
                                if(dataLakeResponse.getPagination() != null &&
                                        dataLakeResponse.getPagination().getNext() != null){
                                    nextUrl = dataLakeResponse.getPagination().getNext();
                                    fetchNextUrl = true;
                                }else{
                                    nextUrl = null;
                                }

                                if(dataLakeResponse.getHits() != null){

                                    for(DataLakeAPIHit hit : dataLakeResponse.getHits()){
                                        if(hit != null) {
                                            WeatherIncident weatherIncident = new WeatherIncident();
                                            weatherIncident.setID(hit.getId());

                                            // Prefers the travelIq description and falls back to
                                            // the plain one when it is null.
                                            if(hit.getTravelIqDescription() != null){
                                                weatherIncident.setDescription(hit.getTravelIqDescription());
                                            }else{
                                                weatherIncident.setDescription(hit.getDescription());
                                            }

                                            weatherIncident.setStartDate(hit.getStartDate());
                                            weatherIncident.setLastUpdated(hit.getLastUpdated());
                                            weatherIncident.setEventType("weatherRelated");

                                            if(hit.getLocations() != null
                                                    && hit.getLocations().getMain() != null){

                                                // Only the first listed direction of travel is kept.
                                                if(hit.getLocations().getMain().getDirectionOfTravel() != null
                                                        && hit.getLocations().getMain().getDirectionOfTravel().size() > 0){
                                                    weatherIncident.setDirectionOfTravel(hit.getLocations().getMain()
                                                            .getDirectionOfTravel().get(0));
                                                }

                                                // Coordinates are left unset when the hit has no
                                                // point location.
                                                if(hit.getLocations().getMain().getPointLocation() != null){
                                                    weatherIncident.setLatitude(hit.getLocations().getMain()
                                                            .getPointLocation().getLat());
                                                    weatherIncident.setLongitude(hit.getLocations().getMain()
                                                            .getPointLocation().getLon());
                                                }
                                            }

                                            incidents.add(weatherIncident);
                                        }
                                    }
                                }

                            }


                            // Listeners hear only about the complete list after the last page, not
                            // about partial pages.
                            if(fetchNextUrl){
                                fetchDataLakeFeed();
                            }else{
                                notifyListeners();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e("get weatherIncidents feed error:", error.toString());
                    // A failure mid-pagination still publishes whatever incidents are held, but
                    // only if there is at least one.
                    if(incidents != null && incidents.size() > 0){
                        notifyListeners();
                    }
                }
            };

            try {
                // Passes the current nextUrl, which is null for the first page of a cycle.
                request = ServerDelegate.dataLakeAPIJsonObjectRequest("weatherIncident", nextUrl, responseListener, errorListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancelling the request and removing the pending runnable keep two refresh chains from
     * running at once; the rerun follows 1 ms later.
     */
    public void immediatelyRefresh() {
        if (request != null) {
            request.cancel();
        }

        // Stays false until the next successful publish.
        finishLoading = false;
        if (handler != null) {
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, 1);
        }
    }

    /**
     * For each new incident, searches a snapshot of the cached list for the first entry with the
     * same non-null ID and copies its played flag and timestamp. Example: new list [A, B] with
     * cached A played copies A's flag and timestamp onto the new A, while B keeps its own values.
     */
    private void mergePlayedState() {
        if (incidents != null) {
            ArrayList<WeatherIncident> clonedList = new ArrayList<>();

            // The snapshot is taken under the cached list's lock so the search does not run on a
            // list that is being changed.
            synchronized (CurrentServerResponses.getInstance().getWeatherIncidents()) {
                clonedList.addAll(CurrentServerResponses.getInstance().getWeatherIncidents());
            }

            WeatherIncident oldWeatherIncident;
            for (int i = incidents.size() - 1; i >= 0; i--) {
                WeatherIncident weatherIncident = incidents.get(i);
                if (weatherIncident != null) {
                    String weatherIncidentId = weatherIncident.getID();
                    for (int j = 0; j < clonedList.size(); j++) {
                        oldWeatherIncident = clonedList.get(j);
                        if (oldWeatherIncident != null) {
                            if (oldWeatherIncident.getID() != null && oldWeatherIncident.getID().equals(weatherIncidentId)) {
                                weatherIncident.setPlayed(oldWeatherIncident.isPlayed());
                                weatherIncident.setPlayedTimestamp(oldWeatherIncident.getPlayedTimestamp());
                                break;
                            }
                        }
                    }
                }
            }

            // update currentserver list
            synchronized (CurrentServerResponses.getInstance().getWeatherIncidents()) {
                // The old cached list is emptied and the cache is then pointed at the new
                // incidents list, both while holding the old list's lock.
                CurrentServerResponses.getInstance().getWeatherIncidents().clear();
                CurrentServerResponses.getInstance().setWeatherIncidents(incidents);
            }
            clonedList.clear();

            Logger.d("roadworktag", "fire road work...");
        }
    }

    /**
     * True after a publish; false after immediatelyRefresh until the next publish.
     */
    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void removeListener(WeatherIncidentListener listener) {
        listeners.remove(listener);
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    public void start() {
        if (handler != null) {
            // Removing any pending run first means repeated start calls keep a single chain; 1 *
            // 1000 ms delays the first fetch by one second.
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, 1 *  1000);
        }
    }

    public void stop() {

    }

    /**
     * Called with no arguments after the cache has been updated, so implementers read the new
     * incidents from there.
     */
    public interface WeatherIncidentListener {
        public void weatherIncidentChanged();
    }

}
