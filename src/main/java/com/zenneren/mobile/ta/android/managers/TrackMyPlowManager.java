package com.zenneren.mobile.ta.android.managers;

import android.os.AsyncTask;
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
import com.zenneren.mobile.ta.android.json.TrackMyPlow;
import com.zenneren.mobile.ta.android.json.TrackMyPlowResponse;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

/**
 * Mainly hold all the updates made from the track my plow feed
 *
 */
public class TrackMyPlowManager
{
	/**
	 * Listener for track my plow update
	 */
	public interface TrackMyPlowListener
	{
		public void trackMyPlowChanged();
	}

	private Request request;

	private static TrackMyPlowManager instance;

	private boolean finishLoading = false;
	/**
	 * Binds to the looper of the thread that first calls getInstance, which is where refreshTask
	 * runs.
	 */
	private Handler handler = new Handler();
	private Runnable refreshTask = new Runnable()
	{
		@Override
		public void run()
		{
			getTrackMyPlows();
			// The rate is in seconds, defaulting to 60, so 60 * 1000 = 60000 ms between fetches.
			handler.postDelayed(this, TAConfigurations.getInt("track_my_plow_feed_refresh_rate", 60) * 1000);
		}
	};

	private ArrayList<TrackMyPlowListener> listeners = new ArrayList<TrackMyPlowListener>();

