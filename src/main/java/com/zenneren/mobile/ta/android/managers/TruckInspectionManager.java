/*
 * Polls the truck inspection feed on a timer and publishes each parsed list to listeners. A single
 * shared manager holds a Handler-driven Runnable. Each run calls getTruckInspections, which sends
 * one GET request and then schedules the next run. When the body is a JSON array, Gson turns it
 * into TruckInspection objects, CurrentServerResponses stores them, and notifyListeners marks
 * loading finished and calls every registered listener. Errors and malformed bodies are only
 * logged.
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
import com.zenneren.mobile.ta.android.json.TruckInspection;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

public class TruckInspectionManager {

	/**
	 * Lazily created shared manager, null before getInstance is first called.
	 */
	public static TruckInspectionManager instance;
	
	/**
	 * Bound to the Looper of the thread that runs the constructor, since no Looper is passed.
	 */
	public Handler handler;
	
	public Runnable refreshTask;
	
	/**
	 * Holds the most recent feed request so immediatelyRefresh can cancel it.
	 */
	public Request request;

	public ArrayList<TruckInspectionListener> listeners;

	/**
	 * True once a response has been parsed and listeners notified; immediatelyRefresh resets it to
	 * false.
	 */
	public boolean finishLoading = false;
	
	/**
	 * The null check is repeated under the class lock so concurrent first callers share one
	 * instance.
	 */
	public static TruckInspectionManager getInstance() {
		if (instance == null) {
			synchronized (TruckInspectionManager.class) {
				if (instance == null) {
					instance = new TruckInspectionManager();
				}
			}
		}
		return instance;
	}
	
	public TruckInspectionManager() {
		listeners = new ArrayList<TruckInspectionListener>();
		
		handler = new Handler();
		refreshTask = new Runnable() {
			@Override
			public void run() {
				getTruckInspections();
				
				// The config value is in seconds, so the default of 300 gives 300000 ms between
				// fetches. The delay is read again on each run, so a changed setting takes effect
				// at the next reschedule.
				handler.postDelayed(this, TAConfigurations.getInt("truck_inspection_feed_refresh_rate",300) * 1000);
			}
		};
		
	}
	
	public void addListener(TruckInspectionListener listener) {
		// Skips a listener that is already registered (by equals), avoiding double callbacks.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
	
	public void removeListener(TruckInspectionListener listener) {
		listeners.remove(listener);
	}

	public final void notifyListeners() {
		finishLoading = true;
		for (TruckInspectionListener listener : listeners) {
			listener.truckInspectionChanged();
		}
	}
	
	/**
	 * Builds the URL from the "truck_inspection_feed_url" setting or
	 * APIResource.URL_TRUCK_INSPECTION, then runs it through MapUtilities.constructFeedUrl. The
	 * created request is kept in request.
	 */
	public void getTruckInspectionResponse(Response.Listener<String> listener, Response.ErrorListener errorListener) throws Exception {
		String url = TAConfigurations.getString("truck_inspection_feed_url",
				APIResource.URL_TRUCK_INSPECTION);
		url = MapUtilities.constructFeedUrl(url);
		Logger.i("data_manager", "getTruckInspectionResponse url:" + url);

			request = ServerDelegate.volleyStringRequest(Request.Method.GET,
					url, "", listener, errorListener);
	}
	
	public void getTruckInspections(){
		
		// No request is made unless the current activity is a MainActivity, but the timer keeps
		// running either way.
		if (TAContext.getCurrentActivity() instanceof MainActivity) {
			Response.Listener<String> listener = new Response.Listener<String>() {

				@Override
				public void onResponse(String data) {
					// Requires a non-null, non-empty body that starts with '['; for example, a
					// body of "{}" is logged as incorrect and listeners are not called.
					if (data != null && !data.isEmpty() && data.startsWith("[")) {
						Gson gson = new Gson();
						try {
							ArrayList<TruckInspection> arrayList = gson.fromJson(
									data, new TypeToken<ArrayList<TruckInspection>>() {
									}.getType());
							// When Gson returns null the cache keeps its old list, but listeners
							// are still notified below.
							if(arrayList != null){
								CurrentServerResponses.getInstance().setTruckInspections(arrayList);
								Log.d("trucktag", "fire truckInspections...");
							}
							notifyListeners();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						Log.d("truckinspectiontag", "data is not correct:" + data);
					}
				}

			};

			Response.ErrorListener errorListener = new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					Logger.e("get truck inspection feed error:", error.toString());
				}
			};
			// Checked exceptions from building the request are printed here, so a failure never
			// stops refreshTask from scheduling its next run.
			try {
				getTruckInspectionResponse(listener, errorListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Clears any queued run before posting a new one 1000 ms later, keeping a single timer chain.
	 */
	public void start() {
		if (handler != null) {
			handler.removeCallbacks(refreshTask);
			// load feed quickly.
			handler.postDelayed(refreshTask, 1000);
		}
	}
	
	/**
	 * Cancels the in-flight request, marks loading unfinished, and runs the task after 1 ms in
	 * place of the next scheduled run.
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

	public interface TruckInspectionListener{
		public void truckInspectionChanged();
	}
}
