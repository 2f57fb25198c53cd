/*
 * Polls a service-plaza feed on a repeating Handler timer, stores the parsed list in
 * CurrentServerResponses and tells registered ServicePlazaListeners. start or immediatelyRefresh
 * posts refreshRunnable, which calls getServicePlaza and then reposts itself.
 * getServicePlazaFeedResponse sends the GET with the callbacks built in getServicePlaza.
 * notifyListeners sets finishLoading before calling each listener, and getInstance hands out one
 * shared manager.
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
import com.zenneren.mobile.ta.android.json.ServicePlaza;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ServicePlazaManager {
    public static ServicePlazaManager instance = null;

    public Request request;

    public boolean finishLoading = false;

    public ArrayList<ServicePlazaListener> listeners;

    /**
     * Built with no Looper argument, so it posts to the looper of the thread that constructs the
     * manager, and that thread must have one.
     */
    public Handler handler = new Handler();

    public ServicePlazaManager() {
        listeners = new ArrayList<>();
    }

    public static ServicePlazaManager getInstance() {
        if (instance == null) {
            synchronized (ServicePlazaManager.class) {
                if (instance == null) {
                    instance = new ServicePlazaManager();
                }
            }
        }
        return instance;
    }

    /**
     * Duplicates are found by equals and skipped, so a listener added twice is still called once
     * per notification.
     */
    public void addListener(ServicePlazaListener l) {
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void removeListener(ServicePlazaListener l) {
        listeners.remove(l);
    }

    /**
     * The flag is set before the callbacks, so listeners that check isFinishLoading see true.
     * Listeners must not change the list during the callback, or the for-each iterator throws
     * ConcurrentModificationException.
     */
    public final void notifyListeners() {
        finishLoading = true;
        for (ServicePlazaListener l : listeners) {
            l.servicePlazaChanged();
        }
    }

    public void getServicePlaza() {
        // Fetches only while MainActivity is the current activity, but refreshRunnable keeps
        // rescheduling either way.
        if(TAContext.getCurrentActivity() instanceof MainActivity) {
            Response.Listener<String> onSuccess = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // Any non-empty body goes to Gson with no check that it is an array. A
                        // body that cannot be parsed as a list throws and is caught below, so
                        // listeners are not told.
                        if (response != null && !response.isEmpty()) {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<ArrayList<ServicePlaza>>() {
                            }.getType();
                            ArrayList<ServicePlaza> servicePlazas = gson.fromJson(response, listType);
                            if (servicePlazas != null) {
                                // Locks the list object held in the cache, empties it and installs
                                // the new list. Code still holding the old reference therefore
                                // finds it empty rather than stale.
                                synchronized (CurrentServerResponses.getInstance().getServicePlazas()) {
                                    CurrentServerResponses.getInstance().getServicePlazas().clear();
                                    CurrentServerResponses.getInstance().setServicePlazas(servicePlazas);
                                }
                                Logger.d("ServicePlazatag", "fire border crossing listener...");
                            }
                            // Runs after any parse that does not throw, even when Gson returned
                            // null and the cache was untouched.
                            notifyListeners();
                        } else {
                            Log.d("borderWaitTimestag", "data is not correct:" + response);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            Response.ErrorListener onFailure = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e("get bordercrossing feed error:", error.toString());
                }
            };
            try {
                getServicePlazaFeedResponse(onSuccess, onFailure);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void getServicePlazaFeedResponse(Response.Listener<String> onSuccess, Response.ErrorListener onFailure) throws Exception {
        request = ServerDelegate.volleyStringRequest(Request.Method.GET, MapUtilities.constructFeedUrl(TAConfigurations.getString("serviceplaza_feed_url", APIResource.URL_SERVICE_PLAZA_FEED)),
                "", onSuccess, onFailure);
    }

    public Runnable refreshRunnable = new Runnable() {
        public void run() {
            getServicePlaza();
            // The rate is in seconds, so the default 300 becomes a 300000 ms wait, counted from
            // when the fetch was started.
            handler.postDelayed(this, TAConfigurations.getInt("serviceplaza_feed_refresh_rate", 300) * 1000);
        }
    };

    /**
     * Cancelling the pending request and removing queued runs before reposting keeps a single
     * refresh chain; the 1 ms delay runs the fetch on the looper's next pass.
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

    public void start() {
        if (handler != null) {
            // Removing first makes repeated start calls restart the timer instead of stacking
            // chains; the first fetch comes after one second.
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, 1000);
        }
    }

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    public interface ServicePlazaListener {
        public void servicePlazaChanged();
    }

    public void stop() {

    }
}
