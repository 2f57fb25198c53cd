package com.zenneren.mobile.ta.android.utilities;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.FragmentActivity;

import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;
import com.androidmapsextensions.MarkerOptions;
import com.androidmapsextensions.PolygonOptions;
import com.androidmapsextensions.PolylineOptions;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.JointType;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.RoundCap;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.R;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.json.Point;
import com.zenneren.mobile.ta.android.json.Restriction;
import com.zenneren.mobile.ta.android.json.TruckInspection;
import com.zenneren.mobile.ta.android.json.WeatherAlert;
import com.zenneren.mobile.ta.android.json.WeatherForecast;
import com.zenneren.mobile.ta.android.json.WeatherIncident;
import com.zenneren.mobile.ta.android.json.WeatherStation;
import com.zenneren.mobile.ta.android.json.WeightRestriction;
import com.zenneren.mobile.ta.android.json.WelcomeCenters;
import com.zenneren.mobile.ta.android.json.WinterRoad;

import java.util.ArrayList;
import java.util.List;

public class MapUtilities {

    public static Paint paint = new Paint();

    public static void drawWeatherAlertMarkers(final FragmentActivity activity, final GoogleMap map, final String marker_layer_name, ArrayList<WeatherAlert> weatherList) {

        final MarkerOptions markerOptions = new MarkerOptions();
        String marker_name = marker_layer_name == null ? activity.getResources().getString(R.string.weather_alert) : marker_layer_name;
        String payload;
        Gson gson = new Gson();


        if (weatherList != null) {
            // Iterate over a copy so that changes to the caller's list while markers are being
            // built cannot cause a ConcurrentModificationException in this loop.
            ArrayList<WeatherAlert> tempAllAlerts = new ArrayList<>(weatherList);
            for (WeatherAlert weatherAlert : tempAllAlerts) {
                // Overlapped markers are only drawn when marked visible
                if (!weatherAlert.isOverLapped() || (weatherAlert.isOverLapped() && weatherAlert.isVisibleByOverLapped())) {
                    payload = getMarkerTitleByLayerID(activity, "weatheralert", gson.toJson(weatherAlert));

                    // Overlapped markers always get the shared overlapping icon instead of the
                    // layer icon, so they look the same across every layer.
                    if (weatherAlert.isOverLapped()) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else {
                        int resIconID = getMarkerIconByLayerID(activity, "weatheralert", gson.toJson(weatherAlert));
                        // A resource id of 0 means no icon was found for this item, so the layer's
                        // default drawable is used instead.
                        if (resIconID != 0) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(resIconID));
                        } else {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_weatheralert));
                        }
                    }

                    // The title is built from the item's JSON for this layer. When no title comes
                    // back, the layer name passed in is used, or the string resource when that
                    // name is null.
                    if (payload != null) {
                        markerOptions.title(payload);
                    } else {
                        markerOptions.title(marker_name);
                    }

                    markerOptions.position(new LatLng(weatherAlert.getLatitude(), weatherAlert.getLongitude()));
                    // Anchoring at the bottom centre puts the tip of the pin on the coordinate
                    // instead of the centre of the icon.
                    markerOptions.anchor(0.5f, 1);
                    // Each layer in this class uses its own cluster group number, so markers from
                    // different layers never cluster together.
                    markerOptions.clusterGroup(68);
                    // Stacking order comes from the item's JSON and layer id, which keeps one
                    // layer's markers consistently above or below another's.
                    markerOptions.zIndex(getZMarkerIndex(gson.toJson(weatherAlert), "weatheralert"));

