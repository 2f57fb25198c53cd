/*
 * Polls the PA incident source on a main-looper Handler and publishes each completed result to the
 * paIncidents slot of CurrentServerResponses and to registered listeners. Each scheduled run of
 * refreshTask reads a configuration flag to choose between a data-lake API that pages through a
 * token and a legacy endpoint that returns the whole list as one JSON array. Data-lake pages are
 * requested one after another, adding to the incidents field until no next token comes back, and
 * only then is the result published. Before the list is swapped into the cache, played flags and
 * timestamps are copied across by incident ID.
 */
package com.zenneren.mobile.ta.android.managers;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.MainActivity;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.Incidents;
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

public class TrafficPAIncidentManager {
    /**
     * Holds the incidents for the current cycle; it is reset on the first data-lake page or by a
     * legacy parse, added to by later pages, and stored in the cache as this same object.
     */
    private ArrayList<Incidents> incidents;
    private static TrafficPAIncidentManager instance;
    private Handler handler;
    private ArrayList<TrafficIncidentListener> listeners;
    /**
     * Last issued request; immediatelyRefresh cancels it, and every data-lake page replaces it.
     */
    private Request request;
    /**
     * Token for the following data-lake page; when it is null, the next successful response begins
     * a new list.
     */
    private String nextPageToken = null;
    /**
     * Reports whether the latest cycle has published, read through isFinishLoading and cleared by
     * immediatelyRefresh.
     */
    private boolean finishedLoading = false;

    public void addListener(TrafficIncidentListener listener) {
        // Duplicate registrations are ignored, so each listener gets one callback per publish.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public boolean isFinishLoading() {
        return finishedLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        finishedLoading = finishLoading;
    }

    public static TrafficPAIncidentManager getInstance() {
        if (instance == null) {
            synchronized (TrafficIncidentManager.class) {
                instance = new TrafficPAIncidentManager();
            }
        }
        return instance;
    }

    private TrafficPAIncidentManager() {
        super();
        // The Handler uses the main looper, so scheduled refreshes run on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        listeners = new ArrayList<>();
    }

    /**
     * Keeps its request in the field, as the data-lake path does, so immediatelyRefresh cancels it.
     */
    public void getIncidentResponse(Response.Listener<String> onSuccess, Response.ErrorListener onError) throws Exception {
        // The endpoint comes from pa_incident_feed_url, or the APIResource PA default, and goes
        // through constructFeedUrl.
        this.request = ServerDelegate.volleyStringRequest(Request.Method.GET, MapUtilities.constructFeedUrl(TAConfigurations.getString("pa_incident_feed_url", APIResource.URL_PA_INCIDENT_FEED)), "",
                onSuccess, onError);
    }

    private void publishIncidents() {
        // Listeners that query isFinishLoading during their callback already get true.
        finishedLoading = true;
        storeIncidents(incidents);
        for (TrafficIncidentListener listener : listeners) {
            listener.trafficIncidentChanged();
        }
    }

    public void immediatelyRefresh() {
        if (request != null) {
            // Cancelling keeps an outstanding response from the old cycle from delivering and
            // publishing after the forced refresh.
            request.cancel();
        }
        finishedLoading = false;

        if (handler != null) {
            handler.removeCallbacks(refreshTask);
            // The 1 ms delay runs the task on the next pass of the main loop, and the task then
            // reschedules itself at the configured rate.
            handler.postDelayed(refreshTask, 1);
        }
    }

    private void fetchDataLakeFeed() {
        // Only requests while MainActivity is current; the periodic schedule continues either way.
        if (TAContext.getCurrentActivity() instanceof MainActivity) {

            Response.Listener<JSONObject> onSuccess = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (response != null) {
                        Gson gson = new Gson();
                        boolean next = false;
                        try {
                            if (nextPageToken == null) {
                                // Not fetching next page
                                incidents = new ArrayList<>();
                            }
                            // Gson reads the JSON text into DataLakeAPIResponse; a null result
                            // skips the page contents and leads straight to publishing.
                            DataLakeAPIResponse dataLakeAPIResponse = gson.fromJson(response.toString(), DataLakeAPIResponse.class);
                            if (dataLakeAPIResponse != null) {
                                // Example: a response with pagination next "t2" stores "t2" and
                                // requests again; a response without pagination clears the token
                                // and publishes everything collected so far.
                                if (dataLakeAPIResponse.getPagination() != null && dataLakeAPIResponse.getPagination().getNext() != null) {
                                    nextPageToken = dataLakeAPIResponse.getPagination().getNext();
                                    next = true;
                                } else {
                                    nextPageToken = null;
                                }
                                if (dataLakeAPIResponse.getHits() != null) {
                                    for (DataLakeAPIHit hit : dataLakeAPIResponse.getHits()) {
                                        if (hit != null) {
                                            Incidents incident = new Incidents();
                                            incident.setID(hit.getId());
                                            // Uses the TravelIQ description when it is present,
                                            // and falls back to the plain description otherwise.
                                            if(hit.getTravelIqDescription() != null){
                                                incident.setDescription(hit.getTravelIqDescription());
                                            }else{
                                                incident.setDescription(hit.getDescription());
                                            }
                                            incident.setStartDate(hit.getStartDate());
                                            incident.setLastUpdated(hit.getLastUpdated());
                                            // The event type is fixed for all data-lake incidents.
                                            incident.setEventType("accidentsAndIncidents");
                                            if (hit.getLocations() != null && hit.getLocations().getMain() != null) {
                                                if (hit.getLocations().getMain().getDirectionOfTravel() != null && hit.getLocations().getMain().getDirectionOfTravel().size() > 0) {
                                                    // Keeps just the first entry of the direction list;
                                                    // a null or empty list sets nothing.
                                                    incident.setDirectionOfTravel(hit.getLocations().getMain().getDirectionOfTravel().get(0));
                                                }
                                                // Without a point location, latitude and longitude
                                                // keep whatever Incidents starts with.
                                                if (hit.getLocations().getMain().getPointLocation() != null) {
                                                    incident.setLatitude(hit.getLocations().getMain().getPointLocation().getLat());
                                                    incident.setLongitude(hit.getLocations().getMain().getPointLocation().getLon());
                                                }
                                            }
                                            incidents.add(incident);
                                        }
                                    }
                                }
                            }
                            // Keep fetching pages until there is no next page, then publish
                            if (next) {
                                // Requests the page named by the token set above, so the list
                                // keeps growing until the last page arrives.
                                fetchDataLakeFeed();
                            } else {
                                publishIncidents();
                            }
                        } catch (Exception e) {
                            // Any exception here ends the cycle without publishing.
                            e.printStackTrace();
                        }
                    }
                }
            };

