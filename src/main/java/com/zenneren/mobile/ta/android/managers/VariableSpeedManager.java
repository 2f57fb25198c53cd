/*
 * Polls a variable speed feed on a repeating Handler timer. Each reply is parsed with Gson into
 * VariableSpeed objects, which replace the list held by the shared CurrentServerResponses cache,
 * and registered listeners are then told. refreshRunnable calls getVariableSpeed and reposts
 * itself, so one post from start or immediatelyRefresh keeps polling going.
 * getVariableSpeedFeedResponse stores the built request in feedRequest for later cancellation.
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
import com.zenneren.mobile.ta.android.json.VariableSpeed;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

public class VariableSpeedManager {
    private static VariableSpeedManager instance = null;
    /**
     * Set true only by notifyListeners and cleared by immediatelyRefresh or setFinishLoading. A
     * reply that fails to parse leaves it as it was.
     */
    private boolean finishLoading = false;
    /**
     * Bound to the looper of the thread that builds the instance, which is where each refresh and
     * reschedule runs.
     */
    private Handler handler = new Handler();
    private Request feedRequest;

    public interface VariableSpeedListener {
        void variableSpeedChanged();
    }

    private ArrayList<VariableSpeedListener> listeners;

    public VariableSpeedManager() {
        listeners = new ArrayList<>();
    }

    public static VariableSpeedManager getInstance() {
        if (instance == null) {
            synchronized (VariableSpeedManager.class) {
                if (instance == null) {
                    instance = new VariableSpeedManager();
                }
            }
        }

        return instance;
    }

    public void addListener(VariableSpeedListener listener) {
        // Adding a listener already present, by equals, does nothing, so it is never called twice
        // for one update.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(VariableSpeedListener listener) {
        listeners.remove(listener);
    }

    private void notifyListeners() {
        // Marked finished before the loop, so a listener reading isFinishLoading inside its
        // callback sees true.
        finishLoading = true;
        for (VariableSpeedListener listener : listeners) {
            listener.variableSpeedChanged();
        }
    }

    public void getVariableSpeed() {
        // Requests are made only while MainActivity is the current activity. The timer keeps
        // rescheduling either way.
        if (TAContext.getCurrentActivity() instanceof MainActivity) {

            Response.Listener<String> responseListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // Unlike the sibling feeds, the body is not checked for a leading "[". A
                        // non-array reply reaches Gson, and the exception it throws is caught
                        // below, so listeners are not called.
                        if (response != null && !response.isEmpty()) {
                            Gson gson = new Gson();
                            ArrayList<VariableSpeed> updatedLinks = gson.fromJson(response, new TypeToken<ArrayList<VariableSpeed>>() {
                            }.getType());

                            if (updatedLinks != null) {
                                CurrentServerResponses r = CurrentServerResponses.getInstance();
                                // The lock is taken on the list the cache holds now. That list is
                                // emptied in place, so any code still holding it sees it empty,
                                // and then the new list is stored.
                                synchronized (r.getVariableSpeeds()) {
                                    r.getVariableSpeeds().clear();
                                    r.setVariableSpeeds(updatedLinks);
                                }
                                Logger.d("VariableSpeedag", "fire VariableSpeed...");
                            }
                            // Called whenever parsing returns without throwing, including a null
                            // result that left the cache untouched.
                            notifyListeners();
                        } else {
                            Log.d("VariableSpeed", "data is not correct:" + response);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e("get VariableSpeed error:", error.toString());
                }
            };

            try {
                getVariableSpeedFeedResponse(responseListener, errorListener);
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
        if (feedRequest != null) {
            // Cancels the request still in flight so its late reply does not race the fresh fetch
            // started below.
            feedRequest.cancel();
        }
        finishLoading = false;
        if (handler != null) {
            handler.removeCallbacks(refreshRunnable);
            // The pending run is removed and reposted with a 1 ms delay, so the fetch happens at
            // once while only one repeating chain exists.
            handler.postDelayed(refreshRunnable, 1);
        }
    }

    public void start() {
        if (handler != null) {
            handler.removeCallbacks(refreshRunnable);
            // Waits one second before the first fetch. A repeat call resets that wait rather than
            // starting a parallel chain.
            handler.postDelayed(refreshRunnable, 1000);
        }
    }

    public void stop() {

    }
    public void getVariableSpeedFeedResponse(Response.Listener<String> responseListener, Response.ErrorListener errorListener) throws Exception {
        // The URL comes from the configuration key, with the APIResource constant as fallback, and
        // is passed through MapUtilities.constructFeedUrl.
        feedRequest = ServerDelegate.volleyStringRequest(
                Request.Method.GET,
                MapUtilities.constructFeedUrl(TAConfigurations.getString("variablespeed_feed_url", APIResource.URL_VARIABLE_SPEED_FEED)),
                "",
                responseListener,
                errorListener
        );
    }
    private Runnable refreshRunnable = new Runnable() {
        public void run() {
            getVariableSpeed();
            // The interval is configured in seconds and multiplied by 1000 for postDelayed. The
            // default of 300 gives 300000 ms between fetches.
            handler.postDelayed(this, TAConfigurations.getInt("variablespeed_feed_refresh_rate", 300) * 1000);
        }
    };
}
