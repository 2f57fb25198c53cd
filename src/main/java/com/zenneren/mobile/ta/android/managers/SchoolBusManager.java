/*
 * Polls the school-bus feed on a repeating handler timer and keeps the school-bus cache in
 * CurrentServerResponses current. refreshTask calls fetchSchoolBuses, which sends a GET through
 * ServerDelegate on every tick regardless of the current activity, and then reposts itself. When a
 * reply parses, each new bus inherits played state from the old cached bus with the same integer
 * id, the cache list is swapped under a lock, and listeners are called through schoolBusChanged.
 * finishLoading turns true on each notify and false on immediatelyRefresh.
 */
package com.zenneren.mobile.ta.android.managers;

import android.os.Handler;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.SchoolBus;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

public class SchoolBusManager {

    public static SchoolBusManager instance = null;
    /**
     * Created with the no-argument Handler, so polling runs on the Looper of the thread that first
     * builds the manager.
     */
    public Handler handler;
    /**
     * Latest request, kept so immediatelyRefresh can cancel it.
     */
    public Request request;
    public ArrayList<SchoolBusListener> listeners;
    public boolean finishLoading = false;
    /**
     * Delay is the "schoolbus_feed_refresh_rate" setting in seconds times 1000; the default 600
     * gives 600000 ms, ten minutes.
     */
    public Runnable refreshTask = new Runnable() {

        @Override
        public void run() {
            fetchSchoolBuses();
            handler.postDelayed(this, 1000
                    * TAConfigurations.getInt(
                    "schoolbus_feed_refresh_rate", 600));

        }
    };

    /**
     * The first call creates the instance and its Handler, so it must happen on a thread with a
     * Looper.
     */
    public static SchoolBusManager getInstance() {
        if (instance == null) {
            synchronized (SchoolBusManager.class) {
                if (instance == null) {
                    instance = new SchoolBusManager();
                }
            }
        }
        return instance;
    }

    public SchoolBusManager() {
        handler = new Handler();
        listeners = new ArrayList<SchoolBusListener>();

    }

    /**
     * The equals-based check keeps the same listener from being notified twice.
     */
    public void addListener(SchoolBusListener listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    /**
     * Pending posts are removed first so repeated start calls never run parallel loops; the first
     * fetch is one second out.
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
     * Listeners must not change the listener list inside schoolBusChanged, or the for-each
     * iterator throws ConcurrentModificationException.
     */
    public final void notifySchoolBusListeners() {
        finishLoading = true;
        for (SchoolBusListener listener : listeners) {
            listener.schoolBusChanged();
        }
    }

    /**
     * Unlike the other feed managers here, there is no current-activity check, so a request goes
     * out on every tick.
     */
    public final void fetchSchoolBuses() {

        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.isEmpty()) {
                    Gson gson = new Gson();
                    try {
                        ArrayList<SchoolBus> schoolbuses = gson.fromJson(
                                response,
                                new TypeToken<ArrayList<SchoolBus>>() {
                                }.getType());

                        if (schoolbuses != null) {
                            // The old buses are copied under the cache list's lock so the matching
                            // below reads a stable snapshot while the shared list may be replaced.
                            ArrayList<SchoolBus> previousCacheBuses = new ArrayList<SchoolBus>();
                            synchronized (CurrentServerResponses.getInstance().getSchoolBuses()) {
                                previousCacheBuses.addAll(CurrentServerResponses.getInstance().getSchoolBuses());
                            }
                            // Carry the played state over from the previously cached buses
                            search:
                            for (int i = schoolbuses.size() - 1; i >= 0; i--) {
                                // Matches on the int id with ==, taking played and playedTimestamp
                                // from the first old bus with that id, then jumps to the next new
                                // bus. Example: old bus 7 played at some timestamp, new bus 7 gets
                                // both values, and a new bus 9 with no old counterpart keeps its
                                // parsed values.
                                SchoolBus bus = schoolbuses.get(i);
                                if (bus != null) {
                                    int id = bus.getId();
                                    for (SchoolBus previousBus : previousCacheBuses) {
                                        if (previousBus != null && previousBus.getId() == id) {
                                            bus.setPlayed(previousBus.isPlayed());
                                            bus.setPlayedTimestamp(previousBus.getPlayedTimestamp());
                                            continue search;
                                        }
                                    }
                                }
                            }
                            // Clears the current cache list and installs the new one under the
                            // same lock used for the snapshot.
                            synchronized (CurrentServerResponses.getInstance().getSchoolBuses()) {
                                CurrentServerResponses.getInstance()
                                        .getSchoolBuses().clear();
                                CurrentServerResponses.getInstance()
                                        .setSchoolBuses(schoolbuses);
                            }
                            previousCacheBuses.clear();
                            Logger.d("school_bus", "fire shool bus...");
                        }

                        Logger.e("school_bus", "getschoolbus Size:"
                                + schoolbuses.size());
                        // Reached only after parsing and the size log succeed; any exception is
                        // logged with its message under "school_bus", printed, and listeners are
                        // not called.
                        notifySchoolBusListeners();
                    } catch (Exception e) {
                        Logger.e("school_bus", "Exception:" + e.toString());
                        e.printStackTrace();
                    }
                }

            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Logger.e("school_bus", "get school bus feed error:"
                        + error.toString());
            }
        };
        try {
            getSchoolBusResponse(responseListener, errorListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The URL comes from the "schoolbus_feed_url" setting, with APIResource.URL_SCHOOL_BUS_FEED as
     * the fallback; the request is kept for cancelling, and exceptions are caught by
     * fetchSchoolBuses.
     */
    public void getSchoolBusResponse(
            Response.Listener<String> responseListener,
            Response.ErrorListener errorListener) throws Exception {

        String url = MapUtilities.constructFeedUrl(TAConfigurations.getString(
                "schoolbus_feed_url",
                APIResource.URL_SCHOOL_BUS_FEED));
        Logger.e("school_bus", "getschoolbus url:" + url);

        request = ServerDelegate.volleyStringRequest(Request.Method.GET, url,
                "", responseListener, errorListener);
    }

    /**
     * Cancels the pending request, clears finishLoading, and replaces the scheduled tick with one
     * 1 ms away, so the ten-minute interval restarts from now.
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

    public void removeListener(SchoolBusListener listener) {
        if (listeners.contains(listener))
            listeners.remove(listener);
    }

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    /**
     * schoolBusChanged is called after each successful load, once the cache holds the new buses
     * with their carried-over played state.
     */
    public interface SchoolBusListener {
        void schoolBusChanged();
    }

}
