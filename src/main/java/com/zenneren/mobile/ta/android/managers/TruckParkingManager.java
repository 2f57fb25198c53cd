/*
 * Fetches the truck parking feed on a repeating timer, caches the parsed list, and informs
 * listeners. A shared manager builds a Runnable that calls getTruckParkings and reposts itself on
 * its Handler after the configured interval. The response listener accepts only JSON array text,
 * converts it with Gson into TruckParking objects, and hands them to CurrentServerResponses. Only
 * after that step does notifyListeners set finishLoading and call each listener. Network errors
 * and other bodies are logged and change nothing.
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
import com.zenneren.mobile.ta.android.json.TruckParking;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

public class TruckParkingManager {
	/**
	 * Null until getInstance creates the shared manager.
	 */
	public static TruckParkingManager instance;
	
	/**
	 * Created with the no-argument constructor, so runnables execute on the Looper of the
	 * constructing thread.
	 */
	public Handler handler;
	
	public Runnable refreshTask;
	
	/**
	 * The request issued by getTruckParkingResponse, kept so immediatelyRefresh can cancel it.
	 */
	public Request request;

	public ArrayList<TruckParkingListener> listeners;
	
	/**
	 * Becomes true after listeners are notified of a parsed list and false again when
	 * immediatelyRefresh starts a new fetch.
	 */
	public boolean finishLoading = false;
	
	/**
	 * Checking for null again inside the class lock prevents two managers when two threads race on
	 * the first call.
	 */
	public static TruckParkingManager getInstance() {
		if (instance == null) {
			synchronized (TruckParkingManager.class) {
				if (instance == null) {
					instance = new TruckParkingManager();
				}
			}
		}
		return instance;
	}
	
	public TruckParkingManager() {
		listeners = new ArrayList<TruckParkingListener>();

		handler = new Handler();
		refreshTask = new Runnable() {
			@Override
			public void run() {
				getTruckParkings();
				// Seconds are converted to milliseconds; with the default of 300 the next fetch
				// comes 300000 ms later. The repost happens even if the fetch was skipped or
				// failed.
				handler.postDelayed(this, TAConfigurations.getInt("truck_parking_feed_refresh_rate",300) * 1000);
			}
		};
	}
	
	public void addListener(TruckParkingListener listener) {
		// A listener equal to one already in the list is not added again.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
	
	public void removeListener(TruckParkingListener listener) {
		listeners.remove(listener);
	}

	public final void notifyListeners() {
		finishLoading = true;
		for (TruckParkingListener listener : listeners) {
			listener.truckParkingChanged();
		}
	}
	
	/**
	 * Uses the "truck_parking_feed_url" setting, defaulting to APIResource.URL_TRUCK_PARKING, and
	 * runs the URL through MapUtilities.constructFeedUrl before building the GET request.
	 */
	public void getTruckParkingResponse(Response.Listener<String> listener, Response.ErrorListener errorListener) throws Exception {
		String url = TAConfigurations.getString("truck_parking_feed_url",APIResource.URL_TRUCK_PARKING);
		url = MapUtilities.constructFeedUrl(url);
		Logger.i("data_manager", "getTruckParkingResponse url:" + url);

			request = ServerDelegate.volleyStringRequest(Request.Method.GET,
					url, "", listener, errorListener);
	}
	
	public void getTruckParkings(){
		
		// Only a MainActivity in front triggers a fetch; otherwise the call does nothing.
		if (TAContext.getCurrentActivity() instanceof MainActivity) {
			Response.Listener<String> listener = new Response.Listener<String>() {

				@Override
				public void onResponse(String data) {
					// A body that is null, empty or not starting with '[' is logged and ignored,
					// leaving the cache and finishLoading untouched.
					if (data != null && !data.isEmpty() && data.startsWith("[")) {
						Gson gson = new Gson();
						try {
							ArrayList<TruckParking> arrayList = gson.fromJson(
									data, new TypeToken<ArrayList<TruckParking>>() {
									}.getType());
							// A null parse result keeps the old cached list, yet notifyListeners
							// still runs.
							if(arrayList != null){
								CurrentServerResponses.getInstance().setTruckParkings(arrayList);
								Log.d("trucktag", "fire truckParkings...");
							}
							notifyListeners();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						Log.d("trucktag", "data is not correct:" + data);
					}
				}

			};

			Response.ErrorListener errorListener = new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					Logger.e("get truck parking feed error:", error.toString());
				}
			};
			// Exceptions from request construction are printed and swallowed so the timer chain
			// survives.
			try {
				getTruckParkingResponse(listener, errorListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Removes a pending run before posting one 1000 ms away, so calling start twice still gives
	 * one chain.
	 */
	public void start(){
		if (handler != null) {
			handler.removeCallbacks(refreshTask);
			// load feed quickly.
			handler.postDelayed(refreshTask, 1000);
		}
	}
	
	/**
	 * Drops the current request and any queued run, then fetches after 1 ms with finishLoading
	 * reset to false.
	 */
	public void immediatelyRefresh(){
		if (request != null) {
			request.cancel();
		}
		finishLoading = false;
		if (handler != null) {
			handler.removeCallbacks(refreshTask);
			handler.postDelayed(refreshTask, 1);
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

	public interface TruckParkingListener{
		public void truckParkingChanged();
	}
	
}
