package com.zenneren.mobile.ta.android.utilities;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.Log;
import androidx.fragment.app.FragmentActivity;

import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;
import com.androidmapsextensions.MarkerOptions;
import com.androidmapsextensions.Polyline;
import com.androidmapsextensions.PolylineOptions;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.JointType;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.RoundCap;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.R;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.Closure;
import com.zenneren.mobile.ta.android.json.Parkway;
import com.zenneren.mobile.ta.android.json.PenndotBridge;
import com.zenneren.mobile.ta.android.json.Point;
import com.zenneren.mobile.ta.android.json.Polylines;
import com.zenneren.mobile.ta.android.json.RadioEvent;
import com.zenneren.mobile.ta.android.json.RestArea;
import com.zenneren.mobile.ta.android.json.Restriction;
import com.zenneren.mobile.ta.android.json.RoadCondition;
import com.zenneren.mobile.ta.android.json.TruckRest;
import com.zenneren.mobile.ta.android.json.TruckRestriction;
import com.zenneren.mobile.ta.android.json.WeatherStation;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers that turn server items into map markers and polylines and record each created map
 * object in a CurrentMapObjects list; drawRoadConditionPolylines uses its list to remove the
 * previous set before redrawing.
 */
@SuppressWarnings("WeakerAccess")
public class MapUtilities
{
    public static Paint paint = new Paint();

