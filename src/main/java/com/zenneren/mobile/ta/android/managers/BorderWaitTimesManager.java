/*
 * Keeps cached border wait times current by polling a feed on a repeating timer and notifying
 * listeners. start or immediatelyRefresh posts refreshRunnable to the handler, which calls
 * getBorderWaitTimes and then reposts itself, so the loop lasts until its callback is removed. A
 * parsed reply is stored in CurrentServerResponses, and then finishAndNotify sets finishLoading
 * and calls each listener.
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
import com.zenneren.mobile.ta.android.json.BorderWaitTime;
import com.zenneren.mobile.ta.android.json.BorderWaitTimePort;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

public class BorderWaitTimesManager {
    /**
     * Set true by finishAndNotify and reset by immediatelyRefresh; an error, an empty reply or an
     * unparsable reply leaves it as it was.
     */
    public boolean finishLoading = false;

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public Request feedRequest;
    /**
     * The no-argument constructor binds it to the Looper of the thread that creates the manager,
     * which getInstance does on its first call, so all polling runs on that thread.
     */
    public Handler handler = new Handler();
    public static BorderWaitTimesManager instance;
    public Runnable refreshRunnable = new Runnable() {

        @Override
        public void run() {
            getBorderWaitTimes();
            // The rate is in seconds, so the default 300 gives 300000 ms; the next run is
            // scheduled whether or not this one fetched anything.
            handler.postDelayed(this, 1000 * TAConfigurations.getInt("border_wait_times_feed_refresh_rate", 300));
        }
    };

    public static BorderWaitTimesManager getInstance() {
        if (instance == null) {
            synchronized (BorderWaitTimesManager.class) {
                if (instance == null) {
                    instance = new BorderWaitTimesManager();
                }
            }
        }
        return instance;
    }

    public ArrayList<BorderWaitTimesListener> listeners = new ArrayList<BorderWaitTimesListener>();

    public void addListener(BorderWaitTimesListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(BorderWaitTimesListener listener) {
        listeners.remove(listener);
    }

    /**
     * The flag is set first so a listener calling isFinishLoading already sees true; a listener
     * must not add or remove listeners inside the callback, since the for-each iterator would
     * throw.
     */
    public final void finishAndNotify() {
        finishLoading = true;
        for (BorderWaitTimesListener listener : listeners) {
            listener.borderWaitTimesChanged();
        }
    }


    /**
     * Requests the current border wait times feed and notifies the listeners.
     */

    public void getBorderWaitTimes() {
        // Nothing is requested unless MainActivity is current, though refreshRunnable keeps
        // rescheduling itself.
        if (TAContext.getCurrentActivity() instanceof MainActivity) {

            Response.Listener<String> listener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        if (response != null && !response.isEmpty()) {
                            Gson gson = new Gson();
                            ArrayList<BorderWaitTimePort> borderWaitTimePorts = gson.fromJson(response,
                                    new TypeToken<ArrayList<BorderWaitTimePort>>() {
                                    }.getType());

                            // A null result, as Gson returns for the body null, leaves the cache
                            // alone, but listeners are still notified below.
                            if (borderWaitTimePorts != null) {
                                BorderWaitTime feeds = new BorderWaitTime();
                                feeds.setPort(borderWaitTimePorts);

                                CurrentServerResponses.getInstance().setBorderWaitTime(feeds);
                                Logger.d("borderWaitTimestag", "fire border wait times listener...");
                            }

                            finishAndNotify();
                        } else {
                            // A null or empty body is only logged, and listeners are not called.
                            Log.d("borderWaitTimestag", "data is not correct:" + response);
                        }
                    } catch (Exception e) {
                        // A parse failure lands here and skips finishAndNotify.
                        e.printStackTrace();
                    }
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e("get borderWaitTimes feed error:", error.toString());
                }
            };
            try {
                getBorderWaitTimesFeedResponse(listener, errorListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void getBorderWaitTimesFeedResponse(Response.Listener<String> listener, Response.ErrorListener errorListener) throws Exception {
        String url = MapUtilities.constructFeedUrl(TAConfigurations.getString("border_wait_times_feed_url", APIResource.URL_BORDER_WAIT_TIME_FEED));
        // The request is kept so immediatelyRefresh can cancel it; it is not cleared when the
        // reply arrives.
        feedRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", listener, errorListener);
    }

    public void immediatelyRefresh() {
        if (feedRequest != null) {
            // Volley delivers no callback for a cancelled request, so the old reply cannot notify
            // after the reset below.
            feedRequest.cancel();
        }
        finishLoading = false;
        if (handler != null) {
            // Removing the pending run first keeps a single loop; otherwise a second
            // self-reposting chain would start.
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, 1);
        }
    }

    /**
     * Starts periodically requesting borderWaitTimes.
     */
    public void start() {
        if (handler != null) {
            handler.removeCallbacks(refreshRunnable);
            // Repeated start calls restart the same loop, with the first fetch one second later.
            handler.postDelayed(refreshRunnable, 1 * 1000);
        }
    }

    public void stop() {
    }


    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    public interface BorderWaitTimesListener {
        void borderWaitTimesChanged();
    }
}
