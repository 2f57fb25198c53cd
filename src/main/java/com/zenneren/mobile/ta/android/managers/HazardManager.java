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
import com.zenneren.mobile.ta.android.json.Hazard;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

/**
 * HazardManager periodically requests the hazards feed, parses it, stores it in
 * CurrentServerResponses and notifies the registered listeners when the data
 * is available.
 */
public class HazardManager {

    public Request feedRequest = null;
    private static HazardManager instance;
    private boolean finishLoading = false;
    // handler used to schedule the periodic refresh task
    private Handler handler = new Handler();
    private ArrayList<HazardListener> listeners = null;

    /**
     * Field initializers run here, so the Handler binds to the Looper of the thread making the
     * first getInstance() call. That thread must have a Looper, and every refresh runs on it.
     */
    private HazardManager() {
        listeners = new ArrayList<HazardListener>();
    }

    /**
     * The second null check inside the lock stops two racing threads from each creating an
     * instance.
     */
    public static HazardManager getInstance() {
        if (instance == null) {
            synchronized (HazardManager.class) {
                if (instance == null) {
                    instance = new HazardManager();
                }
            }
        }
        return instance;
    }

    /**
     * add a hazard listener to this Manager
     * 
     * @param listener
     *            hazard listener to be added
     */
    public void addListener(HazardListener listener) {
        // Duplicates are ignored, so a listener added twice is called once per load.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }


    /**
     * notify all listeners with data
     * 
     */
    private void notifyListeners() {
        // Set before the callbacks so a listener that calls isFinishLoading() already sees true.
        this.finishLoading = true;
        for (HazardListener l : listeners) {
            l.hazardChanged();
        }
    }


	public void getHazardResponse(Response.Listener<String> successListener,Response.ErrorListener errorListener) throws Exception 
	{
		// The configured URL overrides the APIResource default. The request is kept in feedRequest
		// so immediatelyRefresh() can cancel it.
		String url = MapUtilities.constructFeedUrl(TAConfigurations.getString("harzards_feed_url", APIResource.URL_HAZARDS));
		Logger.e("data_manager", "getHazard url:" + url );
		feedRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", successListener, errorListener);
	}
    
    /**
     * get hazards feed from data server
     */
    public void getHazards() {

        android.app.Activity currentActivity = TAContext.getCurrentActivity();
        // Requests are sent only while a MainActivity is current. Otherwise this cycle does
        // nothing, but the task still reschedules.
        if (currentActivity instanceof MainActivity) {

            Response.Listener<String> successListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    // Only a body starting with '[' is parsed. Anything else is logged, and
                    // listeners are not told.
                    if(response != null && !response.isEmpty() && response.startsWith("[")) {

                        Gson gson = new Gson();
                        try {
                        	// parse the json file
                            ArrayList<Hazard> hazards = gson.fromJson(response,new TypeToken<ArrayList<Hazard>>() {
                            }.getType());
                            if (hazards != null) {
                                CurrentServerResponses.getInstance().setHazardArrayList(hazards);
                                Log.d("trucktag", "fire Hazards...");
                            }

                            Logger.e("data_manager", "getHazard size:" + hazards.size() );

                            notifyListeners();

                        } catch (Exception e) {
                            // Any exception raised while parsing or storing ends up here and skips
                            // notifyListeners().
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
                    Logger.e("get Hazard feed error:", error.toString());
                }
            };

            // add a new volley request for the hazards feed and handle its response
            try {
                getHazardResponse(successListener, errorListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	public boolean isFinishLoading() {
		return this.finishLoading;
	}


	/**
	 * remove a hazard listener from this Manager
	 * 
	 * @param listener
	 *            hazard listener to be removed
	 */
	public void removeListener(HazardListener listener) {
		this.listeners.remove(listener);
	}

	public void setFinishLoading(boolean finishLoading) {
		this.finishLoading = finishLoading;
	}

    /**
     *  refresh right away, do not wait for next scheduled refresh
     */
    public void immediatelyRefresh() {
    	// A cancelled Volley request does not deliver its response, so an older request cannot
    	// report after the refresh.
    	if( feedRequest != null )
    		feedRequest.cancel();
        this.finishLoading = false;
        if( handler != null ) {
	        // Removing first keeps a single self-rescheduling chain instead of adding one per
	        // call.
	        handler.removeCallbacks(refreshTask);
	        handler.postDelayed(refreshTask, 1);
        }
    }


    public void start() {
    	if( handler != null ) {
	        handler.removeCallbacks(refreshTask);
	        handler.postDelayed(refreshTask, 1000);
    	}
    }

    public void stop() {
    }

    /**
     *  runnable that requests the feed and reschedules itself every
     *  TAConfigurations.getInt("harzards_feed_refresh_rate", 300) seconds
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // run code every refresh_rate
        	getHazards();
            // Reschedules right after sending, not when the response arrives. The default 300 s
            // gives 300 * 1000 = 300000 ms, five minutes.
            handler.postDelayed(this, TAConfigurations.getInt("harzards_feed_refresh_rate", 300) * 1000);
        }
    };

    public interface HazardListener {
        public void hazardChanged();
    }

}
