/*
 * Keeps a shared list of road-construction items fresh by polling one of two feeds, turning the
 * response into Construction objects, and publishing the list to listeners. Construction data
 * comes either as a plain JSON array string or as a paged data-lake response that is fetched page
 * by page until no next link remains. Before listeners are told, mergePlayedStatus copies each
 * item's played flag and timestamp from the list cached in CurrentServerResponses, then puts the
 * new list there. Call start() once to begin the cycle; refreshTask then reposts itself on the
 * handler, and immediatelyRefresh cancels the in-flight request and reruns it at once.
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
import com.zenneren.mobile.ta.android.json.Construction;
import com.zenneren.mobile.ta.android.json.datalake.DataLakeAPIHit;
import com.zenneren.mobile.ta.android.json.datalake.DataLakeAPIResponse;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import com.zenneren.mobile.ta.android.utilities.Utilities;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class ConstructionManager {

    /**
     * Single shared instance, created lazily by getInstance on first call.
     */
    public static ConstructionManager instance;
    /**
     * Null means the next data-lake fetch starts a fresh list from the first page; otherwise it
     * holds the pagination link for the page still to be fetched.
     */
    public String nextPageUrl = null;
    /**
     * Set true only after a full load has been merged and published; immediatelyRefresh clears it
     * so callers can tell a reload is in progress.
     */
    public boolean finishedLoading = false;
    /**
     * Created with the instance, so it posts refreshTask on the looper of the thread that first
     * calls getInstance.
     */
    public Handler handler = new Handler();
    /**
     * Most recent request, kept so immediatelyRefresh can cancel it before scheduling a new one.
     */
    public Request request;

    public ArrayList<ConstructionListener> listeners = new ArrayList<>();
    /**
     * The null check is repeated inside the lock so two threads racing past the first check still
     * create only one manager.
     */
    public static ConstructionManager getInstance() {
        if ( instance == null )  {
            synchronized (ConstructionManager.class) {
                if ( instance == null) instance = new ConstructionManager();
            }

        }
        return instance;
    }

    /**
     * Duplicates are ignored, so a listener registered twice is still notified once per load.
     */
    public void addListener(ConstructionListener l) {
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    /**
     * Filled by either feed path; after mergePlayedStatus the cache in CurrentServerResponses
     * holds this same list object.
     */
    public ArrayList<Construction> constructions;
    public interface ConstructionListener {
        void constructionChanged();
    }

    /**
     * Builds the URL from the configured construction_feed_url, falling back to the APIResource
     * default, runs it through MapUtilities.constructFeedUrl, and stores the GET request so it can
     * be cancelled.
     */
    public void getConstructionResponse(Response.Listener successCallback, Response.ErrorListener errCallback) throws Exception {
        String fetchUrl = TAConfigurations.getString("construction_feed_url", APIResource.URL_CONSTRUCTION_FEED);
        String constructedUrl = MapUtilities.constructFeedUrl(fetchUrl);

        Logger.i("data_manager","getConstructionResponse url:" + constructedUrl);
        request = ServerDelegate.volleyStringRequest(Request.Method.GET, constructedUrl, "", successCallback, errCallback);

    }
    /**
     * Loads the plain-array feed, but only while MainActivity is the current activity; otherwise
     * nothing is requested and listeners are not notified.
     */
    public void getConstructions() {

        if ( TAContext.getCurrentActivity() instanceof  MainActivity) {
            Response.Listener resListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String serverResponse) {
                    // Only a body that starts with "[" is parsed as a list; anything else is
                    // dropped without notifying listeners.
                    if ((serverResponse != null && !serverResponse.isEmpty()) && serverResponse.startsWith("[")) {
                        Gson gson = new Gson();
                        Type listType = new TypeToken<ArrayList<Construction>>() {}.getType();
                        try {
                            constructions = gson.fromJson(serverResponse, listType);
                            onConstructionsLoaded();

                        } catch (Exception pe) {
                            pe.printStackTrace();
                        }

                    }


                }
            };
            Response.ErrorListener errListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Logger.e("get construction feed error:",volleyError.toString());
                }
            };
            try {
                getConstructionResponse(resListener,errListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Merging runs first so listeners reading the cache see the new list with played state already
     * carried over.
     */
    public final void onConstructionsLoaded() {
        mergePlayedStatus();
        finishedLoading = true;
        for (ConstructionListener l: listeners) {
            l.constructionChanged();
        }

    }
    /**
     * Fetches one data-lake page per call, passing nextPageUrl to the request; the response
     * handler calls this method again while more pages exist. Example with three pages: page 1
     * starts a new list and stores the link to page 2, page 2 appends and stores the link to page
     * 3, and page 3 has no next link, so nextPageUrl returns to null and onConstructionsLoaded
     * publishes all the hits.
     */
    public final void fetchDataLakeConstructions() {
        if ( TAContext.getCurrentActivity() instanceof  MainActivity) {
            Response.Listener resListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject serverResponse) {
                    boolean moreDataToFetch = false;
                    if (serverResponse != null) {
                        Gson gson = new Gson();
                        try {
                            // A null link marks the first page, so the list is replaced here;
                            // later pages append to it.
                            if (nextPageUrl == null) constructions = new ArrayList<>();
                            DataLakeAPIResponse cResponse = gson.fromJson(serverResponse.toString(), DataLakeAPIResponse.class);
                            if (cResponse != null) {
                                // A next link both saves the URL for the recursive call and marks
                                // that the load is not finished.
                                if (cResponse.getPagination() != null && cResponse.getPagination().getNext() != null) {
                                    nextPageUrl = cResponse.getPagination().getNext();
                                    moreDataToFetch = true;
                                } else {
                                    nextPageUrl = null;
                                }
                                if (cResponse.getHits() != null) {
                                    for (DataLakeAPIHit hit : cResponse.getHits()) {
                                        if (hit != null) {
                                            Construction construction = new Construction();
                                            construction.setID(hit.getId());
                                            // The travel description is preferred; the plain
                                            // description is used only when it is null.
                                            if (hit.getTravelIqDescription() != null) {
                                                construction.setDescription(hit.getTravelIqDescription());
                                            } else {
                                                construction.setDescription(hit.getDescription());
                                            }
                                            construction.setStartDate(hit.getStartDate());
                                            construction.setLastUpdated(hit.getLastUpdated());
                                            construction.setEventType("constructions");
                                            if (hit.getLocations() != null
                                                    && hit.getLocations().getMain() != null) {
                                                // Only the first direction of travel in the list is
                                                // kept.
                                                if (hit.getLocations().getMain().getDirectionOfTravel() != null
                                                        && hit.getLocations().getMain().getDirectionOfTravel().size() > 0) {
                                                    construction.setDirectionOfTravel(hit.getLocations().getMain().getDirectionOfTravel().get(0));
                                                }

                                                if (hit.getLocations().getMain().getPointLocation() != null) {
                                                    construction.setLatitude(hit.getLocations().getMain().getPointLocation().getLat());
                                                    construction.setLongitude(hit.getLocations().getMain().getPointLocation().getLon());
                                                }
                                            }
                                            constructions.add(construction);
                                        }
                                    }
                                }
                            }
                            // Listeners are notified once, after the last page, not after each
                            // page.
                            if (moreDataToFetch) {
                                // do next fetch
                                fetchDataLakeConstructions();
                            } else {
                                onConstructionsLoaded();
                            }
                        } catch (Exception pe) {
                            pe.printStackTrace();
                        }

                    }


                }
            };
            Response.ErrorListener errListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Logger.e("get constructions feed error:",volleyError.toString());
                    // If a page fails after earlier pages arrived, the partial list is still
                    // merged and published; with nothing loaded, the failure is only logged.
                    if (constructions != null && constructions.size() > 0)
                        onConstructionsLoaded();
                }
            };
            try {
                request = ServerDelegate.dataLakeAPIJsonObjectRequest("construction",nextPageUrl,resListener, errListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Chooses the feed on each run, so a configuration change takes effect on the next cycle; the
     * data-lake path resets nextPageUrl so the cycle starts from the first page.
     */
    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (Utilities.isDataLakeFeed("construction")){
                nextPageUrl = null;
                fetchDataLakeConstructions();
            }else {
                getConstructions();
            }

            // Reposts itself whatever the outcome, because the fetch above is asynchronous; the
            // rate is in seconds, so the default 300 gives a delay of 300000 ms (5 minutes).
            handler.postDelayed(this, TAConfigurations.getInt("construction_feed_refresh_rate", 60 * 5) * 1000);

        }
    };

    /**
     * Removing the pending task before posting keeps a single refresh loop running instead of
     * adding a second one.
     */
    public void immediatelyRefresh() {
        if(request != null) request.cancel();
        finishedLoading = false;
        if (handler != null) {
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 1);
        }
    }

    public void removeListener(ConstructionListener l) {
        listeners.remove(l);
    }

    /**
     * Clearing earlier posts first means repeated calls restart the one loop after a 1 second
     * delay rather than stacking loops.
     */
    public void start() {
        if (handler != null) {
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 1000);
        }
    }

    public void stop() {

    }



    public boolean isFinishLoading() {
        return finishedLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishedLoading = finishLoading;
    }
    // carries the played state of the cached entries over to the new ones, then replaces the cache
    public final void mergePlayedStatus() {
        // Nothing is merged or published when no list has been loaded.
        if (constructions == null ) return;
        ArrayList<Construction> caches = new ArrayList<Construction>();
        // The cached list is copied under its own lock so the matching below runs without holding
        // it.
        synchronized (CurrentServerResponses.getInstance().getConstructions()) {
            caches.addAll(CurrentServerResponses.getInstance().getConstructions());
        }
        for (int index = constructions.size() -1 ; index >=0 ; index -- ) {
            Construction construction = constructions.get(index);
            if ( construction != null) {
                String constructionId = construction.getID();


                // Items match by ID; the first cached match wins, and new items with no match keep
                // their parsed played state.
                for (Construction cachedConstruction : caches) {
                    if (cachedConstruction != null && cachedConstruction.getID() != null
                            && cachedConstruction.getID().equals(constructionId)) {
                        construction.setPlayed(cachedConstruction.isPlayed());
                        construction.setPlayedTimestamp(cachedConstruction.getPlayedTimestamp());
                        break;
                    }
                }
            }
        }
        synchronized (CurrentServerResponses.getInstance().getConstructions()) {
            // When the cache already holds this same list object, clearing it would empty the new
            // data, so it is cleared only when it is a different list.
            if (CurrentServerResponses.getInstance().getConstructions() != constructions) CurrentServerResponses.getInstance().getConstructions().clear();
            CurrentServerResponses.getInstance().setConstructions(constructions);
        }
        caches.clear();
        Logger.d("roadworktag", "fire road work...");

    }

}
