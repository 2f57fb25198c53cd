/*
 * Polls a detour feed, parses the JSON array into Detour objects, stores them in
 * CurrentServerResponses and notifies listeners. Unlike the other managers here, no played state
 * is carried over: each successful response replaces the cached list outright. start() begins a
 * refreshTask loop on the handler at the configured rate, and immediatelyRefresh cancels the
 * current request and reruns the task at once.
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
import com.zenneren.mobile.ta.android.json.Detour;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class DetourManager {

	/**
	 * Single shared instance, created lazily by getInstance on first call.
	 */
	public static DetourManager instance;
	public boolean finishedLoading = false;
	public Handler handler = new Handler();
	public Request request;

	public ArrayList<DetourListener> listeners = new ArrayList<>();
	public static DetourManager getInstance() {
		if ( instance == null )  {
			synchronized (DetourManager.class) {
				if ( instance == null) instance = new DetourManager();
			}

		}
		return instance;
	}

	public void addListener(DetourListener l) {
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public interface DetourListener {
		void detourChanged();
	}

	/**
	 * Listeners read the detours from CurrentServerResponses, which getDetour has already updated
	 * by the time this runs.
	 */
	public final void onDetoursLoaded() {
		finishedLoading = true;
		for (DetourListener l: listeners) {
			l.detourChanged();
		}

	}
	/**
	 * The URL comes from the detour_feed_url setting, with an APIResource default, and the request
	 * is stored so immediatelyRefresh can cancel it.
	 */
	public void getDetourFeedResponse(Response.Listener successCallback, Response.ErrorListener errCallback) throws Exception {
		String fetchUrl = TAConfigurations.getString("detour_feed_url", APIResource.URL_BORDER_CROSSING_FEED);
		String constructedUrl = MapUtilities.constructFeedUrl(fetchUrl);
		request = ServerDelegate.volleyStringRequest(Request.Method.GET, constructedUrl, "", successCallback, errCallback);

	}

	/**
	 * Requests the feed only while MainActivity is the current activity.
	 */
	public void getDetour() {
		if ( TAContext.getCurrentActivity() instanceof  MainActivity) {
			Response.Listener resListener = new Response.Listener<String>() {
				@Override
				public void onResponse(String json) {
					try {
						// Any non-empty body is handed to Gson; an empty or null body is only
						// logged.
						if ((json != null && !json.isEmpty())) {

							Gson gson = new Gson();
							Type listType = new TypeToken<ArrayList<Detour>>() {}.getType();

							ArrayList<Detour> result = gson.fromJson(json, listType);
							if (result != null) {
								// The cached list is cleared and replaced under its lock, so the
								// old detours are not kept alongside the new ones.
								synchronized (CurrentServerResponses.getInstance().getDetours()) {
									CurrentServerResponses.getInstance().getDetours().clear();
									CurrentServerResponses.getInstance().setDetours(result);
								}
								Logger.d("detourtag", "fire border crossing listener...");
							}
							// Listeners are notified even when parsing yields null, but not when
							// Gson throws.
							onDetoursLoaded();
						} else {
							Log.d("borderWaitTimestag","data is not correct:" + json);
						}
					} catch (Exception pe) {
						pe.printStackTrace();
					}


				}
			};
			Response.ErrorListener errListener = new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					Logger.e("get bordercrossing feed error:",volleyError.toString());
				}
			};
			try {
				getDetourFeedResponse(resListener,errListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public Runnable refreshTask = new Runnable() {
		@Override
		public void run() {
			getDetour();
			// The rate is read in seconds each cycle; the default 300 gives 300000 ms between
			// runs.
			handler.postDelayed(this, TAConfigurations.getInt("detour_feed_refresh_rate", 60 * 5) * 1000);

		}
	};

	/**
	 * Removing the pending task before posting keeps a single refresh loop.
	 */
	public void immediatelyRefresh() {
		if(request != null) request.cancel();
		finishedLoading = false;
		if (handler != null) {
			handler.removeCallbacks(refreshTask);
			handler.postDelayed(refreshTask, 1);
		}
	}

	public void removeListener(DetourListener l) {
		listeners.remove(l);
	}

	/**
	 * Repeated calls restart the one loop after 1 second instead of stacking loops.
	 */
	public void start() {
		if (handler != null) {
			handler.removeCallbacks(refreshTask);
			handler.postDelayed(refreshTask, 1000);
		}
	}

	public void stop() {

	}



	public boolean isFinishLoading() {
		return finishedLoading;
	}

	public void setFinishLoading(boolean finishLoading) {
		this.finishedLoading = finishLoading;
	}


}