	/**
	 * Get the singleton instance of Manager
	 * 
	 * @return the singleton instance
	 */
	public static TrackMyPlowManager getInstance()
	{
		if (instance == null) {
			synchronized (TrackMyPlowManager.class) {
				if (instance == null) {
					instance = new TrackMyPlowManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Register a {@link TrackMyPlowListener} to listen to any track my plow
	 * changes
	 * 
	 * @param listener
	 *            The {@link TrackMyPlowListener} to register
	 */
	public void addListener(TrackMyPlowListener listener)
	{
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public boolean isFinishLoading()
	{
		return finishLoading;
	}

	/**
	 * Mark loading as finished and notify all registered
	 * {@link TrackMyPlowListener}s of track my plow changes
	 */
	private void notifyListeners()
	{
		finishLoading = true;
		// Loop through all listeners and notify them of the incoming changes
		// to the track my plow list
		for (TrackMyPlowListener listener : listeners) {
			listener.trackMyPlowChanged();
		}
	}

	/**
	 * Keep only the most recently updated record per vehicle and store the
	 * result as the track my plow markers
	 */
	private void dedupeVehicles(ArrayList<TrackMyPlow> plowRecords)
	{
		// Keeps one record per vehicle ID, dropping null records and records without an ID. A
		// later record with a strictly newer lastUpdated replaces the kept one and moves to the
		// front, so the output is not in feed order; on a tie the first one seen stays.
		ArrayList<String> vehicleIds = new ArrayList<String>();
		ArrayList<TrackMyPlow> vehicles = new ArrayList<TrackMyPlow>();
		for (int i = 0; i < plowRecords.size(); i++) {
			TrackMyPlow vehicle = plowRecords.get(i);
			if (vehicle != null && vehicle.getVehicleID() != null) {
				if (vehicleIds.contains(vehicle.getVehicleID())) {
					for (int j = 0; j < vehicles.size(); j++) {
						TrackMyPlow v = vehicles.get(j);
						if (v != null && v.getVehicleID() != null
								&& v.getVehicleID().equals(vehicle.getVehicleID())) {
							if (vehicle.getLastUpdated() > v.getLastUpdated()) {
								vehicles.remove(v);
								vehicles.add(0, vehicle);
							}
							break;
						}
					}
				} else {
					vehicleIds.add(vehicle.getVehicleID());
					vehicles.add(vehicle);
				}
			}
		}
		CurrentServerResponses.getInstance().setTrackMyPlowMarkers(vehicles);
	}

	public void getTrackMyPlowResponse(Response.Listener<String> responseListener,
			Response.ErrorListener errorListener) throws Exception
	{
		String trackMyPlowFeedUrl = TAConfigurations.getString("track_my_plow_feed_url",
				APIResource.URL_TRACK_MY_PLOW_FEED);
		trackMyPlowFeedUrl = MapUtilities.constructFeedUrl(trackMyPlowFeedUrl);
		// Kept so immediatelyRefresh can cancel the request in flight.
		request = ServerDelegate.volleyStringRequest(Request.Method.GET, trackMyPlowFeedUrl, "",
				responseListener, errorListener);
	}

	/**
	 * Gets the track my plow representation according to server response
	 */
	public void getTrackMyPlows()
	{
		// Only fetches while the main screen is current; refreshTask still reschedules itself, so
		// polling continues in the background.
		if (!(TAContext.getCurrentActivity() instanceof MainActivity)) {
			return;
		}

		Response.Listener<String> listener = new Response.Listener<String>()
		{
			@Override
			public void onResponse(String response)
			{
				if (response == null || response.isEmpty()) {
					Log.d("trackMyPlowtag", "data is not correct:" + response);
					return;
				}
				Gson gson = new Gson();
				try {
					TrackMyPlowResponse trackMyPlowResponse;
					// The feed may be an object wrapping the log records or a bare JSON array of
					// records; both end up as a TrackMyPlowResponse.
					if (response.startsWith("{")) {
						trackMyPlowResponse = gson.fromJson(response, TrackMyPlowResponse.class);
					}
					else {
						trackMyPlowResponse = new TrackMyPlowResponse();
						ArrayList<TrackMyPlow> logRecords = gson.fromJson(response,
								new TypeToken<ArrayList<TrackMyPlow>>()
						{
						}.getType());
						trackMyPlowResponse.setLogRecords(logRecords);
					}
					if (trackMyPlowResponse.getLogRecords() != null) {
						ArrayList<TrackMyPlow> features = trackMyPlowResponse.getLogRecords();
						CurrentServerResponses.getInstance().setTrackMyPlows(features);
						Log.d("trackmyplowtag", "fire trackmyplows...");
					}
					// Runs even when no log records were parsed, so the previously cached list is
					// deduped and listeners are still notified.
					new MarkerRefreshTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				Logger.e("get track My Plow feed error:", error.toString());
			}
		};
		try {
			getTrackMyPlowResponse(listener, errorListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Retrieve data immediately without waiting for the next retrieval cycle
	 */
	public void immediatelyRefresh()
	{
		// Check if there is an ongoing refresh. If yes immediately cancel it
		if (request != null) {
			request.cancel();
		}

		// Stays false until a response reaches notifyListeners; a failed request never sets it
		// back to true.
		finishLoading = false;
		if (handler != null) {
			handler.removeCallbacks(refreshTask);
			// Removing first keeps a single refresh loop queued; a 1 ms delay runs it on the next
			// pass of the handler.
			handler.postDelayed(refreshTask, 1);
		}
	}

	/**
	 * Remove a {@link TrackMyPlowListener} from the list of track my plow
	 * change listeners
	 * 
	 * @param listener
	 *            The {@link TrackMyPlowListener} to remove
	 */
	public void removeListener(TrackMyPlowListener listener)
	{
		listeners.remove(listener);
	}

	/**
	 * Set the flag of whether the loading of track my plows is finished
	 * 
	 * @param finishLoading
	 */
	public void setFinishLoading(boolean finishLoading)
	{
		this.finishLoading = finishLoading;
	}

	/**
	 * Start fetching the track my plow feed periodically
	 */
	public void start()
	{
		if (handler != null) {
			handler.removeCallbacks(refreshTask);
			handler.postDelayed(refreshTask, 1000);
		}
	}

	public void stop()
	{
	}

	// ----------------Markers refresh---------------//
	class MarkerRefreshTask extends AsyncTask<Void, Void, Boolean>
	{
		@Override
		protected Boolean doInBackground(Void... params)
		{
			// Reads the shared cache off the main thread; the result is always true.
			dedupeVehicles(CurrentServerResponses.getInstance().getTrackMyPlows());
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			if (result) {
				// onPostExecute runs on the main thread, so listeners are always called there.
				notifyListeners();
			}
		}
	}
}
