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

/**
 * Mainly hold all the updates made from amas traffic camera feed
 * 
 *
 */
public class TrafficCameraManager
{
	/**
	 * Listener for traffic camera update
	 */
	public interface TrafficCameraListener
	{
		public void trafficCameraChanged();
	}

	private String nextPageUrl = null;
	private Request request;

	private static TrafficCameraManager instance;

	private ArrayList<Cameras> cameras;
	private boolean finishLoading = false;
	private Handler handler = new Handler();
	private Runnable refreshTask = new Runnable()
	{
		@Override
		public void run()
		{
			if (Utilities.isDataLakeFeed("camera")) {
				// Starting with no page URL makes the fetch begin at the first page and start a
				// fresh camera list.
				nextPageUrl = null;
				fetchDataLakeCameras();
			} else {
				getTrafficCameras();
			}
			// The rate is in seconds, defaulting to 300, so 300 * 1000 = 300000 ms between
			// fetches.
			handler.postDelayed(this, TAConfigurations.getInt("camera_feed_refresh_rate", 300) * 1000);
		}
	};

	private ArrayList<TrafficCameraListener> listeners = new ArrayList<TrafficCameraListener>();

	/**
	 * Get the singleton instance of Manager
	 * 
	 * @return the singleton instance
	 */
	public static TrafficCameraManager getInstance()
	{
		if (instance == null) {
			synchronized (TrafficCameraManager.class) {
				if (instance == null) {
					instance = new TrafficCameraManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Register a {@link TrafficCameraListener} to listen to any traffic
	 * camera changes
	 * 
	 * @param listener
	 *            The {@link TrafficCameraListener} to register
	 */
	public void addListener(TrafficCameraListener listener)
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
	 * {@link TrafficCameraListener}s of traffic camera changes
	 */
	private void notifyListeners()
	{
		finishLoading = true;
		// Loop through all listeners and notify them of the incoming changes
		// to the traffic camera list
		for (TrafficCameraListener listener : listeners) {
			listener.trafficCameraChanged();
		}
	}

	public void getCameraFeedResponse(Response.Listener<String> responseListener,
			Response.ErrorListener errorListener) throws Exception
	{
		String cameraFeedUrl;
		// A configured camera_feed_url wins in both branches; the flag only chooses the default
		// URL.
		if (TAConfigurations.getBoolean("enable_feature_group_camera", false)) {
			cameraFeedUrl = TAConfigurations.getString("camera_feed_url", APIResource.URL_GROUP_CAMERA_FEED);
		} else {
			cameraFeedUrl = TAConfigurations.getString("camera_feed_url", APIResource.URL_CAMERA_FEED);
		}
		cameraFeedUrl = MapUtilities.constructFeedUrl(cameraFeedUrl);
		request = ServerDelegate.volleyStringRequest(Request.Method.GET, cameraFeedUrl, "",
				responseListener, errorListener);

	}

	/**
	 * Gets the traffic cameras representation according to server response
	 */
	public void getTrafficCameras()
	{
		if (!(TAContext.getCurrentActivity() instanceof MainActivity)) {
			return;
		}
		Response.Listener<String> listener = new Response.Listener<String>()
		{
			@Override
			public void onResponse(String response)
			{
				// The non data lake feed must be a JSON array; anything else is logged and
				// ignored.
				if (response == null || response.isEmpty() || !response.startsWith("[")) {
					Log.d("cameratag", "data is not correct:" + response);
					return;
				}
				Gson gson = new Gson();
				try {

					ArrayList<Cameras> cameras = gson.fromJson(response, new TypeToken<ArrayList<Cameras>>()
					{
					}.getType());
					if (cameras != null) {
						CurrentServerResponses.getInstance().setAmaCameras(cameras);
						Log.d("cameratag", "fire traffic cameras...");
					}
					// Listeners are notified even if parsing yielded null and the cache was left
					// unchanged.
					notifyListeners();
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
				Logger.e("get camera feed error:", error.toString());
			}
		};
		try {
			getCameraFeedResponse(listener, errorListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the identifying and URL fields of oneToJoin into a new view of givenGroup, creating
	 * the views list on first use. Does nothing if either camera is null.
	 */
	private void groupCamera(Cameras oneToJoin, Cameras givenGroup)
	{
		if (oneToJoin == null || givenGroup == null) {
			return;
		}
		if (givenGroup.getViews() == null) {
			givenGroup.setViews(new ArrayList<GroupedCameras>());
		}
		GroupedCameras groupedCamera = new GroupedCameras();
		groupedCamera.setId(oneToJoin.getId());
		groupedCamera.setUrl(oneToJoin.getUrl());
		groupedCamera.setName(oneToJoin.getName());
		groupedCamera.setDescription(oneToJoin.getDescription());
		groupedCamera.setVideoUrl(oneToJoin.getVideoUrl());
		givenGroup.getViews().add(groupedCamera);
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

		finishLoading = false;
		if (handler != null) {
			handler.removeCallbacks(refreshTask);
			handler.postDelayed(refreshTask, 1);
		}
	}

	/**
	 * Remove a {@link TrafficCameraListener} from the list of traffic camera
	 * change listeners
	 * 
	 * @param listener
	 *            The {@link TrafficCameraListener} to remove
	 */
	public void removeListener(TrafficCameraListener listener)
	{
		listeners.remove(listener);
	}

	/**
	 * Set the flag of whether the loading of traffic cameras is finished
	 * 
	 * @param finishLoading
	 */
	public void setFinishLoading(boolean finishLoading)
	{
		this.finishLoading = finishLoading;
	}

	/**
	 * Start fetching traffic cameras periodically
	 */
	public void start()
	{
		if (handler != null) {
			handler.removeCallbacks(refreshTask);
			// The first fetch runs 1 s after start; removing first keeps a single loop queued.
			handler.postDelayed(refreshTask, 1000);
		}
	}

	public void stop()
	{
	}

	/**
	 * Merges cameras whose latitude and longitude both differ from a group leader by less than
	 * 1e-6 degrees. For example, (45.0, -75.0) and (45.0000005, -75.0) differ by 5e-7, so the
	 * second joins the first. Each leader lists itself as its first view, and the list is replaced
	 * in place by the leaders only. A camera is compared only with leaders, never with other
	 * members.
	 */
	private void groupNearbyCameras()
	{
		if (cameras != null && cameras.size() > 0) {
			ArrayList<Cameras> cameraGroupLeaders = new ArrayList<Cameras>();

			for (int i = 0; i < cameras.size(); i++) {
				// loop each remaining camera
				boolean findGroup = false;
				Cameras thisCamera = cameras.get(i);

				for (Cameras cameraGroup : cameraGroupLeaders) {

					// loop all camera group leaders to find the camera is
					// near any one of them
					if (Math.abs(cameraGroup.getLatitude() - thisCamera.getLatitude()) < 1e-06
							&& Math.abs(cameraGroup.getLongitude()
									- thisCamera.getLongitude()) < 1e-06) {
						// if it is within 1e-6 of both latitude and
						// longitude, it is considered as in one group
						groupCamera(thisCamera, cameraGroup);
						findGroup = true;
						break;
					} else {
						findGroup = false; // still looking through camera
											// groups for a group to fit in
					}
				}
				if (!findGroup) {
					// no match camera group found
					groupCamera(thisCamera, thisCamera);
					cameraGroupLeaders.add(thisCamera); // this camera become
														// the group leader
				}
			}
			cameras.clear();
			cameras.addAll(cameraGroupLeaders);
		}
	}

	// Data lake cameras
	private void fetchDataLakeCameras()
	{
		if (!(TAContext.getCurrentActivity() instanceof MainActivity)) {
			return;
		}
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>()
		{
			@Override
			public void onResponse(JSONObject object)
			{
				if (object == null) {
					return;
				}
				Gson gson = new Gson();
				try {
					boolean hasMore = false;
					// A new list is made only for the first page; later pages append to it.
					if (nextPageUrl == null) {
						cameras = new ArrayList<Cameras>();
					}
					DataLakeAPIResponse dataLakeAPIResponse = gson.fromJson(object.toString(),
							DataLakeAPIResponse.class);
					if (dataLakeAPIResponse != null) {
						if (dataLakeAPIResponse.getPagination() != null
								&& dataLakeAPIResponse.getPagination().getNext() != null) {
							hasMore = true;
							nextPageUrl = dataLakeAPIResponse.getPagination().getNext();
						} else {
							hasMore = false;
							nextPageUrl = null;
						}
						if (dataLakeAPIResponse.getHits() != null) {
							for (DataLakeAPIHit hit : dataLakeAPIResponse.getHits()) {
								if (hit == null) {
									continue;
								}
								Cameras camera = new Cameras();
								// Hits with neither an image nor a video URL are dropped.
								if (hit.getUrl() == null && hit.getVideoUrl() == null) {
									continue;
								}
								// Check if the url start with HTTPS only !
								boolean skipping = false;
								if (hit.getVideoUrl() != null && !hit.getVideoUrl().toLowerCase().startsWith("https")) {
									skipping = true;
								}
								if (hit.getUrl() != null && !hit.getUrl().toLowerCase().startsWith("https")) {
									skipping = true;
								}
								if (skipping) {
									continue;
								}
								camera.setId(hit.getId());
								camera.setDescription(hit.getDescription());
								camera.setUrl(hit.getUrl());
								camera.setVideoUrl(hit.getVideoUrl());
								camera.setName(hit.getName());
								// Without a point location, latitude and longitude are not set on
								// the camera.
								if (hit.getLocations() != null && hit.getLocations().getMain() != null
										&& hit.getLocations().getMain().getPointLocation() != null) {
									camera.setLatitude(hit.getLocations().getMain().getPointLocation().getLat());
									camera.setLongitude(hit.getLocations().getMain().getPointLocation().getLon());
								}
								cameras.add(camera);
							}
						}
					}
					if (hasMore) {
						// Pages are fetched one after another using nextPageUrl; the cameras are
						// published only after the last page arrives.
						fetchDataLakeCameras();
					} else {
						if (cameras == null) {
							cameras = new ArrayList<Cameras>();
						}
						if (TAConfigurations.getBoolean("enable_feature_group_camera", false)) {
							groupNearbyCameras();
						}
						CurrentServerResponses.getInstance().setAmaCameras(cameras);
						notifyListeners();
					}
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
				Logger.e("get camerass feed error:", error.toString());
				// After a failed page, whatever earlier pages collected is still published, but
				// only if at least one camera was gathered.
				if (nextPageUrl != null && cameras != null && cameras.size() > 0) {
					if (TAConfigurations.getBoolean("enable_feature_group_camera", false)) {
						groupNearbyCameras();
					}
					CurrentServerResponses.getInstance().setAmaCameras(cameras);
					notifyListeners();
				}
			}
		};
		try {
			// Holds only the request for the current page, so immediatelyRefresh cancels just that
			// page.
			request = ServerDelegate.dataLakeAPIJsonObjectRequest("camera", nextPageUrl, listener,
					errorListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
