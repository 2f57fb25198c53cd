/*
 * Periodically fetches the message signs feed as a JSON array, converts it to MessageSigns
 * objects, stores them here and in CurrentServerResponses, and tells the registered listeners. One
 * shared instance reposts refreshRunnable on its handler. start schedules the first run after one
 * second, and immediatelyRefresh cancels the pending request and runs it almost at once. Fetching
 * happens only while MainActivity is the current activity, but the schedule keeps going
 * regardless.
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
import com.zenneren.mobile.ta.android.json.MessageSigns;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

import org.json.JSONArray;

public class MessageSignsManager {
    public boolean finishLoading = false;

    public static MessageSignsManager instance;
    /**
     * Holds the last parsed list; each successful response overwrites it, including with an empty
     * list.
     */
    public ArrayList<MessageSigns> messageSigns;
    public Request request = null;
    /**
     * Built on the Looper of the thread that first creates the singleton; refreshRunnable runs on
     * that thread.
     */
    public Handler handler = new Handler();

    public static MessageSignsManager getInstance() {
        if (instance == null) {
            synchronized (MessageSignsManager.class) {
                if (instance == null) {
                    instance = new MessageSignsManager();
                }
            }
        }
        return instance;
    }

    public interface MessageSignsListener {
        void messageSignsChanged();
    }

    /**
     * Runs every message_sign_feed_refresh_rate seconds; the default 60 becomes 60 * 1000 = 60000
     * ms, one minute.
     */
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            getMessageSigns();
            handler.postDelayed(this, TAConfigurations.getInt("message_sign_feed_refresh_rate", 60) * 1000);
        }
    };

    public ArrayList<MessageSignsListener> listeners = new ArrayList<>();

    /**
     * Adding the same listener twice, compared by equals, has no effect.
     */
    public void addListener(MessageSignsListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Marks loading finished before calling the listeners, so they already see isFinishLoading as
     * true.
     */
    public final void notifyMessageSignsChanged() {
        finishLoading = true;
        for (MessageSignsListener listener : listeners) {
            listener.messageSignsChanged();
        }
    }

    public void getMessageSigns() {
        if (TAContext.getCurrentActivity() instanceof MainActivity) {
            Response.Listener<JSONArray> listener = new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    try {
                        // An empty JSONArray prints as "[]", which passes this check, so it parses
                        // to an empty list, replaces the stored list and still notifies listeners.
                        if (response != null && !response.toString().isEmpty()) {
                            Gson gson = new Gson();
                            // The JSONArray is turned back into text because Gson parses from a
                            // string here.
                            messageSigns = gson.fromJson(response.toString(), new TypeToken<ArrayList<MessageSigns>>(){}.getType());
                            if (messageSigns != null) {
                                CurrentServerResponses.getInstance().setMessageSignsArrayList((messageSigns));
                                Logger.d("messagesignstag", "fire message signs listener...");
                            }
                            // Inside the try, so an exception thrown by any listener is caught and
                            // printed rather than reaching the caller.
                            notifyMessageSignsChanged();
                        } else {
                            Log.d("messagesignstag", "data is not correct:" + response);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors are only logged; the next scheduled run tries again.
                    Logger.e("get message signs feed error:", error.toString());
                }
            };
            try {
                getMessageSignsFeedResponse(listener,errorListener);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void getMessageSignsFeedResponse(Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) throws Exception {
        // The message_sign_feed_url config key can override the default address, and the result
        // goes through MapUtilities.constructFeedUrl.
        String urlFeedMessageSigns = MapUtilities.constructFeedUrl(TAConfigurations.getString("message_sign_feed_url", APIResource.URL_MESSAGE_SIGNS_FEED));
        // The request is kept so immediatelyRefresh can cancel it.
        request = ServerDelegate.volleyJsonArrayRequest(Request.Method.GET,urlFeedMessageSigns,"",listener,errorListener);
    }

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    public void removeListener(MessageSignsListener listener) {
        listeners.remove(listener);
    }

    /**
     * Drops the in-flight request and clears finishLoading, then swaps any pending run for one a
     * millisecond away, so the schedule restarts from now.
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
     * Removes pending runs before posting, so calling start again only delays the next run to one
     * second instead of adding a second chain.
     */
    public void start() {
        if (handler != null) {
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, 1000);
        }
    }
}
