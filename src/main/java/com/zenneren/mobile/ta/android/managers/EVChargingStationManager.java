/*
 * Polls an EV charging station JSON feed and stores the parsed list in CurrentServerResponses,
 * then calls every registered listener. refreshTask, posted by start() or immediatelyRefresh() on
 * a Handler, calls getEVChargingStation and then reposts itself. getEVChargingStation builds the
 * callbacks, and getEVChargingStationFeedResponse creates the GET request and keeps it in request.
 * finishLoading turns true when listeners are notified and false on a manual refresh, which gives
 * callers a simple loaded or not-yet-loaded signal.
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
import com.zenneren.mobile.ta.android.json.EVChargingStation;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

public class EVChargingStationManager {
    private boolean finishLoading = false;
    /**
     * The Handler is tied to the Looper of the thread that builds the singleton, and the refresh
     * loop runs there.
     */
    private Handler handler = new Handler();
    private Request request;
    private ArrayList<EVChargingStationListener> listeners = new ArrayList<EVChargingStationListener>();

    private static EVChargingStationManager instance;
    public static EVChargingStationManager getInstance() {
        if (instance == null) {
            synchronized (EVChargingStationManager.class) {
                if (instance == null) {
                    instance = new EVChargingStationManager();
                }
            }
        }
        return instance;
    }

    public void addListener(EVChargingStationListener l) {
        // contains compares with equals, so registering the same listener twice still gives it one
        // call per update.
        if (!listeners.contains(l))
            this.listeners.add(l);
    }

    private void notifyListeners() {
        // The flag is set before the loop, so a listener that checks isFinishLoading already sees
        // true.
        this.finishLoading = true;
        for (EVChargingStationListener l : listeners) {
            l.evChargingStationChanged();
        }
    }

    public void getEVChargingStation() {
        // When another activity is current, no request is made, but the refresh task still reposts
        // itself.
        if  (TAContext.getCurrentActivity() instanceof MainActivity) {
            Response.Listener<String> responseListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // A null or empty body is logged and nothing else changes.
                        if (response != null && !response.isEmpty()) {
                            Gson gson = new Gson();
                            // The TypeToken keeps the element type so Gson builds
                            // EVChargingStation objects. A parse error jumps to the catch and
                            // skips the notification.
                            ArrayList<EVChargingStation> evChargingStations = gson.fromJson(response, new TypeToken<ArrayList<EVChargingStation>>(){}.getType());
                            if (evChargingStations != null) {
                                // clear old charging station data
                                synchronized (CurrentServerResponses.getInstance().getEvChargingStations()) {
                                    CurrentServerResponses.getInstance().getEvChargingStations().clear();
                                    CurrentServerResponses.getInstance().setEvChargingStations(evChargingStations);
                                }

                                Logger.d("evChargingStationtag", "fire border crossing listener...");
                            }
                            // This is reached even when Gson returned null for a JSON null body,
                            // in which case listeners fire with the previous stations still
                            // cached.
                            notifyListeners();
                        } else {
                            Log.d("borderWaitTimestag", "data is not correct:" + response);
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e("get bordercrossing feed error:" , error.toString());
                }
            };

            try {
                getEVChargingStationFeedResponse(responseListener, errorListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void getEVChargingStationFeedResponse(Response.Listener responseListener, Response.ErrorListener errorListener) throws Exception{
        // Reads the ev_charging_feed_url setting with APIResource.URL_EV_CHARGING_STATION_FEED as
        // its default and passes the result through MapUtilities.constructFeedUrl.
        String url = MapUtilities.constructFeedUrl(TAConfigurations.getString("ev_charging_feed_url", APIResource.URL_EV_CHARGING_STATION_FEED));
        request = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", responseListener, errorListener);

    }

    public void start() {
        if (this.handler != null) {
            // Dropping any pending run first keeps a second start call from creating a parallel
            // refresh loop.
            this.handler.removeCallbacks(refreshTask);
            this.handler.postDelayed(refreshTask, 1000);
        }
    }

    public void stop() {

    }

    public void immediatelyRefresh() {
        if (this.request != null) {
            this.request.cancel();
        }
        // Until the next parsed response arrives, isFinishLoading reports false.
        this.finishLoading = false;
        if (handler != null) {
            handler.removeCallbacks(refreshTask);
            // A 1 ms delay runs the fetch almost at once and also restarts the regular interval
            // from now.
            handler.postDelayed(refreshTask, 1);
        }
    }

    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            getEVChargingStation();
            // The configured seconds are multiplied by 1000 for postDelayed, so the default 300 is
            // 300000 ms, five minutes.
            handler.postDelayed(this, TAConfigurations.getInt("ev_charging_feed_refresh_rate", 300) * 1000);
        }
    };


    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void removeListener(EVChargingStationListener l) {
        this.listeners.remove(l);
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }


    public interface EVChargingStationListener {
        void evChargingStationChanged();
    }
}