    public static void drawRestrictionMarkers(final FragmentActivity activity, final GoogleMap googleMap, String markerTitle, ArrayList<Restriction> restriction, ArrayList<String> subTypeValues)
    {
        if (restriction != null)
        {
            // Posting to the decor view's handler runs the runnable on the UI thread, where map
            // calls must be made. View.getHandler returns null while the view is not attached;
            // each post then throws and the catch below swallows it, so no marker appears.
            final Handler handler = activity.getWindow().getDecorView().getHandler();
            if (markerTitle == null)
                markerTitle = activity.getResources().getString(R.string.restrictions);
            final Gson gson = new Gson();
            // Iterates over a shallow snapshot, so changes to the caller's list during the loop do
            // not disturb it.
            ArrayList<Restriction> list = new ArrayList<>(restriction);
            // A null subTypeValues keeps every restriction; an empty list keeps none.
            if(subTypeValues!=null){
                ArrayList<Restriction> temp_list = new ArrayList<>();
                for (Restriction rest : list) {
                    for (int k = 0; k < subTypeValues.size(); k++) {
                        // Exact, case-sensitive match. The break adds a restriction once even if
                        // subTypeValues holds the same value twice.
                        if (rest.getEventSubType().equals(subTypeValues.get(k))) {
                            temp_list.add(rest);
                            break;
                        }
                    }
                }
                // Replaces the snapshot's contents with the filtered items, keeping their original
                // order.
                list.clear();
                list.addAll(temp_list);
            }
            for (Restriction r : list)
            {
                // The try is per item, so an exception from one restriction skips only that marker
                // and the loop goes on with the rest.
                try
                {
                    // Draws an item unless it overlaps another item and is not the one chosen to
                    // stand for the overlap.
                    if (!r.isOverLapped() || r.isVisibleByOverLapped())
                    {
                        // Created per item because the runnable below reads these options only
                        // when it runs on the UI thread, after the loop may already be on later
                        // items.
                        final MarkerOptions markerOptions = new MarkerOptions();
                        // A layer-specific title wins; a null result falls back to markerTitle.
                        String title = MapUtilities.getMarkerTitleByLayerID(activity, "weather_restrictions", gson.toJson(r));
                        // Overlapped items that are drawn all share the generic overlapping icon
                        // instead of their layer icon.
                        if (r.isOverLapped())
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                        else
                        {
                            int icon = MapUtilities.getMarkerIconByLayerID(activity, "weather_restrictions", gson.toJson(r));
                            // 0 means no layer-specific icon was found; Android never assigns 0 as
                            // a valid resource id, so the default icon is used.
                            if (icon != 0)
                                markerOptions.icon(BitmapDescriptorFactory.fromResource(icon));
                            else
                                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_truck_restriction));
                        }
                        if (title != null)
                            markerOptions.title(title);
                        else
                            markerOptions.title(markerTitle);
                        markerOptions.position(new LatLng(r.getLatitude(), r.getLongitude()));
                        // Anchors the bottom centre of the icon on the position, so the tip of the
                        // pin marks the point.
                        markerOptions.anchor(0.5f, 1);
                        // Each layer in this class passes its own cluster group, so its markers
                        // cluster only among themselves.
                        markerOptions.clusterGroup(107);
                        // The item is stored as JSON in the snippet so the marker carries its full
                        // data.
                        markerOptions.snippet(gson.toJson(r));
                        // Stacking order comes from the item's data for this layer.
                        markerOptions.zIndex(MapUtilities.getZMarkerIndex(gson.toJson(r), "weather_restrictions"));
                        handler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Adding the marker and recording it both happen on the UI thread.
                                Marker marker = googleMap.addMarker(markerOptions);
                                CurrentMapObjects.getInstance().getRestrictionMarkers().add(marker);
                            }
                        });
                    }
                } catch (Exception e) {}
            }
        }
    }

    /**
     * Draws closure markers. Unlike the other marker layers there is no title parameter; the
     * fallback title is always the closure string resource.
     */
    public static void drawRoadConditionClosureMarkers(final FragmentActivity activity, final GoogleMap googleMap, ArrayList<Closure> closure)
    {
        Gson gson = new Gson();
        final MarkerOptions markerOptions = new MarkerOptions();
        if (closure != null)
        {
            ArrayList<Closure> list = new ArrayList<>(closure);
            for (Closure c : list)
            {
                if (!c.isOverLapped() || c.isVisibleByOverLapped())
                {
                    String title = MapUtilities.getMarkerTitleByLayerID(activity, "closures", gson.toJson(c));
                    if (c.isOverLapped())
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    else
                    {
                        int icon = MapUtilities.getMarkerIconByLayerID(activity, "closures", gson.toJson(c));
                        if (icon != 0)
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(icon));
                        else
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_closure));
                    }
                    if (title != null)
                        markerOptions.title(title);
                    else
                        markerOptions.title(activity.getResources().getString(R.string.closure));
                    markerOptions.position(new LatLng(c.getLatitude(), c.getLongitude()));
                    markerOptions.anchor(0.5f, 1);
                    markerOptions.clusterGroup(66);
                    markerOptions.snippet(gson.toJson(c));
                    markerOptions.zIndex(MapUtilities.getZMarkerIndex(gson.toJson(c), "closures"));
                    // runOnUiThread runs the runnable at once when already on the UI thread and
                    // posts it otherwise.
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            CurrentMapObjects.getInstance().getClosureMarkers().add(googleMap.addMarker(markerOptions));
                        }
                    });
                }
            }
        }
    }

    /**
     * Draws weather station markers. No snippet is set for this layer.
     */
    public static void drawPAWeatherStationMarkers(final FragmentActivity activity, final GoogleMap googleMap, String markerTitle, ArrayList<WeatherStation> weatherStations)
    {
        Gson gson = new Gson();
        final MarkerOptions markerOptions = new MarkerOptions();
        if (markerTitle == null)
            markerTitle = activity.getResources().getString(R.string.pa_weather_stations_layer_name);
        if (weatherStations != null)
        {
            ArrayList<WeatherStation> list = new ArrayList<>(weatherStations);
            for (WeatherStation weatherStation : list)
            {
                if (!weatherStation.isOverLapped() || weatherStation.isVisibleByOverLapped())
                {
                    String title = MapUtilities.getMarkerTitleByLayerID(activity, "pa_weather_stations", gson.toJson(weatherStation));
                    if (weatherStation.isOverLapped())
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    else
                    {
                        int icon = MapUtilities.getMarkerIconByLayerID(activity, "pa_weather_stations", gson.toJson(weatherStation));
                        if (icon != 0)
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(icon));
                        else
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_weatherstation));
                    }
                    if (title != null)
                        markerOptions.title(title);
                    else
                        markerOptions.title(markerTitle);
                    markerOptions.position(new LatLng(weatherStation.getLatitude(), weatherStation.getLongitude()));
                    markerOptions.anchor(0.5f, 1);
                    markerOptions.clusterGroup(108);
                    markerOptions.zIndex(MapUtilities.getZMarkerIndex(gson.toJson(weatherStation), "pa_weather_stations"));
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            CurrentMapObjects.getInstance().getPaWeatherStationMarkers().add(googleMap.addMarker(markerOptions));
                        }
                    });
                }
            }
        }
    }

    /**
     * Draws bridge markers whose type code exactly matches one of filters. filters must be
     * non-null whenever penndotBridges is; an empty filters list draws nothing.
     */
    public static void drawPenndotBridgeMarkers(final FragmentActivity activity, final GoogleMap googleMap, String markerTitle, ArrayList<PenndotBridge> penndotBridges,ArrayList<String> filters)
    {
        Gson gson = new Gson();
        final MarkerOptions markerOptions = new MarkerOptions();
        if (markerTitle == null)
            markerTitle = activity.getResources().getString(R.string.penndot_bridge);
        if (penndotBridges != null)
        {
            ArrayList<PenndotBridge> list = new ArrayList<>();
            // Builds a filtered copy rather than a full snapshot; a bridge is added at most once
            // because of the break.
            for(PenndotBridge pb : penndotBridges)
            {
                for(int i=0;i<filters.size();i++)
                {
                    if(pb.getTypeCode().equals(filters.get(i)))
                    {
                        list.add(pb);
                        Log.i("filtervaluesutilities",filters.get(i));
                        break;
                    }
                }
            }
            for (PenndotBridge bridge : list)
            {
                if (!bridge.isOverLapped() || bridge.isVisibleByOverLapped())
                {
                    String title = getMarkerTitleByLayerID(activity, "penndotbridges", gson.toJson(bridge));
                    if (bridge.isOverLapped())
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    else
                    {
                        int icon = getMarkerIconByLayerID(activity, "penndotbridges", gson.toJson(bridge));
                        if (icon != 0)
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(icon));
                        else
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_bridgegeneral));
                    }
                    if (title != null)
                        markerOptions.title(title);
                    else
                        markerOptions.title(markerTitle);
                    markerOptions.position(new LatLng(bridge.getLatitude(), bridge.getLongitude()));
                    markerOptions.anchor(0.5f, 1);
                    markerOptions.clusterGroup(100);
                    markerOptions.zIndex(getZMarkerIndex(gson.toJson(bridge), "penndotbridges"));
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            CurrentMapObjects.getInstance().getPenndotBridgeMarkers().add(googleMap.addMarker(markerOptions));
                        }
                    });
                }
            }
        }
    }

    /**
     * Draws rest area markers. The fallback title is always the rest area string resource.
     */
    public static void drawRestAreaMarkers(final FragmentActivity activity, final GoogleMap googleMap, ArrayList<RestArea> restAreas)
    {
        if (restAreas != null)
        {
            final Handler handler = activity.getWindow().getDecorView().getHandler();
            final Gson gson = new Gson();
            // This try wraps the whole loop, so the first exception stops all remaining rest
            // areas; markers already posted are still added.
            try
            {
                ArrayList<RestArea> list = new ArrayList<>(restAreas);
                for (RestArea restArea : list)
                {
                    if (!restArea.isOverLapped() || restArea.isVisibleByOverLapped())
                    {
                        final MarkerOptions markerOptions = new MarkerOptions();
                        String title = MapUtilities.getMarkerTitleByLayerID(activity, "rest_area", gson.toJson(restArea));
                        if (restArea.isOverLapped())
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                        else
                        {
                            int icon = MapUtilities.getMarkerIconByLayerID(activity, "rest_area", gson.toJson(restArea));
                            if (icon != 0)
                                markerOptions.icon(BitmapDescriptorFactory.fromResource(icon));
                            else
                                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_rest_area));
                        }
                        if (title != null)
                            markerOptions.title(title);
                        else
                            markerOptions.title(activity.getResources().getString(R.string.rest_area));
                        markerOptions.position(new LatLng(restArea.getLatitude(), restArea.getLongitude()));
                        markerOptions.anchor(0.5f, 1);
                        markerOptions.clusterGroup(27);
                        markerOptions.zIndex(MapUtilities.getZMarkerIndex(gson.toJson(restArea), "rest_area"));
                        handler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Marker marker = googleMap.addMarker(markerOptions);
                                CurrentMapObjects.getInstance().getRestAreaMarkers().add(marker);
                            }
                        });
                    }
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    }

    /**
     * Draws public rest area markers, whose default icon and title depend on open or closed
     * status.
     */
    public static void drawPublicRestMarkers(final FragmentActivity activity, final GoogleMap googleMap, ArrayList<TruckRest> trucketRests)
    {
        if (trucketRests != null)
        {
            final Handler handler = activity.getWindow().getDecorView().getHandler();
            final Gson gson = new Gson();
            try
            {
                ArrayList<TruckRest> list = new ArrayList<>(trucketRests);
                for (TruckRest truckRest : list)
                {
                    if (!truckRest.isOverLapped() || truckRest.isVisibleByOverLapped())
                    {
                        final MarkerOptions markerOptions = new MarkerOptions();
                        String title = MapUtilities.getMarkerTitleByLayerID(activity, "public_rest_area", gson.toJson(truckRest));
                        if (truckRest.isOverLapped())
                        {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                        } else
                        {
                            int icon = MapUtilities.getMarkerIconByLayerID(activity, "public_rest_area", gson.toJson(truckRest));
                            if (icon != 0)
                                markerOptions.icon(BitmapDescriptorFactory.fromResource(icon));
                            else
                            {
                                // Status counts as closed when it matches "closed" or the
                                // localized closed string, ignoring case. Any other value, or
                                // null, is treated as open.
                                if (truckRest.getStatus() != null)
                                {
                                    if (truckRest.getStatus().equalsIgnoreCase("closed") || truckRest.getStatus().equalsIgnoreCase(activity.getString(R.string.closed)))
                                    {
                                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_public_rest_area_close));
                                    } else
                                    {
                                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_public_rest_area_open));
                                    }
                                } else
                                {
                                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_public_rest_area_open));
                                }
                            }
                        }
                        if (title != null)
                        {
                            markerOptions.title(title);
                        } else
                        {
                            // Mirrors the icon rule above, so the fallback title and the default
                            // icon always agree on open or closed.
                            if (truckRest.getStatus() != null)
                            {
                                if (truckRest.getStatus().equalsIgnoreCase("closed") || truckRest.getStatus().equalsIgnoreCase(activity.getString(R.string.closed)))
                                {
                                    markerOptions.title(activity.getResources().getString(R.string.public_rest_area_closed));
                                } else
                                {
                                    markerOptions.title(activity.getResources().getString(R.string.public_rest_area_open));
                                }
                            } else
                            {
                                markerOptions.title(activity.getResources().getString(R.string.public_rest_area_open));
                            }
                        }
                        markerOptions.position(new LatLng(truckRest.getLatitude(), truckRest.getLongitude()));
                        markerOptions.anchor(0.5f, 1);
                        markerOptions.clusterGroup(26);
                        markerOptions.zIndex(MapUtilities.getZMarkerIndex(gson.toJson(truckRest), "public_rest_area"));
                        handler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Marker marker = googleMap.addMarker(markerOptions);
                                CurrentMapObjects.getInstance().getPublicRestMarkers().add(marker);
                            }
                        });
                    }
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds the polyline directly instead of posting it, so this must be called on the UI thread.
     */
    public static void drawRestrictionPolyline(final FragmentActivity activity, final GoogleMap googleMap, TruckRestriction response)
    {
        if (response != null)
        {
            try
            {
                final PolylineOptions polylineOptions = new PolylineOptions();
                // parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB"; for example "#FF0000"
                // is opaque red. A malformed or null value throws, the catch below swallows it,
                // and no polyline is drawn.
                polylineOptions.color(Color.parseColor(response.getEncodedColor()));
                // The server width is in dp and is converted to pixels, so the line looks equally
                // thick on all screen densities.
                polylineOptions.width(Convert.dpToPx(response.getEncodedWidth()));
                // zIndex 1 draws the line above overlays left at the default 0.
                polylineOptions.zIndex(1);
                // Round caps and joints keep thick lines free of square ends and notched corners.
                polylineOptions.endCap(new RoundCap());
                polylineOptions.startCap(new RoundCap());
                polylineOptions.jointType(JointType.ROUND);
                // A null or empty encoded string leaves the polyline with no points; it is still
                // added to the map and tracked.
                if (response.getEncodedPolyline() != null)
                {
                    if (!response.getEncodedPolyline().isEmpty())
                    {
                        // getLat and getLog supply latitude and longitude for each decoded point.
                        List<Point> points = Utilities.decodeGPSPointsForRoute(response.getEncodedPolyline());
                        for (int i = 0; i < points.size(); i++)
                            polylineOptions.add(new LatLng(points.get(i).getLat(), points.get(i).getLog()));
                    }
                }
                // Nothing is drawn unless the tracking list exists, so every polyline on the map
                // is also in the list.
                if (CurrentMapObjects.getInstance().getRestrictionPolylines() != null)
                {
                    if (googleMap != null)
                        CurrentMapObjects.getInstance().getRestrictionPolylines().add(googleMap.addPolyline(polylineOptions));
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same rules as drawRestrictionPolyline, using the detour colour, width and encoded polyline;
     * it must also be called on the UI thread.
     */
    public static void drawRestrictionDetourPolyline(final FragmentActivity activity, final GoogleMap googleMap, TruckRestriction response)
    {
        if (response != null)
        {
            try
            {
                final PolylineOptions polylineOptions = new PolylineOptions();
                polylineOptions.color(Color.parseColor(response.getDetourColor()));
                polylineOptions.width(Convert.dpToPx(response.getDetourWidth()));
                polylineOptions.zIndex(1);
                polylineOptions.endCap(new RoundCap());
                polylineOptions.startCap(new RoundCap());
                polylineOptions.jointType(JointType.ROUND);
                if (response.getDetourPolyline() != null)
                {
                    if (!response.getDetourPolyline().isEmpty())
                    {
                        List<Point> points = Utilities.decodeGPSPointsForRoute(response.getDetourPolyline());
                        for (int i = 0; i < points.size(); i++)
                            polylineOptions.add(new LatLng(points.get(i).getLat(), points.get(i).getLog()));
                    }
                }
                if (CurrentMapObjects.getInstance().getRestrictionDetourPolylines() != null)
                {
                    if (googleMap != null)
                    {
                        CurrentMapObjects.getInstance().getRestrictionDetourPolylines().add(googleMap.addPolyline(polylineOptions));
                    }
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the options for each parkway on the calling thread and adds each line on the UI
     * thread. A bad colour throws out of the loop, so later parkways are skipped.
     */
    public static void drawParkwayPolylines(final FragmentActivity activity, final GoogleMap googleMap, String layerName, ArrayList<Parkway> parkways)
    {
        if (parkways != null)
        {
            try
            {
                ArrayList<Parkway> list = new ArrayList<>(parkways);
                for (Parkway parkway : list)
                {
                    final PolylineOptions polylineOptions = new PolylineOptions();
                    polylineOptions.color(Color.parseColor(parkway.getColor()));
                    polylineOptions.width(Convert.dpToPx(parkway.getWidth()));
                    polylineOptions.zIndex(1);
                    polylineOptions.endCap(new RoundCap());
                    polylineOptions.startCap(new RoundCap());
                    polylineOptions.jointType(JointType.ROUND);
                    if (parkway.getPolyline() != null)
                    {
                        if (!parkway.getPolyline().isEmpty())
                        {
                            List<Point> points = Utilities.decodeGPSPointsForRoute(parkway.getPolyline());
                            for (int i = 0; i < points.size(); i++)
                                polylineOptions.add(new LatLng(points.get(i).getLat(), points.get(i).getLog()));
                        }
                    }
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // These checks run when the runnable runs, not when it was posted, so
                            // they see the state at that time.
                            if (CurrentMapObjects.getInstance().getParkwayPolylines() != null)
                            {
                                if (googleMap != null)
                                {
                                    CurrentMapObjects.getInstance().getParkwayPolylines().add(googleMap.addPolyline(polylineOptions));
                                }
                            }
                        }
                    });
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Redraws every road condition from the cached server response, replacing the previous set.
     * Calls the map directly, so it must run on the UI thread.
     */
    public static void drawRoadConditionPolylines(GoogleMap googleMap)
    {
        try
        {
            if (CurrentMapObjects.getInstance().getRoadConditionPolylines() != null)
            {
                // Removes each old line from the map before the list is cleared; clearing alone
                // would leave the lines drawn but untracked.
                for (Polyline polyline : CurrentMapObjects.getInstance().getRoadConditionPolylines())
                    polyline.remove();
                CurrentMapObjects.getInstance().getRoadConditionPolylines().clear();
            }
            // When the cache has no road conditions, the old lines are still removed and nothing
            // new is drawn.
            if (CurrentServerResponses.getInstance().getRoadConditions() != null)
            {
                for (RoadCondition roadCondition : CurrentServerResponses.getInstance().getRoadConditions()) {
                    final PolylineOptions polylineOptions = new PolylineOptions();
                    polylineOptions.color(Color.parseColor(roadCondition.getColor()));
                    polylineOptions.width(Convert.dpToPx(roadCondition.getWidth()));
                    polylineOptions.zIndex(1);
                    polylineOptions.endCap(new RoundCap());
                    polylineOptions.startCap(new RoundCap());
                    polylineOptions.jointType(JointType.ROUND);
                    if (roadCondition.getEncodedPolyline() != null) {
                        if (!roadCondition.getEncodedPolyline().isEmpty()) {
                            List<Point> points = Utilities.decodeGPSPointsForRoute(roadCondition.getEncodedPolyline());
                            for (int i = 0; i < points.size(); i++)
                                polylineOptions.add(new LatLng(points.get(i).getLat(), points.get(i).getLog()));
                        }
                    }

                    // If an exception stops this loop, the lines drawn before it stay on the map
                    // and in the list.
                    if (CurrentMapObjects.getInstance().getRoadConditionPolylines() != null) {
                        if (googleMap != null) {
                            CurrentMapObjects.getInstance().getRoadConditionPolylines().add(googleMap.addPolyline(polylineOptions));
                        }
                    }
                }

            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Overload that passes false for all three flags of the full drawPolylines.
     */
    public static void drawPolylines(FragmentActivity activity, GoogleMap map, ArrayList<Polylines> routePolylines, ArrayList<Polyline> arrayListTemp)
    {
        drawPolylines(activity, map, routePolylines, arrayListTemp, false, false, false);
    }

    /**
     * Draws radio event markers. The fallback title is always the radio event layer name.
     */
    public static void drawRadioEventMarkers(final FragmentActivity activity, final GoogleMap googleMap, ArrayList<RadioEvent> radioEvents)
    {
        Gson gson = new Gson();
        final MarkerOptions markerOptions = new MarkerOptions();
        if (radioEvents != null)
        {
            ArrayList<RadioEvent> list = new ArrayList<>(radioEvents);
            for (final RadioEvent event : list)
            {
                if (!event.isOverLapped() || event.isVisibleByOverLapped())
                {
                    String title = MapUtilities.getMarkerTitleByLayerID(activity, "radioevent", gson.toJson(event));
                    if (event.isOverLapped())
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    else
                    {
                        int icon = MapUtilities.getMarkerIconByLayerID(activity, "radioevent", gson.toJson(event));
                        if (icon != 0)
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(icon));
                        else
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_incident));
                    }
                    if (title != null)
                        markerOptions.title(title);
                    else
                        markerOptions.title(activity.getResources().getString(R.string.radio_event_layer_name));
                    markerOptions.position(new LatLng(event.getLatitude(), event.getLongitude()));
                    markerOptions.anchor(0.5f, 1);
                    markerOptions.clusterGroup(91);
                    markerOptions.zIndex(MapUtilities.getZMarkerIndex(gson.toJson(event), "radioevent"));
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            CurrentMapObjects.getInstance().getRadioEventMarkers().add(googleMap.addMarker(markerOptions));
                        }
                    });
                }
            }
        }
    }

}
