/*
 * Polls the closures feed on a timer and publishes the results to the CurrentServerResponses cache
 * and to registered listeners. Each run of refreshTask picks one of two sources: a paged data lake
 * API, or a plain JSON-array feed. The data lake path requests page after page, building up one
 * list as it follows nextPageUrl, and calls onLoadFinished only after the last page. Both paths
 * end in onLoadFinished, which carries the played flags over from the cached closures, replaces
 * the cache and notifies listeners. The closures list, nextPageUrl, feedRequest and finishLoading
 * are shared by the timer, the network callbacks and immediatelyRefresh.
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
import com.zenneren.mobile.ta.android.json.Closure;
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

/**
 * Periodically get closure feed
 */
public class ClosuresManager {
    private static ClosuresManager instance = null;
    private ArrayList<Closure> closures;
    private ArrayList<ClosureListener> listeners;
    private Request feedRequest;
    private boolean finishLoading = false;

    private Handler handler;
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // The source is checked on every run, so a configuration change takes effect at the
            // next refresh without a restart.
            if (Utilities.isDataLakeFeed("closures")) {
                // Clearing the cursor before each cycle makes the first response start a new list
                // instead of appending to the previous cycle's closures.
                nextPageUrl = null;
                requestDataLakeFeed();
            } else {
                getClosures();
            }

