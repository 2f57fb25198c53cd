/*
 * Polls the airport feed on a repeating Handler timer and stores the parsed list in the
 * CurrentServerResponses cache. start or immediatelyRefresh posts refreshTask, which fetches and
 * then reposts itself every airport_feed_refresh_rate seconds. A fetch runs only while
 * MainActivity is the current activity. A body that looks like a JSON array is parsed with Gson,
 * and notifyListeners then sets finishLoading and calls each listener. The handler binds to the
 * Looper of the thread that first builds the instance.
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
import com.zenneren.mobile.ta.android.json.Airport;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

public class AirportManager{
    public static AirportManager instance = null;
    public boolean finishLoading = false;
    public Handler handler = new Handler();
    public Request request;
    public interface AirportListener{void airportChanged();}
    public ArrayList<AirportListener> airportListeners = new ArrayList<>();

    /**
     * Double-checked creation: the class lock is taken only while no instance exists.
     */
    public static AirportManager getInstance(){
        if (instance == null){
            synchronized (AirportManager.class){
                if (instance == null)
                    instance = new AirportManager();
            }
        }
        return instance;
    }

    public void addListener(AirportListener listener){
        // Listeners are de-duplicated by equals. Callers must not add or remove listeners during
        // notification, or the loop throws ConcurrentModificationException.
        if(!airportListeners.contains(listener)) airportListeners.add(listener);
    }
    public void removeListener(AirportListener listener) {airportListeners.remove(listener);}

    public final void notifyListeners(){
        finishLoading = true;
        for(AirportListener listener: airportListeners)listener.airportChanged();
    }
    public void start(){
        if(handler != null){
            // Clearing pending posts before posting keeps just one refresh chain alive, and the
            // first run comes after 1000 ms.
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 1000);
        }
    }
    public void stop() {
    }
    public void immediatelyRefresh(){
        // Cancelling stops the previous request's callbacks, and the 1 ms post below starts a new
        // fetch almost at once.
        if(request != null) request.cancel();
        finishLoading = false;
        if(handler != null){
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 1);
        }
    }
    public Runnable refreshTask = new Runnable(){
        @Override public void run(){
            getAirports();
            // The setting is in seconds, with a default of 300, so the default repost delay is
            // 300000 ms. The task reposts even when no fetch was made.
            int refreshInterval = TAConfigurations.getInt("airport_feed_refresh_rate", 300);
            getHandler(AirportManager.this).postDelayed(this,1000 * refreshInterval);
        }
    };
    public boolean isFinishLoading()
    {
        return finishLoading;
    }
    public void setFinishLoading(boolean input){finishLoading = input;}
    public void getAirportResponse(Response.Listener<String> listner, Response.ErrorListener errorListener) throws Exception{
        String url = MapUtilities.constructFeedUrl(TAConfigurations.getString("airport_feed_url", APIResource.URL_AIRPORT));
        Logger.i("data_manager", "getAirportResponse url:" + url);
        // The request is stored so immediatelyRefresh can cancel it.
        request = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", listner, errorListener);
    }
    public void getAirports(){
        if(TAContext.getCurrentActivity() instanceof MainActivity){
            Response.Listener<String> listener = new Response.Listener<String>(){
                @Override public void onResponse(String response){
                    // Only a body starting with "[" is parsed. Anything else, such as an error
                    // object, is logged and listeners are not notified.
                    if(response != null && !response.isEmpty() && response.startsWith("[")){
                        Gson gson = new Gson();
                        try{
                            ArrayList<Airport> list = gson.fromJson(response, new TypeToken<ArrayList<Airport>>(){}.getType());
                            if(list != null){
                                // Unlike the aerodrome cache update, this replaces the cached list
                                // without locking it.
                                CurrentServerResponses.getInstance().setAirports(list);
                               Log.d("Airporttag", "fire Airport...");
                            }
                            // Runs even if Gson returned null, but not after a parse exception,
                            // which is only printed.
                            notifyAirportsLoaded(AirportManager.this);
                        }
                        catch (Exception e){e.printStackTrace();}
                    } else {
                        Log.d("Airporttag","data is not correct:"+response);
                    }
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener(){
                // Errors are only logged, and the next timer tick is the retry.
                @Override public void onErrorResponse(VolleyError error){Logger.e("get round about feed error:", error.toString());}
            };
            try{getAirportResponse(listener, errorListener);}
            catch (Exception e) {e.printStackTrace();}
        }
    }
    public static void notifyAirportsLoaded(AirportManager manager){manager.notifyListeners();}
    public static Handler getHandler(AirportManager manager){return manager.handler;}
}
