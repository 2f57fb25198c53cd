/*
 * Periodically fetches the marine weather feed, stores the parsed list in CurrentServerResponses
 * and tells the registered listeners. One shared instance owns a self-rescheduling refreshRunnable
 * posted on its handler. start schedules the first run after one second, and immediatelyRefresh
 * cancels any pending request and runs it almost at once. Each run fetches only while MainActivity
 * is the current activity, but reschedules itself either way.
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
import com.zenneren.mobile.ta.android.json.MarineWeather;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

public class MarineWeatherManager {

    public boolean finishLoading = false;
    public static MarineWeatherManager instance;
    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * first builds the singleton, and refreshRunnable runs there.
     */
    public Handler handler = new Handler();
    public Request request = null;

    public static MarineWeatherManager getInstance() {
        if (instance == null) {
            synchronized (MarineWeatherManager.class) {
                if (instance == null) {
                    instance = new MarineWeatherManager();
                }
            }
        }
        return instance;
    }

    public interface MarineWeatherListener {
        void marineWeatherChanged();
    }

    /**
     * Fetches, then posts itself again. The config value is in seconds, so the default 5 * 60
     * gives 300 * 1000 = 300000 ms, five minutes between runs.
     */
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            getMarineWeather();
            handler.postDelayed(this, TAConfigurations.getInt("marineweather_feed_refresh_rate", 5 * 60) * 1000);
        }
    };

    public ArrayList<MarineWeatherListener> listeners = new ArrayList<>();

    /**
     * A listener already in the list, compared by equals, is not added twice, so it is told once
     * per change.
     */
    public void addListener(MarineWeatherListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * finishLoading is set before the callbacks, so listeners that read isFinishLoading see true.
     */
    public final void notifyWeatherChanged() {
        finishLoading = true;
        for (MarineWeatherListener listener : listeners) {
            listener.marineWeatherChanged();
        }
    }

    public void getMarineWeather() {
        if (TAContext.getCurrentActivity() instanceof MainActivity) {
            Response.Listener<String> listener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Only a body starting with "[" is treated as a JSON array and parsed;
                    // anything else is logged and listeners are not told.
                    if (response != null && response.startsWith("[")) {
                    Gson gson = new Gson();
                    try {
                        ArrayList<MarineWeather> marineweathers = gson.fromJson(response, new TypeToken<ArrayList<MarineWeather>>(){}.getType());
                        if (marineweathers != null) {
                            CurrentServerResponses.getInstance().setMarineWeathers(marineweathers);
                            Log.d("marineweathertag", "fire marine weather...");
                            }
                        // Listeners are told even if Gson returned null, which leaves the previous
                        // list in CurrentServerResponses. Exceptions thrown by listeners land in
                        // the catch below.
                        notifyWeatherChanged();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        Log.d("marineweathertag", "data is not correct:" + response);
                    }
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors are only logged; finishLoading keeps its value and the next scheduled
                    // run tries again.
                    Logger.e("get marine weather feed error:", error.toString());
                }
            };
            try {
                getMarineWeatherResponse(listener,errorListener);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void getMarineWeatherResponse(Response.Listener<String> listener, Response.ErrorListener errorListener) throws Exception {
        // The marineweather_feed_url config key can override the default feed address, and the
        // result is passed through MapUtilities.constructFeedUrl.
        final String URL_MARINE_WEATHER_FEED = MapUtilities.constructFeedUrl(TAConfigurations.getString("marineweather_feed_url", APIResource.URL_MARINE_WEATHER));
        Logger.i("data_manager", "getMarineWeatherResponse url:" + URL_MARINE_WEATHER_FEED);
        // Kept so that immediatelyRefresh can cancel it.
        request = ServerDelegate.volleyStringRequest(Request.Method.GET, URL_MARINE_WEATHER_FEED, "", listener, errorListener);
    }

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    public void removeListener(MarineWeatherListener listener) {
        listeners.remove(listener);
    }

    /**
     * Cancels the last request so its late response is not delivered and clears finishLoading. Any
     * pending run is replaced with one a millisecond from now, so a single refresh chain stays
     * scheduled.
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

    public void stop() {
    }

    /**
     * Removing the callbacks first keeps repeated start calls from creating parallel refresh
     * chains.
     */
    public void start() {
        if (handler != null) {
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, 1000);
        }
    }
}
