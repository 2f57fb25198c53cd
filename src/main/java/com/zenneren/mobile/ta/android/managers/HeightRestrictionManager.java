/*
 * Keeps a cached list of height restrictions fresh by polling a server feed. After start or
 * immediatelyRefresh posts refreshTask to the Handler, each run calls getHeightRestriction, which
 * sends a GET through getHeightRestrictionFeedResponse while MainActivity is current, then reposts
 * itself after the configured interval. A non-empty reply is parsed by Gson and swapped into
 * CurrentServerResponses under a lock on the cached list, then finishLoading is set and each
 * registered listener is called.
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
import com.zenneren.mobile.ta.android.json.HeightRestriction;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

/**
 * HeightRestrictionManager periodically requests the height restriction feed,
 * parses it, stores it in CurrentServerResponses and notifies the registered
 * listeners when the data is available.
 */
public class HeightRestrictionManager {

	/**
	 * Last request built by getHeightRestrictionFeedResponse; immediatelyRefresh cancels it before
	 * forcing a new fetch.
	 */
	public Request feedRequest = null;
	private static HeightRestrictionManager instance;

	private ArrayList<HeightRestrictionListener> listeners;
	/**
	 * True after listeners are notified and false after immediatelyRefresh, so callers can check
	 * isFinishLoading to see whether a forced load has completed.
	 */
	private boolean finishLoading = false;
	// handler used to schedule the periodic refresh task
	private Handler handler = new Handler();

	private HeightRestrictionManager() {
		listeners = new ArrayList<HeightRestrictionListener>();
	}

	/**
	 * The lock and second check keep concurrent first calls from creating two instances; that
	 * first call also fixes which thread's Looper the Handler uses.
	 */
	public static HeightRestrictionManager getInstance() {
		if (instance == null) {
			synchronized (HeightRestrictionManager.class) {
				if (instance == null) {
					instance = new HeightRestrictionManager();
				}
			}
		}
		return instance;
	}

	/**
	 * add a height restriction listener to this Manager
	 * 
	 * @param listener
	 *            height restriction listener to be added
	 */
	public void addListener(HeightRestrictionListener listener) {
		// contains compares with equals, so a listener equal to one already registered is not
		// added again.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * notify all listeners with data
	 * 
	 */
	private void notifyListeners() {
		this.finishLoading = true;
		// Listeners are called in the order they were added.
		for (HeightRestrictionListener l : this.listeners) {
			l.heightRestrictionChanged();
		}
	}


	/**
	 * get height Restriction feed from data server
	 */
	public void getHeightRestriction() {
		android.app.Activity currentActivity = TAContext.getCurrentActivity();
		if (currentActivity instanceof MainActivity) {

			Response.Listener<String> successListener = new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						// A null or empty body leaves the cached list as it was and sends no
						// notification.
						if (response != null && !response.isEmpty()) {
							Gson gson = new Gson();
							// Malformed JSON throws here and is caught below; nothing is replaced
							// and finishLoading keeps its value.
							ArrayList<HeightRestriction> heightRestrictions= gson.fromJson(response, new TypeToken<ArrayList<HeightRestriction>>() {
							}.getType());
							if (heightRestrictions!= null) {
								// The old list is emptied inside its own lock, then the parsed
								// list takes its place in the cache.
								synchronized (CurrentServerResponses.getInstance().getHeightRestrictions()) {
									CurrentServerResponses.getInstance().getHeightRestrictions().clear();
									CurrentServerResponses.getInstance().setHeightRestrictions(heightRestrictions);
								}

								Logger.d("Heightrestrictiontag", "fire Heightt restriction listener...");
							}
							// Runs even when Gson returned null, so a finished load does not
							// always mean the cache was replaced.
							notifyListeners();
						} else {
							Log.d("weightRestrictiontag", "data is not correct:"
									+ response);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};

			Response.ErrorListener errorListener = new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Logger.e("get weight restriction feed error:", error.toString());
				}
			};

			try {
				getHeightRestrictionFeedResponse(successListener, errorListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Exceptions from building the URL or request propagate to getHeightRestriction, which prints
	 * them.
	 */
	public void getHeightRestrictionFeedResponse(Response.Listener<String> successListener, Response.ErrorListener errorListener) throws Exception {

		// The URL comes from the height_feed_url setting, defaulting to
		// APIResource.URL_HEIGHT_RESTRICTION_FEED.
		feedRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, MapUtilities.constructFeedUrl(TAConfigurations.getString("height_feed_url", APIResource.URL_HEIGHT_RESTRICTION_FEED)), "", successListener, errorListener);

	}


	public boolean isFinishLoading() {
		return this.finishLoading;
	}


	/**
	 * remove a height restriction listener from this Manager
	 * 
	 * @param listener
	 *            height restriction listener to be removed
	 */
	public void removeListener(HeightRestrictionListener listener) {
		this.listeners.remove(listener);
	}

	public void setFinishLoading(boolean finishLoading) {
		this.finishLoading = finishLoading;
	}

	/**
	 *  refresh right away, do not wait for next scheduled refresh
	 */
	public void immediatelyRefresh() {
		if( feedRequest != null )
			feedRequest.cancel();
		finishLoading = false;
		if( handler != null ) {
			// Removing first, then posting with a 1 ms delay, replaces any waiting run so the loop
			// is not doubled.
			handler.removeCallbacks(refreshTask);
			handler.postDelayed(refreshTask, 1);
		}
	}


	public void start() {
		// The first run comes 1000 ms after start; repeated calls reset that delay rather than
		// adding loops.
		if( handler != null ) {
			handler.removeCallbacks(refreshTask);
			handler.postDelayed(refreshTask, 1000);
		}
	}

	/**
	 * Empty: the posted refreshTask stays on the handler and keeps polling.
	 */
	public void stop() {
	}

	/**
	 *  runnable that requests the feed and reschedules itself every
	 *  TAConfigurations.getInt("height_feed_refresh_rate", 300) seconds
	 */
	private Runnable refreshTask = new Runnable() {
		@Override
		public void run() {
			// run code every refresh_rate
			getHeightRestriction();
			// The interval is reread every run; the default 300 gives 300 * 1000 = 300000 ms, five
			// minutes between fetches, and the repost happens even when no request was sent.
			handler.postDelayed(this, TAConfigurations.getInt("height_feed_refresh_rate", 300) * 1000);
		}
	};

	/**
	 * The callback carries no data; the fresh list is already in CurrentServerResponses when it
	 * fires.
	 */
	public interface HeightRestrictionListener {
		public void heightRestrictionChanged();
	}

}
