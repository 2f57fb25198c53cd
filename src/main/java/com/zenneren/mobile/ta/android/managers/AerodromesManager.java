/*
 * Polls the aerodrome feed on a repeating Handler timer and shares the result through the
 * CurrentServerResponses cache. start or immediatelyRefresh posts refreshTask. Each run calls
 * fetchAerodromes and then reposts itself, so one chain keeps running until its callbacks are
 * removed. A fetch sends a GET only when the current activity is MainActivity. A non-empty
 * response is parsed with Gson into the cached list, and notifyListeners then sets finishLoading
 * and calls every registered listener. immediatelyRefresh cancels the last request, clears the
 * flag and restarts the chain almost at once.
 */
package com.zenneren.mobile.ta.android.managers;

import android.os.Handler;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.MainActivity;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.Aerodromes;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

public class AerodromesManager
{
    public static AerodromesManager instance = null;
    public boolean finishLoading = false;
    /**
     * A Handler built with no arguments binds to the Looper of the thread that runs the
     * constructor, so getInstance must first be called on a thread with a Looper, normally the
     * main thread. Every refresh runs on that thread.
     */
    public Handler handler = new Handler();
    /**
     * The most recent request, kept so immediatelyRefresh can cancel it. It is replaced on each
     * fetch.
     */
    public Request request;
    public interface AerodromesListener
    {
        abstract void aerodromesChanged();
    }
    public ArrayList<AerodromesListener> listeners = new ArrayList<>();

    /**
     * Double-checked creation: the lock is taken only while no instance exists, and the second
     * null check stops two threads that both saw null from each building one.
     */
    public static AerodromesManager getInstance()
    {
        if (instance == null)
        {
            synchronized (AerodromesManager.class)
            {
                if (instance == null)
                    instance = new AerodromesManager();
            }
        }
        return instance;
    }

    public void addListener(AerodromesListener listener)
    {
        // Duplicates are skipped by equals, so adding the same listener twice gives only one
        // callback per notification.
        if(!listeners.contains(listener)) listeners.add(listener);
    }
    public void removeListener(AerodromesListener listener) {listeners.remove(listener);}

    public final void notifyListeners()
    {
        // The flag is set before any listener runs, so listeners that call isFinishLoading already
        // see true.
        finishLoading = true;
        for(AerodromesListener listener: listeners)
        {
            // Listeners must not add or remove listeners from inside this callback, because
            // changing an ArrayList during a for-each loop throws ConcurrentModificationException.
            listener.aerodromesChanged();
        }
    }
    public void start()
    {
        if(handler != null)
        {
            // Removing pending posts first keeps a single refresh chain. Otherwise each start call
            // would add another chain that repeats on its own.
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 1000);
        }
    }
    public void stop()
    {
    }

    public void immediatelyRefresh()
    {
        if(request != null)
        {
            // A cancelled Volley request delivers neither response nor error, so a stale result
            // cannot overwrite the refresh that follows.
            request.cancel();
        }
        finishLoading = false;
        if(handler != null)
        {
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 1);
        }
    }

    public Runnable refreshTask = new Runnable()
    {
        @Override
        public void run()
        {
            refreshAerodromes(AerodromesManager.this);
            // The setting is in seconds. The default of 60 becomes 60000 ms in the repost below.
            // The task reposts whether or not the fetch was sent or succeeded.
            int refreshInterval = TAConfigurations.getInt("aerodrome_feed_refresh_rate", 60);
            getHandler(AerodromesManager.this).postDelayed(this, 1000 * refreshInterval);
        }
    };

    public boolean isFinishLoading()
    {
        return finishLoading;
    }
    public void setFinishLoading(boolean input)
    {
        finishLoading = input;
    }

    public final void fetchAerodromes()
    {

        // When another activity is in front, nothing is fetched, but the timer keeps running and
        // tries again on the next tick.
        if(TAContext.getCurrentActivity() instanceof MainActivity)
        {
            Response.Listener<String> listener = new Response.Listener<String>()
            {
                @Override
                public void onResponse(String response)
                {
                    // A null or empty body is ignored without notifying listeners, so
                    // finishLoading stays as it was.
                    if(response != null && !response.isEmpty())
                    {
                        Gson gson = new Gson();
                        try
                        {
                            ArrayList<Aerodromes> list = gson.
                                    fromJson(response, new TypeToken<ArrayList<Aerodromes>>(){}.getType());
                            if(list != null)
                            {
                                // Locks the list currently in the cache while it is cleared and
                                // replaced, so code that locks the same list object does not see
                                // it half-changed.
                                synchronized (CurrentServerResponses.getInstance().getAerodromes())
                                {
                                    CurrentServerResponses.getInstance().getAerodromes().clear();
                                    CurrentServerResponses.getInstance().setAerodromes(list);
                                }
                                Logger.d("aerodromestag", "fire aero dromes...");
                            }

                            // Listeners are notified even when Gson returns null, as it does for
                            // the body "null". In that case the cache is left unchanged.
                            notifyAerodromesLoaded(AerodromesManager.this);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    // Network errors are only logged. The next timer tick is the only retry.
                    Logger.e("get aerodrome error:", error.toString());
                }
            };
            try
            {
                getAerodromesResponse(listener, errorListener);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void getAerodromesResponse(Response.Listener<String> listner, Response.ErrorListener errorListener) throws Exception
    {
        // Uses the configured feed URL if set, otherwise the built-in default, and passes it
        // through MapUtilities.constructFeedUrl.
        String url = MapUtilities.constructFeedUrl(TAConfigurations.getString("aerodrome_feed_url", APIResource.URL_AERODROMES_FEED));
        request = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", listner, errorListener);
        Logger.d("aerodrome url", url);
    }

    public static void notifyAerodromesLoaded(AerodromesManager manager)
    {
        manager.notifyListeners();
    }

    /**
     * These static helpers only forward to the instance, letting the anonymous refreshTask reach
     * the handler and the fetch through an explicit manager reference.
     */
    public static Handler getHandler(AerodromesManager manager)
    {
        return manager.handler;
    }

    public static void refreshAerodromes(AerodromesManager manager)
    {
        manager.fetchAerodromes();
    }
}
