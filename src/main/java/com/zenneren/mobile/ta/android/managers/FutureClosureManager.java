package com.zenneren.mobile.ta.android.managers;

import android.os.Handler;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.MainActivity;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.Closure;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

/**
 * Periodically requests the future closure feed, keeps the played state of closures already known,
 * stores the result in CurrentServerResponses and notifies the registered listeners.
 */
public class FutureClosureManager {
	public Request feedRequest = null;
	private static FutureClosureManager instance;
	
	private ArrayList<FutureClosureListener> listeners;
    private ArrayList<Closure> closures;
    private boolean finishLoading = false;
	// handler used to schedule the periodic refresh task
	private Handler handler = new Handler();

	/**
	 * The Handler binds to the Looper of the thread making the first getInstance() call, so that
	 * thread must have one, and every refresh runs on it.
	 */
	private FutureClosureManager() 
	{
		listeners = new ArrayList<FutureClosureListener>();
	}

	public static FutureClosureManager getInstance() {
		if (instance == null) {
			synchronized (FutureClosureManager.class) {
				if (instance == null) {
					instance = new FutureClosureManager();
				}
			}
		}
		return instance;
	}

	/**
	 * add a future closure listener to this Manager
	 * 
	 * @param listener future closure listener to be added
	 */
	public void addListener(FutureClosureListener listener) 
	{
		// Duplicates are ignored, so each listener is called once per load.
		if (!listeners.contains(listener)) 
		{
			listeners.add(listener);
		}
	}

	/**
	 * notify all listeners with data
	 * 
	 */
	private void notifyListeners() 
	{
		finishLoading = true;
		// Runs before the callbacks so listeners find the merged list already stored.
		carryOverPlayedState();
		for (FutureClosureListener l : listeners) 
		{
			l.futureClosureChanged();
		}
	}
	
	/**
	 * get closure feed from data server
	 */
	private void requestFutureClosures() {
		android.app.Activity currentActivity = TAContext.getCurrentActivity();
		if (currentActivity instanceof MainActivity) {
			Response.Listener<String> successListener = new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {

					// Only a body starting with '[' is parsed. Any other body is dropped without a
					// log, and listeners are not told.
					if(response != null && !response.isEmpty() && response.startsWith("[")) {

						Gson gson = new Gson();
						
						try {
							//parse the json file
							closures = gson.fromJson(response,new TypeToken<ArrayList<Closure>>() {}.getType());
							notifyListeners();
						} catch (Exception e) {
							// Malformed JSON ends up here before notifyListeners(), so no listener
							// is called.
							e.printStackTrace();
						}
					}
				}
			};
			
			Response.ErrorListener errorListener = new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Logger.e("get futureclosure error:", error.toString());
				}
			};
			
			// add a new volley request for the future closure feed and handle its response
			try {
				getFutureClosureResponse(successListener, errorListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * copies the played state of already known closures onto the newly loaded ones
	 * and stores the new list in CurrentServerResponses
	 */
	private void carryOverPlayedState() {
		
		// A JSON null body leaves closures null. Nothing is stored, but listeners are still
		// notified.
		if(closures != null) {
	
			//get a copy of current closure
			final ArrayList<Closure> currentFutureClosureCopy = new ArrayList<Closure>();
			
			// Copied under the lock so the matching below runs without holding it.
			synchronized (CurrentServerResponses.getInstance().getFutureClosures()) {
				currentFutureClosureCopy.addAll(CurrentServerResponses.getInstance().getFutureClosures());
			}

			// compare new closures with old and match
			for(int i=closures.size()-1; i >= 0; i--) {
				
				Closure closure = closures.get(i);
				if(closure != null) {

					String uniqueID = closure.getID();

					for(Closure oldFutureClosure : currentFutureClosureCopy) {
						
						if(oldFutureClosure != null) {
							// The first old closure with an equal, non-null ID wins. Unmatched
							// closures keep their parsed played state. The cost is new × old
							// comparisons, e.g. 20 × 30 = 600.
							if ((oldFutureClosure.getID() != null) && (oldFutureClosure.getID().equals(uniqueID))) {
								closure.setPlayed(oldFutureClosure.isPlayed());
								closure.setPlayedTimestamp(oldFutureClosure.getPlayedTimestamp());
								break;
							}
						}
					}
				}
			}
			
			// The old list is cleared and the new one stored under the lock of the list being
			// replaced.
			synchronized (CurrentServerResponses.getInstance().getFutureClosures()) {
				CurrentServerResponses.getInstance().getFutureClosures().clear();
				CurrentServerResponses.getInstance().setFutureClosures(closures);
			}
			
			currentFutureClosureCopy.clear();
			Logger.d("Future Closure tag", "fire Future closure...");
		}
	}
    
	public void getFutureClosureResponse(Response.Listener<String> successListener,Response.ErrorListener errorListener) throws Exception 
	{
		String url = MapUtilities.constructFeedUrl(TAConfigurations.getString("futureclosures_feed_url", APIResource.URL_FUTURE_CLOSURE_FEED));
		feedRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", successListener, errorListener);
		Logger.d("future closure url", url);
	}

	public boolean isFinishLoading() 
	{
		return this.finishLoading;
	}

	/**
	 * remove a future closure listener from this Manager
	 * 
	 * @param listener future closure listener to be removed
	 */
	public void removeListener(FutureClosureListener listener) 
	{
		this.listeners.remove(listener);
	}

	public void setFinishLoading(boolean finishLoading) 
	{
		this.finishLoading = finishLoading;
	}

	/**
	 *  refresh right away, do not wait for next scheduled refresh
	 */
	public void immediatelyRefresh() 
	{
		if( feedRequest != null )
			feedRequest.cancel();
		finishLoading = false;
		if( handler != null ) 
		{
			// Removing first keeps a single self-rescheduling chain.
			handler.removeCallbacks(refreshTask);
			handler.postDelayed(refreshTask, 1);
		}
	}


	public void start() 
	{
		if( handler != null ) 
		{
			handler.removeCallbacks(refreshTask);
			handler.postDelayed(refreshTask, 1000);
		}
	}

	public void stop() 
	{
	}
	
	/**
	 * runnable that requests the feed and reschedules itself every
	 * TAConfigurations.getInt("futureclosures_feed_refresh_rate", 60) seconds
	 */
	private Runnable refreshTask = new Runnable() 
	{
		@Override
		public void run() 
		{
			// run code every refresh_rate
			requestFutureClosures();
			// Reschedules right after sending, even when nothing was sent. The default 60 s gives
			// 60 * 1000 = 60000 ms.
			handler.postDelayed(this, TAConfigurations.getInt("futureclosures_feed_refresh_rate", 60) * 1000);
		}
	};

	public interface FutureClosureListener 
	{
		public void futureClosureChanged();
	}

}
