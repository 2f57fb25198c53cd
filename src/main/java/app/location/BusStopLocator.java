/*
 * Keeps a cached list of bus-stop rectangles and decides whether the stored position lies inside
 * an enabled one. fetchBusStops downloads the list through FileUploader, stores its timestamp and
 * JSON in PrefsHelper, then calls updateBusStopState. updateBusStopState reads that cache and,
 * when it is empty, triggers the fetch instead. Results are written to the shared preferences
 * (BusActive, BusStopName) and reported to the BusStopListener, where an empty name means no stop.
 */
package app.location;

import app.alerts.PrefsHelper;
import app.auth.FileUploader;
import app.request.ServiceRequest;
import app.upload.FileParam;

import android.content.Context;
import android.util.Log;

import com.calvebex.syrivo.lib.utils.SyriVo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusStopLocator {

    public PrefsHelper prefs;
    public final BusStopListener listener;

    public BusStopLocator(Context context, BusStopListener listener) {
        this.listener = listener;
        PrefsHelper.initialize(context);
        // instance is read only after initialize has been given the context.
        this.prefs = PrefsHelper.instance;
    }

    public void fetchBusStops(ServiceRequest request) {

        ArrayList<FileParam> body = new ArrayList<>();
        // The request's text doubles as the server file name, with an xml extension.
        body.add(new FileParam("FileName", request.toString()));
        body.add(new FileParam("FileExtension", "xml"));

        FileUploader uploader = new FileUploader();
        uploader.sendRequest(prefs.getString("Token"),
                body,
                SyriVo.getInstance().getURL(prefs.getInt("ToDev")),
                request,
                new FileUploader.UploadCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            // TimeStamp is stored before BusStop is read, so a reply missing
                            // BusStop still updates the timestamp. The resulting JSONException is
                            // only printed and the cached list stays as it was.
                            JSONObject busStopLocService = response.getJSONObject("BusStopLocService");
                            prefs.putLong("bus_stop_area_timestamp", busStopLocService.getLong("TimeStamp"));
                            Object busStopValue = busStopLocService.get("BusStop");

                            // a single bus stop comes as an object, several as an array
                            if(busStopValue instanceof JSONObject){
                                JSONObject busStop = busStopLocService.getJSONObject("BusStop");
                                // The raw shape is kept, and updateBusStopState tells the two
                                // forms apart by the first character.
                                prefs.putString("bus_stop_json", busStop.toString());
                            }else {
                                JSONArray busStops = busStopLocService.getJSONArray("BusStop");
                                prefs.putString("bus_stop_json", busStops.toString());
                            }
                            // Re-evaluates at once against the freshly stored list.
                            updateBusStopState();

                        } catch(JSONException e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        Log.e("Error  -> ", error);
                    }
                });

    }

    /**
     * Looks for a stop whose box contains (ts_lat, ts_lng) and is enabled. A match sets BusActive
     * and BusStopName and notifies the listener; otherwise both are cleared and the listener gets
     * an empty name. Bounds are inclusive: with WestLong -84.3 and EastLong -84.2, a longitude of
     * exactly -84.2 counts as inside.
     */
    public void updateBusStopState() {
        try {
            boolean isBusStopAreaEnabled = false;
            boolean inBusStopArea = false;
            String zoneName = "";
            double westLong = 0;
            double eastLong = 0;
            double northLat = 0;
            double southLat = 0;

            String busStopJson = prefs.getString("bus_stop_json");
            // An empty cache starts a download whose success calls this method again, so the
            // result arrives later, not in this call.
            if (busStopJson.isEmpty()) {
                fetchBusStops(ServiceRequest.BusStopLocService);
                return;
            }

            // A leading '{' means a single stored object; anything else is parsed as an array,
            // matching how fetchBusStops saved it.
            if (busStopJson.charAt(0) == '{') {
                JSONObject busStop = new JSONObject(prefs.getString("bus_stop_json"));
                westLong = busStop.getDouble("WestLong");
                eastLong = busStop.getDouble("EastLong");
                northLat = busStop.getDouble("NorthLat");
                southLat = busStop.getDouble("SouthLat");
                // Only the integer 1 enables a stop; a missing key throws JSONException.
                isBusStopAreaEnabled = busStop.getInt("BusStopAreaEnabled") == 1;
                zoneName = busStop.getString("BusStopName");


                if (prefs.getFloat("ts_lng") >= westLong && prefs.getFloat("ts_lng") <= eastLong) {
                    if (prefs.getFloat("ts_lat") >= southLat && prefs.getFloat("ts_lat") <= northLat) {
                        if (isBusStopAreaEnabled) {
                            inBusStopArea = true;
                            prefs.putBoolean("BusActive", true);
                            prefs.putString("BusStopName", zoneName);

                            listener.onBusStopAreaUpdate(zoneName);
                        }
                    }
                }
                // Returning skips the reset at the end, which would otherwise undo the state just
                // written.
                if (inBusStopArea) {
                    return;
                }

            } else {

                String data = prefs.getString("bus_stop_json");
                JSONArray jsonArray = new JSONArray(data);

                for (int i = 0; i < jsonArray.length(); ++i) {
                    Object jsonObjectData = jsonArray.opt(i);
                    // A null or non-object entry aborts the whole scan through JSONException, so
                    // nothing is written or reported.
                    if (jsonObjectData == null) {
                        throw new JSONException("JSONArray[" + i + "] not found.");
                    }
                    if (!(jsonObjectData instanceof JSONObject)) {
                        throw new JSONException("JSONArray[" + i + "] is not a JSONObject.");
                    }
                    JSONObject jsonObject = (JSONObject) jsonObjectData;

                    westLong = jsonObject.getDouble("WestLong");
                    eastLong = jsonObject.getDouble("EastLong");
                    northLat = jsonObject.getDouble("NorthLat");
                    southLat = jsonObject.getDouble("SouthLat");

                    isBusStopAreaEnabled = jsonObject.getInt("BusStopAreaEnabled") == 1;
                    zoneName = jsonObject.getString("BusStopName");

                    if (prefs.getFloat("ts_lng") >= westLong && prefs.getFloat("ts_lng") <= eastLong) {
                        if (prefs.getFloat("ts_lat") >= southLat && prefs.getFloat("ts_lat") <= northLat) {
                            if (isBusStopAreaEnabled) {
                                inBusStopArea = true;
                                prefs.putBoolean("BusActive", true);
                                prefs.putString("BusStopName", zoneName);

                                listener.onBusStopAreaUpdate(zoneName);
                                // The first enabled stop that contains the position wins; later
                                // overlapping stops are not checked.
                                break;
                            }
                        }
                    }

                }

                if (inBusStopArea) {
                    return;
                }
            }

            // Reached only when no enabled stop contains the position; the listener is told before
            // the preferences are cleared.
            listener.onBusStopAreaUpdate("");
            prefs.putString("BusStopName", "");
            prefs.putBoolean("BusActive", false);

        } catch (JSONException e) {
            // Malformed cached data is only printed, and the listener is not called for this
            // update.
            e.printStackTrace();
        }
    }

    public interface BusStopListener {
        void onBusStopAreaUpdate(String zone);
    }
}
