/*
 * Polls the road work feed on a repeating Handler timer and, for each parsed reply, keeps the
 * per-zone played state already held in CurrentServerResponses before replacing the cached list.
 * start or immediatelyRefresh posts refreshRunnable, which calls getWorkZones; that method builds
 * the Volley callbacks and passes them to getWorkZoneResponse to send the GET. The success
 * callback stores the parsed list in workZones and calls notifyListeners. That call runs
 * mergePlayedState, sets finishLoading and calls each listener, in that order.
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
import com.zenneren.mobile.ta.android.json.WorkZone;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

public class WorkZoneManager
{
	// Best practice for Singleton pattern
	private static WorkZoneManager instance = null;
	/**
	 * The most recent request, cancelled by immediatelyRefresh before it schedules a fresh fetch.
	 */
	private Request feedRequest;
	private boolean finishLoading = false;
	/**
	 * Builds the single instance lazily, rechecking null under the class lock so racing first
	 * callers share one object.
	 */
	public static WorkZoneManager getInstance()
	{
		if (instance == null) 
		{
			synchronized (WorkZoneManager.class)
			{
				if (instance == null) 
				{
					instance = new WorkZoneManager();
				}
			}
		}
		return instance;
	}
	// ----------------------------------------------------------------------------------
	private ArrayList<WorkZoneListener> listeners = new ArrayList<WorkZoneListener>();
	private String feedUrl = null;
	/**
	 * Created together with the instance, so it posts to the Looper of the thread that first calls
	 * getInstance.
	 */
	private Handler handler = new Handler();
	/**
	 * The list parsed from the latest reply; mergePlayedState reads it and installs it into the
	 * shared cache.
	 */
	private ArrayList<WorkZone> workZones;	

	
	public interface WorkZoneListener
	{
		public abstract void workZoneChanged();
	}
	
	public void addListener(WorkZoneListener listener)
	{
		// A listener equal to one already registered is not added again.
		if (!listeners.contains(listener))
		{
			listeners.add(listener);
		}
	}
	
	// set finish loading first, then to make sure not load data again
	private void notifyListeners()
	{
		// The merge has to come first, so listeners read a cache that already holds the new zones
		// with their played state carried over.
		mergePlayedState ();
		finishLoading = true;
		for (WorkZoneListener listener : listeners)
		{
			listener.workZoneChanged();
		}
	}
	
	/**
	 * Copies played state from cached zones onto newly parsed zones that have the same ID, then
	 * installs the parsed list. For example, if the cache holds zone A as played and the feed
	 * lists A again, the new A stays played. A zone absent from the cache keeps the value it was
	 * parsed with.
	 */
	private void mergePlayedState()
	{
		//merge the data 
		if (workZones != null)
		{
			// A snapshot is taken under the lock, so the matching loop below runs without holding
			// it.
			ArrayList<WorkZone> cachedWorkZonesList = new ArrayList<WorkZone> ();
			synchronized (CurrentServerResponses.getInstance ().getWorkZones ())
			{							
				cachedWorkZonesList.addAll(CurrentServerResponses.getInstance ().getWorkZones ());				
			}
			//walk the list from last
			for(int i = workZones.size()-1; i >= 0 ; i --)
			{
				WorkZone feedWorkZone = workZones.get(i);
				if (feedWorkZone == null)
				{
					continue;
				}
				String id = feedWorkZone.getID ();
				
				for (WorkZone cachedWorkZone : cachedWorkZonesList)
				{
					// A feed zone with a null ID never matches, because equals(null) is false.
					if (cachedWorkZone == null || cachedWorkZone.getID () == null)
					{
						continue;
					}
					if(cachedWorkZone.getID ().equals (id))
					{
						feedWorkZone.setPlayed(cachedWorkZone.isPlayed());
						feedWorkZone.setPlayedTimestamp(cachedWorkZone.getPlayedTimestamp());
						// Only the first cached zone with that ID is used.
						break;
					}
				}
			}
			
			// Empties the list object currently cached before swapping in the merged list, so code
			// holding the old reference sees it empty.
			synchronized (CurrentServerResponses.getInstance ().getWorkZones ())
			{							
				CurrentServerResponses.getInstance ().getWorkZones ().clear ();								
				CurrentServerResponses.getInstance ().setWorkZones (workZones);							
			}
			cachedWorkZonesList.clear ();	
			
			Logger.d ("roadworktag", "fire road work...");
		}
	}
	
	//-------------------------------------------------------------------------------------------
	private final Runnable refreshRunnable = new Runnable()
	{
		public void run()
		{
			getWorkZones();
			// Fetches, then reposts itself; the period is in seconds with a default of 300, so the
			// next run is 300000 ms later.
			handler.postDelayed(this, TAConfigurations.getInt("workzone_feed_refresh_rate", 300) * 1000);
		}
	};
	
	public void start()
	{
		if (handler != null)
		{
			// Removing any queued run keeps a repeated start from doubling the polling.
			handler.removeCallbacks(refreshRunnable);
			handler.postDelayed(refreshRunnable, 1 * 1000);
		}
	}

	public void stop()
	{}
	// ----------------------------------------------------------------------------------
	public void getWorkZoneResponse(Response.Listener<String> listener, Response.ErrorListener errorListener) throws Exception
	{
		String workZoneUrl = MapUtilities.constructFeedUrl (TAConfigurations.getString ("workzone_feed_url", APIResource.URL_CONSTRUCTION_FEED));
		Logger.i ("data_manager", "getWorkZoneResponse url:" + workZoneUrl);
		feedRequest = ServerDelegate.volleyStringRequest (Request.Method.GET, workZoneUrl, "", listener, errorListener);
	}
	
	public void getWorkZones()
	{
		// Sends nothing unless MainActivity is current, while the timer keeps rescheduling.
		if (TAContext.getCurrentActivity() instanceof MainActivity)
		{			
			Response.Listener<String> listener = new Response.Listener<String>() 
			{
		        @Override
		        public void onResponse(String response) 
		        {		        	
		        	if(response!=null)
		        	{
		        		// Only a non-empty body starting with "[" is parsed; any other body leaves
		        		// the cache, listeners and flag unchanged.
		        		if(!response.isEmpty() && response.startsWith("["))
			        	{
					        Gson gson = new Gson();
					        // A JSON parse error is caught below, so notifyListeners is skipped
					        // and the cache is unchanged.
					        try
						    {
					        	//build the collection form gson
						    	workZones = gson.fromJson(response, new TypeToken<ArrayList<WorkZone>>(){}.getType());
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
		    
		    // Network errors are logged only; the next timer run retries.
		    Response.ErrorListener errorListener = new Response.ErrorListener() 
		    {
			    @Override
			    public void onErrorResponse(VolleyError error)
			    {
			    	Logger.e ("get workZone feed error:", error.toString());
			    }
			};
			try
			{
				getWorkZoneResponse (listener, errorListener);
			}
			catch (Exception e)
			{
				e.printStackTrace ();
			}
	 	}
	}
	
	// to update work zone data immediately 
	public void immediatelyRefresh()
	{
		//cancel previous request
		if (feedRequest != null)
		{
			// Volley does not deliver a cancelled request's reply, so an older response cannot
			// follow the new one.
			feedRequest.cancel ();
		}
		finishLoading = false;
		if (handler != null)
		{
			handler.removeCallbacks(refreshRunnable);
			// The 1 ms delay queues the fetch on the Handler and restarts the regular period from
			// that run.
			handler.postDelayed(refreshRunnable, 1);
		}
	}
	
	public boolean isFinishLoading()
	{
		return finishLoading;
	}
	
	public void removeListener(WorkZoneListener listener)
	{
		listeners.remove(listener);
	}
	
	public void setFinishLoading(boolean flag)
	{
		finishLoading = flag;
	}
}
