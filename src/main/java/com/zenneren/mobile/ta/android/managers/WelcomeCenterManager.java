/*
 * Keeps the cached welcome-center list current by polling a feed on a Handler timer. Each tick of
 * refreshRunnable calls fetchWelcomeCenters(), which sends a GET while a MainActivity is showing.
 * The response is parsed with Gson, replaces the list in CurrentServerResponses and notifies
 * registered listeners. start() schedules the first tick one second out, and immediatelyRefresh()
 * cancels the current request and reruns almost at once.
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
import com.zenneren.mobile.ta.android.json.WelcomeCenters;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

public class WelcomeCenterManager {

    static WelcomeCenterManager instance = null;

    /**
     * Double-checked locking: the inner null check stops two threads that both saw null from each
     * creating an instance.
     */
    public static WelcomeCenterManager getInstance() {
        if (instance == null) {
            synchronized (WelcomeCenterManager.class) {
                if (instance == null) {
                    instance = new WelcomeCenterManager();
                }
            }
        }
        return instance;
    }

    // set once the feed has been loaded and the listeners notified
    private boolean finishLoading = false;

    private Request request;

    /**
     * Bound to the Looper of the thread that first calls getInstance(), so fetches run on that
     * thread.
     */
    private Handler handler = new Handler();

    private ArrayList<WelcomeCenterListener> listeners = new ArrayList<>();

    private WelcomeCenterManager() {
    }

    /**
     * Duplicates (by equals) are ignored, so each listener is called once per notification.
     */
    public void addListener(WelcomeCenterListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private void notifyListeners() {
        // The flag is set before the callbacks, so listeners already see isFinishLoading() as
        // true.
        finishLoading = true;
        for (WelcomeCenterListener listener : listeners) {
            listener.welcomeCenterChanged();
        }
    }

    private void fetchWelcomeCenters() {

        // Nothing is sent unless the current activity is a MainActivity; the timer keeps running.
        if (TAContext.getCurrentActivity() instanceof MainActivity) {
            Response.Listener<String> listener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // A null or empty body is dropped without notifying, so the cache keeps its
                    // previous list.
                    if (response == null || response.isEmpty()) {
                        return;
                    }
                    Gson gson = new Gson();

                    try {
                        ArrayList<WelcomeCenters> welcomeCenterList = gson.fromJson(response, new TypeToken<ArrayList<WelcomeCenters>>() {
                        }.getType());

                        // A body that parses to null, such as the literal null, leaves the cache
                        // untouched, yet listeners are still notified below.
                        if (welcomeCenterList != null) {
                            synchronized (CurrentServerResponses.getInstance().getWelcomeCenters()) {
                                // Clearing and replacing happen inside the cached list's monitor.
                                CurrentServerResponses.getInstance().getWelcomeCenters().clear();
                                CurrentServerResponses.getInstance().setWelcomeCenters(welcomeCenterList);
                            }

                            Logger.d("welcomecentertag", "fire welcome centers...");
                        }

                        notifyListeners();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse (VolleyError error){
                    Logger.e("get aerodrome error:", error.toString());
                }
            };
            try {
                getWelcomeCenterResponse(listener, errorListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the URL from infocenter_feed_url, falling back to the built-in default; the stored
     * request lets immediatelyRefresh() cancel it.
     */
    public void getWelcomeCenterResponse(Response.Listener<String> listener,
                                          Response.ErrorListener errorListener) throws Exception {
        String url = MapUtilities.constructFeedUrl(TAConfigurations.getString("infocenter_feed_url",
                APIResource.URL_WELCOMECENTER_FEED));
        request = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", listener,
                errorListener);
        Logger.i("data_manager", "getWelcomeCenterResponse url:" + url);
    }

    /**
     * Cancels the request, clears finishLoading and replaces any pending tick with one 1 ms out,
     * restarting the period from this fetch.
     */
    public void immediatelyRefresh ()
    {
        if (request != null) {
            request.cancel();
        }
        this.setFinishLoading(false);
        if (handler != null) {
            // Remove any pending refreshes that weren't executed yet
            handler.removeCallbacks(refreshRunnable);

            // Start our runnable with a given delay
            handler.postDelayed(refreshRunnable, 1);
        }
    }

    /**
     * Period is infocenter_feed_refresh_rate in seconds, default 60, so 60 * 1000 = 60000 ms. The
     * next tick is scheduled right after the request is issued.
     */
    private Runnable refreshRunnable  = new Runnable() {
        @Override
        public void run() {
            fetchWelcomeCenters();
            handler.postDelayed(this, TAConfigurations.getInt("infocenter_feed_refresh_rate", 60) * 1000);
        }
    };

    /**
     * Removing the pending runnable first keeps repeated calls from starting parallel polling
     * chains.
     */
    public void start()
    {
        if (handler != null) {
            // Remove any pending refreshes that weren't executed yet
            handler.removeCallbacks(refreshRunnable);

            // Start our runnable with a given delay
            handler.postDelayed(refreshRunnable, 1000);
        }
    }

    public void stop()      {

    }

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    public void removeListener(WelcomeCenterListener listener) {
        listeners.remove(listener);
    }

    /**
     * Called after a non-empty body has been parsed without an exception.
     */
    public interface WelcomeCenterListener {
        public void welcomeCenterChanged();
    }
}
