/*
 * Periodically downloads a border crossing JSON feed with Volley, parses it with Gson into
 * BorderCrossing objects, stores them in CurrentServerResponses and notifies registered listeners.
 * refreshRunnable reloads the feed and reposts itself on the handler at the configured rate. start
 * schedules the first run after one second, while immediatelyRefresh cancels the pending request
 * and reruns almost at once. A load only happens while MainActivity is the current activity, and
 * finishLoading reports whether a feed has arrived since the last immediate refresh.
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
import com.zenneren.mobile.ta.android.json.BorderCrossing;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;
import java.util.Iterator;

public class BorderCrossingManager {
	public static BorderCrossingManager instance = null;
	public boolean finishLoading = false;
	/**
	 * A Handler built without a Looper argument binds to the constructing thread's looper, so the
	 * instance must be created on a looper thread such as the main thread.
	 */
	public Handler handler = new Handler();
	public ArrayList<BorderCrossingListener> listeners = null;
	/**
	 * The latest request built, kept so immediatelyRefresh can cancel it.
	 */
	public Request pendingRequest;

	public static BorderCrossingManager getInstance() {
		if (instance == null) {
			synchronized (BorderCrossingManager.class) {
				if (instance == null) {
					instance = new BorderCrossingManager();
				}
			}
		}

		return instance;
	}

	public BorderCrossingManager() {
		listeners = new ArrayList<BorderCrossingManager.BorderCrossingListener>();
	}

	public void addListener(BorderCrossingListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public final void onFeedLoaded() {

		// Set before listeners run, so a listener can check isFinishLoading and see true.
		finishLoading = true;

		Iterator<BorderCrossingListener> it = listeners.iterator();
		while (it.hasNext()) {
			it.next().borderCrossingChanged();
		}
	}

	public void getBorderCrossing() {
		// only load while MainActivity is the current activity
		if (TAContext.getCurrentActivity() instanceof MainActivity) {
			final Response.Listener<String> responseListener = 
					new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						ArrayList<BorderCrossing> crossings = null;
						// A null or empty body is only logged; stored data and listeners are left
						// untouched.
						if (response != null && !response.isEmpty()) {
							crossings = (ArrayList<BorderCrossing>)new Gson().fromJson(response, new TypeToken<ArrayList<BorderCrossing>>(){}.getType());

							if (crossings != null) {
								// The old list is cleared under its own lock before being
								// replaced, so code synchronized on the previous list sees it
								// emptied rather than stale.
								synchronized (CurrentServerResponses.getInstance().getBorderCrossings()) {
									CurrentServerResponses.getInstance().getBorderCrossings().clear();
									
									CurrentServerResponses.getInstance().setBorderCrossings(crossings);
								}

								Logger.d("borderCrossingtag", "fire border crossing listener...");
							}

							// Listeners are notified for any non-empty body, even if Gson produced
							// null and nothing was stored.
							onFeedLoaded();
						} else {
							Log.d("borderWaitTimestag", "data is not correct:" + response);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			};
			Response.ErrorListener errorListener = 
					new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// Errors are only logged; the refresh cycle continues because refreshRunnable
					// reschedules itself independently.
					Logger.e("get bordercrossing feed error:", error.toString());
				}
			};
			try {
				getBorderCrossingFeedResponse(responseListener, errorListener);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}
	
	public void getBorderCrossingFeedResponse(Response.Listener<String> listener, Response.ErrorListener errorListener) throws Exception {
		
		String url = TAConfigurations.getString("bordercrossing_feed_url", APIResource.URL_BORDER_CROSSING_FEED);
		
		url = MapUtilities.constructFeedUrl(url);
		
		Request request = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", listener, errorListener);
		pendingRequest = request;
	}
	
	public Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			getBorderCrossing();

			// Reposts after every run whatever the outcome; the rate is in seconds, so the default
			// of 300 becomes 300000 ms.
			handler.postDelayed(this, TAConfigurations.getInt("bordercrossing_feed_refresh_rate", 5 * 60) * 1000);
		}
	};

	public void immediatelyRefresh() {
		if (pendingRequest != null) {
			pendingRequest.cancel();
		}

		finishLoading = false;
		if(handler != null) {
			// Removing pending callbacks first keeps a single refresh chain running instead of
			// stacking a second one.
			handler.removeCallbacks(refreshRunnable);
			handler.postDelayed(refreshRunnable, 1);
		}

	}

	public void start() {
		if (handler != null) {
			handler.removeCallbacks(refreshRunnable);
			handler.postDelayed(refreshRunnable, 1000);
		}
	}

	public void stop() {
	}

	public boolean isFinishLoading() {
		return finishLoading;
	}

	public void setFinishLoading(boolean finishLoading) {
		this.finishLoading = finishLoading;
	}

	public void removeListener(BorderCrossingListener listener) {
		listeners.remove(listener);
	}

	public interface BorderCrossingListener {
		void borderCrossingChanged();
	}
}
