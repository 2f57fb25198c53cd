/*
 * Keeps the app's weather-station list current by polling a feed on a repeating Handler timer,
 * storing each result in CurrentServerResponses and then notifying registered listeners. start()
 * or immediatelyRefresh() schedules refreshRunnable, which takes one of two paths on each tick.
 * The first is a single GET of a JSON array parsed with Gson. The second is a Data Lake fetch that
 * follows pagination links page by page, collecting hits into the shared stations field until no
 * next link remains. A successful fetch on either path ends in notifyListeners(), which sets
 * finishLoading and copies played state from the previously cached stations onto the new ones
 * before replacing the cache. Requests go out only while the current activity is a MainActivity.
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

public class WeatherStationManager {

    /**
     * Lazily created singleton, built on the first getInstance() call.
     */
    static WeatherStationManager instance = null;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building an instance.
     */
    public static WeatherStationManager getInstance() {
        if (instance == null) {
            synchronized (WeatherStationManager.class) {
                if (instance == null) {
                    instance = new WeatherStationManager();
                }
            }
        }
        return instance;
    }

    // set once the feed has been loaded and the listeners notified
    private boolean finishLoading = false;

    /**
     * Most recent Volley request, kept so immediatelyRefresh() can cancel it; each fetch
     * overwrites it, including every Data Lake page.
     */
    private Request request;

    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that first calls
     * getInstance(); refreshRunnable, and therefore every fetch it starts, runs on that thread.
     */
    private Handler handler = new Handler();

    /**
     * Registered callbacks; addListener keeps them unique, and notifyListeners calls them in
     * registration order.
     */
    private ArrayList<WeatherStationListener> listeners = new ArrayList<>();

    private WeatherStationManager()  {
    }

    /**
     * Schedules the first refresh one second out; removing any pending runnable first means
     * repeated start() calls leave a single polling chain instead of stacking several.
     */
    public void start()  {
        if (handler != null) {
            // Remove any pending refreshes that weren't executed yet
            handler.removeCallbacks(refreshRunnable);

            // Start our runnable with a given delay
            handler.postDelayed(refreshRunnable, 1000);
        }
    }

    public void stop()  {

    }

    /**
     * A listener already present (by equals) is not added again, so each listener is called once
     * per notification.
     */
    public void addListener(WeatherStationListener listener)  {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(WeatherStationListener listener)  {
        listeners.remove(listener);
    }

    /**
     * Issues one fetch and then reschedules itself; the period is
     * weather_stations_feed_refresh_rate in seconds, default 300, so 300 * 1000 = 300000 ms. The
     * next tick is scheduled as soon as the request is issued, not when it completes.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (Utilities.isDataLakeFeed("weather_stations")) {
                // Data Lake
                nextPageUrl = null;
                // Clearing the cursor just above makes the Data Lake path request page one, which
                // in turn makes the response handler start a fresh stations list.
                fetchDataLakeStations();
            } else {
                getWeatherStations();
            }
            // The configured value is read again on every tick, so a changed refresh rate takes
            // effect from the next reschedule.
            handler.postDelayed(this, TAConfigurations.getInt("weather_stations_feed_refresh_rate",
                    300) * 1000);
        }
    };

    // Data Lake API pagination
    private String nextPageUrl = null;

    /**
     * Station list built by the latest fetch and passed to the cache in preservePlayedState; the
     * Data Lake path appends to it across pages.
     */
    private ArrayList<WeatherStation> stations;

    /**
     * Builds the URL from weather_stations_feed_url, falling back to the built-in default, and
     * issues a GET through ServerDelegate; the stored request is what immediatelyRefresh()
     * cancels.
     */
    public  void getWeatherStationResponse(Response.Listener<String> listener,
                                           Response.ErrorListener errorListener) throws Exception {
        String url = MapUtilities.constructFeedUrl(TAConfigurations.getString("weather_stations_feed_url",
                APIResource.URL_WEATHER_STATIONS_FEED));
        Logger.i("data_manager", "getWeatherStationResponse url:" + url);
        request = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", listener,
                errorListener);
    }

    /**
     * Single-request path for feeds not served by Data Lake. Nothing is sent unless the current
     * activity is a MainActivity, so the timer keeps ticking but stays idle while another screen
     * is in front.
     */
    public  void getWeatherStations()  {

        if (TAContext.getCurrentActivity() instanceof MainActivity) {
            Response.Listener<String> listener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Only a body that starts like a JSON array is parsed; a null, empty or object
                    // body is dropped without notifying, leaving stations and the cache as they
                    // were.
                    if (response == null || response.isEmpty() || !response.startsWith("[")) {
                        return;
                    }
                    Gson gson = new Gson();

                    try {
                        // Replaces stations outright. If parsing throws, the assignment never
                        // happens, so stations and the cache keep their previous contents and no
                        // notification is sent.
                        stations = gson.fromJson(response, new TypeToken<ArrayList<WeatherStation>>() {
                        }.getType());
                        notifyListeners();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e("get weather incident feed error:", error.toString());
                }
            };
            try {
                getWeatherStationResponse(listener, errorListener);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * True after a successful notification; immediatelyRefresh() clears it until the next one.
     */
    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    private void notifyListeners() {
        // The flag is set before the cache is synced, so the listeners called below see both the
        // flag and the updated cache.
        finishLoading = true;
        preservePlayedState();

        for (WeatherStationListener listener : listeners) {
            listener.weatherStationChanged();
        }
    }


    // 从 Data Lake feed 中分页拿数据，填充 stations 数组
    private void fetchDataLakeStations() {
        // Issues one page request. The success handler calls back into this method for each
        // further page, so pages are fetched one after another and listeners are notified once,
        // after the last page.
        if (TAContext.getCurrentActivity() instanceof MainActivity) {
            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (response == null) {
                        return;
                    }
                    Gson gson = new Gson();

                    try {
                        // The cursor is still null only while handling the first page, so a new
                        // list is started here; later pages append. Example: three pages of 50
                        // hits each leave 150 stations before the single notification.
                        if (nextPageUrl == null) {
                            stations = new ArrayList<>();
                        }

                        DataLakeAPIResponse dataLakeAPIResponse = gson.fromJson(response.toString(),
                                DataLakeAPIResponse.class);

                        boolean hasNextPage = false;
                        if (dataLakeAPIResponse != null) {
                            // Pagination
                            if (dataLakeAPIResponse.getPagination() != null && dataLakeAPIResponse.getPagination().getNext() != null) {
                                // The stored next link drives the request below and also tells the
                                // next response to append rather than reset.
                                nextPageUrl = dataLakeAPIResponse.getPagination().getNext();
                                hasNextPage = true;
                            } else {
                                // No next link ends the chain; the next timer tick starts again
                                // from page one.
                                nextPageUrl = null;
                            }

                            // Parse hits
                            if (dataLakeAPIResponse.getHits() != null) {
                                for (DataLakeAPIHit dataLakeAPIHit : dataLakeAPIResponse.getHits()) {
                                    if (dataLakeAPIHit != null) {
                                        WeatherStation weatherStation = new WeatherStation();
                                        weatherStation.setID(dataLakeAPIHit.getId());
                                        // 给出travel description，没有的话给出description
                                        if (dataLakeAPIHit.getTravelIqDescription() != null) {
                                            weatherStation.setDescription(dataLakeAPIHit.getTravelIqDescription());
                                        } else {
                                            weatherStation.setDescription(dataLakeAPIHit.getDescription());
                                        }
                                        weatherStation.setStartDate(dataLakeAPIHit.getStartDate());

                                        // If Long.valueOf cannot convert the value, the exception
                                        // lands in the catch below, dropping the rest of this page
                                        // and skipping both the next-page request and the
                                        // notification.
                                        weatherStation.setLastUpdated(Long.valueOf(dataLakeAPIHit.getLastUpdated()));

                                        // eventType写死了，全部都是weatherRelated
                                        weatherStation.setEventType("weatherRelated");
                                        // Location data is optional: each nested level is
                                        // null-checked, and only the first direction of travel is
                                        // kept. A hit without a point location gets no coordinates
                                        // set.
                                        if (dataLakeAPIHit.getLocations() != null)  {
                                            if (dataLakeAPIHit.getLocations().getMain() != null)  {
                                                if (dataLakeAPIHit.getLocations().getMain().getDirectionOfTravel() != null && dataLakeAPIHit.getLocations().getMain().getDirectionOfTravel().size() > 0)  {
                                                    weatherStation.setDirectionOfTravel(dataLakeAPIHit.getLocations().getMain().getDirectionOfTravel().get(0));
                                                }
                                                if (dataLakeAPIHit.getLocations().getMain().getPointLocation() != null)  {
                                                    weatherStation.setLatitude(dataLakeAPIHit.getLocations().getMain().getPointLocation().getLat());
                                                    weatherStation.setLongitude(dataLakeAPIHit.getLocations().getMain().getPointLocation().getLon());
                                                }
                                            }
                                        }

                                        stations.add(weatherStation);
                                    }
                                }
                            }

                        }

                        // The next page is requested before any notification, so listeners only
                        // hear about the complete set.
                        if (hasNextPage) {
                            fetchDataLakeStations();
                        } else {
                            notifyListeners();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Logger.e("get weatherStations feed error:", volleyError.toString());
                    // This also covers a failure partway through pagination, in which case the
                    // pages received so far are published; an empty or never-loaded list leaves
                    // finishLoading unchanged.
                    if (stations != null && stations.size() > 0) { // Even if the call fails, notify listeners when old data is still there
                        notifyListeners();
                    }
                }
            };
            try {
                // Passes the feed key and the current cursor, which is null for the first page.
                request = ServerDelegate.dataLakeAPIJsonObjectRequest("weather_stations", nextPageUrl, listener, errorListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancels the in-flight request, clears finishLoading and reschedules the refresh 1 ms out,
     * replacing any pending tick, so the regular period restarts from this refresh.
     */
    public void immediatelyRefresh()  {
        if (request != null) {
            request.cancel();
        }
        this.setFinishLoading(false);
        if (handler != null) {
            // Remove any pending refreshes that weren't executed yet
            handler.removeCallbacks(refreshRunnable);

            // Start our runnable with a given delay
            handler.postDelayed(refreshRunnable, 1);
        }
    }

    /**
     * 在 CurrentServerResponse 和当前 Feed 之间同步 isPlayed 状态（原来有就保留）
     */
    private void preservePlayedState() {
        // Nothing fetched yet, so the cache is left untouched.
        if (stations == null) {
            return;
        }

        // Snapshot of the cached list taken under its lock, so the matching loop below reads a
        // stable copy without holding the lock.
        ArrayList<WeatherStation> existingStationList = new ArrayList<>();
        synchronized (CurrentServerResponses.getInstance().getWeatherStations()) {
            existingStationList.addAll(CurrentServerResponses.getInstance().getWeatherStations());
        }

        // Copy the played state of matching stations from the current data-set
        for (int i = (stations.size() - 1); i >= 0; --i) {
            // For each new station, the old list is searched linearly for the same ID and the
            // first match supplies the played flag and timestamp. The cost is new × old
            // comparisons, e.g. 200 × 200 = 40000 at most. New stations with no match keep the
            // played state they were built with.
            WeatherStation station = (WeatherStation) stations.get(i);

            if (station != null) {
                String id = station.getID();

                for (WeatherStation weatherStation : existingStationList) {
                    // 检查id，确保一致
                    if (weatherStation == null || weatherStation.getID() == null) {
                        continue;
                    }

                    // equals is called on the cached ID, so a new station with a null ID never
                    // matches.
                    if (weatherStation.getID().equals(id)) {
                        // 沿用原状态
                        station.setPlayed(weatherStation.isPlayed());
                        station.setPlayedTimestamp(weatherStation.getPlayedTimestamp());
                        break;
                    }
                }
            }
        }

        // Replace entire data-set with preservations
        synchronized (CurrentServerResponses.getInstance().getWeatherStations()) {
            // Clearing and setting happen inside the monitor of the list currently in the cache,
            // the same monitor used for the snapshot above.
            CurrentServerResponses.getInstance().getWeatherStations().clear();
            CurrentServerResponses.getInstance().setWeatherStations(stations);
        }

        // Reset
        existingStationList.clear();

        Logger.d("roadworktag", "fire road work...");
    }

    /**
     * Called after each successful load, and after a failed Data Lake request when stations
     * already holds entries.
     */
    public interface WeatherStationListener {
        void weatherStationChanged();
    }
}
