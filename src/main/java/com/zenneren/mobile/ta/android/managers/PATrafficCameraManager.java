/*
 * Keeps the traffic camera list in CurrentServerResponses refreshed on a repeating Handler timer,
 * taking each cycle from one of two sources. When Utilities.isDataLakeFeed reports the "pa_camera"
 * feed, pages are requested one after another from the data lake API and collected into the
 * cameras field, and the list is published only once the last page arrives or a request fails.
 * Otherwise a single request returns a JSON array of cameras that is stored as it is. With the
 * group camera feature enabled, data lake cameras at the same coordinates are merged into one
 * camera carrying a list of views. Each publish sets finishLoading and calls every registered
 * listener.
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
import com.zenneren.mobile.ta.android.json.Cameras;
import com.zenneren.mobile.ta.android.json.GroupedCameras;
import com.zenneren.mobile.ta.android.json.datalake.DataLakeAPIHit;
import com.zenneren.mobile.ta.android.json.datalake.DataLakeAPIResponse;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import com.zenneren.mobile.ta.android.utilities.Utilities;

import java.util.ArrayList;

import org.json.JSONObject;

public class PATrafficCameraManager {
	
	private static PATrafficCameraManager instance;
	private boolean finishLoading = false;
	private ArrayList<PATrafficCameraListener> listeners = new ArrayList<PATrafficCameraListener>();
	/**
	 * The data lake list being built across page requests; each cycle sets it back to null before
	 * asking for the first page.
	 */
	private ArrayList<Cameras> cameras;
	/**
	 * The link to the next data lake page, taken from the last response. Null means the next
	 * request asks for the first page.
	 */
	private String nextPageUrl = null;
	
	private Handler handler = new Handler();
	private Request request;
	
	private Runnable refreshRunnable = new Runnable(){
		
		@Override
		public void run() {
		  if (Utilities.isDataLakeFeed("pa_camera"))
		  {
			  // reset next page url and gathered cameras to null
			  nextPageUrl = null;
			  cameras = null;
			  fetchDataLakeCameras();
		  }
		  else
		     getTrafficCameras();
			// Reposted whatever source was used; the default 300 seconds gives 300000 milliseconds
			// between cycles.
			handler.postDelayed(this, TAConfigurations.getInt("pa_camera_feed_refresh_rate", 300) * 1000);
		}
	};
	
	public static PATrafficCameraManager getInstance()
	{
		if(instance == null)
		{
			synchronized (PATrafficCameraManager.class)
			{
				if(instance == null)
				{
					instance = new PATrafficCameraManager();
				}
			}
		}
		
		return instance;
	}
	
	public void addListener(PATrafficCameraListener listener)
	{
		if(!this.listeners.contains(listener))
		{
			this.listeners.add(listener);
		}
	}
	
	public void getCameraFeedResponse(Response.Listener<String> responseListener, Response.ErrorListener errorListener) throws Exception {

        String newUrl;
        // Both branches read the same configuration key, so a configured URL overrides either
        // default, and the group flag only picks which default applies.
        if(TAConfigurations.getBoolean("enable_feature_group_camera", false))
        {
        	newUrl = TAConfigurations.getString("pa_camera_feed_url", APIResource.URL_GROUP_CAMERA_FEED);
        }
        else
        {
        	newUrl = TAConfigurations.getString("pa_camera_feed_url", APIResource.PA_URL_CAMERA_FEED);
        }
        
        request = ServerDelegate.volleyStringRequest(Request.Method.GET, MapUtilities.constructFeedUrl(newUrl), "", responseListener, errorListener); 
	}
	
	public void getTrafficCameras() 
	{
		
		if(TAContext.getCurrentActivity() instanceof MainActivity)
		{
            Response.Listener<String> responseListener = new Response.Listener<String>() {
      	      @Override
      	      public void onResponse(String responseText) {
		          // Only a body starting with "[" is treated as a camera array. Anything else is
		          // logged, and listeners are not told.
		          if(responseText != null && !responseText.isEmpty() && responseText.startsWith("[")){
						Gson gson = new Gson();
					      try
					      {
					    	  ArrayList<Cameras> responseData = (ArrayList<Cameras>) gson.fromJson(responseText, new TypeToken<ArrayList<Cameras>>(){}.getType());
					    	  if(responseData != null)
					    	  {
					    		  // The parsed list replaces the cached cameras as it is, because
					    		  // grouping is only applied on the data lake path.
					    		  CurrentServerResponses.getInstance().setPaCameras(responseData);
					    		  Log.d("cameratag", "fire traffic cameras...");
					    	  }
					    	  
					    	  // Listeners are told even when Gson returned null; a parse exception
					    	  // skips this call.
					    	  notifyListeners();
					    	  
		
					     }
					      catch (Exception e)
					      {
					    	  e.printStackTrace();
					      }
		          }
		          else
		          {
		        	  Log.d("cameratag", "data is not correct:" + responseText);
		          }
		          
      	      }
         };
      
    	Response.ErrorListener errorListener = new Response.ErrorListener() {
    		@Override
            public void onErrorResponse(VolleyError error) {
          	  Logger.e("get camera feed error:", error.toString());
            }
            
        };
        
    	try {
        	getCameraFeedResponse( responseListener, errorListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		
	}
	

	/**
	 * Each camera is compared with the group leaders found so far. If both latitude and longitude
	 * differ by less than 0.000001 from a leader, it joins that leader's views. Otherwise it
	 * becomes a new leader whose first view is itself. For example, A at (40.0, -75.0), B at
	 * (40.0000005, -75.0) and C at (41.0, -75.0) give leaders [A, C], with A's views [A, B] and
	 * C's views [C]. The leaders then replace the contents of the same cameras list.
	 */
	private void groupCameras()
	{
		// starting group camera 
		if(cameras != null && cameras.size() > 0)
		{
			
			ArrayList<Cameras> list = new ArrayList<Cameras>();

			for(Cameras camera : this.cameras)
			{
				boolean isInGroup = false;
				for(Cameras tmp : list)
				{
					if(Math.abs(tmp.getLatitude() - camera.getLatitude()) < 0.000001 && Math.abs(tmp.getLongitude() - camera.getLongitude()) < 0.000001)
					{
						isInGroup = true;
						addToGroup(camera, tmp);
						break;
					}
				}
				
				if(!isInGroup)
				{
					addToGroup(camera, camera);				
					list.add(camera);
				}
			}
			
			this.cameras.clear();
			this.cameras.addAll(list);
		}
		
	}
	
	/**
	 * A null camera or null leader adds nothing. Otherwise the leader's views list is created on
	 * first use, and a view holding the camera's ID, URLs, name and description is appended.
	 */
	private void addToGroup(Cameras cam, Cameras masterCam)
	{
		if(cam != null && masterCam != null)
		{
			if(masterCam.getViews() == null)
			{
				masterCam.setViews(new ArrayList<GroupedCameras>());
			}

			GroupedCameras grouped = new GroupedCameras();
			grouped.setId(cam.getId());
			grouped.setUrl(cam.getUrl());
			grouped.setName(cam.getName());
			grouped.setDescription(cam.getDescription());
			grouped.setVideoUrl(cam.getVideoUrl());
			masterCam.getViews().add(grouped);
		}
	}
	
	private void notifyListeners()
	{
		this.setFinishLoading(true);
		
		for(PATrafficCameraListener listener : listeners)
		{
			listener.paTrafficCameraChanged();
		}
	}
	
	public void immediatelyRefresh(){

	    // Only the most recent request is cancelled. On the data lake path that is the page
	    // currently being fetched.
	    if (request != null){
	        request.cancel();
	    }

	    this.setFinishLoading(false);
	    if(handler!=null){
	        handler.removeCallbacks(refreshRunnable);
	        handler.postDelayed(refreshRunnable, 1);
	    }
	}
	
	public void start(){
		    if(handler!=null){
		        // Removing any pending run first keeps repeated start calls from stacking loops;
		        // the first run comes after one second.
		        handler.removeCallbacks(refreshRunnable);
		        handler.postDelayed(refreshRunnable, 1000);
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
	
	public  interface PATrafficCameraListener 
	{
		void paTrafficCameraChanged();
	}
	
	public void removeListener(PATrafficCameraListener listener)
	{
		this.listeners.remove(listener);
	}
	/**
	 * Requests one data lake page, the first when nextPageUrl is null. The response callback adds
	 * usable hits to cameras, then either calls this method again for the next page or, on the
	 * last page, groups, publishes and notifies. Each call runs only while MainActivity is
	 * current, so a page chain ends if another activity is in front.
	 */
	private void fetchDataLakeCameras()
	{
		if(TAContext.getCurrentActivity() instanceof MainActivity)
		{
            Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
      	      @Override
      	      public void onResponse(JSONObject data) {
		          if(data != null)
		          {
						Gson gson = new Gson();
					      try
					      {
					    	  // At this point nextPageUrl still names the page just received, so
					    	  // null means this is the first page and a fresh list is started.
					    	  if(nextPageUrl == null)
					    	  {
					    		  cameras = new ArrayList<Cameras>();
					    	  }
					    	  DataLakeAPIResponse responseData = gson.fromJson(data.toString(),
					    			  DataLakeAPIResponse.class);
					    	  boolean hasMore = false;
					    	  if(responseData != null)
					    	  {
                                 
                                 // A next link means more pages follow. Without one, nextPageUrl
                                 // returns to null so a later cycle starts from the beginning.
                                 if(responseData.getPagination()!=null && responseData.getPagination().getNext()!=null)
                                 {
                                	 nextPageUrl = responseData.getPagination().getNext();
                                	 hasMore = true;
                                 }
                                 else
                                 {
                                	 nextPageUrl = null;
                                 }
                                 if(responseData.getHits()!=null)
                                 {
		                              for(DataLakeAPIHit hit : responseData.getHits())
		                              {
		                            	  if(hit == null)
		                            	  {
		                            		  continue;
		                            	  }
		                            	  
		                            	  Cameras camera = new Cameras();
		                            	  // A hit with neither an image URL nor a video URL gives
		                            	  // nothing to show and is dropped.
		                            	  if(hit.getUrl() == null  && hit.getVideoUrl() == null)
		                            	  {
		                            		  continue;
		                            	  }
		                            	  
		                            	  boolean isSkip = false;
		                            	  
		                            	  // The scheme check ignores case, and a hit is dropped if
		                            	  // either URL does not start with "https". For example,
		                            	  // an image URL starting with "http:" drops the hit even
		                            	  // when its video URL is https.
		                            	  if(hit.getVideoUrl() != null && !hit.getVideoUrl().toLowerCase().startsWith("https"))
		                            	  {
		                            		  isSkip = true;
		                            	  }
		                            	  
		                            	  if(hit.getUrl() != null && !hit.getUrl().toLowerCase().startsWith("https"))
		                            	  {
		                            		  isSkip = true;
		                            	  }
		                            	  
		                            	  if(isSkip)
		                            	  {
		                            		  continue;
		                            	  }
		                            	  
		                            	  camera.setId(hit.getId());
		                            	  camera.setDescription(hit.getDescription());
		                            	  camera.setUrl(hit.getUrl());
		                            	  camera.setVideoUrl(hit.getVideoUrl());
		                            	  camera.setName(hit.getName());
		                            	  // Coordinates are copied only when the whole location
		                            	  // chain is present. Otherwise the camera keeps whatever
		                            	  // default Cameras gives them, and those values still
		                            	  // take part in grouping.
		                            	  if(hit.getLocations()!=null && hit.getLocations().getMain()!=null
		                            			 && hit.getLocations().getMain().getPointLocation()!=null)
		                            	  {
		                            		  camera.setLatitude(hit.getLocations().getMain().getPointLocation().getLat());
		                            		  camera.setLongitude(hit.getLocations().getMain().getPointLocation().getLon());
		                            	  }
		                            	  cameras.add(camera);
		                              }
                                 }
					    	  }
					    	  if(hasMore)
					    	  {
					    		  // The next page is requested from inside this callback, so pages
					    		  // arrive strictly in order and nothing is published until the
					    		  // last one.
					    		  fetchDataLakeCameras();
					    	  }
					    	  else
					    	  {
					    		  // This keeps the published value a list and never null.
					    		  if(cameras == null)
					    		  {
					    			  cameras = new ArrayList<Cameras>();
					    		  }
					    		  
					    		  if(TAConfigurations.getBoolean("enable_feature_group_camera", false))
					    	      {
				                     groupCameras();
					    	      }
					    		  
					    		  CurrentServerResponses.getInstance().setPaCameras(cameras);
					    		  notifyListeners();
					    	  }
					    	  
		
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
          	  Logger.e("get camerass feed error:", error.toString());
          	  // If earlier pages were already collected, the partial list is grouped when the
          	  // feature is on, then published and announced, so a failed later page still shows
          	  // cameras. If nothing was collected, listeners are not told.
          	  if(cameras!=null && cameras.size() > 0)
          	  {
          		if(TAConfigurations.getBoolean("enable_feature_group_camera", false))
      	        {
                   groupCameras();
      	        }
    		  
          		CurrentServerResponses.getInstance().setPaCameras(cameras);
          		notifyListeners();
          	  }
          	  
            }
            
        };
        
    	try {
    		// The request is stored so immediatelyRefresh can cancel it, and a null nextPageUrl
    		// tells the delegate to ask for the first page.
    		request = ServerDelegate.dataLakeAPIJsonObjectRequest("pa_camera", nextPageUrl, responseListener, errorListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		
	}
}
