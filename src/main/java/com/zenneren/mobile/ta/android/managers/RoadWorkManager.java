/*
 * Polls a road-work feed on a repeating timer and keeps the road-work cache in
 * CurrentServerResponses up to date. start or immediatelyRefresh posts refreshTask on the handler.
 * Each run calls fetchRoadWorks, which sends a GET through ServerDelegate, and then reposts itself
 * after the configured interval. When a reply parses, played state is copied over from the old
 * cached entries by ID, the cache list is swapped under a lock, and every registered listener is
 * called through roadWorkChanged. finishLoading turns true on each notify and false on
 * immediatelyRefresh, so callers can poll whether a fresh load has arrived.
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
import com.zenneren.mobile.ta.android.json.RoadWork;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

public class RoadWorkManager {

    public static RoadWorkManager instance = null;
    /**
     * Created in the constructor with the no-argument Handler, so refreshTask runs on the Looper
     * of whichever thread first builds this manager.
     */
    public Handler handler;
    /**
     * Most recent Volley request, kept only so immediatelyRefresh can cancel it before asking
     * again.
     */
    public Request request;
    public ArrayList<RoadWorkListener> listeners;
    public boolean finishLoading = false;
    /**
     * Self-rescheduling poll: after each fetch it posts itself again, so a single post keeps the
     * loop alive. The delay is the setting in seconds times 1000, e.g. the default 60 gives 60000
     * ms. It reposts even on ticks where fetchRoadWorks sent nothing.
     */
    public Runnable refreshTask = new Runnable() {

        @Override
        public void run() {
            fetchRoadWorks();
            handler.postDelayed(this, 1000
                    * TAConfigurations.getInt(
                    "roadwork_feed_refresh_rate", 60));

        }
    };

    /**
     * The first call creates the instance and with it the Handler, so that call has to come from a
     * thread that has a Looper or the Handler constructor throws.
     */
    public static RoadWorkManager getInstance() {
        if (instance == null) {
            synchronized (RoadWorkManager.class) {
                if (instance == null) {
                    instance = new RoadWorkManager();
                }
            }
        }
        return instance;
    }

    public RoadWorkManager() {
        handler = new Handler();
        listeners = new ArrayList<RoadWorkListener>();

    }

    /**
     * contains compares with equals, so a listener registered twice is still notified once per
     * load.
     */
    public void addListener(RoadWorkListener listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    /**
     * Removing pending posts first keeps repeated start calls from running two polling loops; the
     * first fetch happens about one second later.
     */
    public void start() {
        if (handler != null) {
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 1000);
        }
    }

    public void stop() {
    }

    /**
     * Listeners must not add or remove listeners inside roadWorkChanged, because the for-each
     * iterator over the ArrayList would then throw ConcurrentModificationException.
     */
    public final void notifyRoadWorkListeners() {
        finishLoading = true;
        for (RoadWorkListener listener : listeners) {
            listener.roadWorkChanged();
        }
    }

    /**
     * Requests only while MainActivity is the current activity; on other screens this tick does
     * nothing and the next tick tries again.
     */
    public final void fetchRoadWorks() {
        if (TAContext.getCurrentActivity() instanceof MainActivity) {
            Response.Listener<String> responseListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Null or empty bodies are dropped without notifying, so finishLoading keeps
                    // its previous value.
                    if (response != null && !response.isEmpty()) {
                        Gson gson = new Gson();
                        try {
                            ArrayList<RoadWork> works = gson.fromJson(response,
                                    new TypeToken<ArrayList<RoadWork>>() {
                                    }.getType());
                            if (works != null) {

                                // The old entries are copied under the cache list's lock so the
                                // matching below works on a stable snapshot while the shared list
                                // may be cleared and replaced.
                                ArrayList<RoadWork> previousCacheWorks = new ArrayList<RoadWork>();
                                synchronized (CurrentServerResponses
                                        .getInstance().getRoadWorks()) {
                                    previousCacheWorks
                                            .addAll(CurrentServerResponses
                                                    .getInstance()
                                                    .getRoadWorks());

                                }
                                // Carry the played state over from the previously cached road works
                                search:
                                for (int i = works.size() - 1; i >= 0; i--) {
                                    // Each new entry takes played and playedTimestamp from the
                                    // first old entry with an equal ID, and the labeled continue
                                    // moves on as soon as one match is found. Null IDs never
                                    // match, since old null IDs are skipped and equals(null) is
                                    // false. Example: old {A, played} and new {A}, {B} gives A
                                    // played and B with its parsed values.
                                    RoadWork work = works.get(i);
                                    if (work != null) {
                                        String id = work.getID();
                                        for (RoadWork previousRoadWork : previousCacheWorks) {
                                            if (previousRoadWork != null
                                                    && previousRoadWork.getID() != null
                                                    && previousRoadWork.getID().equals(
                                                    id)) {
                                                work.setPlayed(previousRoadWork
                                                        .isPlayed());
                                                work.setPlayedTimestamp(previousRoadWork
                                                        .getPlayedTimestamp());
                                                continue search;
                                            }
                                        }
                                    }

                                }

                                // Clears the current cache list and installs the new one while
                                // holding the same lock used for the snapshot above.
                                synchronized (CurrentServerResponses
                                        .getInstance().getRoadWorks()) {
                                    CurrentServerResponses.getInstance()
                                            .getRoadWorks().clear();
                                    CurrentServerResponses.getInstance()
                                            .setRoadWorks(works);
                                }

                                previousCacheWorks.clear();
                                Logger.d("roadworktag", "fire road work...");
                            }

                            Logger.e("data_manager", "getRoadWork size:"
                                    + works.size());
                            // Reached only after a successful parse; a JSON error jumps to the
                            // catch, so listeners are not called for a bad body.
                            notifyRoadWorkListeners();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    Logger.e("get road work feed error:", error.toString());
                }
            };
            try {
                getRoadWorkResponse(responseListener, errorListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the URL from the "roadwork_feed_url" setting, falling back to
     * APIResource.URL_ROAD_WORK_FEED, and keeps the created request for cancelling. Anything it
     * throws is caught and printed by fetchRoadWorks.
     */
    public void getRoadWorkResponse(Response.Listener<String> responseListener,
                                    Response.ErrorListener errorListener) throws Exception {

        String url = MapUtilities.constructFeedUrl(TAConfigurations.getString(
                "roadwork_feed_url",
                APIResource.URL_ROAD_WORK_FEED));
        Logger.e("data_manager", "getRoadWork url:" + url);

        request = ServerDelegate.volleyStringRequest(Request.Method.GET, url,
                "", responseListener, errorListener);
    }

    public void removeListener(RoadWorkListener listener) {
        if (listeners.contains(listener))
            listeners.remove(listener);
    }

    /**
     * Cancels the outstanding request so its reply is not handled, clears finishLoading, and
     * replaces any pending tick with one 1 ms away, which also restarts the interval from now.
     */
    public void immediatelyRefresh() {
        if (request != null) {
            request.cancel();
        }

        finishLoading = false;
        if (handler != null) {
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 1);
        }
    }

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    /**
     * roadWorkChanged is called after each successful load, when the cache already holds the new
     * list.
     */
    public interface RoadWorkListener {
        void roadWorkChanged();
    }

}
