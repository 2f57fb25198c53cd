/*
 * Polls a curve-speed feed, parses its JSON array into OldCurveSpeed entries, and publishes them
 * to registered listeners. Each load goes through onCurveSpeedsLoaded, which marks loading
 * finished, copies played flags and timestamps from the list cached in CurrentServerResponses by
 * matching object IDs, replaces that cache, and notifies listeners. start() begins a refreshTask
 * loop on the handler that repeats at the configured rate, and immediatelyRefresh cancels the
 * current request and reruns the task at once.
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
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.CurveSpeed;
import com.zenneren.mobile.ta.android.json.OldCurveSpeed;
import com.zenneren.mobile.ta.android.json.datalake.DataLakeAPIResponse;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CurveSpeedManager {

    /**
     * Single shared instance, created lazily by getInstance on first call.
     */
    public static CurveSpeedManager instance;
    public String nextPageUrl = null;
    public boolean finishedLoading = false;
    public Handler handler = new Handler();
    /**
     * Most recent request, kept so immediatelyRefresh can cancel it.
     */
    public Request request;

    public ArrayList<CurveSpeedListener> listeners = new ArrayList<>();
    public static CurveSpeedManager getInstance() {
        if ( instance == null )  {
            synchronized (CurveSpeedManager.class) {
                if ( instance == null) instance = new CurveSpeedManager();
            }

        }
        return instance;
    }

    public void addListener(CurveSpeedListener l) {
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    /**
     * Last parsed list; after mergePlayedStatus the cache in CurrentServerResponses holds this
     * same list object.
     */
    public ArrayList<OldCurveSpeed> curveSpeeds;
    public interface CurveSpeedListener {
        void curveSpeedChanged();
    }

    /**
     * finishedLoading is set before merging, so a caller checking it from the same thread during
     * merge already sees true.
     */
    public final void onCurveSpeedsLoaded() {
        finishedLoading = true;
        mergePlayedStatus();
        for (CurveSpeedListener l: listeners) {
            l.curveSpeedChanged();
        }


    }
    /**
     * Requests the feed only while MainActivity is the current activity; the request sent below is
     * handled by oldListener and oldErrListener.
     */
    public final void fetchCurveSpeedFeed() {
        if ( TAContext.getCurrentActivity() instanceof  MainActivity) {
            Response.Listener resListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject serverResponse) {
                    if (serverResponse != null) {
                        Gson gson = new Gson();
                        try {
                                JSONArray hits = serverResponse.optJSONArray("hits");
                                DataLakeAPIResponse cResponse = gson.fromJson(serverResponse.toString(), DataLakeAPIResponse.class);
                                Type listType = new TypeToken<ArrayList<CurveSpeed>>() {}.getType();
                                curveSpeeds = gson.fromJson(hits.toString(), listType);
                                onCurveSpeedsLoaded();
                            }
                        catch (Exception pe) {
                            pe.printStackTrace();
                        }

                    }


                }
            };
            Response.ErrorListener errListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Logger.e("get CurveSpeed feed error:",volleyError.toString());
                    if (curveSpeeds != null && curveSpeeds.size() > 0)
                        onCurveSpeedsLoaded();
                }
            };

            Response.Listener oldListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String serverResponse) {
                    // Only a body starting with "[" is parsed; other bodies are dropped without
                    // notifying listeners, and a parse failure is only printed.
                    if ((serverResponse != null && !serverResponse.isEmpty()) && serverResponse.startsWith("[")) {
                        Gson gson = new Gson();
                        Type listType = new TypeToken<ArrayList<OldCurveSpeed>>() {}.getType();
                        try {
                            curveSpeeds = gson.fromJson(serverResponse, listType);
                            onCurveSpeedsLoaded();
                        } catch (Exception pe) {
                            pe.printStackTrace();
                        }

                    }


                }
            };
            Response.ErrorListener oldErrListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // A failed request is only logged; the existing list and cache stay as they
                    // were.
                    Logger.e("get workZone feed error:",volleyError.toString());
                }
            };
            try {
                // The URL comes from the curvespeed_feed_url setting, with a built-in default, and
                // is passed through MapUtilities.constructFeedUrl.
                String constructedUrl = MapUtilities.constructFeedUrl(TAConfigurations.getString("curvespeed_feed_url", "https://api-test.example/ext_api/fl511/curve_speed_feed/v1/get?api_key=YOUR_API_KEY"));

                Logger.i("data_manager","curve speed url:" + constructedUrl);
                request = ServerDelegate.volleyStringRequest(Request.Method.GET, constructedUrl, "", oldListener, oldErrListener);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            fetchCurveSpeedFeed();
            // Reposts itself each run; the rate is in seconds, so the default 300 becomes 300000
            // ms.
            handler.postDelayed(this, TAConfigurations.getInt("curvespeed_feed_refresh_rate", 60 * 5) * 1000);

        }
    };

    /**
     * Cancels the pending request and task before posting again, so only one refresh loop stays
     * scheduled.
     */
    public void immediatelyRefresh() {
        if(request != null) request.cancel();
        finishedLoading = false;
        if (handler != null) {
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 1);
        }
    }

    public void removeListener(CurveSpeedListener l) {
        listeners.remove(l);
    }

    /**
     * Clearing earlier posts first lets repeated calls restart the loop after 1 second without
     * adding a second loop.
     */
    public void start() {
        if (handler != null) {
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 1000);
        }
    }

    public void stop() {

    }



    public boolean isFinishLoading() {
        return finishedLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishedLoading = finishLoading;
    }
    // carries the played state of the cached entries over to the new ones, then replaces the cache
    public final void mergePlayedStatus() {
        // No list loaded yet means there is nothing to merge or publish.
        if (curveSpeeds == null ) return;
        ArrayList<OldCurveSpeed> caches = new ArrayList<OldCurveSpeed>();
        synchronized (CurrentServerResponses.getInstance().getCurveSpeeds()) {
            caches.addAll(CurrentServerResponses.getInstance().getCurveSpeeds());
        }
        for (int index = curveSpeeds.size() -1 ; index >=0 ; index -- ) {
            OldCurveSpeed curveSpeed = curveSpeeds.get(index);
            if ( curveSpeed != null) {
                // Entries are matched on object ID; the first cached entry with the same ID
                // supplies the played flag and timestamp.
                String curveSpeedId = curveSpeed.getObjectID();


                for (OldCurveSpeed cachedCurveSpeed : caches) {
                    if (cachedCurveSpeed != null && cachedCurveSpeed.getObjectID() != null
                            && cachedCurveSpeed.getObjectID().equals(curveSpeedId)) {
                        curveSpeed.setPlayed(cachedCurveSpeed.isPlayed());
                        curveSpeed.setPlayedTimestamp(cachedCurveSpeed.getPlayedTimestamp());
                        break;
                    }
                }
            }
        }
        synchronized (CurrentServerResponses.getInstance().getCurveSpeeds()) {
            // The old cached list is cleared only when it is a different object, since clearing
            // the same list would erase the new entries.
            if (CurrentServerResponses.getInstance().getCurveSpeeds() != curveSpeeds) CurrentServerResponses.getInstance().getCurveSpeeds().clear();
            CurrentServerResponses.getInstance().setCurveSpeeds(curveSpeeds);
        }
        caches.clear();
        Logger.d("CurveSpeedtag", "fire CurveSpeed...");

    }

}
