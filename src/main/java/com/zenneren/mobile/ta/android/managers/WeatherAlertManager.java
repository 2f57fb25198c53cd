/*
 * Keeps a list of weather alerts current by polling one of two sources on a repeating Handler
 * timer, chosen on each run by Utilities.isDataLakeFeed("weatheralert"). The plain feed reply is
 * read by Gson as one JSON array straight into alerts. The data lake source answers in pages of
 * hits, which fetchDataLakeAlerts converts one by one into WeatherAlert objects, asking for the
 * next page until no link remains. Both paths end in onAlertsLoaded, which carries played state
 * over from the cached alerts, replaces the cache in CurrentServerResponses, and notifies
 * listeners. alerts and nextPage are shared by the callbacks of one paged cycle.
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
import com.zenneren.mobile.ta.android.json.WeatherAlert;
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

public class WeatherAlertManager {
    private static WeatherAlertManager instance = null;
    /**
     * Working list for the current fetch. The plain path replaces it with each parsed reply. The
     * paged path starts a new list on the first page and appends to it on later pages.
     * onAlertsLoaded hands this same list to the cache.
     */
    private ArrayList<WeatherAlert> alerts;
    /**
     * Link to the next data lake page, null when the coming request is the first page of a cycle.
     * refreshRunnable resets it, and each paged reply sets it from its pagination data.
     */
    private String nextPage = null;
    private boolean finishLoading = false;
    private Handler handler = new Handler();
    /**
     * Holds only the latest request, so immediatelyRefresh cancels at most the page in flight.
     */
    private Request feedRequest;

    public WeatherAlertManager() {
        listeners = new ArrayList<>();
    }

    public static WeatherAlertManager getInstance() {
        if (instance == null) {
            synchronized (WeatherAlertManager.class) {
                if (instance == null) {
                    instance = new WeatherAlertManager();
                }
            }
        }

        return instance;
    }

    public interface WeatherAlertListener {
        void weatherAlertChanged();
    }

    private ArrayList<WeatherAlertManager.WeatherAlertListener> listeners;

    public void addListener(WeatherAlertManager.WeatherAlertListener listener) {
        // Repeat registrations, by equals, are ignored, so each listener hears each update once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(WeatherAlertManager.WeatherAlertListener listener) {
        listeners.remove(listener);
    }

    public void getWeatherAlertResponse(Response.Listener<String> responseListener, Response.ErrorListener errorListener) throws Exception {

        String url = MapUtilities.constructFeedUrl(TAConfigurations.getString("weatheralert_feed_url", APIResource.URL_WEATHER_ALERTS_FEED));
        Logger.i("data_manager", "getWeatherAlertResponse url:" + url);

        feedRequest = ServerDelegate.volleyStringRequest(
                Request.Method.GET,
                url,
                "",
                responseListener,
                errorListener
        );
    }

    public void getWeatherAlerts() {
        // The plain feed is requested only while MainActivity is the current activity.
        if (TAContext.getCurrentActivity() instanceof MainActivity) {

            Response.Listener<String> responseListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Replies not starting with "[" are dropped silently. alerts is left as it was
                    // and listeners are not called.
                    if (response != null && !response.isEmpty() && response.startsWith("[")) {
                        Gson gson = new Gson();
                        try {
                            // A parse exception leaves the field unchanged and skips
                            // onAlertsLoaded.
                            alerts = gson.fromJson(response, new TypeToken<ArrayList<WeatherAlert>>() {
                            }.getType());
                            onAlertsLoaded();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e("get weather alert feed error:", error.toString());
                }
            };

            try {
                getWeatherAlertResponse(responseListener, errorListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void onAlertsLoaded() {
        // Order matters here. finishLoading is set and the cache is replaced by mergePlayedState
        // before any listener runs, so listeners read the new alerts.
        finishLoading = true;
        mergePlayedState();
        for (WeatherAlertManager.WeatherAlertListener listener : listeners) {
            listener.weatherAlertChanged();
        }
    }

    private void fetchDataLakeAlerts() {
        if (TAContext.getCurrentActivity() instanceof MainActivity) {

            Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (response != null) {
                        Gson gson = new Gson();
                        try {
                            // A null link marks this reply as the first page of a cycle, so
                            // collection restarts from an empty list. Later pages append to the
                            // list built so far.
                            if (nextPage == null) {
                                alerts = new ArrayList<WeatherAlert>();
                            }
                            boolean refresh = false;
                            DataLakeAPIResponse dataLakeAPIResponse = gson.fromJson(response.toString(), DataLakeAPIResponse.class);
                            if (dataLakeAPIResponse != null) {
                                // A next link records where to continue and marks this page as not
                                // the last. With no pagination or no link, the cycle ends with
                                // this page.
                                if (dataLakeAPIResponse.getPagination() != null && dataLakeAPIResponse.getPagination().getNext() != null) {
                                    nextPage = dataLakeAPIResponse.getPagination().getNext();
                                    refresh = true;
                                } else {
                                    nextPage = null;
                                }
                                if (dataLakeAPIResponse.getHits() != null) {
                                    for (DataLakeAPIHit dataLakeAPIHit : dataLakeAPIResponse.getHits()) {
                                        if (dataLakeAPIHit != null) {
                                            WeatherAlert weatherAlert = new WeatherAlert();
                                            weatherAlert.setID(dataLakeAPIHit.getId());
                                            // The travel IQ text is preferred as the description.
                                            // The plain description is used only when it is null.
                                            if (dataLakeAPIHit.getTravelIqDescription() != null) {
                                                weatherAlert.setDescription(dataLakeAPIHit.getTravelIqDescription());
                                            } else {
                                                weatherAlert.setDescription(dataLakeAPIHit.getDescription());
                                            }
                                            weatherAlert.setStartDate(dataLakeAPIHit.getStartDate());
                                            weatherAlert.setLastUpdated(dataLakeAPIHit.getLastUpdated());
                                            weatherAlert.setEventType("weatherAlerts");
                                            if (dataLakeAPIHit.getLocations() != null && dataLakeAPIHit.getLocations().getMain() != null) {
                                                // Only the first listed direction is kept, and an
                                                // empty or missing list leaves the direction unset.
                                                // Coordinates are set only when a point location
                                                // exists.
                                                if (dataLakeAPIHit.getLocations().getMain().getDirectionOfTravel() != null && dataLakeAPIHit.getLocations().getMain().getDirectionOfTravel().size() > 0) {
                                                    weatherAlert.setDirectionOfTravel(dataLakeAPIHit.getLocations().getMain().getDirectionOfTravel().get(0));
                                                }
                                                if (dataLakeAPIHit.getLocations().getMain().getPointLocation() != null) {
                                                    weatherAlert.setLatitude(dataLakeAPIHit.getLocations().getMain().getPointLocation().getLat());
                                                    weatherAlert.setLongitude(dataLakeAPIHit.getLocations().getMain().getPointLocation().getLon());
                                                }
                                            }
                                            alerts.add(weatherAlert);
                                        }
                                    }
                                }
                            }
                            // Paging is driven from this callback. For a three-page result it
                            // requests page two, then page three. Only the third reply, which has
                            // no next link, calls onAlertsLoaded, once, with all hits gathered.
                            if (refresh) {
                                fetchDataLakeAlerts();
                            } else {
                                onAlertsLoaded();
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
                    Logger.e("get weatherAlerts feed error:", error.toString());
                    // After a failed later page, alerts already collected in this cycle are still
                    // published; with none, listeners are not called.
                    if (nextPage != null && alerts != null && alerts.size() > 0) {
                        onAlertsLoaded();
                    }
                }
            };

            try {
                // nextPage selects the page, and is null for the first. Each page's request
                // replaces feedRequest.
                feedRequest = ServerDelegate.dataLakeAPIJsonObjectRequest("weatheralert", nextPage, responseListener, errorListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    public void immediatelyRefresh() {
        if (feedRequest != null) {
            // Cancelling mid-cycle ends the paging there, because later pages are requested only
            // from the reply callback.
            feedRequest.cancel();
        }
        finishLoading = false;
        if (handler != null) {
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, 1);
        }
    }

    private void mergePlayedState() {
        // With alerts still null the cache is left untouched, yet onAlertsLoaded still notifies
        // listeners.
        if (alerts == null) {
            return;
        }

        // The cached alerts are copied under the cache list's lock, so the matching loop below
        // runs without holding it.
        ArrayList<WeatherAlert> previousServerResponses = new ArrayList<>();
        synchronized (CurrentServerResponses.getInstance().getWeatherAlerts()) {
            previousServerResponses.addAll(CurrentServerResponses.getInstance().getWeatherAlerts());
        }

        for (int index = alerts.size() - 1; index >= 0; index--) {
            WeatherAlert fetchedAlert = alerts.get(index);
            if (fetchedAlert != null) {
                String fetchedAlertId = fetchedAlert.getID();
                // Matching is by ID. Previous entries with a null ID are skipped, and a fetched
                // alert with a null ID never matches. Example: the cache holds "A" played and "B"
                // unplayed, and the fetch returns "A" and "C". The new "A" takes the played flag
                // and timestamp, "C" keeps its parsed values, and "B" disappears when the cache is
                // replaced.
                for (WeatherAlert previousResponse : previousServerResponses) {
                    if (previousResponse == null || previousResponse.getID() == null) {
                        continue;
                    }
                    if (previousResponse.getID().equals(fetchedAlertId)) {
                        fetchedAlert.setPlayed(previousResponse.isPlayed());
                        fetchedAlert.setPlayedTimestamp(previousResponse.getPlayedTimestamp());
                        break;
                    }
                }
            }
        }

        synchronized (CurrentServerResponses.getInstance().getWeatherAlerts()) {
            // The previous cached list is emptied in place under its own lock, and then the
            // fetched list is stored.
            CurrentServerResponses.getInstance().getWeatherAlerts().clear();
            CurrentServerResponses.getInstance().setWeatherAlerts(alerts);
        }
        previousServerResponses.clear();
        Logger.d("roadworktag", "fire road work...");
    }

    public void start() {
        if (handler != null) {
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, 1000);
        }
    }

    public void stop() {

    }

    private Runnable refreshRunnable = new Runnable() {
        public void run() {
            // The source is checked on every run, so a configuration switch applies next cycle.
            // Resetting nextPage makes each paged cycle start at page one with a fresh list.
            if (Utilities.isDataLakeFeed("weatheralert")) {
                nextPage = null;
                fetchDataLakeAlerts();
            } else {
                getWeatherAlerts();
            }
            // The interval is in seconds. The default of 300 reposts this runnable 300000 ms
            // later, whichever source was used.
            handler.postDelayed(this, TAConfigurations.getInt("weatheralert_feed_refresh_rate", 300) * 1000);
        }
    };
}
