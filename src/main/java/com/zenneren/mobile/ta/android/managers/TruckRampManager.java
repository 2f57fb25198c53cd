/*
 * Downloads truck ramp items on a timer, caches them, and notifies registered listeners. The
 * shared manager's Runnable calls getTruckRamp, which sends one GET request through
 * getTruckRampResponse, and then reposts itself on the Handler after the configured delay. A body
 * starting with '[' is parsed by Gson into TruckRamp objects and stored in CurrentServerResponses.
 * notifyListeners then sets finishLoading and calls each listener. start posts the first run after
 * 1000 ms, and immediatelyRefresh cancels the pending request and runs after 1 ms.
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
import com.zenneren.mobile.ta.android.json.TruckRamp;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

/**
 * This class handles the downloading of truck ramp items from the web service.
 */
public class TruckRampManager {

	/**
	 * Lazily assigned by getInstance and null before that.
	 */
	public static TruckRampManager instance;
	
	/**
	 * Uses the Looper of the thread that constructs the manager, because none is passed.
	 */
	public Handler handler;
	
	public Runnable refreshTask;
	
	/**
	 * The last GET request sent, stored so immediatelyRefresh can cancel it.
	 */
	public Request request;

	public ArrayList<TruckRampListener> listeners;

	/**
	 * Reported by isFinishLoading; true after a notification and false after immediatelyRefresh.
	 */
	public boolean finishLoading = false;
	
	/**
	 * The second null test inside the lock guards against two threads both creating a manager on
	 * first use.
	 */
	public static TruckRampManager getInstance() {
		if (instance == null) {
			synchronized (TruckRampManager.class) {
				if (instance == null) {
					instance = new TruckRampManager();
				}
			}
		}
		return instance;
	}
	
	public TruckRampManager() {
		listeners = new ArrayList<TruckRampListener>();
		
		handler = new Handler();
		refreshTask = new Runnable() {
			@Override
			public void run() {
				getTruckRamp();
				
				// The "truck_ramps_feed_refresh_rate" setting is in seconds; the default of 300
				// yields a 300000 ms delay before the next run.
				handler.postDelayed(this, TAConfigurations.getInt("truck_ramps_feed_refresh_rate",300) * 1000);
			}
		};
		
	}
	
	public void addListener(TruckRampListener listener) {
		// Registering the same listener twice has no effect, so it receives one callback per
		// update.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
	
	public void removeListener(TruckRampListener listener) {
		listeners.remove(listener);
	}

	public final void notifyListeners() {
		finishLoading = true;
		for (TruckRampListener listener : listeners) {
			listener.truckRampChanged();
		}
	}
	
	public void getTruckRamp(){
		// Fetching happens only while a MainActivity is current, but the timer keeps rescheduling
		// regardless.
		if (TAContext.getCurrentActivity() instanceof MainActivity) {
			Response.Listener<String> listener = new Response.Listener<String>() {

				@Override
				public void onResponse(String data) {
					// Any body starting with '[' is parsed; an empty string fails that test too
					// and is logged as incorrect.
					if (data != null && data.startsWith("[")) {
						Gson gson = new Gson();
						try {
							ArrayList<TruckRamp> arrayList = gson.fromJson(
									data, new TypeToken<ArrayList<TruckRamp>>() {
									}.getType());
							if(arrayList != null){
								// cache the results
								CurrentServerResponses.getInstance().setTruckRamps(arrayList);
								Log.d("trucktag", "fire truckramp...");
							}
							// notify listeners
							notifyListeners();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						Log.d("truckRamptag", "data is not correct:" + data);
					}
				}

			};

			Response.ErrorListener errorListener = new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					Logger.e("get weight station feed error:", error.toString());
				}
			};

			
			// Exceptions from building the request are printed and swallowed, so refreshTask still
			// reposts itself.
			try {
				this.getTruckRampResponse(listener, errorListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Resolves the URL from "truck_ramps_feed_url" or APIResource.URL_TRUCK_RAMP, passes it
	 * through MapUtilities.constructFeedUrl, and keeps the created request.
	 */
	public void getTruckRampResponse(Response.Listener<String> listener, Response.ErrorListener errorListener) throws Exception {
		String url = TAConfigurations.getString("truck_ramps_feed_url",APIResource.URL_TRUCK_RAMP);
		url = MapUtilities.constructFeedUrl(url);
		Logger.i("data_manager", "getTruckRampResponse url:" + url);

		request = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "",
				listener, errorListener);
	}
	
	public void immediatelyRefresh(){
		if (request != null) {
			request.cancel();
		}
		// Reset so callers polling isFinishLoading wait for the fresh data rather than the
		// previous list.
		finishLoading = false;
		if (handler != null) {
			handler.removeCallbacks(refreshTask);
			handler.postDelayed(refreshTask, 1);
		}
	}
	
	/**
	 * The removeCallbacks call keeps a single timer chain even if start is called more than once.
	 */
	public void start(){
		if (handler != null) {
			handler.removeCallbacks(refreshTask);
			// load feed quickly.
			handler.postDelayed(refreshTask, 1000);
		}
	}
	
	public void stop(){
		
	}

	public boolean isFinishLoading() {
		return finishLoading;
	}

	public void setFinishLoading(boolean finishLoading) {
		this.finishLoading = finishLoading;
	}

	public interface TruckRampListener{
		public void truckRampChanged();
	}
	
}
