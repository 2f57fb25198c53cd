/*
 * Keeps a list of planned road work items in the shared CurrentServerResponses cache, refreshing
 * it from a JSON feed on a repeating timer and telling registered listeners after each successful
 * parse. A Handler posts refreshRunnable, and each run starts one asynchronous Volley request and
 * then reposts itself after the configured interval. Both start and immediatelyRefresh remove any
 * pending run before posting a new one, so only one loop stays scheduled. Before the cache is
 * replaced, each new item takes the played flag and played timestamp of the cached item with the
 * same ID. The finishLoading flag is cleared by immediatelyRefresh and set again when listeners
 * are notified.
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
import com.zenneren.mobile.ta.android.json.PAPlannedRoadWork;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

public class PAPlannedRoadWorkManager
{
	private static PAPlannedRoadWorkManager instance;
	
	/**
	 * False until a parsed response reaches notifyListeners, and set back to false by
	 * immediatelyRefresh until the next one arrives.
	 */
	private boolean finishLoading = false;

    
    /**
     * Created with no looper argument, so it is bound to the looper of the thread that first
     * builds the instance, and every refresh runs on that thread.
     */
    private Handler handler = new Handler();
    
    private Runnable refreshRunnable = new Runnable(){
			
			@Override
			public void run() {
				fetchPlannedRoadWork();
				// The rate is read in seconds and multiplied to milliseconds, so the default 60
				// gives 60000. The repost happens right after the request is issued, not after it
				// completes, so the timer keeps running whether or not a response ever arrives.
				handler.postDelayed(this, TAConfigurations.getInt("pa_planned_roadwork_feed_refresh_rate", 60) * 1000);
			}
		};
		
		/**
		 * The most recent request, kept so immediatelyRefresh can cancel it before starting a new
		 * one.
		 */
		private Request request;
    
	public static PAPlannedRoadWorkManager getInstance()
	{
		if(instance == null)
		{
			// The lock and second null check stop two threads that both saw null from each
			// building an instance.
			synchronized (PAPlannedRoadWorkManager.class)
			{
				if(instance == null)
				{
					instance = new PAPlannedRoadWorkManager();
				}
			}
		}
		
		return instance;
	}
	
	private ArrayList<PAPlannedRoadWorkListener> listeners = new ArrayList<PAPlannedRoadWorkListener>();
	
	public void addListener(PAPlannedRoadWorkListener listener)
	{
		// A listener already in the list, by equals, is not added a second time, so it is called
		// once per change.
		if(!this.listeners.contains(listener))
		{
			this.listeners.add(listener);
		}
	}

	public void removeListener(PAPlannedRoadWorkListener listener)
	{
		this.listeners.remove(listener);
	}
	
	private void notifyListeners()
	{
		this.setFinishLoading(true);
		
		for(PAPlannedRoadWorkListener listener : listeners)
		{
			listener.paPlannedRoadWorkChanged();
		}
	}
	
	// Loads the feed and keeps the played state of items already known
	private void fetchPlannedRoadWork()
	{
		// Nothing is requested while another activity is current, but the runnable still reposts,
		// so fetching resumes on a later cycle.
		if(TAContext.getCurrentActivity() instanceof MainActivity)
		{
            Response.Listener<String> responseListener = new Response.Listener<String>() {
      	      @Override
      	      public void onResponse(String responseText) {

		          
		          // An empty or null body is ignored without notifying listeners, and
		          // finishLoading keeps its value.
		          if(responseText != null && !responseText.isEmpty()){
						Gson gson = new Gson();
					      try
					      {
					    	 
	
					    	  ArrayList<PAPlannedRoadWork> responseData = (ArrayList<PAPlannedRoadWork>) gson.fromJson(responseText, new TypeToken<ArrayList<PAPlannedRoadWork>>(){}.getType());
					    	  if(responseData != null)
					    	  {
					    		  // The previous items are copied under the cache list's lock, so
					    		  // the ID matching below runs on a private snapshot.
					    		  ArrayList<PAPlannedRoadWork> previousList = new ArrayList<PAPlannedRoadWork>();
					    		  synchronized (CurrentServerResponses.getInstance().getPaPlannedRoadWorks()) {
					    			  previousList.addAll(CurrentServerResponses.getInstance().getPaPlannedRoadWorks());
								}
					    		  // For each new item, the first earlier item with an equal ID
					    		  // lends its played state. For example, a cached item "A" marked
					    		  // played makes the new "A" played too, while items with no
					    		  // earlier match keep the values parsed from the feed.
					    		  for(int i = (responseData.size() - 1); i >= 0; i--)
					    		  {
					    			  PAPlannedRoadWork feed = responseData.get(i);
					    			  if(feed != null)
					    			  {
					    				  String id = feed.getID();
					    				  for(PAPlannedRoadWork preFeed : previousList)
					    				  {
					    					  if (preFeed != null && preFeed.getID() != null && preFeed.getID().equals(id))
					    					  {
					    						  feed.setPlayed(preFeed.isPlayed());
					    						  feed.setPlayedTimestamp(preFeed.getPlayedTimestamp());
					    						  break;
					    					  }
					    				  }
					    			  }
					    		  }
					    		  
								synchronized (CurrentServerResponses.getInstance().getPaPlannedRoadWorks()) {
									// The old list is emptied and then replaced by the parsed
									// list, both under the old list's lock.
									CurrentServerResponses.getInstance().getPaPlannedRoadWorks().clear();

									CurrentServerResponses.getInstance().setPaPlannedRoadWorks(responseData);
								}
					    		  previousList.clear();
					    		  Logger.d("paplannedroadworktag", "Fire pa planned road work...");
					    	  }
					    	  
					    	  // Listeners are told even when parsing gave null; a parse exception
					    	  // skips this call.
					    	  notifyListeners();
					    	  
		
					     }
					      catch (Exception e)
					      {
					    	  e.printStackTrace();
					      }

		          }
      	      }
         };
      
      Response.ErrorListener errorListener = new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError error) {
        	  Logger.e("get road work feed error:", error.toString());
          }
          
      };
        
      try {
          getPAPlannedRoadWorkResponse( responseListener, errorListener);
      } catch (Exception e) {
			e.printStackTrace();
		}
		}
		
	}
	
	public void getPAPlannedRoadWorkResponse(Response.Listener<String> responseListener, Response.ErrorListener errorListener) throws Exception {

        // A configured URL takes precedence over the built-in constant, and constructFeedUrl is
        // applied to whichever is chosen.
        String url = TAConfigurations.getString("pa_planned_roadwork_feed_url", APIResource.URL_PA_PLANNED_ROAD_WORK_FEED);
        request = ServerDelegate.volleyStringRequest(Request.Method.GET, 
        		MapUtilities.constructFeedUrl(url), "", responseListener, errorListener); 
        
    }
    
    public void start(){
	    if(handler!=null){
	        handler.removeCallbacks(refreshRunnable);
	        // Removing first means repeated start calls leave only one pending run, which fires
	        // after one second.
	        handler.postDelayed(refreshRunnable, 1000);
	        
	    }
    }
    
    public void stop(){
    }
    
    public void immediatelyRefresh(){
    	  // Cancelling the last request keeps a late response from the old fetch from landing
    	  // after the new one.
    	  if (request != null){
				request.cancel();
			}
        
        this.setFinishLoading(false);
        
        if(handler!=null){
           
            handler.removeCallbacks(refreshRunnable);
            // The pending run is replaced by one due after one millisecond, which fetches now and
            // then resumes the normal interval.
            handler.postDelayed(refreshRunnable, 1);
        }
    }

	public boolean isFinishLoading() {
		return finishLoading;
	}

	public void setFinishLoading(boolean finishLoading) {
		this.finishLoading = finishLoading;
	}
	
	public  interface PAPlannedRoadWorkListener 
	{
		void paPlannedRoadWorkChanged();
	}
	
	
}