                    // Map objects can only be added on the main thread, so the add and the
                    // bookkeeping in CurrentMapObjects both run there. This method itself may be
                    // called from a background thread.
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            CurrentMapObjects.getInstance().getWeatherAlertMarkers().add(map.addMarker(markerOptions));
                        }
                    });
                }

            }
        }
    }

    /**
     * Parses one weather alert from JSON and draws one polygon for each encoded string in its
     * polygon list. Null, empty or unparsable input draws nothing, because any exception is caught
     * below.
     */
    public static void drawWeatherAlertPolygon(final FragmentActivity activity, final GoogleMap map, String jsonObject) {
        Gson gson = new Gson();
        try {
            final WeatherAlert weatherAlert = gson.fromJson(jsonObject, WeatherAlert.class);
            if (weatherAlert != null && weatherAlert.getPolygons() != null && weatherAlert.getPolygons().size() > 0) {
                List<Point> polygonPoints;
                List<String> polygonList = weatherAlert.getPolygons();

                for (String polygons : polygonList) {
                    final PolygonOptions polygonOptions = new PolygonOptions();
                    // Opacity is a fraction that is scaled to an 8-bit alpha by truncation. For
                    // example, 0.4 gives 102, 1.0 gives 255 and 0.5 gives 127.
                    int strokeOpacity = (int) (weatherAlert.getStrokeOpacity() * 255f);
                    int fillOpacity = (int) (weatherAlert.getFillOpacity() * 255f);


                    if (strokeOpacity < 1 && strokeOpacity > 255) {
                        polygonOptions.strokeColor(Color.parseColor(weatherAlert.getStrokeColor()));
                    } else {
                        // Keeps the RGB of the parsed colour and replaces only its alpha, so
                        // "#FF0000" at 102 becomes 0x66FF0000. A colour string that cannot be
                        // parsed, or an alpha outside 0..255, throws, and the catch below then
                        // abandons the remaining polygons of this alert.
                        polygonOptions.strokeColor(ColorUtils.setAlphaComponent(Color.parseColor(weatherAlert.getStrokeColor()), strokeOpacity));
                    }


                    if (fillOpacity < 1 && fillOpacity > 256) {
                        polygonOptions.fillColor(Color.parseColor(weatherAlert.getFillColor()));
                    } else {
                        polygonOptions.fillColor(ColorUtils.setAlphaComponent(Color.parseColor(weatherAlert.getFillColor()), fillOpacity));
                    }

                    // A null or empty encoded string still adds a polygon, just one with no
                    // points.
                    if (polygons != null && !polygons.isEmpty()) {
                        polygonPoints = Utilities.decodeGPSPointsForRoute(polygons);
                        for (int i = 0; i < polygonPoints.size(); i++) {
                            polygonOptions.add(new LatLng(polygonPoints.get(i).getLat(), polygonPoints.get(i).getLog()));
                        }
                    }

                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            // The map or the holder list may have gone away by the time this runs
                            // on the main thread, so both are checked there rather than when the
                            // task is posted.
                            if (CurrentMapObjects.getInstance().getWeatherAlertPolygon() != null && map != null) {
                                CurrentMapObjects.getInstance().getWeatherAlertPolygon().add(map.addPolygon(polygonOptions));
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void drawWeatherForecastMarkers(final FragmentActivity activity, final GoogleMap map, final String marker_layer_name, ArrayList<WeatherForecast> weatherForecastList) {


        if (weatherForecastList != null) {

            // Markers are posted through the decor view's handler, which runs them on the main
            // thread in the order they were posted.
            final Handler uiHandler = activity.getWindow().getDecorView().getHandler();

            String marker_name = marker_layer_name == null ?
                    activity.getResources().getString(R.string.weather_forecast_marker_title) :
                    marker_layer_name;
            String payload;
            Gson gson = new Gson();

            final ArrayList<WeatherForecast> tempWeatherForcast = new ArrayList<>(weatherForecastList);
            for (WeatherForecast nextMarkerData : tempWeatherForcast) {
                // The try is per item, so a single bad item is skipped and the remaining items are
                // still drawn.
                try {
                    if (!nextMarkerData.isOverLapped() || (nextMarkerData.isOverLapped() && nextMarkerData.isVisibleByOverLapped())) {
                        // A new MarkerOptions is made for each item because the add runs later on
                        // the main thread and must see only this item's values.
                        final MarkerOptions markerOptions = new MarkerOptions();
                        payload = getMarkerTitleByLayerID(activity, "weatherforecast", gson.toJson(nextMarkerData));

                        if (nextMarkerData.isOverLapped()) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                        } else {

                            int resIconID = getMarkerIconByLayerID(activity, "weatherforecast", gson.toJson(nextMarkerData));

                            if (resIconID != 0) {
                                markerOptions.icon(BitmapDescriptorFactory.fromResource(resIconID));
                            } else {
                                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_weatherforecast));
                            }
                        }

                        if (payload != null) {
                            markerOptions.title(payload);
                        } else {
                            markerOptions.title(marker_name);
                        }

                        markerOptions.position(new LatLng(nextMarkerData.getLatitude(), nextMarkerData.getLongitude()));
                        markerOptions.anchor(0.5f, 1);
                        markerOptions.clusterGroup(83);
                        markerOptions.zIndex(getZMarkerIndex(gson.toJson(nextMarkerData), "weatherforecast"));

                        uiHandler.post(new Runnable() {
                            public void run() {
                                Marker marker = map.addMarker(markerOptions);
                                CurrentMapObjects.getInstance().getWeatherForecastMarkers().add(marker);
                            }
                        });
                    }
                } catch (Exception e) {

                }

            }
        }
    }

    /**
     * Draws weather incident markers under the same visibility, icon and title rules as the
     * weather alert markers. The severe weather drawable is the fallback icon.
     */
    public static void drawWeatherIncidentMarkers(final FragmentActivity activity, final GoogleMap map, final String marker_layer_name, ArrayList<WeatherIncident> weatherIncidents) {

        final MarkerOptions markerOptions = new MarkerOptions();
        String marker_name = marker_layer_name == null ? activity.getResources().getString(R.string.weather_incident_layer_name) : marker_layer_name;
        String payload;
        Gson gson = new Gson();


        if (weatherIncidents != null) {
            ArrayList<WeatherIncident> tempAllAlerts = new ArrayList<>(weatherIncidents);
            for (WeatherIncident weatherIncident : tempAllAlerts) {
                if (!weatherIncident.isOverLapped() || (weatherIncident.isOverLapped() && weatherIncident.isVisibleByOverLapped())) {

                    payload = getMarkerTitleByLayerID(activity, "weatherIncident", gson.toJson(weatherIncident));

                    if (weatherIncident.isOverLapped()) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else {
                        int resIconID = getMarkerIconByLayerID(activity, "weatherIncident", gson.toJson(weatherIncident));
                        if (resIconID != 0) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(resIconID));
                        } else {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_severe_weather));
                        }
                    }

                    if (payload != null) {
                        markerOptions.title(payload);
                    } else {
                        markerOptions.title(marker_name);
                    }

                    markerOptions.position(new LatLng(weatherIncident.getLatitude(), weatherIncident.getLongitude()));
                    markerOptions.anchor(0.5f, 1);
                    markerOptions.clusterGroup(69);
                    markerOptions.zIndex(getZMarkerIndex(gson.toJson(weatherIncident), "weatherIncident"));

                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            CurrentMapObjects.getInstance().getWeatherIncidentMarkers().add(map.addMarker(markerOptions));
                        }
                    });
                }

            }
        }
    }

    /**
     * Draws one polyline per restriction. A colour that cannot be parsed, or any other exception,
     * stops the loop for all remaining restrictions, because the try wraps the whole loop.
     */
    public static void drawWeatherRestrictionPolylines(final FragmentActivity activity, final GoogleMap map, ArrayList<Restriction> weatherRestrictionList) {

        if (weatherRestrictionList != null) {
            try {
                ArrayList<Restriction> tempWeatherRestriction = new ArrayList<>(weatherRestrictionList);
                for (Restriction restriction : tempWeatherRestriction) {
                    final PolylineOptions polylineOptions = new PolylineOptions();

                    List<Point> polylinePoints;

                    polylineOptions.color(Color.parseColor(restriction.getEncodedColor()));
                    // The width arrives in dp and is converted to pixels, so lines keep the same
                    // visual thickness across screen densities.
                    polylineOptions.width(Convert.dpToPx(restriction.getEncodedWidth()));
                    // A zIndex of 1 draws these lines above shapes left at the default zIndex of
                    // 0.
                    polylineOptions.zIndex(1);
                    // Round caps and joints keep the ends and sharp turns of short segments from
                    // looking jagged.
                    polylineOptions.endCap(new RoundCap());
                    polylineOptions.startCap(new RoundCap());
                    polylineOptions.jointType(JointType.ROUND);

                    // When there is no encoded polyline, an empty polyline is still added to the
                    // map and recorded.
                    if (restriction.getEncodedPolyline() != null && !restriction.getEncodedPolyline().isEmpty()) {
                        polylinePoints = Utilities.decodeGPSPointsForRoute(restriction.getEncodedPolyline());
                        for (int i = 0; i < polylinePoints.size(); i++) {
                            polylineOptions.add(new LatLng(polylinePoints.get(i).getLat(), polylinePoints.get(i).getLog()));
                        }
                    }
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            if (CurrentMapObjects.getInstance().getWeatherRestrictionPolylines() != null && map != null) {
                                CurrentMapObjects.getInstance().getWeatherRestrictionPolylines().add(map.addPolyline(polylineOptions));
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Draws weather station markers under the same rules as the weather alert markers, in their
     * own cluster group.
     */
    public static void drawWeatherStationMarkers(final FragmentActivity activity, final GoogleMap map, final String marker_layer_name, ArrayList<WeatherStation> weatherStations) {

        final MarkerOptions markerOptions = new MarkerOptions();
        String marker_name = marker_layer_name == null ? activity.getResources().getString(R.string.weather_stations_layer_name) : marker_layer_name;
        String payload;
        Gson gson = new Gson();


        if (weatherStations != null) {
            ArrayList<WeatherStation> tempWeatherStations = new ArrayList<>(weatherStations);
            for (WeatherStation weatherStation : tempWeatherStations) {
                if (!weatherStation.isOverLapped() || (weatherStation.isOverLapped() && weatherStation.isVisibleByOverLapped())) {
                    payload = getMarkerTitleByLayerID(activity, "weather_stations", gson.toJson(weatherStation));

                    if (weatherStation.isOverLapped()) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else {
                        int resIconID = getMarkerIconByLayerID(activity, "weather_stations", gson.toJson(weatherStation));
                        if (resIconID != 0) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(resIconID));
                        } else {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_weatherstation));
                        }
                    }

                    if (payload != null) {
                        markerOptions.title(payload);
                    } else {
                        markerOptions.title(marker_name);
                    }

                    markerOptions.position(new LatLng(weatherStation.getLatitude(), weatherStation.getLongitude()));
                    markerOptions.anchor(0.5f, 1);
                    markerOptions.clusterGroup(77);
                    markerOptions.zIndex(getZMarkerIndex(gson.toJson(weatherStation), "weather_stations"));

                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            CurrentMapObjects.getInstance().getWeatherStationMarkers().add(map.addMarker(markerOptions));
                        }
                    });
                }

            }
        }
    }

    /**
     * Adds the detour line directly with map.addPolyline instead of posting it, so callers must
     * already be on the main thread. A null restriction draws nothing.
     */
    public static void drawWeightRestrictionDetourPolyline(final FragmentActivity activity, final GoogleMap map, WeightRestriction detourPolyline) {
        PolylineOptions polylineOptions;


        if (detourPolyline != null) {
            try {
                polylineOptions = new PolylineOptions();

                List<Point> polylinePoints;

                // The detour uses its own colour, width and encoded line, which are separate from
                // the restriction's encoded line drawn by drawWeightRestrictionPolyline.
                polylineOptions.color(Color.parseColor(detourPolyline.getDetourColor()));
                polylineOptions.width(Convert.dpToPx(detourPolyline.getDetourWidth()));
                polylineOptions.zIndex(1);
                polylineOptions.endCap(new RoundCap());
                polylineOptions.startCap(new RoundCap());
                polylineOptions.jointType(JointType.ROUND);

                if (detourPolyline.getDetourPolyline() != null && !detourPolyline.getDetourPolyline().isEmpty()) {
                    polylinePoints = Utilities.decodeGPSPointsForRoute(detourPolyline.getDetourPolyline());
                    for (int i = 0; i < polylinePoints.size(); i++) {
                        polylineOptions.add(new LatLng(polylinePoints.get(i).getLat(), polylinePoints.get(i).getLog()));
                    }
                }
                // Added directly on the calling thread
                if (CurrentMapObjects.getInstance().getWeightRestrictionDetourPolylines() != null && map != null) {
                    CurrentMapObjects.getInstance().getWeightRestrictionDetourPolylines().add(map.addPolyline(polylineOptions));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a new MarkerOptions for each restriction and posts the add to the main thread, so
     * this can run off the main thread. A null list draws nothing.
     */
    public static void drawWeightRestrictionMarkers(final FragmentActivity activity, final GoogleMap map, final String marker_layer_name, ArrayList<WeightRestriction> weightRestrictions) {

        if (weightRestrictions != null) {

            final Handler uiHandler = activity.getWindow().getDecorView().getHandler();


            Logger.d("border", "Markers size = " + weightRestrictions.size());


            String marker_name = marker_layer_name == null ? activity.getResources().getString(R.string.weight_restriction_layer_name) : marker_layer_name;
            String payload;
            Gson gson = new Gson();

            ArrayList<WeightRestriction> tempWeatherRestrictions = new ArrayList<>(weightRestrictions);
            for (WeightRestriction weightRestriction : tempWeatherRestrictions) {
                try {
                    if (!weightRestriction.isOverLapped() || (weightRestriction.isOverLapped() && weightRestriction.isVisibleByOverLapped())) {
                        final MarkerOptions markerOptions = new MarkerOptions();
                        payload = getMarkerTitleByLayerID(activity, "weight_restriction", gson.toJson(weightRestriction));

                        if (weightRestriction.isOverLapped()) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                        } else {

                            int resIconID = getMarkerIconByLayerID(activity, "weight_restriction", gson.toJson(weightRestriction));

                            if (resIconID != 0) {
                                markerOptions.icon(BitmapDescriptorFactory.fromResource(resIconID));
                            } else {
                                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_weight_restriction));
                            }
                        }

                        if (payload != null) {
                            markerOptions.title(payload);
                        } else {
                            markerOptions.title(marker_name);
                        }

                        markerOptions.position(new LatLng(weightRestriction.getLatitude(), weightRestriction.getLongitude()));
                        markerOptions.anchor(0.5f, 1);
                        markerOptions.clusterGroup(76);
                        markerOptions.zIndex(getZMarkerIndex(gson.toJson(weightRestriction), "weight_restriction"));

                        uiHandler.post(new Runnable() {
                            public void run() {
                                Marker marker = map.addMarker(markerOptions);
                                CurrentMapObjects.getInstance().getWeightRestrictionMarkers().add(marker);
                            }
                        });
                    }
                } catch (Exception e) {

                }

            }
        }
    }

    /**
     * Like the detour, this polyline is added on the calling thread, so this method must be called
     * on the main thread.
     */
    public static void drawWeightRestrictionPolyline(final FragmentActivity activity, final GoogleMap map, WeightRestriction weightRestriction) {
        PolylineOptions polylineOptions;


        if (weightRestriction != null) {
            try {
                polylineOptions = new PolylineOptions();

                List<Point> polylinePoints;

                polylineOptions.color(Color.parseColor(weightRestriction.getEncodedColor()));
                polylineOptions.width(Convert.dpToPx(weightRestriction.getEncodedWidth()));
                polylineOptions.zIndex(1);
                polylineOptions.endCap(new RoundCap());
                polylineOptions.startCap(new RoundCap());
                polylineOptions.jointType(JointType.ROUND);

                if (weightRestriction.getEncodedPolyline() != null && !weightRestriction.getEncodedPolyline().isEmpty()) {
                    polylinePoints = Utilities.decodeGPSPointsForRoute(weightRestriction.getEncodedPolyline());
                    for (int i = 0; i < polylinePoints.size(); i++) {
                        polylineOptions.add(new LatLng(polylinePoints.get(i).getLat(), polylinePoints.get(i).getLog()));
                    }
                }
                if (CurrentMapObjects.getInstance().getWeightRestrictionPolylines() != null && map != null) {
                    CurrentMapObjects.getInstance().getWeightRestrictionPolylines().add(map.addPolyline(polylineOptions));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Draws TruckInspection items as weight station markers and records them in the truck
     * inspection list of CurrentMapObjects.
     */
    public static void drawWeightStationMarkers(final FragmentActivity activity, final GoogleMap map, final String marker_layer_name, ArrayList<TruckInspection> weightStations) {

        if (weightStations != null) {

            final Handler uiHandler = activity.getWindow().getDecorView().getHandler();


            String marker_name = marker_layer_name == null ? activity.getResources().getString(R.string.weight_station) : marker_layer_name;
            String payload;
            Gson gson = new Gson();

            ArrayList<TruckInspection> tempWeightStations = new ArrayList<>(weightStations);
            for (TruckInspection weightStation : tempWeightStations) {
                try {
                    if (!weightStation.isOverLapped() || (weightStation.isOverLapped() && weightStation.isVisibleByOverLapped())) {
                        final MarkerOptions markerOptions = new MarkerOptions();
                        payload = getMarkerTitleByLayerID(activity, "weight_station", gson.toJson(weightStation));

                        if (weightStation.isOverLapped()) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                        } else {

                            int resIconID = getMarkerIconByLayerID(activity, "weight_station", gson.toJson(weightStation));

                            if (resIconID != 0) {
                                markerOptions.icon(BitmapDescriptorFactory.fromResource(resIconID));
                            } else {
                                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_truck_inspection));
                            }
                        }

                        if (payload != null) {
                            markerOptions.title(payload);
                        } else {
                            markerOptions.title(marker_name);
                        }

                        markerOptions.position(new LatLng(weightStation.getLatitude(), weightStation.getLongitude()));
                        markerOptions.anchor(0.5f, 1);
                        markerOptions.clusterGroup(78);
                        markerOptions.zIndex(getZMarkerIndex(gson.toJson(weightStation), "weight_station"));

                        uiHandler.post(new Runnable() {
                            public void run() {
                                Marker marker = map.addMarker(markerOptions);
                                CurrentMapObjects.getInstance().getTruckInspectionMarkers().add(marker);
                            }
                        });
                    }
                } catch (Exception e) {

                }

            }
        }
    }

    /**
     * Unlike the other marker layers, this one has no default title resource. When both the
     * payload and the layer name are null, the marker is left without a title.
     */
    public static void drawWelcomeCenterMarkers(final FragmentActivity activity, final GoogleMap map,  String marker_layer_name, ArrayList<WelcomeCenters> incidents) {
        final MarkerOptions markerOptions = new MarkerOptions();

        String payload;
        Gson gson = new Gson();


        if (incidents != null) {
            ArrayList<WelcomeCenters> tempAllIncidentss = new ArrayList<>(incidents);
            for (WelcomeCenters incident : tempAllIncidentss) {
                if (!incident.isOverLapped() || (incident.isOverLapped() && incident.isVisibleByOverLapped())) {

                    payload = getMarkerTitleByLayerID(activity, "infocenter", gson.toJson(incident));

                    if (incident.isOverLapped()) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else {

                        int resIconID = getMarkerIconByLayerID(activity, "infocenter", gson.toJson(incident));

                        if (resIconID != 0) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(resIconID));
                        } else {
                            // The fallback icon is looked up by layer id rather than taken from a
                            // fixed drawable.
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(getIncidentIconImage(activity, "infocenter")));
                        }
                    }

                    if (payload != null) {
                        markerOptions.title(payload);
                    } else if (marker_layer_name != null) {
                        markerOptions.title(marker_layer_name);
                    }

                    markerOptions.position(new LatLng(incident.getLatitude(), incident.getLongitude()));
                    markerOptions.anchor(0.5f, 1);
                    // A flat marker lies against the map surface, so it rotates and tilts with the
                    // map instead of always facing the camera.
                    markerOptions.flat(true);
                    markerOptions.clusterGroup(74);
                    markerOptions.zIndex(getZMarkerIndex(gson.toJson(incident), "infocenter"));


                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            CurrentMapObjects.getInstance().getWelcomeCenterMarkers().add(map.addMarker(markerOptions));
                        }
                    });
                }
            }
        }
    }

    /**
     * Follows the same rules as the welcome center markers: a flat marker, a fallback icon looked
     * up by layer id, and no title when both the payload and the layer name are null.
     */
    public static void drawWinterRoadMarkers(final FragmentActivity activity, final GoogleMap map, String marker_layer_name, ArrayList<WinterRoad> incidents) {
        final MarkerOptions markerOptions = new MarkerOptions();

        String payload;
        Gson gson = new Gson();


        if (incidents != null) {
            ArrayList<WinterRoad> tempAllIncidentss = new ArrayList<>(incidents);
            for (WinterRoad incident : tempAllIncidentss) {
                if (!incident.isOverLapped() || (incident.isOverLapped() && incident.isVisibleByOverLapped())) {

                    payload = getMarkerTitleByLayerID(activity, "winterroad", gson.toJson(incident));

                    if (incident.isOverLapped()) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else {

                        int resIconID = getMarkerIconByLayerID(activity, "winterroad", gson.toJson(incident));

                        if (resIconID != 0) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(resIconID));
                        } else {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(getIncidentIconImage(activity, "winterroad")));
                        }
                    }

                    if (payload != null) {
                        markerOptions.title(payload);
                    } else if (marker_layer_name != null) {
                        markerOptions.title(marker_layer_name);
                    }

                    markerOptions.position(new LatLng(incident.getLatitude(), incident.getLongitude()));
                    markerOptions.anchor(0.5f, 1);
                    markerOptions.flat(true);
                    markerOptions.clusterGroup(85);
                    markerOptions.zIndex(getZMarkerIndex(gson.toJson(incident), "winterroad"));


                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            CurrentMapObjects.getInstance().getWinterRoadMarkers().add(map.addMarker(markerOptions));
                        }
                    });
                }
            }
        }
    }

}
