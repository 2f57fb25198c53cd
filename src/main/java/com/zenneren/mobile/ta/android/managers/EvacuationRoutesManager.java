/*
 * Polls an evacuation routes JSON feed on a timer, swaps the parsed routes into
 * CurrentServerResponses and then notifies the registered listeners. start() or
 * immediatelyRefresh() posts refreshTask on a Handler. The task calls getEvacuationRoutes, which
 * prepares the callbacks and hands them to getEvacuationRoutesResponse to log the URL and create
 * the GET request. Unlike a plain emptiness test, the response callback parses only bodies that
 * begin with "[", and it notifies listeners even when parsing fails. finishLoading and request are
 * shared with immediatelyRefresh, which clears the one and cancels the other.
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
import com.zenneren.mobile.ta.android.json.EvacuationRoutes;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

public class EvacuationRoutesManager {
    private boolean finishLoading = false;
    private Handler handler = new Handler();
    /**
     * Registered listeners are kept in order of registration, with duplicates rejected by
     * addListener.
     */
    private ArrayList<EvacuationRoutesManager.EvacuationRoutesListener> listeners = new ArrayList<EvacuationRoutesManager.EvacuationRoutesListener>();
    private Request request;

    private static EvacuationRoutesManager instance;
    /**
     * getInstance creates the manager lazily, and the lock with a second null check keeps
     * concurrent first calls from creating two.
     */
    public static EvacuationRoutesManager getInstance() {
        if (instance == null) {
            synchronized (EvacuationRoutesManager.class) {
                if (instance == null) {
                    instance = new EvacuationRoutesManager();
                }
            }
        }
        return instance;
    }

    public void addListener(EvacuationRoutesManager.EvacuationRoutesListener l) {
        if (!listeners.contains(l))
            this.listeners.add(l);
    }

    private void notifyListeners() {
        this.finishLoading = true;
        for (EvacuationRoutesManager.EvacuationRoutesListener l : listeners) {
            l.evacuationRoutesChanged();
        }
    }

    public void getEvacuationRoutes() {
        // Nothing is requested unless MainActivity is current, but the timer keeps running either
        // way.
        if  (TAContext.getCurrentActivity() instanceof MainActivity) {
            Response.Listener<String> responseListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Only a body whose first character is "[" is treated as a JSON array. A body
                    // starting with whitespace or "{", or one that is null or empty, is logged,
                    // and no listener is called.
                    if (response != null && !response.isEmpty() && response.startsWith("[") ) {
                        Gson gson = new Gson();
                        try {
                            // A malformed array throws here, and the catch below leaves the cached
                            // routes unchanged.
                            ArrayList<EvacuationRoutes> evacuationRoutes = gson.fromJson(response, new TypeToken<ArrayList<EvacuationRoutes>>(){}.getType());
                            if (evacuationRoutes != null) {
                                // clear old evacuation routes data
                                synchronized (CurrentServerResponses.getInstance().getEvacuationRoutes()) {
                                    CurrentServerResponses.getInstance().getEvacuationRoutes().clear();
                                    CurrentServerResponses.getInstance().setEvacuationRoutes(evacuationRoutes);
                                }

                            }
                            Log.d("evacuationroutestag", "fire evacuation routes...");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // This sits outside the try, so listeners are notified and finishLoading
                        // becomes true even after a parse failure. An exception from a listener is
                        // not caught here.
                        notifyListeners();
                    } else {
                        Log.d("evacuationroutestag", "data is not correct:" + response);
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e("get evacuation routes error:" , error.toString());
                }
            };

            try {
                getEvacuationRoutesResponse(responseListener, errorListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void getEvacuationRoutesResponse(Response.Listener responseListener, Response.ErrorListener errorListener) throws Exception{

        String url = MapUtilities.constructFeedUrl(TAConfigurations.getString("evacuationroutes_feed_url", APIResource.URL_EVACUATION_ROUTES_FEED));

        // The resolved URL is logged before the request is built, which shows whether the
        // configured or the default address was used.
        Logger.i("data_manager", "getEvacuationRoutesResponse url:" + url);

        request = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", responseListener, errorListener);

    }

    public void start() {
        if (this.handler != null) {
            // Removing pending posts before posting keeps repeated start calls to one loop, with
            // the first fetch about one second later.
            this.handler.removeCallbacks(refreshTask);
            this.handler.postDelayed(refreshTask, 1000);
        }
    }

    public void stop() {

    }

    public void immediatelyRefresh() {
        if (this.request != null) {
            // A cancelled Volley request delivers no response, so the earlier request cannot
            // notify listeners after this refresh.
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
            getEvacuationRoutes();
            // Each completed run schedules the next; the setting is in seconds, so the default 300
            // times 1000 gives 300000 ms, five minutes.
            handler.postDelayed(this, TAConfigurations.getInt("evacuationroutes_feed_refresh_rate", 300) * 1000);
        }
    };


    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void removeListener(EvacuationRoutesManager.EvacuationRoutesListener l) {
        this.listeners.remove(l);
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    public interface EvacuationRoutesListener {
        void evacuationRoutesChanged();
    }
}
