/*
 * Keeps the cached weight restrictions current. A Handler timer runs refreshRunnable, which issues
 * a GET for the configured feed while a MainActivity is showing. The handler parses the JSON array
 * with Gson into CurrentServerResponses and then notifies every registered listener. start()
 * schedules the first run one second out, immediatelyRefresh() cancels the in-flight request and
 * reruns at once, and each run reschedules the next.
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
import com.zenneren.mobile.ta.android.json.WeightRestriction;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

public class WeightRestrictionManager {

    static WeightRestrictionManager instance = null;

    /**
     * Double-checked locking: the inner null check stops two threads that both passed the outer
     * check from each creating an instance.
     */
    public static WeightRestrictionManager getInstance() {
        if (instance == null) {
            synchronized (WeightRestrictionManager.class) {
                if (instance == null) {
                    instance = new WeightRestrictionManager();
                }
            }
        }
        return instance;
    }
    // set once the feed has been loaded and the listeners notified
    private boolean finishLoading = false;

    private Request request;

    /**
     * Bound to the Looper of the thread that first calls getInstance(), so refreshes run on that
     * thread.
     */
    private Handler handler = new Handler();

    private ArrayList<WeightRestrictionListener> listeners = new ArrayList<>();

    private WeightRestrictionManager()  {
    }

    /**
     * A listener already present (by equals) is skipped, so each listener is called once per
     * notification.
     */
    public void addListener(WeightRestrictionListener listener)  {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private void notifyListeners() {
        // The flag is set before the listeners run, so they see isFinishLoading() as true.
        finishLoading = true;
        for (WeightRestrictionListener listener : listeners) {
            listener.weightRestrictionChanged();
        }
    }


    public  void getWeightRestriction()  {
        // Nothing is sent unless the current activity is a MainActivity; the timer keeps running
        // regardless.
        if (TAContext.getCurrentActivity() instanceof MainActivity) {
            Response.Listener<String> listener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // A null or empty body is logged and dropped; listeners are not notified
                        // and the cache keeps its old contents.
                        if (response == null || response.isEmpty()) {
                            Log.d("weightRestrictiontag", "data is not correct:"+response);
                            return;
                        }
                        Gson gson = new Gson();
                        ArrayList<WeightRestriction> weightRestrictions = gson.fromJson(response,
                                new TypeToken<ArrayList<WeightRestriction>>(){}.getType());
                        // A body that parses to null, such as the literal null, leaves the cache
                        // alone, but listeners are still notified below, unlike the empty-body
                        // case.
                        if (weightRestrictions != null) {
                            synchronized (CurrentServerResponses.getInstance().getWeightRestrictions()) {
                                // Clearing and replacing happen inside the cached list's monitor.
                                CurrentServerResponses.getInstance().getWeightRestrictions().clear();
                                CurrentServerResponses.getInstance().setWeightRestrictions(weightRestrictions);
                            }

                            Logger.d("weightrestrictiontag", "fire weight restriction listener...");
                        }

                        notifyListeners();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e("get weight restriction feed error:", error.toString());
                }
            };
            try {
                getWeightRestrictionFeedResponse(listener, errorListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the URL from weight_restriction_feed_url, falling back to the built-in default, and
     * keeps the request so immediatelyRefresh() can cancel it.
     */
    public  void getWeightRestrictionFeedResponse(Response.Listener<String> listener,
                                                  Response.ErrorListener errorListener)
            throws Exception {
        String url = MapUtilities.constructFeedUrl(TAConfigurations.getString("weight_restriction_feed_url",
                APIResource.URL_WEIGHT_RESTRICTION_FEED));
        Logger.i("data_manager", "getWeightRestrictionFeedResponse url:" + url);
        request = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", listener,
                errorListener);
    }

    /**
     * Cancels the pending request, clears finishLoading and replaces any scheduled tick with one 1
     * ms out, restarting the regular period from now.
     */
    public void immediatelyRefresh()  {
        if (request != null) {
            request.cancel();
        }
        this.setFinishLoading(false);
        if (handler != null) {
            // Remove any pending refreshes that weren't executed yet
            handler.removeCallbacks(refreshRunnable);

            // Start our runnable with a given delay
            handler.postDelayed(refreshRunnable, 1);
        }
    }


    /**
     * Period is weight_restriction_feed_refresh_rate in seconds, default 300, so 300000 ms. The
     * next run is scheduled right after the request is issued, whatever its outcome.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            getWeightRestriction();
            handler.postDelayed(this, TAConfigurations.getInt("weight_restriction_feed_refresh_rate",
                    300) * 1000);
        }
    };

    /**
     * Removing the pending runnable first means repeated calls leave one polling chain; the first
     * fetch comes one second later.
     */
    public void start()  {
        if (handler != null) {
            // Remove any pending refreshes that weren't executed yet
            handler.removeCallbacks(refreshRunnable);

            // Start our runnable with a given delay
            handler.postDelayed(refreshRunnable, 1000);
        }
    }

    public void stop()  {

    }


    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }


    public void removeListener(WeightRestrictionListener listener)  {
        listeners.remove(listener);
    }

    /**
     * Called after each handled response whose body was non-empty and parsed without an exception.
     */
    public interface WeightRestrictionListener {
        public void weightRestrictionChanged();
    }
}
