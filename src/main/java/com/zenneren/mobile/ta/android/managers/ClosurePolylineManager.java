/*
 * Polls a closure polyline feed on a timer and parses the JSON array into Closure objects. Each
 * result goes to the shared CurrentServerResponses cache and then to registered listeners. A
 * Handler loop runs refreshTask, which calls requestFeed and reschedules itself. On success,
 * onLoadFinished copies the played state over from the cached closures, replaces the cache and
 * notifies listeners. Polling begins only after start or immediatelyRefresh is called.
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
import com.zenneren.mobile.ta.android.json.Closure;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

/**
 * Periodically get closure polyline feed
 */
public class ClosurePolylineManager {
    private static ClosurePolylineManager instance = null;
    private ArrayList<Closure> closures;
    private ArrayList<ClosurePolylineListener> listeners;
    private Request feedRequest;
    private boolean finishLoading = false;

    private Handler handler;
    /**
     * Each run schedules the next one, so a single post keeps the loop going. The rate is
     * configured in seconds, so the default 60 becomes a 60000 ms delay. The next run is scheduled
     * even when no request was made or the request fails.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            requestFeed();            
            handler.postDelayed(refreshTask, TAConfigurations.getInt("closures_polyline_feed_refresh_rate", 60) * 1000);
        }
    };

    private ClosurePolylineManager() {
        listeners = new ArrayList<ClosurePolylineListener>();
        // The no-argument Handler binds to the Looper of the thread that builds it. The first
        // getInstance call must therefore come from a thread that has a Looper, and refreshTask
        // runs on that thread.
        handler = new Handler();
    }

    public void stop() {
    }

    public void start() {
        if (handler != null) {
            // Removing pending runs first stops repeated start calls from stacking several refresh
            // loops. The first fetch follows one second later.
            handler.removeCallbacks(refreshTask); 
            handler.postDelayed(refreshTask, 1000);   
        }    
    }

    private void onLoadFinished() {
        // This is set before the merge and the listener calls, so a listener that checks
        // isFinishLoading already sees true.
        finishLoading = true;
        
        mergePlayedState();
        
        for (ClosurePolylineListener listener : listeners) {        	
            listener.closurePolylineChanged();
        }
    }
    
    private void requestFeed() {
        // A request is made only while MainActivity is the current activity; otherwise this tick
        // does nothing.
        if (TAContext.getCurrentActivity() instanceof MainActivity) {
            Response.Listener<String> responseListener = new Response.Listener<String>() {
                public void onResponse(String response) {
                    // Only a non-empty body that starts with "[" is parsed. Any other body leaves
                    // closures and the cache as they were and calls no listener.
                    if (response != null && !response.isEmpty() && response.startsWith("[")) {
                        final Gson gson = new Gson();
                        try {
                            closures = gson.fromJson(response, new TypeToken<ArrayList<Closure>>(){}.getType());                               
                            onLoadFinished();
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                public void onErrorResponse(VolleyError error) {
                    Logger.e("get closurepolyline error:", error.toString());
                }
            };

            try {
                getClosurePolylineResponse(responseListener, errorListener);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void mergePlayedState() {
        if (closures != null) {
            // The copy lets the ID matching below run without holding the cache lock.
            ArrayList<Closure> savedClosures = new ArrayList<Closure>();
            synchronized (CurrentServerResponses.getInstance().getClosures()) {
                savedClosures.addAll(CurrentServerResponses.getInstance().getClosures());
            }

            for (int i = closures.size() - 1; i >= 0; i--) {
                Closure closure = closures.get(i);
                if (closure != null) {
                    String closureID = closure.getID();
                    for (Closure savedClosure : savedClosures) {
                        if (savedClosure != null) {
                            // The first cached closure with an equal ID wins. For example, if the
                            // cache holds closure "A" marked played, the newly parsed "A" takes
                            // that flag and its timestamp. A new closure with a null ID never
                            // matches.
                            if (savedClosure.getID() != null && savedClosure.getID().equals(closureID)) {
                                closure.setPlayed(savedClosure.isPlayed());
                                closure.setPlayedTimestamp(savedClosure.getPlayedTimestamp());
                                break;
                            }                                                       
                        }
                    }
                }
            }

            synchronized (CurrentServerResponses.getInstance().getClosures()) {
                CurrentServerResponses.getInstance().getClosures().clear();
                // The merged list becomes the cache content, so the played state set here is what
                // the next refresh copies back.
                CurrentServerResponses.getInstance().setClosures(closures);
            }

            savedClosures.clear();
            
            Logger.d("Closure polyline tag", "fire closure polylines...");            
        }
    }

    
    public void getClosurePolylineResponse(final Response.Listener<String> listener, final Response.ErrorListener errorListener) throws Exception {

        String url = TAConfigurations.getString("closures_polyline_feed_url", APIResource.URL_CLOSURE_POLYLINE_FEED);
        url = MapUtilities.constructFeedUrl(url);
        // The stored request lets immediatelyRefresh cancel it while it is still in flight.
        feedRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", listener, errorListener);
        Logger.d("closure polyline url", url);
    }
    
    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    public void addListener(ClosurePolylineListener listener) {
        // Duplicates are checked with equals, so a listener registered twice still gets one
        // callback per load.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ClosurePolylineListener listener) {
        listeners.remove(listener);
    }

    public static ClosurePolylineManager getInstance() {
        if (instance == null) {
            synchronized(ClosurePolylineManager.class) {
                if (instance == null) {
                    instance = new ClosurePolylineManager();
                }
            }
        }
        return instance;
    }

    public interface ClosurePolylineListener {
        public void closurePolylineChanged();
    }

    public void immediatelyRefresh() {
        if (feedRequest != null) {
            // Cancelling stops Volley from delivering the older reply once the forced load has
            // begun.
            feedRequest.cancel();
        }
        // Cleared so isFinishLoading reports false until the forced load completes. The 1 ms post
        // runs refreshTask almost at once and restarts the regular schedule from there.
        finishLoading = false;
        if (handler != null) {
            handler.removeCallbacks(refreshTask);  
            handler.postDelayed(refreshTask, 1);
        }
    }

}
