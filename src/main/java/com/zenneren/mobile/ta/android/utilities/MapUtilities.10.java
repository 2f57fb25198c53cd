package com.zenneren.mobile.ta.android.utilities;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.os.Handler;
import androidx.fragment.app.FragmentActivity;

import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;
import com.androidmapsextensions.MarkerOptions;
import com.androidmapsextensions.PolylineOptions;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.JointType;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.RoundCap;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.R;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.json.Point;
import com.zenneren.mobile.ta.android.json.WinterRoadZone;
import com.zenneren.mobile.ta.android.json.WorkZone;
import com.zenneren.mobile.ta.android.json.WreckedWind;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class MapUtilities contains utility methods for common map functions
 */
public class MapUtilities
{
    public static Paint paint = new Paint();
    public static Lock lock = new ReentrantLock();

    /**
     * Draw winter road zone polylines.
     *
     * @param activity        the activity
     * @param map             the map
     * @param winterRoadZones winter road zone array list
     */
  public static void drawWinterRoadZonePolylines(final FragmentActivity activity, final GoogleMap map, ArrayList<WinterRoadZone> winterRoadZones)
  {
    // A null list or activity draws nothing.
    if (winterRoadZones != null && activity != null)
    {
      try
      {
        // The loop walks a copy, so changes to the caller's list after this point do not disturb
        // it.
        ArrayList<WinterRoadZone> list = new ArrayList<>(winterRoadZones);
        for (WinterRoadZone winterRoadZone : list)
        {

          final PolylineOptions options = new PolylineOptions();
          options.color(Color.parseColor(winterRoadZone.getColor()));
          Logger.e("polyline", "winterRoadZone.getWidth():" + winterRoadZone.getWidth());
          // Widths below 2, including 0 and negative values, become a fixed 8 px. Any other width
          // is treated as dp and converted, so 4 dp becomes 4 × density px.
          if (winterRoadZone.getWidth() < 2)
            options.width(8);
          else
            options.width(Convert.dpToPx(winterRoadZone.getWidth()));
          options.zIndex(1);
          options.endCap(new RoundCap());
          options.startCap(new RoundCap());
          options.jointType(JointType.ROUND);
          // A zone without an encoded polyline still posts a polyline with no points.
          if (winterRoadZone.getEncodedPolyline() != null && !winterRoadZone.getEncodedPolyline().isEmpty()) {
            List<Point> points = Utilities.decodeGPSPointsForRoute(winterRoadZone.getEncodedPolyline());
            for (int y = 0; y < points.size(); y++) {
              options.add(new LatLng(points.get(y).getLat(), points.get(y).getLog()));
            }
          }
          // Building a polyline must run on the UI thread, so only the finished options are
          // posted. The list and the map are checked when the task runs rather than when it is
          // posted, because they can be gone by then.
          activity.runOnUiThread(new Runnable() {
            public void run() {
              if (CurrentMapObjects.getInstance().getWinterRoadZonePolylines() != null && map != null)
                CurrentMapObjects.getInstance().getWinterRoadZonePolylines().add(map.addPolyline(options));
            }
          });

        }
      }
      catch (Exception e)
      {
        // An unparsable colour ends the loop here, so later zones are not drawn, while zones
        // already posted still appear.
        e.printStackTrace();
      }
    }


  }


