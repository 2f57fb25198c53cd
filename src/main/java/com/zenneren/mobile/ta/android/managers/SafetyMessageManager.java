/*
 * Polls the safety-message feed on a repeating handler timer and stores the parsed list in
 * CurrentServerResponses. refreshTask calls getSafetyMessages, which sends a GET through
 * ServerDelegate while MainActivity is the current activity, and then reposts itself after the
 * configured interval. A reply is accepted only when it starts with "[". It then replaces the
 * cached messages as a whole, and each listener is called through safetyMessageChanged.
 * finishLoading turns true on each notify and false on immediatelyRefresh, so callers can poll for
 * a fresh load.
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
import com.zenneren.mobile.ta.android.json.SafetyMessage;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

public class SafetyMessageManager {
    public static SafetyMessageManager instance = null;
    public Handler handler;
    public Request request;
    public ArrayList<SafetyMessageListener> listeners;
    public boolean finishLoading = false;
    /**
     * Delay is the "safetymessage_feed_refresh_rate" setting in seconds times 1000; the default
     * 300 gives 300000 ms. It reposts itself even when no request went out.
     */
    public Runnable refreshTask = new Runnable() {

        @Override
        public void run() {
            getSafetyMessages();
            handler.postDelayed(this, 1000
                    * TAConfigurations.getInt(
                    "safetymessage_feed_refresh_rate", 300));

        }
    };

    /**
     * Lazily creates the shared manager; its Handler binds to the Looper of the thread making the
     * first call, so that thread needs one.
     */
    public static SafetyMessageManager getInstance() {
        if (instance == null) {
            synchronized (SafetyMessageManager.class) {
                if (instance == null) {
                    instance = new SafetyMessageManager();
                }
            }
        }
        return instance;
    }

    public SafetyMessageManager() {
        handler = new Handler();
        listeners = new ArrayList<SafetyMessageListener>();

    }

    /**
     * The duplicate check uses equals, so each listener appears at most once.
     */
    public void addListener(SafetyMessageListener listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    /**
     * Removing pending posts first means repeated start calls keep a single polling loop; the
     * first fetch runs about one second later.
     */
    public void start() {
        if (handler != null) {
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 1000);
        }
    }

    public void stop() {
    }

    /**
     * A listener that adds or removes listeners inside safetyMessageChanged makes the for-each
     * iterator throw ConcurrentModificationException.
     */
    public final void notifySafetyMessageListeners() {
        finishLoading = true;
        for (SafetyMessageListener listener : listeners) {
            listener.safetyMessageChanged();
        }
    }

    /**
     * The URL comes from the "safetymessage_feed_url" setting, falling back to
     * APIResource.URL_SAFETY_MESSAGE; the request is kept for cancelling, and exceptions are
     * caught by getSafetyMessages.
     */
    public void getSafetyMessageResponse(Response.Listener<String> responseListener,
                                         Response.ErrorListener errorListener) throws Exception {

        String url = MapUtilities.constructFeedUrl(TAConfigurations.getString(
                "safetymessage_feed_url",
                APIResource.URL_SAFETY_MESSAGE));
        Logger.e("data_manager", "getSafetyMessage url:" + url);
        request = ServerDelegate.volleyStringRequest(Request.Method.GET, url,
                "", responseListener, errorListener);
    }


    public void getSafetyMessages() {
        // On screens other than MainActivity this tick sends nothing, and the timer still
        // schedules the next one.
        if (TAContext.getCurrentActivity() instanceof MainActivity) {
            Response.Listener<String> responseListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Bodies that are null, empty or not starting with "[" are only logged, and
                    // listeners are not called.
                    if (response != null && !response.isEmpty() && response.startsWith("[")) {
                        Gson gson = new Gson();
                        try {
                            ArrayList<SafetyMessage> safetyMessages = gson.fromJson(response,
                                    new TypeToken<ArrayList<SafetyMessage>>() {
                                    }.getType());
                            if (safetyMessages != null) {
                                // The cached list is replaced whole; no played state or other
                                // field is carried over from earlier messages.
                                CurrentServerResponses.getInstance().setSafetyMessageArrayList(safetyMessages);
                                Log.d("trucktag", "fire SafetyMessages...");

                            }

                            Logger.e("data_manager", "getSafetyMessage size:"
                                    + safetyMessages.size());
                            // Reached only when parsing and the size log both complete; a parse
                            // exception skips notification.
                            notifySafetyMessageListeners();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        Log.d("trucktag", "data is not correct:" + response);
                    }

                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    Logger.e("get SafetyMessage feed error:", error.toString());
                }
            };
            try {
                getSafetyMessageResponse(responseListener, errorListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void removeListener(SafetyMessageListener listener) {
        if (listeners.contains(listener))
            listeners.remove(listener);
    }

    /**
     * Cancels the outstanding request so its reply is not handled, clears finishLoading, and
     * replaces any pending tick with one 1 ms away.
     */
    public void immediatelyRefresh() {
        if (request != null) {
            request.cancel();
        }

        finishLoading = false;
        if (handler != null) {
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 1);
        }
    }

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    /**
     * safetyMessageChanged is called once per accepted reply, after the cache already holds the
     * new list.
     */
    public interface SafetyMessageListener {
        void safetyMessageChanged();
    }

}
