/*
 * Keeps a periodically refreshed list of special events and tells registered listeners when a new
 * list is ready. start() or immediatelyRefresh() posts refreshRunnable on the handler. Each run
 * takes one of two routes, chosen by Utilities.isDataLakeFeed: the paged data-lake request
 * (requestDataLakeEvents) or the plain feed request (getSpecialEvents). It then reposts itself
 * after the configured number of seconds. Both success paths end in notifyListeners, which merges
 * played state from the cached list in CurrentServerResponses, installs the new list there and
 * calls every listener. Requests are sent only while the current activity is a MainActivity;
 * otherwise a run just reschedules.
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
import com.zenneren.mobile.ta.android.json.SpecialEvent;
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

public class SpecialEventManager {

    /**
     * Latest list built from the feed; null until the first successful response, which
     * mergePlayedState checks before doing anything. The plain feed replaces it wholesale, while
     * the data-lake path rebuilds it page by page.
     */
    public ArrayList<SpecialEvent> events;
    /**
     * Last request handed to ServerDelegate, kept so immediatelyRefresh can cancel it; in the
     * paged path it holds the most recent page request.
     */
    public Request request;
    /**
     * Paging cursor for the data-lake path. Null means the next response starts a fresh list;
     * non-null is passed to ServerDelegate for the next page and makes that page append to events.
     */
    public String nextPageUrl = null;
    /**
     * Set true by notifyListeners and reset to false by immediatelyRefresh, so callers can tell
     * whether a complete list has arrived since the last forced refresh.
     */
    public boolean finishLoading = false;
    /**
     * Created with the no-argument constructor, so it posts to the looper of whichever thread
     * first builds the instance; refreshRunnable runs there.
     */
    public Handler handler = new Handler();
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Resetting the cursor makes this run start at the first page, and the first response
            // then discards the previous events.
            if(Utilities.isDataLakeFeed("specialevent")){
                nextPageUrl = null;
                requestDataLakeEvents();
            } else {
                getSpecialEvents();
            }
            // Reschedules whether or not a request went out. The config value is in seconds: the
            // default 60 * 5 gives 300 seconds, or 300000 ms.
            handler
                    .postDelayed(
                            this,
                            com.zenneren.mobile.ta.android.TAConfigurations
                                    .getInt("specialevent_feed_refresh_rate", 60 * 5) * 1000);
        }
    };
    public ArrayList<SpecialEventListener> listeners = new ArrayList<>();
    public static SpecialEventManager instance = null;

    /**
     * Lazily creates the one shared manager; the class lock keeps two threads that both saw null
     * from constructing two instances.
     */
    public static SpecialEventManager getInstance() {
        if (instance == null) {
            synchronized (SpecialEventManager.class) {
                if (instance == null) {
                    instance = new SpecialEventManager();
                }
            }
        }
        return instance;
    }

    /**
     * Duplicates are ignored, so each listener gets one callback per notify.
     */
    public void addListener(SpecialEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Resolves the configured feed name (default APIResource.URL_SPECIAL_EVENTS_FEED) to a URL
     * with MapUtilities.constructFeedUrl and issues a GET through ServerDelegate. Results arrive
     * only through the given handlers.
     */
    public void getSpecialEventResponse(Response.Listener<String> successHandler,
                                        Response.ErrorListener errorHandler) throws Exception {

        String feedName = TAConfigurations.getString("specialevent_feed_url",
                APIResource.URL_SPECIAL_EVENTS_FEED);
        String summary_url = MapUtilities.constructFeedUrl(feedName);
        Logger.e("data_manager", "getSpecialEvent url:" + summary_url);
        request = ServerDelegate.volleyStringRequest(Request.Method.GET, summary_url, "",
                successHandler, errorHandler);
    }

    public void getSpecialEvents() {
        if (TAContext.getCurrentActivity() instanceof MainActivity) {
            Response.Listener<String> successHandler = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (response != null && !response.isEmpty()) {
                        // Only a body that starts with "[" is parsed as a JSON array; any other
                        // body is dropped silently, leaving events and the listeners untouched.
                        if (response.startsWith("[")) {
                            Gson gson = new Gson();
                            try {
                                // The parsed list replaces events outright; nothing from earlier
                                // responses is kept apart from the played state restored later by
                                // mergePlayedState.
                                events = gson.fromJson(response,
                                        new TypeToken<ArrayList<SpecialEvent>>() {
                                        }.getType());
                                Logger.e("data_manager",
                                        "getSpecialEvent size:" + events.size());
                                notifyListeners();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            };
            Response.ErrorListener errorHandler = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError errorInfo) {
                    // Errors are only logged; listeners are not called.
                    Logger.e("get special event feed error:",
                            errorInfo.toString());
                }
            };

            try {
                getSpecialEventResponse(successHandler, errorHandler);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Merging runs before the callbacks so that listeners read the new list from the cache with
     * played flags already restored.
     */
    public final void notifyListeners() {
        finishLoading = true;
        mergePlayedState();
        for (SpecialEventListener listener : listeners) {
            listener.specialEventChanged();
        }
    }

    public final void requestDataLakeEvents() {
        if (TAContext.getCurrentActivity() instanceof MainActivity) {
            Response.Listener<JSONObject> successHandler = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (response != null) {
                        Gson gson = new Gson();
                        try {
                            // The first page (cursor still null) starts a new list; later pages
                            // append to it.
                            if(nextPageUrl == null){
                                events = new ArrayList<>();
                            }
                            DataLakeAPIResponse responseObject = gson.fromJson(response.toString(), DataLakeAPIResponse.class);
                            boolean needLoadMore = false;
                            if(responseObject != null){
                                // Example: page one carries next "X", so nextPageUrl becomes "X"
                                // and another request follows. Page two has no next, so
                                // nextPageUrl returns to null and listeners are notified.
                                if(responseObject.getPagination() != null && responseObject.getPagination().getNext() != null){
                                    needLoadMore = true;
                                    nextPageUrl = responseObject.getPagination().getNext();
                                } else {
                                    nextPageUrl = null;
                                }
                                if(responseObject.getHits() != null){
                                    for(DataLakeAPIHit hit : responseObject.getHits()){
                                        if(hit != null){
                                            SpecialEvent specialEvent = new SpecialEvent();
                                            specialEvent.setID(hit.getId());
                                            // The travel-IQ description is preferred, with the
                                            // plain description as the fallback.
                                            if(hit.getTravelIqDescription() != null){
                                                specialEvent.setDescription(hit.getTravelIqDescription());
                                            } else {
                                                specialEvent.setDescription(hit.getDescription());
                                            }
                                            specialEvent.setStartDate(hit.getStartDate());
                                            specialEvent.setLastUpdated(hit.getLastUpdated());
                                            // Every event from this path gets the same fixed type
                                            // string.
                                            specialEvent.setEventType("specialEvents");

                                            if(hit.getLocations() != null && hit.getLocations().getMain() != null){
                                                // Only the first direction of travel is kept; an
                                                // empty list leaves the field unset.
                                                if(hit.getLocations().getMain().getDirectionOfTravel() != null && hit.getLocations().getMain().getDirectionOfTravel().size() > 0){
                                                    specialEvent.setDirectionOfTravel(hit.getLocations().getMain().getDirectionOfTravel().get(0));
                                                }
                                                if(hit.getLocations().getMain().getPointLocation() != null){
                                                    specialEvent.setLatitude(hit.getLocations().getMain().getPointLocation().getLat());
                                                    specialEvent.setLongitude(hit.getLocations().getMain().getPointLocation().getLon());
                                                }
                                            }
                                            events.add(specialEvent);
                                        }
                                    }
                                }
                            }
                            // Each page's callback requests the next one, so listeners are
                            // notified once, after the last page, rather than per page.
                            if(needLoadMore){
                                requestDataLakeEvents();
                            } else {
                                notifyListeners();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            Response.ErrorListener errorHandler = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError errorInfo) {
                    Logger.e("get specialEvents feed error:",errorInfo.toString());
                    // After a failure, listeners still receive whatever events holds. That is the
                    // pages from this run, or the previous list when the first page fails. If
                    // events is empty, no one is told.
                    if(events != null && events.size() > 0){
                        notifyListeners();
                    }
                }
            };
            try {
                // nextPageUrl is passed as it stands: null for the first request of a run, the
                // previous page's next link after that.
                request = ServerDelegate.dataLakeAPIJsonObjectRequest("specialevent", nextPageUrl, successHandler, errorHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancels the request in flight so a late response cannot land after the forced reload, then
     * replaces any pending run with one about 1 ms away. That run reschedules itself at the normal
     * rate.
     */
    public void immediatelyRefresh() {
        if (request != null) {
            request.cancel();
        }
        finishLoading = false;
        if (handler != null) {
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, 1);
        }

    }

    /**
     * Carries each event's played flag and timestamp over from the cached list, matching on ID,
     * then makes events the cached list. Copying the cache under its lock lets the matching loop
     * run on a snapshot without holding the lock.
     */
    public final void mergePlayedState() {
        if (events != null) {
            ArrayList<SpecialEvent> myEventList = new ArrayList<SpecialEvent>();
            synchronized (CurrentServerResponses.getInstance()
                    .getSpecialEvents()) {
                myEventList.addAll(CurrentServerResponses.getInstance()
                        .getSpecialEvents());
            }

            for (int i = events.size() - 1; i >= 0; i--) {
                SpecialEvent feedEvent = events.get(i);
                if (feedEvent != null) {
                    String feedEventID = feedEvent.getID();
                    for (SpecialEvent zoneEvent : myEventList) {
                        if (zoneEvent != null && zoneEvent.getID() != null
                                && zoneEvent.getID().equals(feedEventID)) {
                            // copy the played state
                            feedEvent.setPlayed(zoneEvent.isPlayed());
                            feedEvent.setPlayedTimestamp(zoneEvent
                                    .getPlayedTimestamp());
                            // The first cached event with a matching ID wins; feed events with no
                            // match keep their own played state.
                            break;
                        }
                    }
                }
            }

            synchronized (CurrentServerResponses.getInstance()
                    .getSpecialEvents()) {
                // Identity check: when the cache already holds this very list, clearing it would
                // wipe the new data just merged.
                if (CurrentServerResponses.getInstance().getSpecialEvents() != events) {
                    CurrentServerResponses.getInstance().getSpecialEvents().clear();
                }
                CurrentServerResponses.getInstance().setSpecialEvents(events);
            }

            myEventList.clear();
            Logger.d("roadworktag", "fire road work...");

        }

    }

    /**
     * The first run comes one second later; removing pending callbacks first stops repeated start
     * calls from stacking parallel refresh loops.
     */
    public void start() {

        if (handler != null) {
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, 1000);
        }
    }

    public void stop() {

    }

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void removeListener(SpecialEventListener listener) {
        listeners.remove(listener);
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    /**
     * Called from notifyListeners after the cached list has been replaced.
     */
    public interface SpecialEventListener {
        public void specialEventChanged();
    }

}
