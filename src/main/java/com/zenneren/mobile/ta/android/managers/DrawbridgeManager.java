/*
 * Polls a drawbridge JSON feed, replaces the cached drawbridge list in CurrentServerResponses with
 * what it parses, and then tells the registered listeners. start() or immediatelyRefresh() posts
 * refreshTask on a Handler. The task calls getDrawbridge, which builds the response and error
 * callbacks and passes them to getDrawbridgeFeedResponse to issue a GET, and then the task reposts
 * itself. finishLoading records whether listeners were notified since it was last cleared, and
 * request holds the latest request so that a manual refresh can cancel it.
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
import com.zenneren.mobile.ta.android.json.Drawbridge;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

public class DrawbridgeManager {
    private boolean finishLoading = false;
    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance, so
     * refreshTask runs on that thread.
     */
    private Handler handler = new Handler();
    private ArrayList<DrawbridgeListener> listeners = new ArrayList<DrawbridgeListener>();
    private Request request;

    private static DrawbridgeManager instance;
    /**
     * The second null test inside the lock stops two threads that both saw null from creating two
     * managers.
     */
    public static DrawbridgeManager getInstance() {
        if (instance == null) {
            synchronized (DrawbridgeManager.class) {
                if (instance == null) {
                    instance = new DrawbridgeManager();
                }
            }
        }
        return instance;
    }

    public void addListener(DrawbridgeListener l) {
        if (!listeners.contains(l))
            this.listeners.add(l);
    }

    private void notifyListeners() {
        this.finishLoading = true;
        for (DrawbridgeListener l : listeners) {
            l.drawbridgeChanged();
        }
    }

    public void getDrawbridge() {
        // Fetches only while MainActivity is the current activity; otherwise nothing is requested,
        // though refreshTask keeps rescheduling.
        if  (TAContext.getCurrentActivity() instanceof MainActivity) {
            Response.Listener<String> responseListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // A null or empty body is only logged, and the cache, the flag and the
                        // listeners are left as they were.
                        if (response != null && !response.isEmpty()) {
                            Gson gson = new Gson();
                            // Malformed JSON throws here and is caught below, so neither the cache
                            // nor the listeners are touched. A body of JSON null yields null,
                            // which keeps the old cache but still notifies the listeners.
                            ArrayList<Drawbridge> bridges = gson.fromJson(response, new TypeToken<ArrayList<Drawbridge>>(){}.getType());
                            if (bridges != null) {
                                // clear old drawbridge data
                                synchronized (CurrentServerResponses.getInstance().getDrawbridges()) {
                                    CurrentServerResponses.getInstance().getDrawbridges().clear();
                                    CurrentServerResponses.getInstance().setDrawbridges(bridges);
                                }

                                Logger.d("drawbridgetag", "fire border crossing listener...");
                            }
                            // An exception thrown by one listener is caught below and skips the
                            // listeners after it.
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
                getDrawbridgeFeedResponse(responseListener, errorListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void getDrawbridgeFeedResponse(Response.Listener responseListener, Response.ErrorListener errorListener) throws Exception{
        String url = MapUtilities.constructFeedUrl(TAConfigurations.getString("drawbridge_feed_url", APIResource.URL_BORDER_CROSSING_FEED));
        request = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", responseListener, errorListener);

    }

    public void start() {
        if (this.handler != null) {
            // Removing any pending post first means repeated start calls leave one scheduled task
            // instead of stacking loops; the first fetch follows about one second later.
            this.handler.removeCallbacks(refreshTask);
            this.handler.postDelayed(refreshTask, 1000);
        }
    }

    public void stop() {

    }

    public void immediatelyRefresh() {
        if (this.request != null) {
            // Volley delivers no response for a cancelled request, so an older result cannot reach
            // the cache after this refresh begins.
            this.request.cancel();
        }
        this.finishLoading = false;
        if (handler != null) {
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 1);
        }
    }

    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            getDrawbridge();
            // The interval is read in seconds on every run and multiplied by 1000, so the default
            // 300 gives 300000 ms, five minutes. A changed setting applies from the next cycle.
            handler.postDelayed(this, TAConfigurations.getInt("drawbridge_feed_refresh_rate", 300) * 1000);
        }
    };


    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void removeListener(DrawbridgeListener l) {
        this.listeners.remove(l);
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    public interface DrawbridgeListener {
        void drawbridgeChanged();
    }
}
