/*
 * Keeps a list of traffic incidents fresh by polling on a main-looper Handler, and pushes each
 * completed result into the shared CurrentServerResponses cache and out to registered listeners.
 * On each run, refreshTask picks either a paginated data-lake source or a legacy feed that returns
 * a single JSON array, then reschedules itself. The data-lake path chains one request per page
 * through nextPageToken and appends every page into the same incidents list before publishing.
 * Publishing copies played state from the cached entries with the same ID, swaps the list into the
 * cache and then calls every listener.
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

public class TrafficIncidentManager {
    /**
     * List being assembled for the current cycle; a first data-lake page or a legacy parse
     * replaces it, later pages append to it, and the same object becomes the cached list.
     */
    private ArrayList<Incidents> incidents;
    private static TrafficIncidentManager instance;
    private Handler handler;
    private ArrayList<TrafficIncidentListener> listeners;
    /**
     * Latest Volley request, kept only so immediatelyRefresh can cancel it; each data-lake page
     * overwrites it with the newest page request.
     */
    private Request request;
    /**
     * Next data-lake page token; null tells the success handler that the page it receives starts a
     * new list.
     */
    private String nextPageToken = null;
    /**
     * True once a result has been published, reset by immediatelyRefresh; exposed through
     * isFinishLoading.
     */
    private boolean finishedLoading = false;

    public void addListener(TrafficIncidentListener listener) {
        // The contains check means a listener added twice is still notified once per publish.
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

    public static TrafficIncidentManager getInstance() {
        if (instance == null) {
            synchronized (TrafficIncidentManager.class) {
                instance = new TrafficIncidentManager();
            }
        }
        return instance;
    }

    private TrafficIncidentManager() {
        super();
        // Bound to the main looper, so refreshTask runs on the UI thread whichever thread first
        // calls getInstance.
        handler = new Handler(Looper.getMainLooper());
        listeners = new ArrayList<>();
    }

    /**
     * Stores its request in the field, as the data-lake path does, so that immediatelyRefresh can
     * cancel it.
     */
    public void getIncidentResponse(Response.Listener<String> onSuccess, Response.ErrorListener onError) throws Exception {
        // URL comes from the incident_feed_url setting, falling back to the APIResource default,
        // and is then passed through constructFeedUrl.
        String url = MapUtilities.constructFeedUrl(TAConfigurations.getString("incident_feed_url", APIResource.URL_INCIDENT_FEED));
        Logger.e("data_manager", "getIncident url:" + url);
        this.request = ServerDelegate.volleyStringRequest(Request.Method.GET,url,"",
                onSuccess, onError);
    }

    private void publishIncidents() {
        // Set before listeners run, so a listener that checks isFinishLoading sees true.
        finishedLoading = true;
        storeIncidents(incidents);
        for (TrafficIncidentListener listener : listeners) {
            listener.trafficIncidentChanged();
        }
    }

    public void immediatelyRefresh() {
        if (request != null) {
            // A Volley request that has been cancelled does not deliver its callbacks, so a slow
            // response from the earlier cycle cannot publish after the forced one.
            request.cancel();
        }
        finishedLoading = false;

        if (handler != null) {
            // Removing first means a pending periodic run is replaced rather than doubled; the
            // forced run then resumes the normal schedule itself.
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 1);
        }
    }

    private void fetchDataLakeFeed() {
        // While another activity is current, nothing is requested this cycle, but refreshTask
        // still reschedules.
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
                            // The org.json object is turned back into text so that Gson can map it
                            // onto the response classes.
                            DataLakeAPIResponse dataLakeAPIResponse = gson.fromJson(response.toString(), DataLakeAPIResponse.class);
                            if (dataLakeAPIResponse != null) {
                                // Example: page one carries next "p2", so the token becomes "p2"
                                // and another request follows; page two has no pagination, so the
                                // token returns to null and the hits from both pages are published
                                // together.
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
                                            // The TravelIQ description takes priority, and the
                                            // plain description is used only when it is null.
                                            if(hit.getTravelIqDescription() != null){
                                                incident.setDescription(hit.getTravelIqDescription());
                                            }else{
                                                incident.setDescription(hit.getDescription());
                                            }
                                            incident.setStartDate(hit.getStartDate());
                                            incident.setLastUpdated(hit.getLastUpdated());
                                            // Every data-lake incident gets this fixed event type,
                                            // whatever the hit says.
                                            incident.setEventType("accidentsAndIncidents");
                                            if (hit.getLocations() != null && hit.getLocations().getMain() != null) {
                                                if (hit.getLocations().getMain().getDirectionOfTravel() != null && hit.getLocations().getMain().getDirectionOfTravel().size() > 0) {
                                                    // Only the first direction of travel is kept; a null
                                                    // or empty list leaves the field unset.
                                                    incident.setDirectionOfTravel(hit.getLocations().getMain().getDirectionOfTravel().get(0));
                                                }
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
                                // The new request reads the nextPageToken that was just set, so
                                // its hits are appended to this same list.
                                fetchDataLakeFeed();
                            } else {
                                publishIncidents();
                            }
                        } catch (Exception e) {
                            // A parse failure only logs, so nothing is published and
                            // finishedLoading keeps its previous value.
                            e.printStackTrace();
                        }
                    }
                }
            };

            Response.ErrorListener onError = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e("get incident feed error:", error.toString());
                    // After a failed page, whatever the list already holds is published, and with
                    // an empty list the cache keeps its old contents. If the first page fails, the
                    // list is still the one from the previous cycle.
                    if (incidents != null && incidents.size() > 0) {
                        publishIncidents();
                    }
                }
            };
            try {
                // "incident" selects the data-lake dataset, and a null token asks for the first
                // page.
                request = ServerDelegate.dataLakeAPIJsonObjectRequest("incident", nextPageToken, onSuccess, onError);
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
                    // A null or empty body is ignored, leaving the cache and listeners untouched.
                    if (response != null && !response.isEmpty()) {
                        Gson gson = new Gson();
                        try {
                            // The whole feed is one JSON array that replaces the list in a single
                            // step; there is no paging on this path.
                            incidents = gson.fromJson(response, (new TypeToken<ArrayList<Incidents>>() { }).getType());
                            Logger.e("data_manager", "getIncident size:" + incidents.size());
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
                    // Legacy failures are only logged, so the previous cache stays in place.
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
     * Carries played state over from the cached list to new entries with matching IDs, then
     * installs the new list in the cache.
     */
    private void storeIncidents(ArrayList<Incidents> results){
        if(results!=null) {
            ArrayList<Incidents> existedIncidents = new ArrayList<>();
            synchronized (CurrentServerResponses.getInstance().getIncidents()) {
                // A snapshot is taken under the lock, so the matching loop below runs without
                // holding it.
                existedIncidents.addAll(CurrentServerResponses.getInstance().getIncidents());
            }
            // Each new entry takes the played flag and timestamp from the first cached entry whose
            // non-null ID equals its own. Example: cache holds A(played); new list A, B gives A
            // played and leaves B as parsed. A null new ID never matches.
            for(int i = results.size()-1; i>= 0; i--) {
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
            synchronized (CurrentServerResponses.getInstance().getIncidents()) {
            // The old list object is emptied under its own lock before replacement, so holders of
            // that object see it empty, unless it is the very list being stored.
            if (CurrentServerResponses.getInstance().getIncidents() != results) {
                CurrentServerResponses.getInstance().getIncidents().clear();
            }
            CurrentServerResponses.getInstance().setIncidents(results);
            }
            // Clears only the local snapshot, not the cached list.
            existedIncidents.clear();
            Logger.d("incidenttag", "fire traffic incident...");
        }
    }


    public void start() {
        if (handler != null) {
            // Removing first stops repeated start calls from running two refresh loops at once.
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 1000);
        }
    }

    public void stop() {

    }

    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (Utilities.isDataLakeFeed("incident")) {
                // The token is reset so every cycle starts from page one, even if the last cycle
                // stopped partway through.
                nextPageToken = null;
                fetchDataLakeFeed();
            } else {
                fetchLegacyFeed();
            }
            // The rate setting is in seconds (default 60, giving 60000 ms) and is counted from
            // this run, not from when the response arrives; the feed type is checked again on
            // every run.
            handler.postDelayed(this, TAConfigurations.getInt("incident_feed_refresh_rate", 60) * 1000);
        }
    };

    /**
     * Called after each publish, once the new list is already stored in CurrentServerResponses.
     */
    public interface TrafficIncidentListener {
        void trafficIncidentChanged();
    }
}
