/*
 * Polls a radio event feed and keeps listeners up to date. start posts refreshRunnable on a
 * main-looper handler; each run calls fetchRadioEvents and reschedules itself. A parsed response
 * is stored in events, and notifyListeners passes it to mergePlayedState before calling each
 * RadioEventListener. mergePlayedState copies the played flag and timestamp from cached events
 * with the same ID and then puts the merged list into CurrentServerResponses. immediatelyRefresh
 * cancels the in-flight request and triggers a fetch at once.
 */
package com.zenneren.mobile.ta.android.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.MainActivity;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.RadioEvent;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class RadioEventManager {
    public Request feedRequest;
    /**
     * This field is never assigned; getRadioEventResponse builds its URL in a local variable of
     * the same name.
     */
    public String feedUrl = null;
    public static RadioEventManager instance;
    /**
     * The list from the most recent parse, handed to mergePlayedState on each notify; it is null
     * until one response has been parsed.
     */
    public ArrayList<RadioEvent> events;
    public  boolean finishLoading = false;

    public static RadioEventManager getInstance () {
        if (instance == null) {
            synchronized (RadioEventManager.class) {
                instance  = new RadioEventManager();
            }
        }
        return instance;
    }

    // periodically refresh the radio event feed
    public Handler handler = new Handler(Looper.getMainLooper());
    public Runnable refreshRunnable = new Runnable() {
        public void run() {
            fetchRadioEvents();
            // The refresh rate is in seconds, with 60 passed as the fallback: 60 * 1000 gives
            // 60000 ms, one minute between fetches.
            handler.postDelayed(this, TAConfigurations.getInt("radioevent_feed_refresh_rate", 60) * 1000);
        }
    };

    public RadioEventManager() {
        listeners = new ArrayList<>();
    }

    public void start() {
        if (handler != null) {
            handler.removeCallbacks(refreshRunnable);
            // Removing pending runs first keeps a repeated start from doubling the refresh chain;
            // the first fetch waits one second.
            handler.postDelayed(refreshRunnable, 1000);
        }
    }

    // add passed listener, if not already in there
    public void addListener(RadioEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(RadioEventListener listener) {
        listeners.remove(listener);
    }

    public void stop() {
    }

    // iterate listeners, fire radio event changed event
    public final void notifyListeners() {
        finishLoading = true;
        // The merge runs before any callback, so listeners reading the cache already see the new
        // list with the earlier played state carried over.
        mergePlayedState(events);
        for (RadioEventListener listener : listeners) {
            listener.radioEventChanged();
        }
    }
    public final void fetchRadioEvents() {
        Context context = TAContext.getCurrentActivity();
        // Skips the fetch unless a MainActivity is current; the runnable still schedules the next
        // try.
        if (!(context instanceof MainActivity)) {
            return;
        }
        Response.Listener<String> feedResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String radioEventResponseString) {
                // Null and empty bodies return without notifying, so finishLoading and the cache
                // keep their previous values.
                if (radioEventResponseString == null) return;
                if(radioEventResponseString.isEmpty()){
                    return;
                }
                try {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<RadioEvent>>() {
                    }.getType();
                    ArrayList<RadioEvent> radioEvents = gson.fromJson(radioEventResponseString, listType);
                    // If Gson yields null, notifyListeners still fires, but mergePlayedState
                    // returns at once and the cache stays as it was.
                    events = radioEvents;
                    notifyListeners();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };

        Response.ErrorListener errorResponse = new Response.ErrorListener() {
            public void onErrorResponse(VolleyError err) {
                Logger.e("get incident feed error:", err.toString());
            }
        };
        try {
            getRadioEventResponse(feedResponse, errorResponse);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void mergePlayedState(ArrayList<RadioEvent> newEvents) {
        if (newEvents == null) {
            return;
        }
        // event states
        ArrayList<RadioEvent> currentEvents= new ArrayList<>();
        synchronized (CurrentServerResponses.getInstance().getRadioEvents()) {
            currentEvents.addAll(CurrentServerResponses.getInstance().getRadioEvents());
        }


        outside_loop:
        for (int i = newEvents.size() - 1; i >= 0; i--) {
            RadioEvent r = newEvents.get(i);
            if (r == null) {
                continue;
            }
            // The ID is a boxed Integer compared with equals, so an event whose ID is null never
            // matches and keeps its own played state.
            Integer id = r.getID();
            for (RadioEvent tr : currentEvents) {
                if (tr == null) {
                    continue;
                }
                if (tr.getID() == null) {
                    continue;
                }
                if (tr.getID().equals(id)) {
                    r.setPlayed(tr.isPlayed());
                    r.setPlayedTimestamp(tr.getPlayedTimestamp());
                    // The first cached event with an equal ID supplies the state; the search then
                    // moves on to the next new event.
                    continue outside_loop;
                }
            }
        }
        // Clear and replace happen under the lock of the list the cache currently holds, as one
        // step for code locking that same list.
        synchronized (CurrentServerResponses.getInstance().getRadioEvents()) {
            CurrentServerResponses.getInstance().getRadioEvents().clear();
            CurrentServerResponses.getInstance().setRadioEvents(newEvents);
        }

        currentEvents.clear();
        Logger.d("radioeventtag","fire radio events...");
    }

    public void getRadioEventResponse(Response.Listener<String> feedResponse, Response.ErrorListener errorResponse) throws Exception {
        String feedUrl = TAConfigurations.getString("radioevent_feed_url", APIResource.URL_RADIO_EVENT_FEED);
        feedUrl = MapUtilities.constructFeedUrl(feedUrl);
        feedRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, feedUrl, "", feedResponse, errorResponse);
    }

    public void immediatelyRefresh(){
        // Cancelling keeps a response from before the refresh from reaching its listener.
        if(feedRequest != null)
            feedRequest.cancel();
        finishLoading = false;
        if (handler != null) {
            handler.removeCallbacks(refreshRunnable);
            // A 1 ms delay runs the fetch on the handler's next pass and resets the periodic
            // schedule to start from now.
            handler.postDelayed(refreshRunnable, 1);
        }
    }

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    public ArrayList<RadioEventListener> listeners;

    public interface RadioEventListener {
        public void radioEventChanged();
    }
}
