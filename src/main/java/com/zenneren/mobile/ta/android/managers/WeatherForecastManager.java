/*
 * Polls a weather forecast feed on a repeating Handler timer. It parses each JSON array reply into
 * WeatherForecast objects, stores them in the shared CurrentServerResponses cache, and then
 * notifies registered listeners. refreshRunnable fetches through getWeatherForecast and reposts
 * itself, so one post from start or immediatelyRefresh keeps the cycle alive.
 * getWeatherForecastResponse logs the URL and keeps the built request in feedRequest so a forced
 * refresh can cancel it.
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
import com.zenneren.mobile.ta.android.json.WeatherForecast;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

public class WeatherForecastManager {
    private static WeatherForecastManager instance = null;
    /**
     * True after listeners have been notified of a parsed reply. It is cleared only by
     * immediatelyRefresh or setFinishLoading.
     */
    private boolean finishLoading = false;
    /**
     * Tied to the looper of the thread that creates the instance. All refresh runs happen there.
     */
    private Handler handler = new Handler();
    private Request feedRequest;
    public interface WeatherForecastListener {
        void weatherForecastChanged();
    }
    private ArrayList<WeatherForecastListener> listeners;

    public WeatherForecastManager() {
        listeners = new ArrayList<>();
    }

    public static WeatherForecastManager getInstance() {
        if (instance == null) {
            synchronized (WeatherForecastManager.class) {
                if (instance == null) {
                    instance = new WeatherForecastManager();
                }
            }
        }

        return instance;
    }

    public void addListener(WeatherForecastListener listener) {
        // Listeners already registered, by equals, are not added twice, so each is notified once
        // per update.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(WeatherForecastListener listener) {
        listeners.remove(listener);
    }

    private void notifyListeners() {
        // Set ahead of the callbacks so listeners checking isFinishLoading already see true.
        finishLoading = true;
        for (WeatherForecastListener listener : listeners) {
            listener.weatherForecastChanged();
        }
    }

    public void getWeatherForecastResponse(Response.Listener<String> responseListener, Response.ErrorListener errorListener) throws Exception {
        String url = MapUtilities.constructFeedUrl(TAConfigurations.getString("weatherforecast_feed_url", APIResource.URL_WEATHER_FORECAST));
        Logger.i("data_manager", "getWeatherForecastResponse url:" + url);

        feedRequest = ServerDelegate.volleyStringRequest(
                Request.Method.GET,
                url,
                "",
                responseListener,
                errorListener
        );
    }

    public void getWeatherForecast() {
        // The request is built only while MainActivity is the current activity. The timer keeps
        // rescheduling regardless.
        if (TAContext.getCurrentActivity() instanceof MainActivity) {

            Response.Listener<String> responseListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Null and anything not starting with "[" are rejected and logged. An empty
                    // body is rejected too, since it cannot start with "[".
                    if (response != null && response.startsWith("[")) {
                        Gson gson = new Gson();
                        try {
                            ArrayList<WeatherForecast> updatedLinks = gson.fromJson(response, new TypeToken<ArrayList<WeatherForecast>>() {
                            }.getType());

                            if (updatedLinks != null) {
                                CurrentServerResponses.getInstance().setWeatherForecasts(updatedLinks);
                                Log.d("weatherforecast", "fire weatherforecast...");
                            }

                            // Reached after any parse that does not throw, even if Gson gave null
                            // and the cache stayed as it was.
                            notifyListeners();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Log.d("weatherforecast", "data is not correct:" + response);
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e("get weather forecast error:", error.toString());
                }
            };

            try {
                getWeatherForecastResponse(responseListener, errorListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    public void immediatelyRefresh() {
        // The request in flight is cancelled so its reply cannot land after the forced refresh
        // begins.
        if (feedRequest != null) {
            feedRequest.cancel();
        }
        finishLoading = false;
        if (handler != null) {
            handler.removeCallbacks(refreshRunnable);
            // Removing the pending run before reposting keeps one chain. The 1 ms delay fetches at
            // once, then normal scheduling resumes.
            handler.postDelayed(refreshRunnable, 1);
        }
    }

    public void start() {
        if (handler != null) {
            handler.removeCallbacks(refreshRunnable);
            // The first fetch comes one second after start. Calling start again only restarts that
            // wait.
            handler.postDelayed(refreshRunnable, 1000);
        }
    }

    public void stop() {

    }

    private Runnable refreshRunnable = new Runnable() {
        public void run() {
            getWeatherForecast();
            // The rate is read in seconds on each run and converted to milliseconds. The default
            // of 300 means 300000 ms between fetches.
            handler.postDelayed(this, TAConfigurations.getInt("weatherforecast_feed_refresh_rate", 300) * 1000);
        }
    };
}
