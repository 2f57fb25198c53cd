/*
 * Tracks whether the device is inside an enabled service area and keeps the cached area list
 * current. refreshServiceAreas compares the server's file timestamp with the cached one. It either
 * runs fetchServiceAreas, which downloads, sorts and stores the areas, or goes straight to
 * schedulePoll. The poll runs updateServiceArea on the handler's thread roughly every ten seconds.
 * Each check writes the matching area into PrefsHelper, clears bus and pedestrian state for
 * non-matching areas, hands bus-stop checks to BusStopLocator and reports through
 * ServiceAreaListener.
 */
package app.location;

import app.alerts.PrefsHelper;
import app.auth.FileUploader;
import app.request.ServiceRequest;
import app.upload.FileParam;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.calvebex.syrivo.lib.R;
import com.calvebex.syrivo.lib.utils.SyriVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceAreaLocator {

    /**
     * onServiceAreaUpdate receives either the area name or the localized not-available text.
     * resetMode is called only when no area matches.
     */
    public interface ServiceAreaListener {
        void onServiceAreaUpdate(String serviceAreaType);
        void resetMode();
        void onReAuthenticate();
    }

    public final PrefsHelper prefs;
    public final ServiceAreaListener listener;
    public final BusStopLocator.BusStopListener busStopListener;
    public final Context context;


    /**
     * Bound to the creating thread's Looper, so the constructor must run on a thread that has one;
     * Looper.myLooper() is null elsewhere.
     */
    public final Handler handler;

    /**
     * Null until schedulePoll sets it; runTick re-posts whatever this field holds.
     */
    public Runnable tick;

    /**
     * Public and checked at the end of every updateServiceArea, which clears it as soon as
     * onReAuthenticate fires.
     */
    public boolean reAuthPending = false;

    public ServiceAreaLocator(final Context context,
                              ServiceAreaListener listener,
                              BusStopLocator.BusStopListener busStopLocListener) {
        this.context = context;
        handler = new Handler(Looper.myLooper());
        PrefsHelper.initialize(context);
        prefs = PrefsHelper.instance;
        this.listener = listener;
        this.busStopListener = busStopLocListener;
    }

    /**
     * Walks the cached areas, which fetchServiceAreas stored by descending ServiceAreaID, and
     * stops at the first enabled one containing the test position. Where areas overlap, the higher
     * ID wins. An empty cache returns without touching any state or calling the listener.
     */
    public void updateServiceArea() {
        try {

            boolean isServiceAreaEnabled = false;
            boolean inServiceArea = false;

            double latitude, longitude;

            int serviceAreaID;
            String serviceAreaName = "";

            if (prefs.getString("service_area_json").isEmpty()) {
                return;
            }

            String data = prefs.getString("service_area_json");
            JSONArray jsonArray = new JSONArray(data);

            // Every area passed over before a match also runs the else branch, which clears bus
            // and pedestrian state.
            for (int i = 0; i < jsonArray.length(); ++i) {
                Object jsonObjectData = jsonArray.opt(i);
                if (jsonObjectData == null) {
                    throw new JSONException("JSONArray[" + i + "] not found.");
                }
                if (!(jsonObjectData instanceof JSONObject)) {
                    throw new JSONException("JSONArray[" + i + "] is not a JSONObject.");
                }
                JSONObject jsonObject = (JSONObject) jsonObjectData;

                // get the XML nodes of the current serviceArea
                serviceAreaID = jsonObject.getInt("ServiceAreaID");
                isServiceAreaEnabled = jsonObject.getInt("ServiceAreaEnabled") == 1;

                // The name may be stored as an Integer or a String. Any other type keeps the name
                // from the previous entry, or the empty string for the first.
                Object serviceAreaBroughtBy = jsonObject.get("ServiceAreaBroughtBy");
                if(serviceAreaBroughtBy instanceof Integer){

                    serviceAreaName = String.valueOf(jsonObject.getInt("ServiceAreaBroughtBy"));
                }else if(serviceAreaBroughtBy instanceof String){
                    serviceAreaName = jsonObject.getString("ServiceAreaBroughtBy");
                }

                // position to test against the area bounds
                if (prefs.getBoolean("DemoEnabled") && prefs.getBoolean("OnDesk")) {
                    // Desk coordinates apply only when demo mode is also on; OnDesk alone is
                    // ignored.
                    latitude = prefs.getFloat("ts_test_on_desk_lat");
                    longitude = prefs.getFloat("ts_test_on_desk_lon");
                } else if (prefs.getBoolean("DemoEnabled")) {
                    // fixed demo position
                    latitude = 34.056254;
                    longitude = -84.285556;
                } else {
                    latitude = prefs.getFloat("ts_last_known_lat");
                    longitude = prefs.getFloat("ts_last_known_lng");
                }

                // Bounds are inclusive, and a disabled area does not match even when the position
                // lies inside it.
                if (isServiceAreaEnabled &&
                        longitude >= jsonObject.getDouble("WestLong") &&
                        longitude <= jsonObject.getDouble("EastLong") &&
                        latitude >= jsonObject.getDouble("SouthLat") &&
                        latitude <= jsonObject.getDouble("NorthLat")) {
                    inServiceArea = true;
                    prefs.putBoolean("ServiceAreaEnabled", true);

                    // The ID and name are written only when the name differs ignoring case. A
                    // different area with the same name therefore leaves the stored ID unchanged.
                    if (!serviceAreaName.equalsIgnoreCase(prefs.getString("ServiceAreaBroughtBy"))) {
                        prefs.putInt("ServiceAreaID", serviceAreaID);
                        prefs.putString("ServiceAreaBroughtBy", serviceAreaName);
                    }

                    // Bus-stop checks run only for these two mode values.
                    if (prefs.getInt("selected_mode_type") == 1 || prefs.getInt("selected_mode_type") == 8) {
                        BusStopLocator stopLocator = new BusStopLocator(context, busStopListener);
                        stopLocator.updateBusStopState();
                    }


                    // Reports the stored name, which equals this area's name unless the two
                    // differed only in case.
                    listener.onServiceAreaUpdate(prefs.getString("ServiceAreaBroughtBy"));
                    break;
                } else {
                    prefs.putString("BusStopName", "");
                    prefs.putBoolean("BusActive", false);
                    prefs.putString("PedStopName", "");
                    prefs.putBoolean("PedStopActive", false);
                    prefs.putInt("PedPhase", 0);
                }
            }

            // Reached when no entry matched, including when every area was disabled.
            if (!inServiceArea) {
                    // set to default cos of not in service area
                prefs.putInt("ServiceAreaID", -1);
                prefs.putString("ServiceAreaBroughtBy", context.getString(R.string.not_available_in_your_area));

                // Re-authentication is flagged only when the previous check left
                // ServiceAreaEnabled true. Because it is set false just below, staying outside
                // across later polls does not repeat it.
                if (prefs.getBoolean("ServiceAreaEnabled")){
                    reAuthPending = true;
                }

                prefs.putBoolean("ServiceAreaEnabled", false);
                listener.onServiceAreaUpdate(prefs.getString("ServiceAreaBroughtBy"));
                listener.resetMode();
            }

            if (reAuthPending) {
                reAuthPending = false;
                listener.onReAuthenticate();
            }

        } catch (JSONException e) {
            // A malformed entry stops the walk. Resets already written for earlier entries stay,
            // and the listener is not called for this check.
            e.printStackTrace();
        }
    }

    /**
     * Each run posts the next one, so the chain continues on its own. The delay subtracts the
     * sub-second part of elapsedRealtime from ten seconds. For example, at 12345 ms it waits 9655
     * ms, so the next tick lands at 22000 ms.
     */
    private void runTick() {
        updateServiceArea();
        // Reschedule the next service area check
        handler.postDelayed(tick, 10000 - (SystemClock.elapsedRealtime() % 1000));
    }

    public final void schedulePoll() {
        tick = this::runTick;
        // A zero delay still runs the first check asynchronously through the handler's queue, not
        // inside this call.
        handler.postDelayed(tick, 0);
    }

    /**
     * Downloads the area file named after request; only ServiceRequest.ServiceArea is parsed, and
     * other requests finish without effect. A parsed list is cached and the poll started, while
     * errors are only logged and start no poll.
     */
    public void fetchServiceAreas(final ServiceRequest request) {

       try {

           ArrayList<FileParam> body = new ArrayList<>();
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

                           if (request == ServiceRequest.ServiceArea) {
                               try {

                                   JSONObject serviceArea = response.getJSONObject("ServiceArea");
                                   // Stored first; refreshServiceAreas compares the server's
                                   // timestamp against this value.
                                   prefs.putLong("service_area_timestamp", serviceArea.getLong("TimeStamp"));

                                   // getJSONArray requires an array here; a single
                                   // ServiceAreaDetail object throws JSONException.
                                   JSONArray sAreaDetailArray = serviceArea.getJSONArray("ServiceAreaDetail");

                                   List list = new ArrayList();
                                   for (int i = 0; i < sAreaDetailArray.length(); i++) {
                                       list.add(sAreaDetailArray.opt(i));
                                   }

                                   // sort by descending ServiceAreaID
                                   Collections.sort(list, new Comparator() {
                                       public int compare(Object o1, Object o2) {
                                           JSONObject x1 = (JSONObject) o1;
                                           JSONObject x2 = (JSONObject) o2;
                                           Integer n1=0;
                                           Integer n2=0;
                                           try {
                                                // A missing ID prints the exception and leaves that
                                                // side compared as 0.
                                                n1 = (Integer) x1.get("ServiceAreaID");
                                                n2 = (Integer) x2.get("ServiceAreaID");
                                           }catch (JSONException e){
                                               e.printStackTrace();
                                           }
                                           // Negating compareTo reverses the order, so IDs 3, 7, 5
                                           // become 7, 5, 3, the order updateServiceArea scans.
                                           int sComp =  (-1*(n1.compareTo(n2)));

                                           return sComp;
                                       }
                                   });

                                   JSONArray jsonArray = new JSONArray();
                                   for (int i = 0; i < sAreaDetailArray.length(); i++) {
                                       Object o = list.get(i);
                                       jsonArray.put(o);
                                   }

                                   // updateServiceArea reads this string on its next tick.
                                   prefs.putString("service_area_json", jsonArray.toString());
                               // start the periodic service area check
                               schedulePoll();

                               } catch (JSONException e) {
                                   e.printStackTrace();
                               }
                           }

                       }

                       @Override
                       public void onError(String error) {
                           Log.e("STAGE4 -> ", "service are api failed");
                       }
                   });


       }catch (Exception e){
           e.printStackTrace();
       }
    }

    /**
     * Asks only for the server's file timestamp and starts a full fetch when it differs from the
     * cached one; otherwise the poll starts on the cached areas.
     */
    public void refreshServiceAreas(final ServiceRequest request){
        try {

            // A timestamp of 0 is treated as having no cached list, so the full download runs
            // directly and request is ignored.
            if(prefs.getLong("service_area_timestamp")==0){
                fetchServiceAreas(ServiceRequest.ServiceArea);
                return;
            }
            ArrayList<FileParam> body = new ArrayList<>();
            // Removes the first "_Time" from the request's text, so a name like "ServiceArea_Time"
            // becomes "ServiceArea". The original request is still passed along and checked on
            // success.
            body.add(new FileParam("FileName", request.toString().replaceFirst("_Time","")));
            body.add(new FileParam("FileExtension", "xml"));

            FileUploader uploader = new FileUploader();
            uploader.sendRequest(prefs.getString("Token"),
                    body,
                    SyriVo.getInstance().getURL(prefs.getInt("ToDev")),
                    request,
                    new FileUploader.UploadCallback() {

                        @Override
                        public void onSuccess(JSONObject response) {
                            // Only a ServiceArea_Time request is compared; other requests do
                            // nothing on success. Unchanged areas are checked from the cache.
                            if(request == ServiceRequest.ServiceArea_Time){
                                try {
                                    // Any difference, newer or older, triggers the full fetch,
                                    // which starts the poll itself once the list is stored.
                                    long timeStamp = response.getJSONObject("getResourceFileTime").getLong("TimeStamp");
                                    if(prefs.getLong("service_area_timestamp")!=timeStamp){
                                        fetchServiceAreas(ServiceRequest.ServiceArea);
                                    } else {
                                        schedulePoll();
                                    }
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(String error) {
                            // A failed time check still starts the poll on whatever list is
                            // cached.
                            schedulePoll();
                        }
                    });

        }catch (Exception e){
            // An exception while building or sending the request is printed, and no poll starts.
            e.printStackTrace();
        }

    }

}