    /**
     * Draw work zone markers.
     *
     * @param activity the activity
     * @param map      the map
     */
    public static void drawWorkZoneMarkers(final FragmentActivity activity, final GoogleMap map, String layerName, final ArrayList<WorkZone> workZones)
    {
        Handler handler;
        if (workZones != null)
        {
            // Markers are added through the decor view's handler, so they are created on the UI
            // thread. getHandler returns null until the view is attached, and then each item's
            // post throws and that item is dropped.
            handler = activity.getWindow().getDecorView().getHandler();
            Logger.d("border", "Markers size = " + workZones.size());
            if (layerName == null)
            {
                layerName = activity.getResources().getString(R.string.workzone_layer_name);
            }
            Gson gson = new Gson();
            final ArrayList<WorkZone> list = new ArrayList<>(workZones);
            for (WorkZone workzone : list)
            {
                try{
                    // An overlapped item that was not chosen as the visible one is skipped. The
                    // visible one shows the shared overlapping icon instead of its mapped icon.
                    if (workzone.isOverLapped() && !workzone.isVisibleByOverLapped() )
                        continue;

                    final MarkerOptions options = new MarkerOptions();

                    // The item is serialized with Gson so that the configuration-driven lookups
                    // can read its fields by JSON name.
                    String popover = getMarkerTitleByLayerID(activity, "workzone",gson.toJson(workzone));
                    if(workzone.isOverLapped())
                    {
                        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    }
                    else
                    {
                        // A result of 0 means configuration gave no icon, so the layer's built-in
                        // icon is used.
                        int  result = getMarkerIconByLayerID(activity, "workzone",gson.toJson(workzone));
                        if(result != 0)
                            options.icon(BitmapDescriptorFactory.fromResource(result));
                        else
                            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_construction));

                    }
                    // A configured popover title takes precedence over the layer name.
                    if (popover != null)
                        options.title(popover);
                    else
                        options.title(layerName);

                    options.position(new LatLng(workzone.getLatitude(), workzone.getLongitude()));
                    // Anchoring at the bottom centre puts the tip of the pin on the coordinate.
                    options.anchor((float) 0.5, (float) 1.0);
                    // The same number is the workzone case in getMarkerContentUrl.
                    options.clusterGroup(92);

                    options.zIndex(getZMarkerIndex(gson.toJson(workzone),"workzone"));


                    // Nothing changes the options after posting, because the runnable reads them
                    // later on the UI thread.
                    handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Marker marker = map.addMarker(options);
                            CurrentMapObjects.getInstance().getWorkzoneMarkers().add(marker);

                        }
                    });
                }catch (Exception e){}
            }
        }


    }

    /**
     * Draw wrecked wind markers.
     *
     * @param activity
     *            the activity
     * @param map
     *            the map
     */
    public static void drawWreckedWindMarkers(final FragmentActivity activity, final GoogleMap map, String layerName, final ArrayList<WreckedWind> wreckedWinds)
    {
        Handler handler;
        if (wreckedWinds != null) {
            handler = activity.getWindow().getDecorView().getHandler();
            if (layerName == null) {
                layerName = activity.getResources().getString(R.string.wrecked_wind_marker_title);
            }
            Gson gson = new Gson();
            final ArrayList<WreckedWind> list = new ArrayList<>(wreckedWinds);
            for (WreckedWind wreckedWind : list) {
                try {
                    // Overlap handling matches the work zone markers: hidden overlapped items are
                    // skipped, and the visible one gets the overlapping icon.
                    if (wreckedWind.isOverLapped() && !wreckedWind.isVisibleByOverLapped() )
                        continue;
                    final MarkerOptions options = new MarkerOptions();

                    String popover = getMarkerTitleByLayerID(activity, "wreckhousewind",gson.toJson(wreckedWind));

                    if(wreckedWind.isOverLapped())
                    {
                        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    }
                    else
                    {
                        int  result = getMarkerIconByLayerID(activity, "wreckhousewind",gson.toJson(wreckedWind));
                        if(result != 0)
                            options.icon(BitmapDescriptorFactory.fromResource(result));
                        else
                            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_windgreen));

                    }

                    if (popover != null)
                        options.title(popover);
                    else
                        options.title(layerName);
                    options.position(new LatLng(wreckedWind.getLatitude(), wreckedWind.getLongitude()));
                    options.anchor((float) 0.5, (float) 1.0);
                    // The same number is the wreckhousewind case in getMarkerContentUrl.
                    options.clusterGroup(81);
                    options.zIndex(getZMarkerIndex(gson.toJson(wreckedWind),"wreckhousewind"));
                    handler.post(new Runnable()
                    {
                        @Override
                        public void run() {
                            Marker marker = map.addMarker(options);
                            CurrentMapObjects.getInstance().getWreckedWindMarkers().add(marker);
                        }
                    });
                }catch (Exception e){}
            }
        }

    }

    /**
     * Follows the position of the user on the map.
     * @param location  The updated location of the user
     * @param myLocationMarker The marker that represents the user's location/orientation
     */
    public static void followMyLocationMarker(Location location, Marker myLocationMarker)
    {
        // Rotation is reset to 360, which is the same as 0°, on every update, so the marker is
        // always drawn upright.
        myLocationMarker.setRotation(360);
        myLocationMarker.setPosition(new LatLng(location.getLatitude(), location.getLongitude()));
    }

    public static String getHeaderColorByLayerID(FragmentActivity activity, String layerID, String content) {
        String key = null;
        if(layerID != null && content != null) {
            String mappingKey = layerID + "_marker_mapping_background_hex";
            String valueKey = layerID + "_marker_mapping_background_hex_key";
            String mapping = TAConfigurations.getString(mappingKey, "");
            String value = TAConfigurations.getString(valueKey, "");
            if (mapping != null && !mapping.isEmpty() && value != null && !value.isEmpty()) {
                try {
                    JSONObject contentObject = new JSONObject(content);
                    String contentKey = null;
                    if (contentObject.has(value)) {
                        contentKey = contentObject.getString(value);
                    }
                    if (contentKey != null) {
                        // Entries are separated by ";" and tokens by ",". The colour is the token
                        // after the first token in an entry that equals the field value, ignoring
                        // case. With mapping "open,#00FF00;closed,#FF0000" and content
                        // {"status":"Closed"} where the key setting is "status", the result is
                        // "#FF0000". The break leaves only the inner loop, so the last matching
                        // entry wins. When nothing matches, the result is null.
                        String[] arr = mapping.split(";");
                        for (String item : arr) {
                            if (item != null) {
                                String[] colors = item.split(",");
                                if (colors.length > 1) {
                                    for(int i = 0; i < colors.length ; i++)
                                    {
                                        // Every position in an entry is compared, not only the
                                        // first, so a value token can match as well.
                                        if(colors[i].equalsIgnoreCase(contentKey)) {
                                            i++;
                                            key = colors[i];
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return key;
    }


    /**
     * Matching ignores case. Null, empty and unrecognised layers all fall back to the incident
     * icon.
     */
    public static int getIncidentIconImage(FragmentActivity activity, String layer)
    {
        if (layer == null || layer.isEmpty())
        {
            return R.drawable.ic_marker_incident;
        }
        if (layer.equalsIgnoreCase("accidentsAndIncidents"))
        {
            return R.drawable.ic_marker_incident;
        }
        if (layer.equalsIgnoreCase("obstruction"))
        {
            return R.drawable.ic_marker_obstruction;
        }
        if (layer.equalsIgnoreCase("roadwork"))
        {
            return R.drawable.ic_marker_construction;
        }
        if (layer.equalsIgnoreCase("wisconsinroadwork") || layer.equalsIgnoreCase("pa_active_roadwork"))
        {
            return R.drawable.ic_marker_roadwork;
        }
        if (layer.equalsIgnoreCase("pa_planned_roadwork"))
        {
            return R.drawable.ic_marker_future_event;
        }
        if (layer.equalsIgnoreCase("wideLoadReport"))
        {
            return R.drawable.ic_marker_wideload_reports;
        }
        if (layer.equalsIgnoreCase("specialEvents"))
        {
            return R.drawable.ic_marker_special_event;
        }
        if (layer.equalsIgnoreCase("closures"))
        {
            return R.drawable.ic_marker_closure;
        }
        if (layer.equalsIgnoreCase("weather") || layer.equalsIgnoreCase("weatherConditions"))
        {
            return R.drawable.ic_marker_severe_weather;
        }
        if (layer.equalsIgnoreCase("snowplow"))
        {
            return R.drawable.ic_marker_snowplow;
        }
        if (layer.equalsIgnoreCase("express_lanes"))
        {
            return R.drawable.ic_marker_expresslanes;
        }
        if (layer.equalsIgnoreCase("aerodrome"))
        {
            return R.drawable.ic_marker_aerodrome;
        }
        if (layer.equalsIgnoreCase("infocenter"))
        {
            return R.drawable.ic_marker_infocenter;
        }
        if (layer.equalsIgnoreCase("curvespeed"))
        {
            return R.drawable.ic_marker_curvespeed;
        }
        if (layer.equalsIgnoreCase("rest_area"))
        {
            return R.drawable.ic_marker_rest_area;
        }
        if (layer.equalsIgnoreCase("weatherClosures"))
        {
            return R.drawable.ic_marker_weather_closure;
        }

        return R.drawable.ic_marker_incident;
    }

    /**
     * Maps a layer number to the configuration key that holds its content URL, then reads that
     * key.
     */
    public static String getMarkerContentUrl(int layer)
    {
        String url = "";

        // configuration key of the content url for each marker type
        switch (layer)
        {
            case 4:
                url = "incident_marker_content_url";
                break;
            case 67:
                url = "specialevent_marker_content_url";
                break;
            case 66:
                url = "closures_marker_content_url";
                break;
            case 18:
                url = "construction_marker_content_url";
                break;
            case 17:
                url = "roadwork_marker_content_url";
                break;
            case 24:
                url = "roundabout_marker_content_url";
                break;
            case 14:
                url = "snowplow_marker_content_url";
                break;
            case 25:
                url = "track_my_plow_marker_content_url";
                break;
            case 69:
                url = "weatherIncident_marker_content_url";
                break;
            case 16:
                url = "truck_restriction_marker_content_url";
                break;
            case 15:
                url = "truck_parking_marker_content_url";
                break;
            case 12:
                url = "border_wait_times_marker_content_url";
                break;
            case 11:
                url = "ferries_marker_content_url";
                break;
            case 13:
                url = "message_sign_marker_content_url";
                break;
            case 10:
                url = "camera_marker_content_url";
                break;
            case 68:
                url = "weatheralert_marker_content_url";
                break;
            case 70:
                url = "express_lanes_marker_content_url";
                break;
            case 77:
                url = "weather_stations_marker_content_url";
                break;
            case 95:
                url = "road_weather_alerts_marker_content_url";
                break;
            case 75:
                url = "bordercrossing_marker_content_url";
                break;
            case 78:
                url = "weight_station_marker_content_url";
                break;
            case 79:
                url = "truck_ramps_marker_content_url";
                break;
            case 93:
                url = "congestion_marker_content_url";
                break;
            case 87:
                url = "bridge_restriction_marker_content_url";
                break;
            case 92:
                url = "workzone_marker_content_url";
                break;
            case 83:
                url = "weatherforecast_marker_content_url";
                break;
            case 80:
                url = "marineweather_marker_content_url";
                break;
            case 100:
                url = "penndotbridges_marker_content_url";
                break;
            case 115:
                url = "bridges_marker_content_url";
                break;
            case 76:
                url = "weight_restriction_marker_content_url";
                break;
            case 81:
                url = "wreckhousewind_marker_content_url";
                break;
            case 114:
                url = "airport_marker_content_url";
                break;
            case 27:
                url = "rest_area_marker_content_url";
                break;
            case 94:
                url = "drawbridge_marker_content_url";
                break;
            case 98:
                url = "variablespeed_marker_content_url";
                break;
            case 82:
                url = "mountainpasses_marker_content_url";
                break;
            case 103:
                url = "pa_camera_marker_content_url";
                break;
            case 97:
                url = "ev_charging_marker_content_url";
                break;
            case 96:
                url = "overdimensionalloads_marker_content_url";
                break;
            case 21:
                url = "truck_inspection_marker_content_url";
                break;
            case 22:
                url = "truck_rest_area_marker_content_url";
                break;
            case 26:
                url = "public_rest_area_marker_content_url";
                break;
            case 23:
                url = "seasonal_load_marker_content_url";
                break;
            case 104:
                url = "pa_active_roadwork_marker_content_url";
                break;
            case 105:
                url = "pa_planned_roadwork_marker_content_url";
                break;
            case 108:
                url = "pa_weather_stations_marker_content_url";
                break;
            case 106:
                url = "pa_incident_marker_content_url";
                break;
            case 107:
                url = "weather_restrictions_marker_content_url";
                break;
            case 112:
                    url = "safetymessage_marker_content_url";
                    break;
            case 110:
                url = "harzards_marker_content_url";
                break;
            case 111:
                   url = "traveladvice_marker_content_url";
                    break;

        }

        // An unlisted layer number returns "" without reading the configuration.
        if(url.isEmpty()) { return "";}

        // A layer whose key is not configured also yields "".
        return TAConfigurations.getString(url,"");
    }


    /**
     * Resolves a marker icon from configuration. It starts from "<layerID>_marker_icon" and may be
     * overridden through "<layerID>_marker_mapping_icons", a ";"-separated list of ","-separated
     * tokens, matched against the JSON field named by "<layerID>_marker_mapping_icons_key". The
     * resulting name is looked up in Utilities.titleIconMapping, and 0 means no icon was found.
     */
    public static int getMarkerIconByLayerID(FragmentActivity activity, String layerID, String content) {
        String key = null;
        if (layerID != null && content != null) {
            String iconKey = layerID + "_marker_icon";
            String icon = TAConfigurations.getString(iconKey, "");

            String mappingKey = layerID + "_marker_mapping_icons";
            String valueKey = layerID + "_marker_mapping_icons_key";
            String mapping = TAConfigurations.getString(mappingKey, "");
            String value = TAConfigurations.getString(valueKey, "");
            if (mapping != null && !mapping.isEmpty() && value != null && !value.isEmpty()) {
                try {
                    JSONObject contentObject = new JSONObject(content);
                    String contentKey = null;
                    if (contentObject.has(value)) {
                        contentKey = contentObject.getString(value);
                    } else if (contentObject.has("EventType")) {
                        return getMarkerIconResource(contentObject.getString("EventType"));
                    }
                    if (contentKey != null) {
                        String[] arr = mapping.split(";");
                        for (String item : arr) {
                            if (item != null) {
                                String[] colors = item.split(",");
                                if (colors.length > 1) {
                                    for (int i = 0; i < colors.length; i++) {
                                        if (colors[i].equalsIgnoreCase(contentKey)) {
                                            i++;
                                            key = colors[i];
                                            break;

                                        } else if (Utilities.titleStringMapping.containsKey(colors[i]) && activity.getResources().
                                                getString(Utilities.titleStringMapping.get(colors[i])).equalsIgnoreCase(contentKey)) {
                                            i++;
                                            key = colors[i];
                                            break;

                                        } else {
                                            if (colors[i].equalsIgnoreCase("<replace>")) {
                                                i++;
                                                key = colors[i].replace("<value>", contentKey);
                                                break;
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }
                    // A mapped icon name overrides the layer's default icon. Invalid JSON keeps
                    // the default.
                    if (key != null)
                        icon = key;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if(icon != null)
            {
                // Icon names not in Utilities.titleIconMapping resolve to 0.
                if(Utilities.titleIconMapping.containsKey(icon))
                    return Utilities.titleIconMapping.get(icon);
            }
        }
        return 0;
    }

    /**
     * Here content is the raw value to match, not JSON. Only a mapped entry can produce an icon,
     * and the layer's default icon never does.
     */
    public static int getMarkerMappingIconByLayerID(FragmentActivity activity, String layerID, String content)
    {
        String key = null;
        if (layerID != null && content != null && !content.isEmpty())
        {
            String iconKey = layerID + "_marker_icon";
            TAConfigurations.getString(iconKey, "");

            String mappingKey = layerID + "_marker_mapping_icons";
            String valueKey = layerID + "_marker_mapping_icons_key";
            String mapping = TAConfigurations.getString(mappingKey, "");
            String value = TAConfigurations.getString(valueKey, "");
            // The "_key" setting must be non-empty for the mapping to apply, even though its value
            // is not read in this method.
            if (mapping != null && !mapping.isEmpty() && value != null && !value.isEmpty())
            {
                String contentKey = content;
                if (contentKey != null)
                {
                    String[] arr = mapping.split(";");
                    for (String item : arr) {
                        if (item != null) {
                            String[] colors = item.split(",");
                            if (colors.length > 1) {
                                for (int i = 0; i < colors.length; i++) {
                                    if (colors[i].equalsIgnoreCase(contentKey)) {
                                        i++;
                                        key = colors[i];
                                        break;

                                    } else if (Utilities.titleStringMapping.containsKey(colors[i]) && activity.getResources().
                                            getString(Utilities.titleStringMapping.get(colors[i])).equalsIgnoreCase(contentKey)) {
                                        i++;
                                        key = colors[i];
                                        break;

                                    }
                                    else
                                    {
                                        if (colors[i].equalsIgnoreCase("<replace>"))
                                        {
                                            i++;
                                            key = colors[i].replace("<value>", contentKey);
                                            break;
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
            }
            if(key != null)
            {
                if(Utilities.titleIconMapping.containsKey(key))
                    return Utilities.titleIconMapping.get(key);
            }
        }
        return 0;
    }

    /**
     * Returns null when layerID or content is null, and callers then fall back to the layer name.
     */
    public static String getMarkerTitleByLayerID(FragmentActivity activity, String layerID, String content) {
        String title = null;

        if(layerID != null && content != null) {
            String defaultTitle = activity.getString(R.string.marker_detail);
            String titleKey = layerID+ "_marker_popover_title";
            String mappingKey = layerID+ "_marker_popover_mapping_title";
            String valueKey = layerID+ "_marker_popover_mapping_title_key";
            String configurationTitle = TAConfigurations.getString(titleKey, "");
            String mapping = TAConfigurations.getString(mappingKey, "");
            String value = TAConfigurations.getString(valueKey, "");
            if (mapping != null && !mapping.isEmpty() && value != null && !value.isEmpty()) {
                try {
                    JSONObject contentObject = new JSONObject(content);
                    String contentKey = null;
                    if(contentObject.has(value)) {
                        contentKey = contentObject.getString(value);
                    }
                    if(contentKey != null)
                    {
                        String[] arr = mapping.split(";");
                        for (String item : arr) {
                            if(item != null) {
                                String[] texts = item.split(",");
                                if(texts.length > 1) {
                                    if(texts[0].equalsIgnoreCase(contentKey)) {
                                        title = texts[1];
                                        break;
                                    }
                                    else
                                    {
                                        if(texts[0].equalsIgnoreCase("<replace>"))
                                        {
                                            if(Utilities.titleStringMapping.containsKey(texts[1])) {
                                                try
                                                {
                                                    title = activity.getResources().getString(Utilities.titleStringMapping.get(texts[1]), contentKey);
                                                }catch (Exception e){
                                                    e.printStackTrace();
                                                    title = texts[1].replace("<value>", contentKey);
                                                }

                                                break;
                                            }else
                                            {
                                                title = texts[1].replace("<value>", contentKey);
                                                break;
                                            }

                                        }
                                    }
                                }

                            }
                        }
                    }
                    // The mapping is always non-empty at this point, so an unmatched value yields
                    // the configured title, which is "" when unset.
                    if(title == null) {
                        if (mapping != null && !mapping.isEmpty())
                            title = configurationTitle;
                        else
                            title = defaultTitle;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Content that is not valid JSON gets the generic marker_detail title.
                    title = defaultTitle;
                }
            }
            else
                title = configurationTitle;

            // In a non-default language, a title that is a key of Utilities.titleStringMapping is
            // replaced by its localized string. In the default language the title is left as it
            // is.
            if(title != null && !Utilities.isCurrentLanguageDefault()) {

                if (Utilities.titleStringMapping.containsKey(title))
                    title = activity.getResources().getString(Utilities.titleStringMapping.get(title));
            }
        }
        return title;
    }

}
