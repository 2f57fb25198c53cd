/*
 * Periodically downloads the tow zone list, stores it in CurrentServerResponses and calls
 * registered listeners. start() or immediatelyRefresh() posts refreshRunnable. Each run calls
 * fetchTowZones, which sends a GET only while the current activity is a MainActivity, then reposts
 * itself after the configured seconds. A successful parse replaces the cached list under its lock,
 * then notifyListeners sets finishLoading and calls each listener.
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
import com.zenneren.mobile.ta.android.json.TowZone;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

public class TowZoneManager {

    /**
     * Last request issued, kept only so immediatelyRefresh can cancel it.
     */
    public Request request;
    public boolean finishLoading = false;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that first
     * creates the instance.
     */
    public Handler handler = new Handler();
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            fetchTowZones();
            // Reposts every time; the default of 60 seconds becomes 60000 ms.
            handler
                    .postDelayed(
                            this,
                            com.zenneren.mobile.ta.android.TAConfigurations
                                    .getInt("towzone_feed_refresh_rate", 60) * 1000);
        }
    };
    public ArrayList<TowZoneListener> listeners = new ArrayList<>();
    public static TowZoneManager instance = null;

    /**
     * Lazily creates the shared instance; the class lock prevents two threads that both saw null
     * from constructing twice.
     */
    public static TowZoneManager getInstance() {
        if (instance == null) {
            synchronized (TowZoneManager.class) {
                if (instance == null) {
                    instance = new TowZoneManager();
                }
            }
        }
        return instance;
    }

    /**
     * Duplicates are ignored so each listener is called once per notify.
     */
    public void addListener(TowZoneListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Sets the flag before the callbacks so listeners already see loading as finished.
     */
    public final void notifyListeners() {
        finishLoading = true;
        for (TowZoneListener listener : listeners) {
            listener.towZoneChanged();
        }
    }

    public final void fetchTowZones() {

        if (TAContext.getCurrentActivity() instanceof MainActivity) {
            Response.Listener<String> successHandler = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    // A null or empty body is dropped silently; the cache and listeners are
                    // unchanged.
                    if (response != null && !response.isEmpty()) {
                        Gson gson = new Gson();
                        try {

                            ArrayList<TowZone> zones = gson
                                    .fromJson(response,
                                            new TypeToken<ArrayList<TowZone>>() {
                                            }.getType());

                            // When Gson yields null, the cache keeps its previous list, but
                            // listeners are still notified.
                            if (zones != null) {
                                synchronized (CurrentServerResponses.getInstance()
                                        .getTowZones()) {
                                    // Clearing empties the old list object itself, so holders of
                                    // the old reference see it empty once the new one is set.
                                    CurrentServerResponses.getInstance().getTowZones().clear();
                                    CurrentServerResponses.getInstance().setTowZones(zones);
                                }

                                Logger.d("towzonetag", "fire tow zones...");
                            }
                            notifyListeners();

                        } catch (Exception e) {
                            // A parse failure is only printed, and listeners are not called.
                            e.printStackTrace();
                        }
                    }

                }
            };
            Response.ErrorListener errorHandler = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError errorInfo) {
                    // Network errors are only logged; finishLoading and the cache stay as they
                    // were.
                    Logger.e("get towzones error:",
                            errorInfo.toString());
                }
            };

            try {
                getTowZonesResponse(successHandler,
                        errorHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Resolves the configured feed name (default APIResource.URL_TOWZONE_FEED) to a URL, issues a
     * GET through ServerDelegate and keeps the request for cancellation.
     */
    public void getTowZonesResponse(Response.Listener<String> successHandler, Response.ErrorListener errorHandler) throws Exception {
        String feedName = TAConfigurations.getString("towzone_feed_url",
                APIResource.URL_TOWZONE_FEED);
        String summary_url = MapUtilities
                .constructFeedUrl(feedName);
        request = ServerDelegate.volleyStringRequest(Request.Method.GET, summary_url, "",
                successHandler, errorHandler);
        Logger.d("towzone url", summary_url);
    }

    /**
     * Cancels any request in flight, clears finishLoading and replaces the pending run with one
     * due in about 1 ms, which then resumes the normal cycle.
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
     * The first run comes after one second; removing earlier callbacks keeps repeated start calls
     * from doubling the loop.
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

    public void removeListener(TowZoneListener listener) {
        listeners.remove(listener);
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    public interface TowZoneListener {
        public void towZoneChanged();
    }

}
