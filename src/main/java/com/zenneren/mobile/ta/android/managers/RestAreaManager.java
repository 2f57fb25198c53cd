/*
 * Polls a rest-area feed on a repeating Handler timer, parses the JSON array reply with Gson into
 * the shared CurrentServerResponses cache, and then tells registered listeners that the data
 * changed. start or immediatelyRefresh posts refreshTask, which calls getRestAreas and then
 * reposts itself after the configured interval. getRestAreas sends a request only while
 * MainActivity is the current activity, and the Volley success callback stores the parsed list and
 * calls notifyListeners, which sets finishLoading. One shared instance is reached through
 * getInstance, and the last issued request is kept so that a manual refresh can cancel it.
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
import com.zenneren.mobile.ta.android.json.RestArea;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class RestAreaManager {

    /**
     * Created lazily by getInstance.
     */
    public static RestAreaManager instance = null;

    /**
     * Implemented by objects that want a callback after each feed response passes the format
     * check.
     */
    public static interface RestAreaListener {
        public void restAreaChanged();
    }

    public boolean finishLoading = false;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the manager, so
     * getInstance must first be called on a thread with a Looper, and refreshTask runs on that
     * thread.
     */
    public Handler handler = new Handler();
    /**
     * Holds the request from the last getRestAreaResponse call, so immediatelyRefresh can cancel a
     * fetch that is still in flight.
     */
    public Request request;
    /**
     * Fetches, then reposts itself. With the default of 300, the next run comes 300 * 1000 =
     * 300000 ms later. The rate is read again on each run, and the chain goes on even when
     * getRestAreas sends nothing.
     */
    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            getRestAreas();
            handler.postDelayed(this, TAConfigurations.getInt("rest_area_feed_refresh_rate", 300) * 1000);
        }
    };

    // notify listener objects when data is changed.
    public ArrayList<RestAreaListener> listeners = new ArrayList<>();

    /**
     * The inner null check, made under the class lock, stops two threads that both passed the
     * outer check from each building a manager.
     */
    public static RestAreaManager getInstance() {

        if (instance == null) {
            synchronized (RestAreaManager.class) {
                if (instance == null) {
                    instance = new RestAreaManager();
                }
            }
        }
        return instance;
    }

    /**
     * contains uses equals, so a listener already in the list is not added twice and is called
     * once per load.
     */
    public void addListener(RestAreaListener w) {
        if(!listeners.contains(w)) {
            listeners.add(w);
        }
    }

    /**
     * finishLoading is set before any listener runs, so a listener that calls isFinishLoading sees
     * true. Listeners are called in the order they were added.
     */
    public final void notifyListeners() {
        finishLoading = true;
        // manual notification
        for(RestAreaListener listener : listeners) {
            listener.restAreaChanged();
        }
    }

    /**
     * Takes the URL from configuration, or from APIResource.URL_REST_AREA_FEED if none is set,
     * passes it through MapUtilities.constructFeedUrl, and builds a GET with an empty body. The
     * request is stored in request, and any exception goes back to getRestAreas.
     */
    public void getRestAreaResponse(Response.Listener<String> listener, Response.ErrorListener errorListener) throws Exception {
        String feedUrl = TAConfigurations.getString("rest_area_feed_url", APIResource.URL_REST_AREA_FEED);
        feedUrl = MapUtilities.constructFeedUrl(feedUrl);
        Logger.i("data_manager", "getRestAreaResponse url:" + feedUrl);
        request = ServerDelegate.volleyStringRequest(Request.Method.GET, feedUrl, "", listener, errorListener);
    }

    public void getRestAreas() {
        // On any other screen nothing is fetched.
        if(TAContext.getCurrentActivity() instanceof MainActivity) {
            // Volley - callback
            Response.Listener<String> restAreaListener = new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    // Only a non-null, non-empty body that starts with "[" is parsed. Anything
                    // else is logged, and listeners are not called.
                    if(response != null && !response.isEmpty() && (response.startsWith("["))) {
                        Gson gson = new Gson();
                        try {
                            Type type = new TypeToken<ArrayList<RestArea>>() {}.getType();
                            ArrayList <RestArea> list = gson.fromJson(response, type);
                            // synchronized to avoid concurrency.
                            if(list!=null){
                                // Locks the current cached list, so code that synchronizes on the
                                // same list never sees it half replaced. The old contents are
                                // cleared before the new list goes to setRestAreas.
                                synchronized (CurrentServerResponses.getInstance().getRestAreas())
                                {
                                    CurrentServerResponses.getInstance().getRestAreas().clear();
                                    CurrentServerResponses.getInstance().setRestAreas(list);
                                }

                            }
                            Log.d("restareatag", "fire RestAreas...");
                        } catch(Exception ex) {
                            // After a parse error is printed, control falls through to
                            // onRestAreasLoaded. Listeners are still notified, while the cache
                            // keeps its earlier contents.
                            ex.printStackTrace();
                        }
                        // fire event for UI
                        onRestAreasLoaded();
                    } else {
                        // ignore the feed, it's not correct
                        Log.d("restareatag", "data is not correct:" + response);
                    }
                }
            };


            // error callback
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Failures are only logged. The cache and finishLoading stay as they were, and
                    // the next scheduled run tries again.
                    Logger.e("get rest area feed error:", error.toString());
                }
            };

            // create service request
            try {
                getRestAreaResponse(restAreaListener, errorListener);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } // end check if current screen is Home Screen
    }


    /**
     * Called from the success callback once the format check passes.
     */
    private void onRestAreasLoaded() {
        notifyListeners();
    }

    public void removeListener(RestAreaListener w) {
        // Removes by equals. A listener that was never added is ignored.
        listeners.remove(w);
    }

    /**
     * Cancels the pending request so its reply is not delivered, and clears finishLoading so
     * callers can wait for the new load. Any queued poll is then replaced with one due in 1 ms,
     * after which the chain goes on at the normal rate.
     */
    public void immediatelyRefresh() {
        if(request != null) {
            request.cancel();
        }
        finishLoading = false;
        if(handler != null) {
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 1); // delay 1 millisecond
        }
    }

    /**
     * Removing queued callbacks first means repeated calls restart the single poll chain rather
     * than starting a second one.
     */
    public void start() {
        if(handler != null) {
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 1 * 1000); // delay 1 second
        }
    }

    /**
     * The body is empty, so a posted refreshTask keeps rescheduling after this call.
     */
    public void stop() {
    }

    public boolean isFinishLoading() {
        return finishLoading;
    }

    /**
     * Lets callers reset the flag that notifyListeners sets to true.
     */
    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }
}
