/*
 * Polls a ferry JSON feed, hands the parsed list to CurrentServerResponses and then notifies
 * registered listeners. start() or immediatelyRefresh() posts refreshTask on a Handler, and the
 * task calls getFerrys and reposts itself. getFerrys prepares the callbacks, and
 * getFerryFeedResponse creates the GET request and stores it in request for immediatelyRefresh to
 * cancel. Only bodies beginning with "[" are parsed, and finishLoading becomes true when listeners
 * are told.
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
import com.zenneren.mobile.ta.android.json.Ferry;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

public class FerryManager {
    private boolean finishLoading = false;
    /**
     * The Handler binds to the Looper of the thread that creates the singleton, and the refresh
     * loop runs there.
     */
    private Handler handler = new Handler();
    private ArrayList<FerryListener> listeners = new ArrayList<FerryListener>();
    private Request request;

    private static FerryManager instance;
    public static FerryManager getInstance() {
        if (instance == null) {
            synchronized (FerryManager.class) {
                if (instance == null) {
                    instance = new FerryManager();
                }
            }
        }
        return instance;
    }

    public void addListener(FerryListener l) {
        // Duplicates are detected with equals, so one listener registered twice is still called
        // once per update.
        if (!listeners.contains(l))
            this.listeners.add(l);
    }

    private void notifyListeners() {
        // The flag is set before any listener runs, so listeners already see isFinishLoading as
        // true.
        this.finishLoading = true;
        for (FerryListener l : listeners) {
            l.ferryChanged();
        }
    }



    public void getFerryFeedResponse(Response.Listener responseListener, Response.ErrorListener errorListener) throws Exception{

        String url = MapUtilities.constructFeedUrl(TAConfigurations.getString("ferries_feed_url", APIResource.URL_FERRY_FEED));

        request = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", responseListener, errorListener);

    }

    public void getFerrys() {
        // When MainActivity is not current, nothing is fetched, though refreshTask keeps
        // rescheduling.
        if (TAContext.getCurrentActivity() instanceof MainActivity) {
            Response.Listener<String> responseListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Only a body starting with "[" is parsed as a JSON array; a null, empty or
                    // other body is logged and ignored.
                    if (response != null && !response.isEmpty() && response.startsWith("[") ) {
                        Gson gson = new Gson();
                        try {
                            ArrayList<Ferry> ferries = gson.fromJson(response, new TypeToken<ArrayList<Ferry>>(){}.getType());
                            // The new list goes straight to setFerries, with no clear and no lock
                            // on the previous list.
                            if (ferries != null) {
                                // replace cached ferry data
                                CurrentServerResponses.getInstance().setFerries(ferries);

                                Logger.d("ferrytag", "fire traffic ferries...");
                            }
                            // This is skipped when parsing throws, and an exception from a
                            // listener is caught below, which stops the remaining listeners.
                            notifyListeners();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Log.d("ferrytag", "data is not correct:" + response);

                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e("get ferry feed error:", error.toString());
                }
            };

            try {
                getFerryFeedResponse(responseListener, errorListener);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }


    public void start() {
        if (this.handler != null) {
            // Removing any pending post first means repeated start calls keep one refresh loop,
            // with the first fetch about a second later.
            this.handler.removeCallbacks(refreshTask);
            this.handler.postDelayed(refreshTask, 1000);
        }
    }

    public void stop() {

    }

    public void immediatelyRefresh() {
        if (this.request != null) {
            // A cancelled Volley request delivers no response, so a stale result cannot notify
            // listeners after this refresh.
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
            getFerrys();
            // The configured seconds are multiplied by 1000, so the default 300 gives 300000 ms,
            // five minutes, between fetches.
            handler.postDelayed(this, TAConfigurations.getInt("ferries_feed_refresh_rate", 300) * 1000);
        }
    };


    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void removeListener(FerryListener l) {
        this.listeners.remove(l);
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    public interface FerryListener {
        void ferryChanged();
    }
}
