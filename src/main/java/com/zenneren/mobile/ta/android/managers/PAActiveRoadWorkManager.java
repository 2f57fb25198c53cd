/*
 * Polls the PA active roadwork feed and replaces the cached list in CurrentServerResponses, then
 * notifies listeners. Before the swap, each new roadwork whose ID matches one in the previous list
 * takes over that entry's played flag and playedTimestamp. Because of this, state kept on the
 * client survives a refresh. Scheduling follows the other feed managers, but the default interval
 * is 60 seconds. start() posts the first run after one second, and immediatelyRefresh() cancels
 * the outstanding request and reruns at once.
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
import com.zenneren.mobile.ta.android.json.PAActiveRoadWork;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

public class PAActiveRoadWorkManager {
    /**
     * True after a response is parsed and listeners notified; cleared by immediatelyRefresh.
     */
    private boolean finishedLoading = false;
    private static PAActiveRoadWorkManager instance;
    private Request<String> request;
    private ArrayList<PAActiveRoadWorkListener> listeners = new ArrayList<>();

    /**
     * Double-checked lazy creation, locked on this class.
     */
    public static PAActiveRoadWorkManager getInstance() {
        if (instance == null) {
            synchronized (PAActiveRoadWorkManager.class) {
                if (instance == null) {
                    instance = new PAActiveRoadWorkManager();
                }
            }
        }
        return instance;
    }

    private Handler handler = new Handler();
    /**
     * With the default of 60 the next run is posted after 60000 ms. The value is re-read on every
     * run.
     */
    Runnable refreshRunnable = new Runnable() {
        public void run() {
            fetchPaActiveRoadWorks();
            handler.postDelayed(this, TAConfigurations.getInt("pa_active_roadwork_feed_refresh_rate", 60) * 1000);
        }
    };

    public interface PAActiveRoadWorkListener {
        void paActiveRoadWorkChanged();
    }

    /**
     * Listeners already present (by equals) are not added twice.
     */
    public void addListener(PAActiveRoadWorkListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Sets the flag first so callbacks see isFinishLoading() as true.
     */
    private void notifyListeners() {
        finishedLoading = true;
        for (PAActiveRoadWorkListener listener : listeners) {
            listener.paActiveRoadWorkChanged();
        }
    }

    /**
     * Only refreshRunnable calls this. Nothing is requested unless MainActivity is the current
     * activity.
     */
    private void fetchPaActiveRoadWorks() {
        if (TAContext.getCurrentActivity() instanceof MainActivity) {
            Response.Listener<String> listener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // A null or empty body is dropped without logging or notification.
                    if (response != null && !response.isEmpty()) {
                        Gson gson = new Gson();
                        try {
                            ArrayList<PAActiveRoadWork> roadWorks = gson.fromJson(response, new TypeToken<ArrayList<PAActiveRoadWork>>() {
                            }.getType());
                            // Some roadwork details will have been retained from the old list of roadworks (EG what has been played previously).
                            // The old list should be copied to a temp list BEFORE it is cleared.
                            // Then cycle thru the new list of roadworks and transfer other retained details back to the new list.

                            if (roadWorks !=null) {
                                // Copies the cached list under its lock, so the matching loop
                                // reads a stable snapshot even if the cache is cleared meanwhile.
                                ArrayList<PAActiveRoadWork> previousRoadWorks = new ArrayList<PAActiveRoadWork>();
                                synchronized (CurrentServerResponses.getInstance().getPaActiveRoadWorks()) {
                                    previousRoadWorks.addAll(CurrentServerResponses.getInstance().getPaActiveRoadWorks());
                                }

                                // Walks the list from the end; since nothing is removed, the
                                // direction does not change the result.
                                for (int i=roadWorks.size()-1; i >= 0; i--) {
                                    PAActiveRoadWork roadWork = roadWorks.get(i);
                                    // Null entries are skipped and stay in the new list unchanged.
                                    if (roadWork != null) {
                                        String newRoadWorkID = roadWork.getID();

                                        // Does this newRoadWorkID match any of the previously stored roadworks?
                                        for (PAActiveRoadWork previousRoadWork : previousRoadWorks) {
                                            // The first previous entry with an equal ID wins. For
                                            // example, if the old list has ID "A" with played true
                                            // and timestamp T, the new "A" gets true and T. A new
                                            // "B" keeps its parsed values, and a null new ID never
                                            // matches.
                                            if ((previousRoadWork != null) && (previousRoadWork.getID() != null) && previousRoadWork.getID().equals(newRoadWorkID)) {
                                                //found a matching ID
                                                roadWork.setPlayed(previousRoadWork.isPlayed());
                                                roadWork.setPlayedTimestamp(previousRoadWork.getPlayedTimestamp());
                                                // Match found so don't bother checking any more of the old list of roadworks
                                                break;
                                            }
                                        } // for cycling through previous roadworks
                                    }
                                } //for cycling through retrieved roadworks

                                // Clears and replaces the cached list under its lock, so code that
                                // synchronizes on that object sees either the old contents or the
                                // new list.
                                synchronized (CurrentServerResponses.getInstance().getPaActiveRoadWorks()) {
                                    CurrentServerResponses.getInstance().getPaActiveRoadWorks().clear();
                                    CurrentServerResponses.getInstance().setPaActiveRoadWorks(roadWorks);
                                }
                                // Only the local snapshot is emptied; the roadwork objects and the
                                // cache are untouched.
                                previousRoadWorks.clear();
                                Logger.d("paactiveroadworktag", "Fire pa active road work...");
                            }

                            // Notifies even when Gson returned null, in which case the cache is
                            // unchanged.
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
                    Logger.e("get road work feed error:", error.toString());
                }
            };
            try {
                getPAActiveRoadWorkResponse(listener, errorListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Keeps the Request so immediatelyRefresh can cancel it. The URL key falls back to
     * APIResource.URL_PA_ACTIVE_ROAD_WORK_FEED.
     */
    public void getPAActiveRoadWorkResponse(Response.Listener<String> listener, Response.ErrorListener errorListener) throws Exception {
        String url = MapUtilities.constructFeedUrl(TAConfigurations.getString("pa_active_roadwork_feed_url", APIResource.URL_PA_ACTIVE_ROAD_WORK_FEED));
        request = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", listener, errorListener);
    }

    /**
     * Cancels the outstanding request, clears the flag and swaps the pending run for one due in 1
     * ms.
     */
    public void immediatelyRefresh() {
        if (request != null) {
            request.cancel();
        }
        finishedLoading = false;
        if (handler != null) {
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, 1);
        }
    }

    /**
     * Removing callbacks first means repeated calls do not create parallel polling chains.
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
        return finishedLoading;
    }

    public void removeListener(PAActiveRoadWorkListener listener) {
        listeners.remove(listener);
    }

    /**
     * Lets callers reset the loading flag outside the fetch cycle.
     */
    public void setFinishLoading(boolean isFinishLoading) {
        this.finishedLoading = isFinishLoading;
    }
}