            // The rate is configured in seconds, so the default 300 becomes a 300000 ms delay. The
            // next cycle is scheduled right after the first request is issued, whether or not the
            // paging has finished.
            handler.postDelayed(refreshTask, TAConfigurations.getInt("closures_feed_refresh_rate", 300) * 1000);
        }
    };

    // Next page of the data lake feed, null when loading starts from the first page
    private String nextPageUrl = null;

    private ClosuresManager() {
        listeners = new ArrayList<ClosureListener>();
        // The Handler binds to the Looper of the thread that first calls getInstance, and the
        // refresh loop runs on that thread.
        handler = new Handler();
    }

    public void stop() {
    }

    public void getClosureResponse(final Response.Listener<String> listener, final Response.ErrorListener errorListener) throws Exception {

        String url = TAConfigurations.getString("closures_feed_url", APIResource.URL_CLOSURES_FEED);
        url = MapUtilities.constructFeedUrl(url);
        Logger.i("data_manager", "getClosureResponse url:" + url);

        // The stored request lets immediatelyRefresh cancel a load that is still in flight.
        feedRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", listener, errorListener);

    }

    public void getClosures() {
        if (TAContext.getCurrentActivity() instanceof MainActivity) {
            Response.Listener<String> responseListener = new Response.Listener<String>() {
                public void onResponse(String response) {
                    // Only a non-empty body starting with "[" is parsed as a closure array. Any
                    // other body, or a parse exception, leaves closures and the cache as they were
                    // and notifies no listener.
                    if (response != null && !response.isEmpty() && response.startsWith("[")) {
                        final Gson gson = new Gson();
                        try {
                            closures = gson.fromJson(response, new TypeToken<ArrayList<Closure>>() {
                            }.getType());
                            onLoadFinished();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                public void onErrorResponse(VolleyError error) {
                    Logger.e("get closures feed error:", error.toString());
                }
            };

            try {
                getClosureResponse(responseListener, errorListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void onLoadFinished() {
        finishLoading = true;
        
        mergePlayedState();
        
        for (ClosureListener listener : listeners) {
            listener.closureChanged();
        }
    }

    private void requestDataLakeFeed() {
        if (TAContext.getCurrentActivity() instanceof MainActivity) {
            Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
                public void onResponse(JSONObject responseJSON) {
                    if (responseJSON != null) {
                        final Gson gson = new Gson();
                        try {
                            boolean hasNext = false;
                            // A null cursor marks the first page, so a fresh list is started.
                            // Later pages arrive with the cursor already set and append to the
                            // same list.
                            if (nextPageUrl == null) {
                                closures = new ArrayList<Closure>();
                            }

                            DataLakeAPIResponse dataLakeAPIResponse =
                                    gson.fromJson(responseJSON.toString(), DataLakeAPIResponse.class);

                            if (dataLakeAPIResponse != null) {
                                // The next-page link from the response becomes the cursor for the
                                // following request. When there is no link, the cursor goes back
                                // to null, which also readies the next cycle.
                                if (dataLakeAPIResponse.getPagination() != null &&
                                        dataLakeAPIResponse.getPagination().getNext() != null) {
                                    nextPageUrl = dataLakeAPIResponse.getPagination().getNext();
                                    hasNext = true;
                                } else {
                                    nextPageUrl = null;
                                }

                                if (dataLakeAPIResponse.getHits() != null) {
                                    for (DataLakeAPIHit hit : dataLakeAPIResponse.getHits()) {
                                        if (hit != null) {
                                            final Closure closure = new Closure();
                                            closure.setID(hit.getId());
                                            // The travel-specific description is preferred, and
                                            // the general description is used only when it is
                                            // null.
                                            if (hit.getTravelIqDescription() != null) {
                                                closure.setDescription(hit.getTravelIqDescription());
                                            } else {
                                                closure.setDescription(hit.getDescription());
                                            }
                                            closure.setStartDate(hit.getStartDate());
                                            closure.setLastUpdated(hit.getLastUpdated());
                                            closure.setEventType("closures");

                                            if (hit.getLocations() != null && hit.getLocations().getMain() != null) {
                                                // Only the first direction of travel is kept. The
                                                // position comes from the main location's point, so
                                                // a hit without one keeps the Closure's default
                                                // coordinates.
                                                if (hit.getLocations().getMain().getDirectionOfTravel() != null &&
                                                        hit.getLocations().getMain().getDirectionOfTravel().size() > 0) {
                                                    closure.setDirectionOfTravel(hit.getLocations().getMain().getDirectionOfTravel().get(0));
                                                }
                                                if (hit.getLocations().getMain().getPointLocation() != null) {
                                                    closure.setLatitude(hit.getLocations().getMain().getPointLocation().getLat());
                                                    closure.setLongitude(hit.getLocations().getMain().getPointLocation().getLon());
                                                }
                                            }

                                            closures.add(closure);
                                        }
                                    }
                                }
                            }

                            // For example, with three pages: page one starts the list and sets the
                            // cursor. Page two appends and moves the cursor. Page three has no
                            // next link, so the cursor resets to null and onLoadFinished runs once
                            // with every hit.
                            if (hasNext) {
                                requestDataLakeFeed();
                            } else {
                                onLoadFinished();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                public void onErrorResponse(VolleyError error) {
                    Logger.e("get closures feed error:", error.toString());
                    // Pass loaded data if any
                    if (closures != null && closures.size() > 0) {
                        onLoadFinished();
                    }
                }
            };

            try {
                // Each page request replaces feedRequest, so immediatelyRefresh always cancels the
                // page currently loading. A null nextPageUrl asks the delegate for the first page.
                feedRequest = ServerDelegate.dataLakeAPIJsonObjectRequest("closures", nextPageUrl, responseListener, errorListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void mergePlayedState() {
        if (closures != null) {
            ArrayList<Closure> savedClosures = new ArrayList<>();
            // The cache is copied under its lock so the ID matching below can run without holding
            // it.
            synchronized (CurrentServerResponses.getInstance().getClosures()) {
                savedClosures.addAll(CurrentServerResponses.getInstance().getClosures());
            }

            for (int i = closures.size() - 1; i >= 0; i--) {
                Closure closure = closures.get(i);
                if (closure != null) {
                    String closureID = closure.getID();
                    for (Closure savedClosure : savedClosures) {
                        if (savedClosure != null) {
                            // The first cached closure with an equal ID supplies the played flag
                            // and timestamp. For example, a cached closure "7" marked played keeps
                            // the new closure "7" marked played. A new closure with a null ID
                            // never matches.
                            if (savedClosure.getID() != null && savedClosure.getID().equals(closureID)) {
                                closure.setPlayed(savedClosure.isPlayed());
                                closure.setPlayedTimestamp(savedClosure.getPlayedTimestamp());
                                break;
                            }
                        }
                    }
                }
            }

            synchronized (CurrentServerResponses.getInstance().getClosures()) {
                CurrentServerResponses.getInstance().getClosures().clear();
                // The merged list becomes the cache content, which is what the next refresh copies
                // the played state back from.
                CurrentServerResponses.getInstance().setClosures(closures);
            }

            savedClosures.clear();
            
            Logger.d("roadworktag", "fire road work...");            
        }
    }

    public void start() {
        if (handler != null) {
            // Removing pending runs first stops repeated start calls from running parallel refresh
            // loops. The first fetch comes one second later.
            handler.removeCallbacks(refreshTask); 
            handler.postDelayed(refreshTask, 1000);   
        }
    }

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    public void addListener(ClosureListener listener) {
        // Listeners are compared with equals, so each one is called at most once per load.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ClosureListener listener) {
        listeners.remove(listener);
    }

    /**
     * Builds the single shared instance on first use. The lock and the second null check stop two
     * threads that both saw null from each creating one.
     */
    public static ClosuresManager getInstance() {
        if (instance == null) {
            synchronized(ClosuresManager.class) {
                if (instance == null) {
                    instance = new ClosuresManager();
                }
            }
        }
        return instance;
    }

    public interface ClosureListener {
        public void closureChanged();
    }

    public void immediatelyRefresh() {
        if (feedRequest != null) {
            // Cancelling the pending request stops Volley from delivering its response. Because
            // the data lake chain continues only from that response, cancelling also ends the
            // chain.
            feedRequest.cancel();
        }
        // Reset so isFinishLoading stays false until the forced load completes. The 1 ms post then
        // runs refreshTask almost at once and restarts the regular schedule.
        finishLoading = false;
        if (handler != null) {
            handler.removeCallbacks(refreshTask);  
            handler.postDelayed(refreshTask, 1);
        }
    }

}
