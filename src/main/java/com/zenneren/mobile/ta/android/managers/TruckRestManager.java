/*
 * Periodically downloads truck rest area items, carries each item's played state over from the
 * previous list, and notifies listeners. A shared manager's Runnable calls getTruckRests and
 * reposts itself on the Handler after the configured interval. For each new item, the parsed
 * response is matched against a copy of the cached list by name and by coordinates within 0.001
 * degrees. A matching item takes the old played flag and timestamp. The cached list is then
 * cleared and replaced, and notifyListeners sets finishLoading and calls each listener. Errors and
 * non-array bodies are only logged.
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
import com.zenneren.mobile.ta.android.json.TruckRest;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

/**
 * This class handles the downloading of truck rest areas items from the web service.
 */
public class TruckRestManager {

	/**
	 * Null until getInstance first builds the manager.
	 */
	public static TruckRestManager instance;
	
	/**
	 * Built without a Looper argument, so it posts to the constructing thread's Looper.
	 */
	public Handler handler;
	
	public Runnable refreshTask;
	
	public ArrayList<TruckRestListener> listeners;
	
	/**
	 * The current feed request, kept so immediatelyRefresh can cancel it.
	 */
	public Request request;

    /**
     * Set to true by notifyListeners and cleared by immediatelyRefresh.
     */
    public boolean finishLoading = false;
	
	/**
	 * Repeating the null check inside the class lock keeps concurrent first calls from creating
	 * two managers.
	 */
	public static TruckRestManager getInstance() {
		if (instance == null) {
			synchronized (TruckRestManager.class) {
				if (instance == null) {
					instance = new TruckRestManager();
				}
			}
		}
		return instance;
	}
	
	public TruckRestManager() {
		listeners = new ArrayList<TruckRestListener>();
		
		handler = new Handler();
		refreshTask = new Runnable() {
			@Override
			public void run() {
				getTruckRests();
				
				// The rate is in seconds, so the default of 300 gives 300000 ms until the next
				// fetch, whatever this fetch's outcome.
				handler.postDelayed(this, TAConfigurations.getInt("truck_rest_area_feed_refresh_rate",300) * 1000);
			}
		};
		
	}
	
	public void addListener(TruckRestListener listener) {
		// Listeners equal to an existing entry are skipped, so each gets one callback per update.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
	
	public void removeListener(TruckRestListener listener) {
		listeners.remove(listener);
	}

	public final void notifyListeners() {
		finishLoading = true;
		for (TruckRestListener listener : listeners) {
			listener.truckRestChanged();
		}
	}

	/**
	 * Uses "truck_rest_area_feed_url" or APIResource.URL_TRUCK_REST, passed through
	 * MapUtilities.constructFeedUrl, and keeps the created GET request in request.
	 */
	public void getTruckRestResponse(Response.Listener<String> listener, Response.ErrorListener errorListener) throws Exception {
		String url = TAConfigurations.getString("truck_rest_area_feed_url",
				APIResource.URL_TRUCK_REST);
		url = MapUtilities.constructFeedUrl(url);
		Logger.i("data_manager", "getTruckRestResponse url:" + url);

			request = ServerDelegate.volleyStringRequest(Request.Method.GET,
					url, "", listener, errorListener);
	}
	
	public void getTruckRests(){
		// Requests are sent only while a MainActivity is current; otherwise the call does nothing.
		if (TAContext.getCurrentActivity() instanceof MainActivity) {
			Response.Listener<String> listener = new Response.Listener<String>() {

				@Override
				public void onResponse(String data) {
					// A body must be non-null, non-empty and start with '[' to be parsed;
					// otherwise it is logged and the cache is untouched.
					if (data != null && !data.isEmpty() && data.startsWith("[")) {
						Gson gson = new Gson();
						try {
							ArrayList<TruckRest> arrayList = gson.fromJson(
									data, new TypeToken<ArrayList<TruckRest>>() {
									}.getType());
							if(arrayList != null){
                                //find item in latest arraylist that is also in the previous array. If so
                                // set played and played timestamp of latest item to previous items' value
								ArrayList<TruckRest> prevList = new ArrayList<TruckRest>();
								// The cached list is copied while holding its monitor so the
								// matching loop below works on a snapshot that cannot change under
								// it.
								synchronized (CurrentServerResponses.getInstance().getTruckRests()) {
									prevList.addAll(CurrentServerResponses.getInstance().getTruckRests());
								}
								// Each new item is looked up on its own, so walking from the end
								// does not change the outcome; null entries are skipped.
								for(int i = arrayList.size()-1; i >= 0; i--) {
									TruckRest rest = arrayList.get(i);
									if(rest != null) {
										String name = rest.getName();
										double lat = rest.getLatitude();
										double lng = rest.getLongitude();

										for (TruckRest prevRest : prevList) {
											if (prevRest != null) {
												if(prevRest.getName() != null) {
                                                    if (prevRest.getName().equals(name)) {
                                                        // Items match only when the names are equal and
                                                        // latitude and longitude each differ by less than
                                                        // 0.001 degrees. For example, 40.7128 and 40.7135
                                                        // differ by 0.0007, which counts as the same place.
                                                        // A new item with a null name never matches.
                                                        if (Math.abs(prevRest.getLatitude()-lat) < 0.001) {
                                                            if (Math.abs(prevRest.getLongitude()-lng) < 0.001) {
                                                                rest.setPlayed(prevRest.isPlayed());
                                                                rest.setPlayedTimestamp(prevRest.getPlayedTimestamp());
                                                                // The first matching previous item wins; new items
                                                                // with no match keep the played values Gson gave
                                                                // them.
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }
											}
										}
									}

								}
								//remove old items and set the new list to current list
								synchronized (CurrentServerResponses.getInstance().getTruckRests()) {
									// Emptying the old list object under its lock before
									// installing the new one means any code still holding the old
									// reference sees it empty.
									CurrentServerResponses.getInstance().getTruckRests().clear();
									CurrentServerResponses.getInstance().setTruckRests(arrayList);
								}
								// The snapshot is no longer needed once the merge is done.
								prevList.clear();
								Log.d("truckresttag", "fire truckRests...");
							}
							// Reached even when Gson returned null; in that case the cache is
							// unchanged but listeners are still called.
							notifyListeners();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						Log.d("truckresttag", "data is not correct:" + data);
					}
				}

			};

			Response.ErrorListener errorListener = new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					Logger.e("get truck rest feed error:", error.toString());
				}
			};
			// Request-building exceptions are printed and swallowed so refreshTask continues to
			// reschedule.
			try {
				getTruckRestResponse(listener, errorListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Removing any pending run first means repeated start calls leave one chain, with the first
	 * fetch after 1000 ms.
	 */
	public void start() {
		if (handler != null) {
			handler.removeCallbacks(refreshTask);
			// load feed quickly.
			handler.postDelayed(refreshTask, 1000);
		}
	}
	
	/**
	 * Cancels the in-flight request, resets finishLoading, and swaps any queued run for one after
	 * 1 ms.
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

	public interface TruckRestListener{
		public void truckRestChanged();
	}

}