            Response.ErrorListener onError = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e("get incident feed error:", error.toString());
                    // A failed request republishes the list collected so far if it has any
                    // entries; if the first page fails, that list is still the previous cycle's.
                    if (incidents != null && incidents.size() > 0) {
                        publishIncidents();
                    }
                }
            };
            try {
                // "pa_incident" names the dataset, and a null token asks for the first page.
                request = ServerDelegate.dataLakeAPIJsonObjectRequest("pa_incident", nextPageToken, onSuccess, onError);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void fetchLegacyFeed() {
        if (TAContext.getCurrentActivity() instanceof MainActivity) {

            Response.Listener<String> onSuccess = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Null or empty bodies are skipped, so the cache is not touched.
                    if (response != null && !response.isEmpty()) {
                        Gson gson = new Gson();
                        try {
                            // The legacy response is a complete JSON array that replaces the list
                            // in one step.
                            incidents = gson.fromJson(response, (new TypeToken<ArrayList<Incidents>>() {
                            }).getType());
                            publishIncidents();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };

            Response.ErrorListener onError = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a legacy failure, only a log line is written and the cache keeps its last
                    // list.
                    Logger.e("get incident feed error:", error.toString());
                }
            };
            try {
                getIncidentResponse(onSuccess, onError);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void removeListener(TrafficIncidentListener listener) {
        listeners.remove(listener);
    }

    /**
     * Copies played state from the cached PA list onto new entries with matching IDs, then
     * installs the new list.
     */
    private void storeIncidents(ArrayList<Incidents> results) {
        if (results != null) {
            ArrayList<Incidents> existedIncidents = new ArrayList<>();
            synchronized (CurrentServerResponses.getInstance().getPaIncidents()) {
                // Copies the cached list while holding its lock, so the comparison below runs
                // without the lock.
                existedIncidents.addAll(CurrentServerResponses.getInstance().getPaIncidents());
            }
            // Each new entry copies played and playedTimestamp from the first cached entry with an
            // equal non-null ID. Example: cache X(played, t) and new X, Y gives X(played, t),
            // while Y keeps its parsed values. Entries with a null ID are left alone.
            for (int i = results.size() - 1; i >= 0; i--) {
                Incidents incident = results.get(i);
                if (incident != null) {
                    String incidentID = incident.getID();
                    for (Incidents existedIncident : existedIncidents) {
                        if (existedIncident != null && existedIncident.getID() != null && existedIncident.getID().equals(incidentID)) {
                            // existed already, copy previous value
                            incident.setPlayed(existedIncident.isPlayed());
                            incident.setPlayedTimestamp(existedIncident.getPlayedTimestamp());
                            break;
                        }
                    }
                }
            }
            synchronized (CurrentServerResponses.getInstance().getPaIncidents()) {
                // The old cached list is emptied under its own lock before replacement, unless it
                // is the same object as results.
                if (CurrentServerResponses.getInstance().getPaIncidents() != results) {
                    CurrentServerResponses.getInstance().getPaIncidents().clear();
                }
                CurrentServerResponses.getInstance().setPaIncidents(results);
            }
            // Only the local snapshot is cleared here.
            existedIncidents.clear();
            Logger.d("incidenttag", "fire traffic incident...");
        }
    }


    public void start() {
        if (handler != null) {
            handler.removeCallbacks(refreshTask);
            // First run comes one second after start, and removing first keeps repeated calls from
            // stacking loops.
            handler.postDelayed(refreshTask, 1000);
        }
    }

    public void stop() {

    }

    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (Utilities.isDataLakeFeed("pa_incident")) {
                // A fresh cycle always begins from the first page, discarding any token left from
                // an earlier cycle.
                nextPageToken = null;
                fetchDataLakeFeed();
            } else {
                fetchLegacyFeed();
            }
            // The interval is the pa_incident_feed_refresh_rate setting in seconds (60 gives 60000
            // ms), counted from this run, and the feed type is reread on every run.
            handler.postDelayed(this, TAConfigurations.getInt("pa_incident_feed_refresh_rate", 60) * 1000);
        }
    };

    /**
     * Invoked after each publish, once the new list is in the paIncidents cache.
     */
    public interface TrafficIncidentListener {
        void trafficIncidentChanged();
    }

}
