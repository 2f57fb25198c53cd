/*
 * Polls the wreckhouse wind feed on a repeating Handler timer, stores each parsed list in
 * CurrentServerResponses and then notifies listeners. start or immediatelyRefresh posts
 * refreshRunnable; each run calls getWreckhouseWind, which builds the Volley callbacks and hands
 * them to getWreckedWindResponse to send the GET, then reposts itself. The reply is parsed only
 * when it starts with "[", and the cached list is replaced by assignment without locking.
 * finishLoading is set by notifyListeners and cleared by immediatelyRefresh or setFinishLoading.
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
import com.zenneren.mobile.ta.android.json.WreckedWind;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

public class WreckhouseWindManager
{
	// Best practice for Singleton pattern
	private static WreckhouseWindManager instance = null;
	/**
	 * Kept so immediatelyRefresh can cancel the request still in flight.
	 */
	private Request feedRequest;
	private boolean finishLoading = false;
	
	/**
	 * Lazy creation with a second null check inside the class lock, so concurrent first calls
	 * build one instance.
	 */
	public static WreckhouseWindManager getInstance()
	{
		if (instance == null) 
		{
			synchronized (WreckhouseWindManager.class)
			{
				if (instance == null) 
				{
					instance = new WreckhouseWindManager();
				}
			}
		}
		return instance;
	}
	// ----------------------------------------------------------------------------------
	private ArrayList<WreckhouseWindListener> listeners = new ArrayList<WreckhouseWindListener>();
	/**
	 * Tied to the Looper of the thread that constructs the instance; timer runs are posted to that
	 * Looper.
	 */
	private Handler handler = new Handler();	
	
	public interface WreckhouseWindListener
	{
		public abstract void wreckhouseWindChanged();
	}
	
	public void addListener(WreckhouseWindListener listener)
	{
		// A listener that equals one already registered is ignored, so it is not notified twice.
		if (!listeners.contains(listener))
		{
			listeners.add(listener);
		}
	}
	
	// set finish loading first, then to make sure not load data again
	private void notifyListeners()
	{
		// Set before any callback runs, so listeners see loading as finished.
		finishLoading = true;
		for (WreckhouseWindListener listener : listeners)
		{
			listener.wreckhouseWindChanged();
		}
	}
	
	//-------------------------------------------------------------------------------------------
	private final Runnable refreshRunnable = new Runnable()
	{
		public void run()
		{
			// The reschedule delay is re-read on every run, in seconds: the default 300 gives
			// 300000 ms.
			getWreckhouseWind();
			handler.postDelayed(this, TAConfigurations.getInt("wreckhousewind_feed_refresh_rate", 300) * 1000);
		}
	};
	
	public void start()
	{
		if (handler != null)
		{
			// Any queued run is dropped first, so calling start twice keeps one polling chain.
			handler.removeCallbacks(refreshRunnable);
			handler.postDelayed(refreshRunnable, 1 * 1000);
		}
	}

	public void stop()
	{}
	// ----------------------------------------------------------------------------------	
	public void getWreckedWindResponse(Response.Listener<String> listener, Response.ErrorListener errorListener) throws Exception
	{
		String wreckedWindUrl = MapUtilities.constructFeedUrl (TAConfigurations.getString ("wreckhousewind_feed_url", APIResource.URL_WRECKED_WIND));
		Logger.e ("data_manager", "getWreckedWindResponse url:" + wreckedWindUrl);
		feedRequest = ServerDelegate.volleyStringRequest (Request.Method.GET, wreckedWindUrl, "", listener, errorListener);
	}
	
	public void getWreckhouseWind()
	{
		// While MainActivity is not current, the run sends no request, but the runnable still
		// reposts itself.
		if (TAContext.getCurrentActivity() instanceof MainActivity)
		{
			Response.Listener<String> listener = new Response.Listener<String>() 
			{
		        @Override
		        public void onResponse(String response) 
		        {		        	
		        	// A null body or one not starting with "[" is logged and otherwise ignored, so
		        	// the flag and cache stay as they were.
		        	if(response!=null && response.startsWith("["))
		        	{
				        Gson gson = new Gson();
				        // Malformed JSON is caught below, which skips the cache update and
				        // notifyListeners.
				        try
					    {
				        	//build the collection form gson
				        	ArrayList<WreckedWind> wreckedWindList = gson.fromJson(response, new TypeToken<ArrayList<WreckedWind>>(){}.getType());
				        	
				        	// If the parse yields null, the old list stays cached, but listeners
				        	// are still notified.
				        	if (wreckedWindList != null)
			        		{
					        	CurrentServerResponses.getInstance ().setWreckedWinds (wreckedWindList);							
								Log.d ("wreckedwind", "fire wreckedwind...");
			        		}
				        	notifyListeners();
					    }
				        catch(Exception e)
				        {
				        	e.printStackTrace();
				        }
		        	}
	        		else
	        		{
	        			Log.d ("wreckedwind", "data is not correct:" + response);
	        		}
		        }
		    };
		    
		    // Request failures are only logged; the timer tries again on its next run.
		    Response.ErrorListener errorListener = new Response.ErrorListener() 
		    {
			    @Override
			    public void onErrorResponse(VolleyError error)
			    {
			    	Logger.e ("get wrecked wind feed error:", error.toString());
			    }
			};
			try
			{
				getWreckedWindResponse (listener, errorListener);
			}
			catch (Exception e)
			{
				e.printStackTrace ();
			}
	 	}
	}
	
	// to update wreckhouse wind data immediately 
	public void immediatelyRefresh()
	{
		//cancel previous request
		if (feedRequest != null)
		{
			// A cancelled Volley request does not deliver its reply, so an outdated response
			// cannot follow the new fetch.
			feedRequest.cancel ();
		}
		finishLoading = false;
		if (handler != null)
		{
			handler.removeCallbacks(refreshRunnable);
			// A 1 ms post defers the fetch to the Handler queue and restarts the period from this
			// run.
			handler.postDelayed(refreshRunnable, 1);
		}
	}
	
	public boolean isFinishLoading()
	{
		return finishLoading;
	}
	
	public void removeListener(WreckhouseWindListener listener)
	{
		listeners.remove(listener);
	}
	
	public void setFinishLoading(boolean flag)
	{
		finishLoading = flag;
	}
}
