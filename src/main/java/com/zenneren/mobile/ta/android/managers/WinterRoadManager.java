/*
 * Keeps the cached winter road list current by polling a feed and calling registered listeners
 * after each parsed reply. start or immediatelyRefresh posts refreshRunnable on the Handler. Each
 * run calls fetchWinterRoads, which builds Volley success and error callbacks and passes them to
 * getWinterRoadResponse to send a GET, then posts itself again. The success callback parses a JSON
 * array with Gson, swaps the list held by CurrentServerResponses and then calls notifyListeners.
 * The finishLoading flag is shared with callers and is cleared again only by immediatelyRefresh or
 * setFinishLoading.
 */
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
import com.zenneren.mobile.ta.android.json.WinterRoad;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

public class WinterRoadManager
{
	// Best practice for Singleton pattern
	private static WinterRoadManager instance = null;
	/**
	 * Holds the last request sent, so immediatelyRefresh can cancel it before starting a new
	 * fetch.
	 */
	private Request feedRequest;
	private boolean finishLoading = false;
	/**
	 * Creates the instance lazily under a class lock, and checks null again inside the lock so two
	 * threads arriving together create only one.
	 */
	public static WinterRoadManager getInstance()
	{
		if (instance == null) 
		{
			synchronized (WinterRoadManager.class)
			{
				if (instance == null) 
				{
					instance = new WinterRoadManager();
				}
			}
		}
		return instance;
	}
	// ----------------------------------------------------------------------------------
	private ArrayList<WinterRoadListener> listeners = new ArrayList<WinterRoadListener>();
	/**
	 * The Handler is built with the instance, so it binds to the Looper of the thread that first
	 * calls getInstance; every refresh run happens on that thread.
	 */
	private Handler handler = new Handler();
	
	public interface WinterRoadListener
	{
		public abstract void winterRoadChanged();
	}
	
	/**
	 * A listener already present by equals is skipped, so it gets one callback per update.
	 */
	public void addListener(WinterRoadListener listener)
	{
		if (!listeners.contains(listener))
		{
			listeners.add(listener);
		}
	}
	
	// set finish loading first, then to make sure not load data again
	private void notifyListeners()
	{
		// The flag is set before the loop, so listeners already see isFinishLoading as true when
		// they are called.
		finishLoading = true;
		for (WinterRoadListener listener : listeners)
		{
			listener.winterRoadChanged();
		}
	}

	//-------------------------------------------------------------------------------------------
	private final Runnable refreshRunnable = new Runnable()
	{
		// Fetches first, then posts this same Runnable again. The period is read from
		// configuration on every run, in seconds: the default 60 gives 60000 ms.
		public void run()
		{
			fetchWinterRoads();
			handler.postDelayed(this, TAConfigurations.getInt("winterroad_feed_refresh_rate", 60) * 1000);
		}
	};
	
	public void start()
	{
		if (handler != null)
		{
			// Removing any pending run first means a second start call does not begin a second
			// polling chain.
			handler.removeCallbacks(refreshRunnable);
			handler.postDelayed(refreshRunnable, 1 * 1000);
		}
	}

	public void stop()
	{}
	// ----------------------------------------------------------------------------------
	void fetchWinterRoads()
	{		
		// No request is sent unless MainActivity is current, but the runnable still reposts
		// itself, so polling picks up again once MainActivity returns.
		if (TAContext.getCurrentActivity() instanceof MainActivity)
		{
			Response.Listener<String> listener = new Response.Listener<String>() 
			{
		        @Override
		        public void onResponse(String response) 
		        {		        	
		        	// A null or empty reply leaves the cache, the listeners and finishLoading
		        	// untouched.
		        	if(response!=null)
		        	{
		        		if(!response.isEmpty())
			        	{
					        Gson gson = new Gson();
					        // A parse failure drops into the catch below, so the cache and the
					        // flag keep their earlier values.
					        try
						    {
					        	//build the collection form gson
					        	ArrayList<WinterRoad> winterRoadList = gson.fromJson(response, new TypeToken<ArrayList<WinterRoad>>(){}.getType());
					        	
					        	// Gson returns null for a literal null body; the cache is then
					        	// kept, but listeners are still notified.
					        	if (winterRoadList != null)
				        		{
						        	// Locks the list currently held and empties it before
						        	// installing the new one, so readers still holding the old
						        	// list object see it empty.
						        	synchronized (CurrentServerResponses.getInstance ().getWinterRoads ())
									{							
										CurrentServerResponses.getInstance ().getWinterRoads ().clear ();								
										CurrentServerResponses.getInstance ().setWinterRoads (winterRoadList);							
									}
									Logger.d ("towyardtag", "fire tow yard...");
				        		}
					        	notifyListeners();
						    }
					        catch(Exception e)
					        {
					        	e.printStackTrace();
					        }
			        	}	
		        	}
		        }
		    };
		    
		    // Failures are only logged; the next scheduled run retries.
		    Response.ErrorListener errorListener = new Response.ErrorListener() 
		    {
			    @Override
			    public void onErrorResponse(VolleyError error)
			    {
			    	Logger.e ("get towyards error:", error.toString());
			    }
			};
			try
			{
				getWinterRoadResponse (listener, errorListener);
			}
			catch (Exception e)
			{
				e.printStackTrace ();
			}
	 	}
	}
	
	public void getWinterRoadResponse(Response.Listener<String> listener, Response.ErrorListener errorListener) throws Exception
	{		
        String winterRoadUrl = MapUtilities.constructFeedUrl (TAConfigurations.getString ("winterroad_feed_url", APIResource.URL_WINTER_ROAD_FEED));
		feedRequest = ServerDelegate.volleyStringRequest (Request.Method.GET, winterRoadUrl, "", listener, errorListener);
		Logger.i ("data_manager", "getWinterRoadResponse url:" + winterRoadUrl);
	}
	
	// to update winter road data immediately 
	public void immediatelyRefresh()
	{
		//cancel previous request
		if (feedRequest != null)
		{
			// A cancelled Volley request does not deliver its reply, so a stale response cannot
			// overwrite data from the fetch that follows.
			feedRequest.cancel ();
		}
		finishLoading = false;
		if (handler != null)
		{
			handler.removeCallbacks(refreshRunnable);
			// A 1 ms delay runs the fetch on a later Handler turn instead of inside this call, and
			// the regular period restarts from that run.
			handler.postDelayed(refreshRunnable, 1);
		}
	}
	
	public boolean isFinishLoading()
	{
		return finishLoading;
	}
	
	public void removeListener(WinterRoadListener listener)
	{
		listeners.remove(listener);
	}
	
	public void setFinishLoading(boolean flag)
	{
		finishLoading = flag;
	}
}
