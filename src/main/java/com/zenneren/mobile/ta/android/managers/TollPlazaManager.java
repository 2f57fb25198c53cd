/*
 * Periodically downloads the toll plaza list, stores it in CurrentServerResponses and calls
 * registered listeners. start() or immediatelyRefresh() posts refreshRunnable. Each run calls
 * getTollPlaza, which sends a GET only while the current activity is a MainActivity, then reposts
 * itself after the configured seconds. A successful parse replaces the cached list under its lock,
 * and notifyListeners sets finishLoading before calling each listener.
 */
package com.zenneren.mobile.ta.android.managers;

import android.os.Handler;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.MainActivity;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.TollPlaza;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

public class TollPlazaManager {

    /**
     * Last request issued, kept only so immediatelyRefresh can cancel it.
     */
    public Request request;
    public boolean finishLoading = false;
    /**
     * Built with the no-argument constructor, so runs happen on the looper of the thread that
     * first creates the instance.
     */
    public Handler handler = new Handler();
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            getTollPlaza();
            // Reposts regardless of the outcome; the default 60 * 5 seconds becomes 300000 ms.
            handler
                    .postDelayed(
                            this,
                            com.zenneren.mobile.ta.android.TAConfigurations
                                    .getInt("tollplaza_feed_refresh_rate", 60 * 5) * 1000);
        }
    };
    public ArrayList<TollPlazaListener> listeners = new ArrayList<>();
    public static TollPlazaManager instance = null;

    /**
     * Lazily creates the shared instance; the class lock prevents two threads that both saw null
     * from constructing twice.
     */
    public static TollPlazaManager getInstance() {
        if (instance == null) {
            synchronized (TollPlazaManager.class) {
                if (instance == null) {
                    instance = new TollPlazaManager();
                }
            }
        }
        return instance;
    }

    /**
     * Duplicates are ignored so each listener is called once per notify.
     */
    public void addListener(TollPlazaListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * The flag is set before the callbacks so a listener calling isFinishLoading already sees
     * true.
     */
    public final void notifyListeners() {
        finishLoading = true;
        for (TollPlazaListener listener : listeners) {
            listener.tollPlazaChanged();
        }
    }

    public void getTollPlaza() {

        if (TAContext.getCurrentActivity() instanceof MainActivity) {
            Response.Listener<String> successHandler = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        // A null or empty body is only logged, so neither the cache nor the
                        // listeners change.
                        if (response != null && !response.isEmpty()) {

                            Gson gson = new Gson();

                            ArrayList<TollPlaza> plazas = gson.fromJson(response,
                                    new TypeToken<ArrayList<TollPlaza>>() {
                                    }.getType());

                            // When Gson yields null, the cache is left as it was, but listeners
                            // are still notified below.
                            if (plazas != null) {
                                synchronized (CurrentServerResponses.getInstance()
                                        .getTollPlazas()) {
                                    // The old list object is emptied before the new one is
                                    // installed, so any code still holding the old reference sees
                                    // it empty.
                                    CurrentServerResponses.getInstance().getTollPlazas().clear();
                                    CurrentServerResponses.getInstance().setTollPlazas(
                                            plazas);
                                }

                                Logger.d("TollPlazatag", "fire border crossing listener...");
                            }

                            notifyListeners();


                        } else {
                            Log.d("borderWaitTimestag", "data is not correct:" + response);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            };
            Response.ErrorListener errorHandler = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError errorInfo) {
                    // Network errors are only logged; listeners are not called.
                    Logger.e("get bordercrossing feed error:",
                            errorInfo.toString());
                }
            };

            try {
                getTollPlazaFeedResponse(successHandler,
                        errorHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Resolves the configured feed name (default APIResource.URL_TOLL_PLAZA_FEED) to a URL and
     * issues a GET through ServerDelegate, keeping the request for cancellation.
     */
    public void getTollPlazaFeedResponse(Response.Listener<String> successHandler,
                                         Response.ErrorListener errorHandler) throws Exception {
        String feedName = TAConfigurations.getString("tollplaza_feed_url",
                APIResource.URL_TOLL_PLAZA_FEED);
        String summary_url = MapUtilities
                .constructFeedUrl(feedName);
        request = ServerDelegate.volleyStringRequest(Request.Method.GET,
                summary_url, "", successHandler, errorHandler);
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
     * from doubling the refresh loop.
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

    public void removeListener(TollPlazaListener listener) {
        listeners.remove(listener);
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    public interface TollPlazaListener {
        public void tollPlazaChanged();
    }

}
