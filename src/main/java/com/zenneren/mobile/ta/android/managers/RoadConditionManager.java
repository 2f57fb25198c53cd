/*
 * Downloads the road-condition feed on a repeating Handler timer, parses it with Gson into
 * roadConditions, and samples each condition's encoded polyline into a short list of intermediate
 * points. It then stores the list in CurrentServerResponses and notifies listeners. On a
 * successful parse, the callback runs computeIntermediatePoints, then notifyListeners, which calls
 * storeRoadConditions before any listener. The store step copies each condition's played flag and
 * timestamp from the cached entry with the same ID, so that state survives a refresh. refreshTask
 * reposts itself at the configured rate, and requests are sent only while MainActivity is the
 * current activity.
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
import com.zenneren.mobile.ta.android.json.Point;
import com.zenneren.mobile.ta.android.json.RoadCondition;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import com.zenneren.mobile.ta.android.utilities.Utilities;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RoadConditionManager {

    /**
     * Created lazily by getInstance.
     */
    public static RoadConditionManager instance = null;

    /**
     * Called after each parsed response, once the new list is in the cache.
     */
    public static interface RoadConditionListener {
        public void roadConditionChanged();
    }

    public boolean finishLoading = false;
    /**
     * Bound to the Looper of the thread that constructs the manager, so refreshTask runs on that
     * thread.
     */
    public Handler handler = new Handler();
    /**
     * Holds the latest Volley request, so immediatelyRefresh can cancel it.
     */
    public Request request;
    /**
     * The last parsed feed, replaced on each accepted response and read by
     * computeIntermediatePoints and by notifyListeners. It is null until the first successful
     * parse.
     */
    public ArrayList<RoadCondition> roadConditions;

    /**
     * Fetches, then reposts itself every rate * 1000 ms, which is 300000 ms by default. The chain
     * continues even on screens where no request is sent.
     */
    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            getRoadConditions();
            handler.postDelayed(this, TAConfigurations.getInt("road_condition_feed_refresh_rate", 300) * 1000);
        }
    };

    // notify listener objects when data is changed.
    public ArrayList<RoadConditionListener> listeners = new ArrayList<>();

    /**
     * The inner check under the class lock keeps concurrent first calls from creating two
     * managers.
     */
    public static RoadConditionManager getInstance() {

        if (instance == null) {
            synchronized (RoadConditionManager.class) {
                if (instance == null) {
                    instance = new RoadConditionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Adds a listener only if no equal listener is already registered.
     */
    public void addListener(RoadConditionListener w) {
        if(!listeners.contains(w)) {
            listeners.add(w);
        }
    }

    /**
     * Order matters here: the flag is set and the list is merged into the cache before any
     * listener runs, so listeners read the new data.
     */
    public final void notifyListeners() {
        finishLoading = true;
        storeRoadConditions(roadConditions);
        // manual notification
        for(RoadConditionListener listener : listeners) {
            listener.roadConditionChanged();
        }
    }

    /**
     * For each condition, decodes its polyline and keeps every pointDistance-th point, plus the
     * final point. Each kept point also gets its coordinates times 10, truncated to int.
     */
    public final void computeIntermediatePoints() {
        int points = 10;
        int percentage = TAConfigurations.getInt("road_condition_intermediate_points_distance_in_percentage_key", 10);
        // A percentage of 0 keeps the default of 10 samples. With the default of 10, points = 100
        // / 10 + 1 = 11. A value above 100 gives 1, so only the first and last points are kept.
        if(percentage != 0) {
            points = 100 / percentage + 1;
        }

        if(roadConditions == null) {
            return;
        }

        Iterator<RoadCondition> it = roadConditions.iterator();
        while(it.hasNext()) {
            RoadCondition roadCondition = it.next();
            // Conditions that are null or have no polyline keep their existing intermediate
            // points.
            if(roadCondition == null || roadCondition.getEncodedPolyline() == null) {
                continue;
            }
            ArrayList<Point> intermediatePoints = roadCondition.getIntermediatePoints();
            // Cleared before refilling, so recomputing does not add duplicate points.
            intermediatePoints.clear();
            List<Point> sourcePoints = Utilities.decodeGPSPointsForRoute(roadCondition.getEncodedPolyline());
            if(sourcePoints.size() <= 0) continue;
            // Example: 55 source points / 11 gives a stride of 5, so the loop takes indices 0, 5,
            // ... 50. With 5 points, 5 / 11 is 0, so the stride is clamped to 1 and every point is
            // kept.
            int pointDistance = sourcePoints.size() / points ;//divide more random point
            if (pointDistance<1) {
                pointDistance=1;
            }
            boolean needsToAddOneMoreLastPoint = true;
            for(int i=0;i<sourcePoints.size();i+=pointDistance){
                // The Point constructor takes longitude first, then latitude.
                Point point = new Point(sourcePoints.get(i).getLog(), sourcePoints.get(i).getLat());
                // The cast truncates toward zero, so 43.67 becomes 436 and -79.38 becomes -793.
                point.setLatInt((int)(point.getLat() * 10));
                point.setLogInt((int)(point.getLog() * 10));
                intermediatePoints.add(point);
                // The extra end point is needed only when the stride skips the last index. With 23
                // points and a stride of 2, index 22 is reached and nothing is appended. With 55
                // points and a stride of 5, the loop ends at 50, so index 54 is added.
                if(i==sourcePoints.size()-1)  needsToAddOneMoreLastPoint=false;
            }
            if(needsToAddOneMoreLastPoint){
                Point endPoint = new Point(sourcePoints.get(sourcePoints.size()-1).getLog(), sourcePoints.get(sourcePoints.size()-1).getLat());
                endPoint.setLatInt((int)(endPoint.getLat() * 10));
                endPoint.setLogInt((int)(endPoint.getLog() * 10));
                intermediatePoints.add(endPoint);
            }
        }
    }

    /**
     * Leaves the cache untouched when given null.
     */
    public final void storeRoadConditions(ArrayList<RoadCondition> roadConditionList) {
        if(roadConditionList == null) {
            return;
        }
        ArrayList<RoadCondition> storedList = new ArrayList<>();
        // Copies the cached list under its lock, so the matching below works on a snapshot rather
        // than on the live shared list.
        synchronized (CurrentServerResponses.getInstance().getRoadConditions()) {
            storedList.addAll(CurrentServerResponses.getInstance().getRoadConditions());
        }

        // Each fetched condition takes the played flag and timestamp from the first cached entry
        // with an equal ID. Cached entries that are null or have no ID are skipped, and a fetched
        // condition with no match keeps the values it was parsed with.
        for(int i = roadConditionList.size() - 1 ; i >= 0; i--) {
            RoadCondition fetchedCondition = roadConditionList.get(i);
            if(fetchedCondition != null) {
                // find the same condition in the stored array, keep its played state
                String id = fetchedCondition.getID();
                for(RoadCondition storedCondition:storedList){
                    if(storedCondition == null || storedCondition.getID() == null) {
                        continue;
                    }
                    if(storedCondition.getID().equals(id)){
                        fetchedCondition.setPlayed(storedCondition.isPlayed());
                        fetchedCondition.setPlayedTimestamp(storedCondition.getPlayedTimestamp());
                        break;
                    }
                }
            }
        }


        // The old list is cleared and the new one handed over in one locked block, so code that
        // synchronizes on the cached list does not see a partial swap.
        synchronized (CurrentServerResponses.getInstance().getRoadConditions()) {
            CurrentServerResponses.getInstance().getRoadConditions().clear();
            CurrentServerResponses.getInstance().setRoadConditions(roadConditionList);
        }

        storedList.clear();
        Logger.d("radioeventtag", "fire radio events...");
    }

    /**
     * Uses the configured URL, or APIResource.URL_ROAD_CONDITION_FEED, after
     * MapUtilities.constructFeedUrl. The GET is stored in request.
     */
    public void getRoadConditionFeedResponse(Response.Listener<String> listener, Response.ErrorListener errorListener) throws Exception {

        String feedUrl = TAConfigurations.getString("road_condition_feed_url", APIResource.URL_ROAD_CONDITION_FEED);
        feedUrl = MapUtilities.constructFeedUrl(feedUrl);
        request = ServerDelegate.volleyStringRequest(Request.Method.GET, feedUrl, "", listener, errorListener);
    }

    public void getRoadConditions() {
        // Requests are sent only while MainActivity is the current activity.
        if(TAContext.getCurrentActivity() instanceof MainActivity) {
            // Volley - callback
            Response.Listener<String> roadConditionListener = new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    // Bodies that are null, empty or do not start with "[" are logged and skipped,
                    // and roadConditions keeps its earlier list.
                    if(response != null && !response.isEmpty() && (response.startsWith("["))) {
                        Gson gson = new Gson();
                        try {
                            Type type = new TypeToken<ArrayList<RoadCondition>>() {}.getType();
                            // Parse, sample, then notify. An exception at any step skips the rest,
                            // so listeners are called only after all three steps succeed. If the
                            // result is null, both later steps return early but listeners are
                            // still called.
                            roadConditions = gson.fromJson(response, type);
                            computeIntermediatePoints();
                            onRoadConditionsLoaded();
                        } catch(Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        // ignore the feed, it's not correct
                        Log.d("roadConditiontag", "data is not correct:" + response);
                    }

                }
            };


            // error callback
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Only logged. The timer triggers the next attempt.
                    Logger.e("get roadCondition feed error:", error.toString());
                }
            };

            // create service request
            try {
                getRoadConditionFeedResponse(roadConditionListener, errorListener);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } // end check if current screen is Home Screen
    }


    /**
     * Reached only from the success callback.
     */
    private void onRoadConditionsLoaded() {
        notifyListeners();
    }

    /**
     * Removes by equals and ignores listeners that were never added.
     */
    public void removeListener(RoadConditionListener w) {
        listeners.remove(w);
    }

    /**
     * Cancels the in-flight request, resets finishLoading, and replaces the queued poll with one
     * due in 1 ms. Regular polling resumes after it.
     */
    public void immediatelyRefresh() {
        if(request != null) {
            request.cancel();
        }
        finishLoading = false;
        if(handler != null) {
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 1); // delay 1 millisecond
        }
    }

    /**
     * Removes queued runs first, so repeated calls keep a single poll chain, restarted 1000 ms
     * from now.
     */
    public void start() {
        if(handler != null) {
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 1 * 1000); // delay 1 second
        }
    }

    /**
     * Empty, so a posted refreshTask keeps running.
     */
    public void stop() {

    }

    public boolean isFinishLoading() {
        return finishLoading;
    }

    /**
     * Lets callers reset the flag that notifyListeners raises.
     */
    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

}
