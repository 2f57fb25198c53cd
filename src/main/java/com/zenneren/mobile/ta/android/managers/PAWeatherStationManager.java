/*
 * Keeps a list of weather stations refreshed from one of two feeds, chosen on every cycle by
 * Utilities.isDataLakeFeed. One is a plain JSON array parsed straight into WeatherStation objects.
 * The other is a paged data lake API whose hits are mapped field by field and gathered across
 * pages. start() posts refreshRunnable on a Handler, and each run reposts itself at the configured
 * interval, while immediatelyRefresh() cancels the request in flight and reruns the cycle almost
 * at once. When a load completes, completeLoading copies played state from the stations cached in
 * CurrentServerResponses, puts the new list in the cache, sets finishLoading and notifies every
 * listener; fetches are sent only while the current activity is a MainActivity.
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
import com.zenneren.mobile.ta.android.json.WeatherStation;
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

public class PAWeatherStationManager {
    private static PAWeatherStationManager instance = null;
    /**
     * Last request returned by ServerDelegate, kept so immediatelyRefresh can cancel it; each new
     * fetch or page request overwrites it.
     */
    private Request request;
    /**
     * Stations of the load in progress. The array feed replaces it whole, while the data lake feed
     * starts a new list on the first page and appends to it on later pages; completeLoading then
     * makes this same list the cached one.
     */
    private ArrayList<WeatherStation> weatherStations;
    /**
     * Next data lake page to request; null means the next request is the first of a cycle, which
     * also makes the response handler start a fresh list.
     */
    private String nextPageUrl = null;
    /**
     * Set when a load is published through completeLoading and cleared by immediatelyRefresh, so
     * callers can tell whether the current data comes from a finished load.
     */
    private boolean finishLoading = false;
    public interface WeatherStationListener{
        void weatherStationChanged();
    }
    /**
     * Listeners notified in registration order from completeLoading; addListener skips an object
     * already present by equals.
     */
    ArrayList<WeatherStationListener> listeners = new ArrayList<>();

    public static PAWeatherStationManager getInstance(){
        if(instance == null){
            synchronized (PAWeatherStationManager.class){
                if(instance ==null ){
                    instance = new PAWeatherStationManager();
                }
            }
        }
        return instance;
    }

    public void addListener(WeatherStationListener l){
        if(!listeners.contains(l)){
            listeners.add(l);
        }
    }


    /**
     * Takes the pa_weather_stations_feed_url setting, falling back to
     * APIResource.URL_PA_WEATHER_STATIONS_FEED, runs it through constructFeedUrl and sends a GET,
     * keeping the request for cancellation; any exception from building or sending reaches the
     * caller.
     */
    public void getWeatherStationResponse(Response.Listener listener, Response.ErrorListener errorListener) throws Exception{
        String url = MapUtilities.constructFeedUrl(TAConfigurations.getString("pa_weather_stations_feed_url", APIResource.URL_PA_WEATHER_STATIONS_FEED));
        Logger.i("data_manager" ,"getWeatherStationResponse url:"+url);
        request = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", listener, errorListener);
    }

    /**
     * Loads the array-form feed; the callbacks run later, so this returns before any data arrives.
     */
    public void getWeatherStations(){
        if(TAContext.getCurrentActivity() instanceof MainActivity) {
            Response.Listener<String> listener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Only a body starting with '[' is parsed, so an empty body or a JSON object
                    // leaves the previous list in place and notifies nobody.
                    if (response == null || response.isEmpty() || !response.startsWith("[")) {
                        return;
                    }
                    Gson gson = new Gson();
                    try {
                        weatherStations = gson.fromJson(response,
                                new TypeToken<ArrayList<WeatherStation>>() {
                                }.getType());
                        completeLoading();

                    } catch (Exception ex) {
                        // A parse failure is only printed; completeLoading is not called, so
                        // finishLoading and listeners see no change.
                        ex.printStackTrace();
                    }
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors are only logged; the old list and finishLoading stay as they were.
                    Logger.e("get weather incident feed error:", error.toString());
                }
            };
            try {
                getWeatherStationResponse(listener, errorListener);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Created when the singleton is constructed, so it posts to the Looper of the thread that
     * first calls getInstance.
     */
    private Handler handler = new Handler();
    /**
     * Removing pending callbacks first keeps repeated start() calls from stacking parallel refresh
     * chains; the first run comes after one second.
     */
    public void start(){
        if(handler!=null) {
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, 1000);
        }
    }

    public void stop(){

    }

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if(Utilities.isDataLakeFeed("pa_weather_stations")){
                // Clearing the page cursor makes this cycle start from the first page and makes
                // the response handler allocate a new list instead of appending to the last
                // cycle's.
                nextPageUrl = null;
                fetchDataLakeStations();
            }else{
                PAWeatherStationManager.this.getWeatherStations();
            }
            // Reposted on every run whether or not the fetch succeeded; the setting is in seconds,
            // so the default 300 gives a 300000 ms delay.
            handler.postDelayed(this, TAConfigurations.getInt("pa_weather_stations_feed_refresh_rate", 300) * 1000);
        }
    };

    /**
     * The cache is updated by mergePlayedState before listeners are called, so a listener that
     * reads CurrentServerResponses sees the new stations.
     */
    private void completeLoading(){
        finishLoading = true;
        mergePlayedState();
        for( WeatherStationListener l: listeners){
            l.weatherStationChanged();
        }
    }

    /**
     * Requests one page of the data lake feed; the success handler calls this again while a next
     * page exists, so a whole cycle is a chain of requests sharing weatherStations and
     * nextPageUrl.
     */
    private void fetchDataLakeStations(){
        if(TAContext.getCurrentActivity() instanceof MainActivity) {
            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (response == null) {
                        return;
                    }
                    Gson gson = new Gson();
                    try {
                        if (nextPageUrl == null) {
                            weatherStations = new ArrayList<>();
                        }
                        boolean more = false;
                        DataLakeAPIResponse dataLakeAPIResponse = gson.fromJson(response.toString(), DataLakeAPIResponse.class);
                        if (dataLakeAPIResponse != null) {
                            // A pagination next link means more pages remain; without one the
                            // cursor is cleared so the following cycle starts clean.
                            if(dataLakeAPIResponse.getPagination()!=null && dataLakeAPIResponse.getPagination().getNext()!=null){
                                nextPageUrl = dataLakeAPIResponse.getPagination().getNext();
                                more = true;
                            }else{
                                nextPageUrl = null;
                            }
                            if (dataLakeAPIResponse.getHits() != null) {
                                for (DataLakeAPIHit hit : dataLakeAPIResponse.getHits()) {
                                    if (hit != null) {
                                        WeatherStation weatherStation = new WeatherStation();
                                        weatherStation.setID(hit.getId());
                                        // The travelIq description wins when present; otherwise
                                        // the plain description is used.
                                        if (hit.getTravelIqDescription() != null) {
                                            weatherStation.setDescription(hit.getTravelIqDescription());
                                        } else {
                                            weatherStation.setDescription(hit.getDescription());
                                        }
                                        weatherStation.setStartDate(hit.getStartDate());
                                        weatherStation.setLastUpdated(Long.valueOf(hit.getLastUpdated()));
                                        // Every station from this feed gets the same event type.
                                        weatherStation.setEventType("weatherRelated");
                                        if (hit.getLocations() != null && hit.getLocations().getMain() != null) {
                                            // Only the first direction of travel is kept, and
                                            // coordinates are set only when the hit has a point
                                            // location.
                                            if (hit.getLocations().getMain().getDirectionOfTravel() != null
                                                    && hit.getLocations().getMain().getDirectionOfTravel().size() > 0) {
                                                weatherStation.setDirectionOfTravel((String) hit.getLocations().getMain().getDirectionOfTravel().get(0));
                                            }
                                            if (hit.getLocations().getMain().getPointLocation() != null) {
                                                weatherStation.setLatitude(hit.getLocations().getMain().getPointLocation().getLat());
                                                weatherStation.setLongitude(hit.getLocations().getMain().getPointLocation().getLon());
                                            }
                                        }
                                        weatherStations.add(weatherStation);
                                    }
                                }
                            }
                        }
                        // Keep paging until the last page, then notify listeners
                        if (more) {
                            fetchDataLakeStations();
                        } else {
                            completeLoading();
                        }
                    } catch (Exception ex) {
                        // A failure partway through stops the chain without calling
                        // completeLoading, so this handler does not publish the stations gathered
                        // so far.
                        ex.printStackTrace();
                    }
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e("get weatherStations feed error:", error.toString());
                    // If earlier pages already produced stations, the partial list is published so
                    // listeners still get data; with nothing gathered, the failure is silent.
                    if(weatherStations!=null && weatherStations.size()>0) {
                        completeLoading();
                    }
                }
            };
            try {
                // Passes the current cursor, which is null for the first request of a cycle and
                // the previous page's next link afterwards.
                request = ServerDelegate.dataLakeAPIJsonObjectRequest("pa_weather_stations", nextPageUrl, listener, errorListener);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    
    public void removeListener(WeatherStationListener l){
        listeners.remove(l);
    }

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    /**
     * Cancels the request in flight, since Volley does not deliver a response for a cancelled
     * request, then clears finishLoading and reruns refreshRunnable after 1 ms. That run also
     * restarts the periodic chain from now and, in data lake mode, begins paging again from the
     * first page.
     */
    public void immediatelyRefresh() {
        if(request!=null){
            request.cancel();
        }

        setFinishLoading(false);
        if (handler != null) {
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, 1);
        }
    }

    // Carries the played state over from the cached stations, then replaces the cache
    private void mergePlayedState() {
        if(weatherStations!=null){
            int size = weatherStations.size();
            ArrayList<WeatherStation> pastWeatherStations = new ArrayList<>();
            // Copies the cache into a local snapshot under its lock, so the matching loop below
            // runs without holding that lock.
            synchronized (CurrentServerResponses.getInstance().getPaWeatherStations()) {
                pastWeatherStations.addAll(CurrentServerResponses.getInstance().getPaWeatherStations());
            }
            // For each new station the snapshot is searched linearly for the same ID, and the
            // first match lends its played flag and timestamp. Example: new stations A and B, with
            // A cached as played; the new A becomes played with the cached timestamp, and B keeps
            // the values it was built with. A new station with a null ID never matches.
            for (int i = size - 1; i >= 0; i--) {
                WeatherStation weatherStation = weatherStations.get(i);
                if (weatherStation == null) continue;
                String id = weatherStation.getID();
                for (WeatherStation pastWeatherStation : pastWeatherStations) {
                    if (pastWeatherStation == null || pastWeatherStation.getID() == null) continue;
                    if (pastWeatherStation.getID().equals(id)) {
                        weatherStation.setPlayed(pastWeatherStation.isPlayed());
                        weatherStation.setPlayedTimestamp(pastWeatherStation.getPlayedTimestamp());
                        break;
                    }
                }
            }
            synchronized (CurrentServerResponses.getInstance().getPaWeatherStations()) {
                // The old list is cleared only when it is a different object; if completeLoading
                // runs again on a list already cached, clearing would empty the new stations
                // themselves.
                if (CurrentServerResponses.getInstance().getPaWeatherStations() != weatherStations) {
                    CurrentServerResponses.getInstance().getPaWeatherStations().clear();
                }
                // The lock taken here is on the old list object; later synchronized blocks lock
                // the new one.
                CurrentServerResponses.getInstance().setPaWeatherStations(weatherStations);
            }
            pastWeatherStations.clear();
            Logger.d("roadworktag", "fire road work...");
        }
    }
}
