/*
 * Keeps a list of travel advice items fetched over HTTP on a repeating timer and tells registered
 * listeners when a new list has been stored. One shared manager owns a Handler and a Runnable that
 * reschedules itself. start or immediatelyRefresh posts that Runnable, and each run issues one GET
 * through getTravelAdvices and then posts itself again after the configured refresh rate. A
 * well-formed response is parsed with Gson, stored in CurrentServerResponses, and only then are
 * listeners notified and finishLoading set. Request failures and bodies that are not JSON arrays
 * are only logged, so listeners keep seeing the previous list.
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
import com.zenneren.mobile.ta.android.json.TravelAdvice;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

public class TravelAdviceManager {
	/**
	 * Created lazily by getInstance; it is null until the first call.
	 */
	public static TravelAdviceManager instance;
	
	/**
	 * Created without a Looper argument, so it posts to the Looper of the thread that constructs
	 * the manager.
	 */
	public Handler handler;
	
	public Runnable refreshTask;
	
	/**
	 * The last request built by getTravelAdviceResponse, kept so immediatelyRefresh can cancel it
	 * before fetching again.
	 */
	public Request request;

	public ArrayList<TravelAdviceListener> listeners;
	
	/**
	 * Set to true by notifyListeners after a parsed response and reset to false by
	 * immediatelyRefresh; a request error leaves it unchanged.
	 */
	public boolean finishLoading = false;
	
	/**
	 * The second null check inside the class lock stops a second construction when two callers
	 * pass the first check together.
	 */
	public static TravelAdviceManager getInstance() {
		if (instance == null) {
			synchronized (TravelAdviceManager.class) {
				if (instance == null) {
					instance = new TravelAdviceManager();
				}
			}
		}
		return instance;
	}
	
	public TravelAdviceManager() {
		listeners = new ArrayList<TravelAdviceListener>();

		handler = new Handler();
		refreshTask = new Runnable() {
			@Override
			public void run() {
				getTravelAdvices();
				// The configured rate is in seconds: the default 300 becomes 300 * 1000 = 300000
				// ms, or five minutes. The next run is posted whether or not this fetch succeeds.
				handler.postDelayed(this, TAConfigurations.getInt("traveladvice_feed_refresh_rate",300) * 1000);
			}
		};
	}
	
	public void addListener(TravelAdviceListener listener) {
		// Duplicates are rejected by equals, so each listener is called at most once per
		// notification.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
	
	public void removeListener(TravelAdviceListener listener) {
		listeners.remove(listener);
	}
	
	public final void notifyListeners() {
		finishLoading = true;
		for (TravelAdviceListener listener : listeners) {
			listener.travelAdviceChanged();
		}
	}
	
	/**
	 * Reads the feed URL from configuration and falls back to APIResource.URL_TRAVEL_ADVICE. It
	 * passes the URL through MapUtilities.constructFeedUrl and stores the GET request in request,
	 * and the result arrives later through the given callbacks.
	 */
	public void getTravelAdviceResponse(Response.Listener<String> listener, Response.ErrorListener errorListener) throws Exception {
		String url = TAConfigurations.getString("traveladvice_feed_url",APIResource.URL_TRAVEL_ADVICE);
		url = MapUtilities.constructFeedUrl(url);
		Logger.e("data_manager", "getTravelAdvice url:" + url);

			request = ServerDelegate.volleyStringRequest(Request.Method.GET,
					url, "", listener, errorListener);
	}
	
	public void getTravelAdvices(){
		// Fetches only while the current activity is a MainActivity; otherwise nothing is
		// requested, though refreshTask still reschedules itself.
		if (TAContext.getCurrentActivity() instanceof MainActivity) {
			Response.Listener<String> listener = new Response.Listener<String>() {

				@Override
				public void onResponse(String data) {
					// Only a non-empty body that starts with '[' is parsed as a JSON array;
					// anything else is logged and no listener is told.
					if (data != null && !data.isEmpty() && data.startsWith("[")) {
						Gson gson = new Gson();
						try {
							ArrayList<TravelAdvice> arrayList = gson.fromJson(
									data, new TypeToken<ArrayList<TravelAdvice>>() {
									}.getType());
							if(arrayList != null){
								CurrentServerResponses.getInstance().setTravelAdviceArrayList(arrayList);
								Log.d("trucktag", "fire TravelAdvices...");
							}
							Logger.e("data_manager", "getTravelAdvice size:" + arrayList.size());
							// A parse exception jumps to the catch before this line, so listeners
							// are not notified for a body that Gson rejects.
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
					Logger.e("get TravelAdvice feed error:", error.toString());
				}
			};
			// Exceptions thrown while building the request are printed and swallowed, so the
			// caller, usually refreshTask, still goes on to reschedule.
			try {
				getTravelAdviceResponse(listener, errorListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Removing any posted run first means repeated start calls leave one refresh chain, with the
	 * first fetch after 1000 ms.
	 */
	public void start(){
		if (handler != null) {
			handler.removeCallbacks(refreshTask);
			// load feed quickly.
			handler.postDelayed(refreshTask, 1000);
		}
	}
	
	public void immediatelyRefresh(){
		if (request != null) {
			request.cancel();
		}
		// Cleared before the new fetch so isFinishLoading reports false until the next successful
		// response arrives.
		finishLoading = false;
		if (handler != null) {
			handler.removeCallbacks(refreshTask);
			// Replaces any pending run with one after 1 ms, and the periodic cycle continues from
			// that run.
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

	public interface TravelAdviceListener{
		public void travelAdviceChanged();
	}
	
}
