package com.zenneren.mobile.ta.android.utilities;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.os.Handler;
import androidx.fragment.app.FragmentActivity;

import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;
import com.androidmapsextensions.Polyline;
import com.androidmapsextensions.PolylineOptions;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.R;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.json.EventData;
import com.zenneren.mobile.ta.android.json.Point;
import com.zenneren.mobile.ta.android.json.Polylines;
import com.zenneren.mobile.ta.android.json.RouteProfile;
import com.zenneren.mobile.ta.android.json.WeatherAlert;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public class MapUtilities {

    public static Lock lock = new ReentrantLock();

    public static void zoomPanIntoMapSmallPaddingForPolyline(FragmentActivity activity, GoogleMap googleMap, String polyline, boolean isCenterAtMiddleOfScreen) {

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        ArrayList<Point> gpsPoints = new ArrayList<>();

        try {
            if (polyline != null && !polyline.isEmpty()) {
                gpsPoints.clear();
                gpsPoints.addAll(Utilities.decodeGPSPointsForRoute(polyline));
            }

            // LatLngBounds.Builder.build throws on an empty builder, so the camera only moves when
            // decoding produced at least one point.
            if (gpsPoints.size() > 0) {

                for (int i = 0; i < gpsPoints.size(); i++) {
                    builder.include(new LatLng(gpsPoints.get(i).getLat(), gpsPoints.get(i).getLog()));
                }
                LatLngBounds bounds = builder.build();
                try {

                    if (isCenterAtMiddleOfScreen) {
                        // setPadding takes pixels, unlike the 160 dp bounds padding. 700 px on the
                        // left shifts the fitted area right; 600 px on top in the other branch
                        // shifts it down. Padding is reset to zero right after, so later camera
                        // moves use the whole map.
                        googleMap.setPadding(700, 0, 0, 0);
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, Convert.dpToPx(160)));
                        googleMap.setPadding(0, 0, 0, 0);
                    } else {
                        googleMap.setPadding(0, 600, 0, 0);
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, Convert.dpToPx(160)));
                        googleMap.setPadding(0, 0, 0, 0);
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public static void zoomPanIntoMapSmallPaddingForPolygon(FragmentActivity activity, GoogleMap googleMap, String weatherAlert, boolean isCenterAtMiddleOfScreen) {

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        ArrayList<Point> gpsPoints = new ArrayList<>();

        Gson gson = new Gson();
        try {
            // Every polygon of the alert goes into one bounds, so the camera frames all of them
            // together. Gson returns null for null or empty JSON, which leaves the camera unmoved.
            WeatherAlert alert = gson.fromJson(weatherAlert, WeatherAlert.class);
            if (alert != null && alert.getPolygons() != null && alert.getPolygons().size() > 0) {
                gpsPoints.clear();

                for (String polygon : alert.getPolygons()) {
                    ArrayList<Point> decodePolylines = Utilities.decodeGPSPointsForRoute(polygon);
                    gpsPoints.addAll(decodePolylines);
                }
            }


            if (gpsPoints.size() > 0) {

                for (int i = 0; i < gpsPoints.size(); i++) {
                    builder.include(new LatLng(gpsPoints.get(i).getLat(), gpsPoints.get(i).getLog()));
                }
                LatLngBounds bounds = builder.build();
                try {

                    if (isCenterAtMiddleOfScreen) {
                        googleMap.setPadding(700, 0, 0, 0);
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, Convert.dpToPx(50)));
                        googleMap.setPadding(0, 0, 0, 0);
                    } else {
                        googleMap.setPadding(0, 600, 0, 0);
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, Convert.dpToPx(50)));
                        googleMap.setPadding(0, 0, 0, 0);
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void zoomPanIntoMapSmallPaddingForEventPopupPolylines(FragmentActivity activity, GoogleMap googleMap, EventData detailEvent, boolean isCenterAtMiddleOfScreen) {

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        ArrayList<Point> gpsPoints = new ArrayList<>();

        try {

            // The detour and the event's own line are merged into one bounds, so both stay in
            // view. Either may be absent.
            if (detailEvent != null) {
                if (detailEvent.getDetourPolyline() != null && !detailEvent.getDetourPolyline().isEmpty()) {

                    ArrayList<Point> decodePolylines = Utilities.decodeGPSPointsForRoute(detailEvent.getDetourPolyline());
                    gpsPoints.addAll(decodePolylines);

                }

                if (detailEvent.getEncodedPolyline() != null && !detailEvent.getEncodedPolyline().isEmpty()) {

                    ArrayList<Point> decodePolylines = Utilities.decodeGPSPointsForRoute(detailEvent.getEncodedPolyline());
                    gpsPoints.addAll(decodePolylines);

                }
            }

            if (gpsPoints.size() > 0) {

                for (int i = 0; i < gpsPoints.size(); i++) {
                    builder.include(new LatLng(gpsPoints.get(i).getLat(), gpsPoints.get(i).getLog()));
                }
                LatLngBounds bounds = builder.build();
                try {

                    if (isCenterAtMiddleOfScreen) {
                        googleMap.setPadding(700, 0, 0, 0);
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, Convert.dpToPx(160)));
                        googleMap.setPadding(0, 0, 0, 0);
                    } else {
                        googleMap.setPadding(0, 600, 0, 0);
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, Convert.dpToPx(160)));
                        googleMap.setPadding(0, 0, 0, 0);
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void zoomPanIntoMapSmallPadding(FragmentActivity activity, final GoogleMap googleMap, ArrayList<Polylines> polylines) {

        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        if (polylines != null && polylines.size() > 0) {
            Handler handler = activity.getWindow().getDecorView().getHandler();


            for (int i = 0; i < polylines.size(); i++) {
                Polylines polyLine = polylines.get(i);

                // An entry with no points ends the whole method, leaving the camera where it was.
                if (polyLine.getPoints().length < 1) {
                    return;
                }

                // Only the first and last point of each entry feed the bounds, so a line that
                // bulges beyond its endpoints can fall partly off screen.
                builder.include(new LatLng(polyLine.getPoints()[0].getLat(), polyLine.getPoints()[0].getLog()));
                builder.include(new LatLng(polyLine.getPoints()[polyLine.getPoints().length - 1].getLat(), polyLine.getPoints()[polyLine.getPoints().length - 1].getLog()));

            }

            final LatLngBounds.Builder finalBuilder = builder;

            // Without a decor view handler, the runnable goes to a Handler on the calling thread's
            // looper, so this method must then be called from a looper thread.
            Handler actualHandler = handler == null ? new Handler() : handler;
            actualHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Built inside the runnable. The builder has at least two points here because
                    // an empty entry returns earlier.
                    LatLngBounds bounds = finalBuilder.build();

                    try {
                        // newLatLngBounds with only a padding throws IllegalStateException if the
                        // map has not been laid out yet; that case is logged and the camera stays
                        // put.
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, Convert.dpToPx(50)));
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            });

        }

    }

    public static void zoomPanIntoMap(final FragmentActivity activity, final GoogleMap googleMap, ArrayList<Polylines> polylines) {

        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        if (polylines != null && polylines.size() > 0) {
            Handler handler = activity.getWindow().getDecorView().getHandler();
            // No handler means the decor view is not attached yet, so the camera is left alone
            // rather than moved later.
            if (handler == null) {
                return;
            }


            for (int i = 0; i < polylines.size(); i++) {
                Polylines polyLine = polylines.get(i);

                if (polyLine.getPoints().length < 1) {
                    return;
                }

                builder.include(new LatLng(polyLine.getPoints()[0].getLat(), polyLine.getPoints()[0].getLog()));
                builder.include(new LatLng(polyLine.getPoints()[polyLine.getPoints().length - 1].getLat(), polyLine.getPoints()[polyLine.getPoints().length - 1].getLog()));

            }

            final LatLngBounds.Builder finalBuilder = builder;


            handler.post(new Runnable() {
                @Override
                public void run() {
                    LatLngBounds bounds = finalBuilder.build();

                    // Span of the bounds in degrees; only the ratio of height to width matters
                    // here.
                    double heightRelative = Math.abs(bounds.northeast.latitude - bounds.southwest.latitude);
                    double widthRelative = Math.abs(bounds.northeast.longitude - bounds.southwest.longitude);

                    int eventPopupHeight = 0;
                    // Tall, narrow routes get a viewport shortened by popup padding top and
                    // bottom: 250 dp each side when height exceeds twice the width, 166 dp when it
                    // merely exceeds the width. Wider routes keep the plain 50 dp padding.
                    if (heightRelative > widthRelative) {
                        if (heightRelative > widthRelative * 2) {
                            eventPopupHeight = 250; // top and bottom padding
                        } else {
                            eventPopupHeight = 166; // top and bottom padding
                        }

                    }
                    try {
                        if (eventPopupHeight == 0) {
                            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, Convert.dpToPx(50)));
                        } else {
                            int width = activity.getResources().getDisplayMetrics().widthPixels;
                            // The viewport is screen height minus twice the popup padding, e.g.
                            // 250 dp on each side removes 500 dp. When that leaves no height, the
                            // plain 50 dp padding is used instead.
                            int height = activity.getResources().getDisplayMetrics().heightPixels - Convert.dpToPx(eventPopupHeight) * 2;

                            if (height > 0) {
                                googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height, 0));
                            } else {
                                googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, Convert.dpToPx(50)));
                            }
                        }
                    } catch (IllegalStateException e) {

                    }
                }
            });

        }

    }

    /**
     * Adds each display-ready entry to the map, optionally fitting the camera to it. Every map
     * call is posted to the decor view's handler, so the method can be called off the UI thread.
     * An entry with no points returns at once, so nothing after it is drawn and the camera is not
     * moved. Entries drawn are added to addedPolylines when their posted runnable runs, not before
     * this method returns.
     */
    public static void drawPolylines(final FragmentActivity activity, final GoogleMap googleMap, final ArrayList<Polylines> polylines, final ArrayList<Polyline> addedPolylines, boolean isSkippedGreenColor, boolean isHighPriority, boolean isMoveCamera) {
        if (polylines != null && polylines.size() > 0) {
            final Handler handler = activity.getWindow().getDecorView().getHandler();

            LatLngBounds.Builder builder = null;
            if (isMoveCamera) {
                builder = new LatLngBounds.Builder();
            }
            // one set of options is shared by all polylines, so points accumulate
            final PolylineOptions options = new PolylineOptions();
            int counttag = 0;
            for (int i = 0; i < polylines.size(); i++) {
                Polylines polyLine = polylines.get(i);

                if (polyLine.getPoints().length < 1) {
                    return;
                }

                // Running total of points across all entries, used only for the log line below.
                counttag += polyLine.getPoints().length;

                if (builder != null) {
                    builder.include(new LatLng(polyLine.getPoints()[0].getLat(), polyLine.getPoints()[0].getLog()));
                    builder.include(new LatLng(polyLine.getPoints()[polyLine.getPoints().length - 1].getLat(), polyLine.getPoints()[polyLine.getPoints().length - 1].getLog()));
                }

                polyLine.setDisplay(polyLine.getDisplay());
                // The first "|"-separated field of the display string is the colour, written with
                // a "0x" prefix, e.g. "0x568b4b|..." becomes "#568b4b" for Color.parseColor. A
                // field that does not parse throws IllegalArgumentException out of this method.
                int c = Color.parseColor(polyLine.getDisplay().split("\\|")[0].replaceFirst("0x", "#"));
                // The green "#568b4b" entries are drawn only when isSkippedGreenColor is false;
                // otherwise they are removed from the caller's list, which the caller sees
                // afterwards.
                if (!polyLine.getDisplay().split("\\|")[0].replaceFirst("0x", "#").equalsIgnoreCase("#568b4b") || !isSkippedGreenColor) {
                    options.color(c);
                    options.width(15);
                    // High-priority lines get z-index 10 so they sit above the z-index 1 lines.
                    if (isHighPriority) {
                        options.zIndex(10);
                    } else {
                        options.zIndex(1);
                    }
                    for (int index = 0; index < polyLine.getPoints().length; index++) {
                        options.add(new LatLng(polyLine.getPoints()[index].getLat(), polyLine.getPoints()[index].getLog()));
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            addedPolylines.add(googleMap.addPolyline(options));
                        }
                    });
                } else {
                    polylines.remove(i);
                }
            }

            Logger.i("counttag", "totalPointCount = " + counttag);

            if (builder != null) {
                final LatLngBounds bounds = builder.build();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, (int) Utilities.convertPxToDp(activity.getResources(), 50)));
                        } catch (IllegalStateException e) {

                        }
                    }
                });
            }
        }
    }

    /**
     * Posts one runnable per marker to the UI thread, so markers are hidden after this returns,
     * not during.
     */
    public static void hideMarkers(final FragmentActivity activity, ArrayList<Marker> uiMarkers) {
        if (uiMarkers != null) {
            for (final Marker marker : uiMarkers) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (marker != null) {
                            marker.setVisible(false);
                        }
                    }
                });
            }
        }
    }

    /**
     * Runs on the calling thread, so call it from the UI thread, as the map requires for marker
     * changes.
     */
    public static void hideMarkers(ArrayList<Marker> uiMarkers) {
        if (uiMarkers != null) {
            for (Marker marker : uiMarkers) {
                if (marker != null) {
                    marker.setVisible(false);
                }
            }
        }
    }

    public static void hideMarker(final FragmentActivity activity, final Marker marker) {
        if (marker != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (marker != null) {
                        marker.setVisible(false);
                    }
                }
            });
        }
    }

    /**
     * Runs on the calling thread; call it from the UI thread.
     */
    public static void showMarkers(ArrayList<Marker> uiMarkers) {
        if (uiMarkers != null) {
            for (Marker marker : uiMarkers) {
                if (marker != null) {
                    marker.setVisible(true);
                }
            }
        }
    }

    /**
     * Acts on the polylines held in CurrentMapObjects; call it from the UI thread.
     */
    public static void showRoadConditionPolylines() {
        if (CurrentMapObjects.getInstance().getRoadConditionPolylines() != null) {
            for (Polyline polyline : CurrentMapObjects.getInstance().getRoadConditionPolylines()) {
                polyline.setVisible(true);
            }
        }
    }

    public static void hideRoadConditionPolylines() {
        if (CurrentMapObjects.getInstance().getRoadConditionPolylines() != null) {
            for (Polyline polyline : CurrentMapObjects.getInstance().getRoadConditionPolylines()) {
                polyline.setVisible(false);
            }
        }
    }

    /**
     * Case-insensitive match against the cached favourite route names; a null name or an empty
     * cache gives false.
     */
    public static boolean isRouteNameExist(String favouriteRouteName) {

        if (favouriteRouteName == null) {
            return false;
        }

        ArrayList<RouteProfile> _favouriteRoutes = CurrentFavouriteLists.getInstance().getFavouriteRoutes();

        if (_favouriteRoutes != null) {
            for (RouteProfile routeProfile : _favouriteRoutes) {
                if (favouriteRouteName.equalsIgnoreCase(routeProfile.getName())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Maps an event type key to its display label, ignoring case. A null type gives the incident
     * label; an empty type gives the marker detail label.
     */
    public static String mappingIncidentEventType(Context context, String type) {

        String result = context.getResources().getString(R.string.incident);
        if (type != null) {
            if (type.equalsIgnoreCase("accidentsAndIncidents")) {
                result = context.getResources().getString(R.string.incident);
            } else if (type.equalsIgnoreCase("roadwork")) {
                result = context.getResources().getString(R.string.roadwork);
            } else if (type.equalsIgnoreCase("pa_active_roadwork")) {
                result = context.getResources().getString(R.string.pa_active_roadwork);
            } else if (type.equalsIgnoreCase("pa_planned_roadwork")) {
                result = context.getResources().getString(R.string.pa_planned_roadwork);
            } else if (type.equalsIgnoreCase("wideLoadReport")) {
                result = context.getResources().getString(R.string.wide_load_report);
            } else if (type.equalsIgnoreCase("specialEvents")) {
                result = context.getResources().getString(R.string.specialEvents);
            } else if (type.equalsIgnoreCase("closures")) {
                result = context.getResources().getString(R.string.closures_layer_name);
            } else if (type.equalsIgnoreCase("weather")) {
                result = context.getResources().getString(R.string.weather_incident);
            } else if (type.equalsIgnoreCase("weatherConditions")) {
                result = context.getResources().getString(R.string.severer_weather);
            } else if (type.equalsIgnoreCase("weatherClosures")) {
                result = context.getResources().getString(R.string.weather_closure);
            } else if (type.equalsIgnoreCase("obstruction")) {
                result = context.getResources().getString(R.string.obstruction);
            } else if (type.equalsIgnoreCase("trafficConditions")) {
                result = context.getResources().getString(R.string.congestion_layer_name);
            } else if (type.equalsIgnoreCase("safetymessage")) {
                result = context.getResources().getString(R.string.safety_message_layer_name);
            } else if (type.equalsIgnoreCase("traveladvice")) {
                result = context.getResources().getString(R.string.travel_advice_layer_name);
            } else if (type.isEmpty()) {
                result = context.getResources().getString(R.string.marker_detail);
            } else {
                // unknown types are returned unchanged
                result = type;
            }
        }

        return result;
    }

    /**
     * True when the marker's property named by the layer's icon key equals, ignoring case, the
     * layer's configured glow value. For example, with icon key "status" and glow value "active",
     * {"status":"Active"} glows. Missing configuration or invalid JSON gives false.
     */
    public static boolean isMarkerGlowTrueByLayerID(String layerID, String markerDetailJson) {

        if (layerID == null || markerDetailJson == null)
            return false;

        String iconGlowKey = TAConfigurations.getString(layerID + "_marker_mapping_icons_glow_key", "");
        String iconKey = TAConfigurations.getString(layerID + "_marker_mapping_icons_key", "");

        if (iconGlowKey != null && !iconGlowKey.isEmpty() && iconKey != null && !iconKey.isEmpty()) {
            try {
                JSONObject jMarkerDetailObject = new JSONObject(markerDetailJson);
                String valueIked = null;
                if (jMarkerDetailObject.has(iconKey)) {
                    valueIked = jMarkerDetailObject.getString(iconKey);
                }
                if (valueIked != null && iconGlowKey.equalsIgnoreCase(valueIked)) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Both arguments must be non-null. Rotation follows the device bearing, in degrees.
     */
    public static void updateMyLocationMarker(Location location, Marker myLocationMarker) {

        myLocationMarker.setRotation(location.getBearing());
        myLocationMarker.setPosition(new LatLng(location.getLatitude(), location.getLongitude()));

    }

    /**
     * Starts from the layer's "_z_index" setting (default 1), then lets a per-value mapping
     * override it. The mapping has the form "value,z;value,z", e.g. "open,5;closed,2" with the
     * property "closed" gives 2.
     */
    public static int getZMarkerIndex(String properties, String layerID) {

        int zMarkerIndex = 1;
        if (layerID != null) {
            String concateMarkerMappingZIndexKey = layerID + "marker_mapping_zindex";
            String concateMarkerKey = layerID + "marker_mapping_zindex_key";
            zMarkerIndex = TAConfigurations.getInt(layerID + "_z_index", 1);
            String markerMappingZIndex = TAConfigurations.getString(concateMarkerMappingZIndexKey, "");
            String markerMappingZIndexKey = TAConfigurations.getString(concateMarkerKey, "");

            if (properties != null && !markerMappingZIndex.isEmpty() && !markerMappingZIndexKey.isEmpty()) {
                try {
                    JSONObject jMarkerDetailObject = new JSONObject(properties);
                    if (jMarkerDetailObject.has(markerMappingZIndexKey)) {
                        Object obj = jMarkerDetailObject.get(markerMappingZIndexKey);
                        // The property is compared as text, so a number 3 matches the mapping
                        // entry "3".
                        String properties_value = String.valueOf(obj);

                        String mappingIcons[] = markerMappingZIndex.split(";");
                        for (String mappingIcon : mappingIcons) {
                            String icon[] = mappingIcon.split(",");
                            if (icon[0].equalsIgnoreCase(properties_value)) {
                                zMarkerIndex = Integer.parseInt(icon[1]);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        return zMarkerIndex;
    }

    /**
     * Removal is posted to the UI thread, so the marker is still on the map when this returns.
     */
    public static void clearMarker(FragmentActivity activity, final Marker marker) {

        if (marker != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    marker.remove();
                }
            });
        }
    }

    public static int getIconImageByClusterType(int clusterType) {

        int resNormalIcon;

        switch (clusterType) {
            case 17:
            case 104:
                resNormalIcon = R.drawable.ic_marker_roadwork;
                break;
            case 18:
                resNormalIcon = R.drawable.ic_marker_construction;
                break;
            case 95:
                resNormalIcon = R.drawable.ic_marker_road_weather_alerts;
                break;
            case 66:
                resNormalIcon = R.drawable.ic_marker_closure;
                break;
            case 68:
                resNormalIcon = R.drawable.ic_marker_weatheralert;
                break;
            case 4:
                resNormalIcon = R.drawable.ic_marker_incident;
                break;
            case 69:
                resNormalIcon = R.drawable.ic_marker_severe_weather;
                break;
            case 67:
                resNormalIcon = R.drawable.ic_marker_special_event;
                break;
            case 105:
                resNormalIcon = R.drawable.ic_marker_future_event;
                break;
            case 77:
            case 108:
                resNormalIcon = R.drawable.ic_marker_weatherstation;
                break;
            // Cluster types not listed fall back to the incident icon.
            default:
                resNormalIcon = R.drawable.ic_marker_incident;
                break;
        }
        return resNormalIcon;
    }

}
