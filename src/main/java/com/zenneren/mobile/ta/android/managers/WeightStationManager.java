/*
 * Polls the weight-station feed on a Handler timer and stores the parsed list as truck inspections
 * in CurrentServerResponses, then notifies registered listeners. start() schedules the first run
 * after one second, immediatelyRefresh() cancels the in-flight request and reruns at once, and
 * each run of refreshRunnable schedules the next. Requests are sent only while the current
 * activity is a MainActivity, and only a JSON-array body is parsed.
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
import com.zenneren.mobile.ta.android.json.TruckInspection;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

public class WeightStationManager {
    static WeightStationManager instance = null;

    /**
     * Double-checked locking: the second null check inside the lock keeps two racing callers from
     * creating two instances.
     */
    public static WeightStationManager getInstance() {
        if (instance == null) {
            synchronized (WeightStationManager.class) {
                if (instance == null) {
                    instance = new WeightStationManager();
                }
            }
        }
        return instance;
    }
    // set once the feed has been loaded and the listeners notified
    private boolean finishLoading = false;

    private Request request;

    /**
     * Bound to the Looper of the thread that first calls getInstance(); every refresh runs there.
     */
    private Handler handler = new Handler();

    private ArrayList<WeightStationListener> listeners = new ArrayList<>();

    private WeightStationManager()   {
    }

    /**
     * A listener already present (by equals) is not added again, so none is called twice per
     * notification.
     */
    public void addListener(WeightStationListener listener)  {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private void notifyListeners() {
        // The flag is set first, so listeners see loading as finished.
        finishLoading = true;
        for (WeightStationListener listener : listeners) {
            listener.weightStationChanged();
        }
    }

    public  void getWeightStation()  {

        // Nothing is sent unless the current activity is a MainActivity; ticks keep coming either
        // way.
        if (TAContext.getCurrentActivity() instanceof MainActivity) {
            Response.Listener<String> listener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // 服务器返回了正确的结果
                    if (response != null && response.startsWith("[")) {
                        // A parse exception skips both the cache update and the notification; a
                        // null parse result skips only the cache update, and listeners are still
                        // called.
                        Gson gson = new Gson();
                        try {
                            ArrayList<TruckInspection> truckInspections = gson.fromJson(response,
                                    new TypeToken<ArrayList<TruckInspection>>(){}.getType());
                            if (truckInspections != null) {
                                CurrentServerResponses.getInstance().setTruckInspections(truckInspections);
                                Log.d("trucktag", "fire truckInspections/weightstations...");
                            }
                            notifyListeners();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else  {
                        // Bodies that are not arrays, including null and empty ones, are only
                        // logged; listeners are not called and the cache is unchanged.
                        Log.d("weightstationtag", "data is not correct:" + response);
                    }
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e("get weight station feed error:", error.toString());
                    // 服务器端访问失败，此处不处理
                }
            };
            try {
                getWeightStationResponse(listener, errorListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the URL from weight_station_feed_url, falling back to the built-in default, and
     * stores the request so immediatelyRefresh() can cancel it.
     */
    public  void getWeightStationResponse(Response.Listener<String> listener,
                                          Response.ErrorListener errorListener) throws Exception {
        String url = MapUtilities.constructFeedUrl(TAConfigurations.getString("weight_station_feed_url",
                APIResource.URL_WEIGHT_STATION));
        Logger.i("data_manager", "getWeightStationResponse url:" + url);
        request = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", listener,
                errorListener);
    }

    /**
     * Cancels the request, clears finishLoading and swaps any pending tick for one 1 ms out, so
     * the regular period restarts after this fetch.
     */
    public void immediatelyRefresh()  {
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
     * Period is weight_station_feed_refresh_rate in seconds, default 300, so 300000 ms, scheduled
     * right after the request is issued rather than when it completes.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            getWeightStation();
            handler.postDelayed(this, TAConfigurations.getInt("weight_station_feed_refresh_rate",
                    300) * 1000);
        }
    };

    /**
     * Removing the pending runnable first keeps repeated start() calls from stacking extra polling
     * chains.
     */
    public void start()  {
        if (handler != null) {
            // Remove any pending refreshes that weren't executed yet
            handler.removeCallbacks(refreshRunnable);

            // Start our runnable with a given delay
            handler.postDelayed(refreshRunnable, 1000);
        }
    }

    public void stop()  {

    }

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    public void removeListener(WeightStationListener listener)  {
        listeners.remove(listener);
    }

    /**
     * Called after an array body has been parsed without an exception.
     */
    public interface WeightStationListener {
        public void weightStationChanged();
    }
}
