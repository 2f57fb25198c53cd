/*
 * Polls the winter road zone feed on a repeating Handler timer, replaces the zone list held in
 * CurrentServerResponses with each parsed reply, and then notifies registered listeners. The chain
 * is start or immediatelyRefresh, then refreshRunnable, then fetchWinterRoadZones, which builds
 * the Volley callbacks, then getWinterRoadZonesResponse, which sends the GET. The success callback
 * runs later, when Volley delivers the reply. finishLoading becomes true once a reply is handled,
 * and it is reset by immediatelyRefresh or setFinishLoading.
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
import com.zenneren.mobile.ta.android.json.WinterRoadZone;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

public class WinterRoadZoneManager
{
	// Best practice for Singleton pattern
	private static WinterRoadZoneManager instance = null;
	/**
	 * The latest GET request, kept only so immediatelyRefresh can cancel it.
	 */
	private Request feedRequest;
	private boolean finishLoading = false;
	
	/**
	 * Uses a double null check around a class lock, so the singleton is built once even if two
	 * threads race on the first call.
	 */
	public static WinterRoadZoneManager getInstance()
	{
		if (instance == null) 
		{
			synchronized (WinterRoadZoneManager.class)
			{
				if (instance == null) 
				{
					instance = new WinterRoadZoneManager();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Bound to the Looper of the thread that creates the instance; refresh runs are posted there.
	 */
	private Handler handler = new Handler();
	
	private ArrayList<WinterRoadZoneListener> listeners = new ArrayList<WinterRoadZoneListener>();
	
	public interface WinterRoadZoneListener
	{
		public abstract void winterRoadZoneChanged();
	}
	
	/**
	 * Duplicate registrations, by equals, are ignored, so no listener hears the same change twice.
	 */
	public void addListener(WinterRoadZoneListener listener)
	{
		if (!listeners.contains(listener))
		{
			listeners.add(listener);
		}
	}
	
	private void notifyListeners()
	{
		// Marked finished before the callbacks run, so a listener querying isFinishLoading sees
		// true.
		finishLoading = true;
		for (WinterRoadZoneListener listener : listeners)
		{
			listener.winterRoadZoneChanged();
		}
	}
	//-------------------------------------------------------------------------------------------
	private final Runnable refreshRunnable = new Runnable()
	{
		// After fetching, the Runnable posts itself again with the configured period in seconds;
		// with the default 60 the next run comes 60000 ms later.
		public void run()
		{
			fetchWinterRoadZones();
			handler.postDelayed(this, TAConfigurations.getInt("winterroadzone_feed_refresh_rate", 60) * 1000);
		}
	};
	
	public void start()
	{
		if (handler != null)
		{
			// Clears any queued run first, so repeated start calls keep a single timer chain.
			handler.removeCallbacks(refreshRunnable);
			handler.postDelayed(refreshRunnable, 1 * 1000);
		}
	}

	public void stop()
	{}
	// ----------------------------------------------------------------------------------
	void fetchWinterRoadZones()
	{		
		// When another activity is in front this run sends nothing, yet the timer keeps going.
		if (TAContext.getCurrentActivity() instanceof MainActivity)
		{
			Response.Listener<String> listener = new Response.Listener<String>() 
			{
		        @Override
		        public void onResponse(String response) 
		        {		        	
		        	if(response!=null)
		        	{
		        		// Empty or null bodies are skipped without touching the cache or the flag.
		        		if(!response.isEmpty())
			        	{
					        Gson gson = new Gson();
					        // Malformed JSON throws inside fromJson and is caught below, leaving
					        // the previous zones in place.
					        try
						    {
					        	//build the collection form gson
					        	ArrayList<WinterRoadZone> winterRoadZoneList = gson.fromJson(response, new TypeToken<ArrayList<WinterRoadZone>>(){}.getType());
					        	
					        	// A null result, as Gson returns for the body null, keeps the old
					        	// zones but still notifies listeners.
					        	if (winterRoadZoneList != null)
				        		{
						        	// Synchronizes on the list object currently cached, empties
						        	// it, then swaps in the new one; code holding the old
						        	// reference sees an empty list.
						        	synchronized (CurrentServerResponses.getInstance ().getWinterRoadZones ())
									{							
										CurrentServerResponses.getInstance ().getWinterRoadZones ().clear ();								
										CurrentServerResponses.getInstance ().setWinterRoadZones (winterRoadZoneList);							
									}
									Logger.d ("towzonetag", "fire tow zones...");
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
		    
		    // Errors are logged and nothing else changes; the timer retries on its next run.
		    Response.ErrorListener errorListener = new Response.ErrorListener() 
		    {
			    @Override
			    public void onErrorResponse(VolleyError error)
			    {
			    	Logger.e ("get towzones error:", error.toString());
			    }
			};
			try
			{
				getWinterRoadZonesResponse (listener, errorListener);
			}
			catch (Exception e)
			{
				e.printStackTrace ();
			}
	 	}
	}
	
	public void getWinterRoadZonesResponse(Response.Listener<String> listener, Response.ErrorListener errorListener) throws Exception
	{		
		String towWinterRoadZoneUrl = MapUtilities.constructFeedUrl (TAConfigurations.getString ("winterroadzone_feed_url", APIResource.URL_WINTER_ROAD_ZONE_FEED));
		feedRequest = ServerDelegate.volleyStringRequest (Request.Method.GET, towWinterRoadZoneUrl, "", listener, errorListener);
		Logger.i ("data_manager", "getWinterRoadZonesResponse url:" + towWinterRoadZoneUrl);
	}
	
	// to update winter road zone data immediately 
	public void immediatelyRefresh()
	{
		//cancel previous request
		if (feedRequest != null)
		{
			// Cancelling the earlier request keeps its late reply from landing after the new
			// fetch.
			feedRequest.cancel ();
		}
		finishLoading = false;
		if (handler != null)
		{
			handler.removeCallbacks(refreshRunnable);
			// Posting with a 1 ms delay defers the fetch to the Handler's queue and resets the
			// period to count from this run.
			handler.postDelayed(refreshRunnable, 1);
		}
	}
	
	public boolean isFinishLoading()
	{
		return finishLoading;
	}
	
	public void removeListener(WinterRoadZoneListener listener)
	{
		listeners.remove(listener);
	}
	
	public void setFinishLoading(boolean flag)
	{
		finishLoading = flag;
	}
}
