package com.zenneren.mobile.ta.android.utilities;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.Log;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;
import com.androidmapsextensions.MarkerOptions;
import com.androidmapsextensions.PolylineOptions;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.JointType;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.RoundCap;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.R;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.json.Closure;
import com.zenneren.mobile.ta.android.json.ClosureOnRoad;
import com.zenneren.mobile.ta.android.json.Congestion;
import com.zenneren.mobile.ta.android.json.Construction;
import com.zenneren.mobile.ta.android.json.Detour;
import com.zenneren.mobile.ta.android.json.Drawbridge;
import com.zenneren.mobile.ta.android.json.EVChargingStation;
import com.zenneren.mobile.ta.android.json.EvacuationRoutes;
import com.zenneren.mobile.ta.android.json.OldCurveSpeed;
import com.zenneren.mobile.ta.android.json.Point;
import com.zenneren.mobile.ta.android.json.TrackMyPlow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class MapUtilities {

    public static Paint paint = new Paint();


    public static void drawClosurePolylines(final FragmentActivity activity, final GoogleMap map, String title, ArrayList<Closure> polylines) {
        if (polylines != null) {
            try {
                // The loop walks a copy, so changes the caller makes to its list afterwards do not
                // affect this pass.
                ArrayList<Closure> ClosuresList = new ArrayList<>(polylines);
                for (Closure readLine : ClosuresList) {
                    PolylineOptions polylineBuilder = new PolylineOptions();

                    // Color.parseColor throws IllegalArgumentException on an unparsable color
                    // string. The outer catch then ends the whole loop, so closures after the bad
                    // one are not drawn.
                    polylineBuilder.color(Color.parseColor(readLine.getEncodedColor()));
                    polylineBuilder.width(Convert.dpToPx(readLine.getEncodedWidth()));
                    polylineBuilder.zIndex(1);
                    polylineBuilder.endCap(new RoundCap());
                    polylineBuilder.startCap(new RoundCap());
                    polylineBuilder.jointType(JointType.ROUND);

                    // With a null or empty encoded polyline, the polyline is still added, just
                    // with no points.
                    if (readLine.getEncodedPolyline() != null && !readLine.getEncodedPolyline().isEmpty()) {
                        List<Point> polylineCoordinatePoints = Utilities.decodeGPSPointsForRoute(readLine.getEncodedPolyline());
                        for (int i = 0; i < polylineCoordinatePoints.size(); i++) {
                            polylineBuilder.add(new LatLng(polylineCoordinatePoints.get(i).getLat(), polylineCoordinatePoints.get(i).getLog()));
                        }
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Both nulls are checked when the runnable runs, not when it is
                            // queued, because the map or the cache list may change in between.
                            if (CurrentMapObjects.getInstance().getClosurePolylines() != null && map != null) {
                                CurrentMapObjects.getInstance().getClosurePolylines().add(map.addPolyline(polylineBuilder));
                            }
                        }
                    });
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }



    public static void drawClosuresOnRoadMarkers(final FragmentActivity activity, final GoogleMap map, ArrayList<ClosureOnRoad> markers) {
        Gson gson = new Gson();

        final MarkerOptions markerBuilder = new MarkerOptions();

        if (markers != null) {
            ArrayList<ClosureOnRoad> markersList = new ArrayList<>(markers);
            for (ClosureOnRoad marker : markersList) {

                // hidden overlapped markers are skipped
                if (marker.isOverLapped() && !marker.isVisibleByOverLapped()) {
                    continue;
                }
                String title = getMarkerTitleByLayerID(activity, "incident", gson.toJson(marker));

                // A visible overlapped marker always gets the shared overlap icon. Custom icons
                // and glow are not applied to it.
                if (marker.isOverLapped()) {
                    markerBuilder.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                } else {
                    int customIconResId = getMarkerIconByLayerID(activity, "incident", gson.toJson(marker));
                    if (customIconResId != 0) {
                        // Glow is considered only when the layer supplies a custom icon. The
                        // event-type fallback below is never shadowed.
                        if (isMarkerGlowTrueByLayerID("incident", gson.toJson(marker))) {
                            BitmapDescriptor incidentIcon = createShadowableMarkerResource(customIconResId, true);
                            markerBuilder.icon(incidentIcon);
                        } else {
                            markerBuilder.icon(BitmapDescriptorFactory.fromResource(customIconResId));
                        }
                    } else {
                        // With no custom icon (resource ID 0), the icon comes from the incident's
                        // event type.
                        int incidentImageInt = getIncidentIconImage(activity, marker.getEventType());
                        markerBuilder.icon(BitmapDescriptorFactory.fromResource(incidentImageInt));
                    }
                }
                if (title != null) {
                    markerBuilder.title(title);
                } else {
                    // With no layer title, the event type is mapped to a display title instead.
                    markerBuilder.title(mappingIncidentEventType(activity, marker.getEventType()));
                }

                markerBuilder.position(new LatLng(marker.getLatitude(), marker.getLongitude()));
                // Anchoring at (0.5, 1) puts the bottom centre of the icon on the coordinate, so
                // pin-shaped icons point at the spot.
                markerBuilder.anchor(0.5f, 1);
                // Markers are clustered only with others in the same cluster group, so each layer
                // uses its own group number.
                markerBuilder.clusterGroup(4);
                markerBuilder.zIndex(getZMarkerIndex(gson.toJson(marker), "incident"));

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CurrentMapObjects.getInstance().getIncidentMarkers().add(map.addMarker(markerBuilder));
                    }
                });

            }
        }

    }


    public static void drawCongestionMarkers(final FragmentActivity activity, final GoogleMap map, String title, ArrayList<Congestion> markers, ArrayList<String> datasources) {

        if (markers != null) {
            Handler handler = activity.getWindow().getDecorView().getHandler();
            Logger.d("border", "Markers size = " + markers.size());
            if (title == null) title = activity.getResources().getString(R.string.congestion_layer_name);


            Gson gson = new Gson();
            ArrayList<Congestion> markersList = new ArrayList<>(markers);

            // A null datasources list means no filtering. A non-null list keeps only markers whose
            // data source equals one of its entries, so an empty list leaves nothing to draw. A
            // marker matching several entries is added only once because of the break.
            if(datasources != null) {
                ArrayList<Congestion> filteredMarkers = new ArrayList<>();

                for (Congestion marker : markersList) {
                    for(int i = 0; i < datasources.size(); i++) {
                        if(marker.getDataSource().equals(datasources.get(i))){
                            filteredMarkers.add(marker);
                            break;
                        }
                    }
                }
                // markersList is refilled in place so the drawing loop below works the same with
                // or without the filter.
                markersList.clear();
                markersList.addAll(filteredMarkers);
            }

            for (Congestion marker : markersList) {
                // Like drawbridges, one failing congestion marker is skipped silently without
                // stopping the rest.
                try {
                    if (marker.isOverLapped() && !marker.isVisibleByOverLapped()) {
                        continue;
                    }
                    // A new options object per marker, for the same deferred-post reason as in
                    // drawDrawbridgeMarkers.
                    MarkerOptions markerBuilder = new MarkerOptions();

                    String custTitle = getMarkerTitleByLayerID(activity, "congestion", gson.toJson(marker));


                    if (marker.isOverLapped()) {
                        markerBuilder.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else {
                        int customIconResId = getMarkerIconByLayerID(activity, "congestion", gson.toJson(marker));
                        if (customIconResId != 0) {
                            markerBuilder.icon(BitmapDescriptorFactory.fromResource(customIconResId));
                        } else {
                            markerBuilder.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_congestion));
                        }
                    }

                    if (custTitle != null) {
                        markerBuilder.title(custTitle);
                    } else {
                        markerBuilder.title(title);
                    }

                    markerBuilder.position(new LatLng(marker.getLatitude(), marker.getLongitude()));
                    markerBuilder.anchor(0.5f, 1);
                    markerBuilder.clusterGroup(93);
                    markerBuilder.zIndex(getZMarkerIndex(gson.toJson(marker), "congestion"));

                    final MarkerOptions finalMarkerBuilder = markerBuilder;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Marker attached = map.addMarker(finalMarkerBuilder);
                            CurrentMapObjects.getInstance().getCongestionMarkers().add(attached);
                        }
                    });

                } catch (Exception ex) {

                }
            }


        }

    }

    public static void drawConstructionMarkers(final FragmentActivity activity, final GoogleMap map, ArrayList<Construction> markers) {
        Gson gson = new Gson();

        final MarkerOptions markerBuilder = new MarkerOptions();

        if (markers != null) {
            ArrayList<Construction> markersList = new ArrayList<>(markers);
            for (Construction marker : markersList) {
                if (marker.isOverLapped() && !marker.isVisibleByOverLapped()) {
                    continue;
                }
                String title = getMarkerTitleByLayerID(activity, "construction", gson.toJson(marker));

                if (marker.isOverLapped()) {
                    markerBuilder.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                } else {
                    int customIconResId = getMarkerIconByLayerID(activity, "construction", gson.toJson(marker));
                    if (customIconResId != 0) {
                        if (isMarkerGlowTrueByLayerID("construction", gson.toJson(marker))) {
                            BitmapDescriptor icon = createShadowableMarkerResource(customIconResId, true);
                            markerBuilder.icon(icon);
                        } else {
                            markerBuilder.icon(BitmapDescriptorFactory.fromResource(customIconResId));
                        }
                    } else {
                        markerBuilder.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_construction));
                    }
                }


                if (title != null) {
                    markerBuilder.title(title);
                } else {
                    markerBuilder.title(activity.getResources().getString(R.string.construction));
                }

                markerBuilder.position(new LatLng(marker.getLatitude(), marker.getLongitude()));
                markerBuilder.anchor(0.5f, 1);
                markerBuilder.clusterGroup(18);
                markerBuilder.zIndex(getZMarkerIndex(gson.toJson(marker), "construction"));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CurrentMapObjects.getInstance().getConstructionMarkers().add(map.addMarker(markerBuilder));
                    }
                });

            }
        }

    }

    public static void drawCurveSpeedMarkers(final FragmentActivity activity, final GoogleMap map, String title, ArrayList<OldCurveSpeed> markers) {
        Gson gson = new Gson();

        final MarkerOptions markerBuilder = new MarkerOptions();

        if (markers != null) {
            ArrayList<OldCurveSpeed> markersList = new ArrayList<>(markers);
            for (OldCurveSpeed marker : markersList) {

                if (marker.isOverLapped() && !marker.isVisibleByOverLapped()) {
                    continue;
                }
                String custTitle = getMarkerTitleByLayerID(activity, "curvespeed", gson.toJson(marker));

                if (marker.isOverLapped()) {
                    markerBuilder.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                } else {
                    int customIconResId = getMarkerIconByLayerID(activity, "curvespeed", gson.toJson(marker));

                    if (customIconResId != 0) {
                        markerBuilder.icon(BitmapDescriptorFactory.fromResource(customIconResId));
                    } else {
                        markerBuilder.icon(BitmapDescriptorFactory.fromResource(getIncidentIconImage(activity, "curvespeed")));
                    }
                }
                if (custTitle != null) {
                    markerBuilder.title(custTitle);
                } else if (title != null) {
                    markerBuilder.title(title);
                }
                markerBuilder.position(new LatLng(marker.getLatitude(), marker.getLongitude()));
                markerBuilder.anchor(0.5f, 1);
                // A flat marker lies on the map surface and turns and tilts with it, instead of
                // always facing the screen.
                markerBuilder.flat(true);
                markerBuilder.clusterGroup(99);
                markerBuilder.zIndex(getZMarkerIndex(gson.toJson(marker), "curvespeed"));

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CurrentMapObjects.getInstance().getCurveSpeedMarkers().add(map.addMarker(markerBuilder));
                    }
                });

            }
        }

    }

    /**
     * Unlike the other draw methods, this one calls addPolyline on the calling thread without
     * posting. Callers must already be on the UI thread, as the maps API requires.
     */
    public static void drawCurveSpeedPolyline(FragmentActivity activity, GoogleMap map, OldCurveSpeed p) {
        if (p != null) {
            try {
                PolylineOptions polylineBuilder = new PolylineOptions();

                // Without an activity to resolve the colour resource, plain black is used.
                polylineBuilder.color(activity != null ? ContextCompat.getColor(activity, R.color.black) : Color.BLACK);
                polylineBuilder.width(Convert.dpToPx(2));
                polylineBuilder.zIndex(1);
                polylineBuilder.endCap(new RoundCap());
                polylineBuilder.startCap(new RoundCap());
                polylineBuilder.jointType(JointType.ROUND);

                if (p.getPolyline() != null && !p.getPolyline().isEmpty()) {

                    List<Point> polylineCoordinatePoints = Utilities.decodeGPSPointsForRoute(p.getPolyline());

                    for (int i = 0; i < polylineCoordinatePoints.size(); i++) {
                        polylineBuilder.add(new LatLng(polylineCoordinatePoints.get(i).getLat(), polylineCoordinatePoints.get(i).getLog()));
                    }
                }
                if (CurrentMapObjects.getInstance().getCurveSpeedPolylines() != null && map != null) {
                    CurrentMapObjects.getInstance().getCurveSpeedPolylines().add(map.addPolyline(polylineBuilder));
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Only one end marker is kept. setEndMarker replaces whatever reference CurrentMapObjects held
     * before.
     */
    public static void drawDestinationMarker(final FragmentActivity activity, final GoogleMap map, LatLng last) {
        final MarkerOptions endMarkerBuilder = new MarkerOptions();
        endMarkerBuilder.position(last);
        endMarkerBuilder.anchor(0.5f, 1);
        endMarkerBuilder.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_route_destination_map));
        endMarkerBuilder.clusterGroup(3);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Marker endMarker = map.addMarker(endMarkerBuilder);
                CurrentMapObjects.getInstance().setEndMarker(endMarker);
            }
        });

    }
    /**
     * Draws the position history of one selected plow straight onto a tile canvas. Tracks from
     * other vehicles are ignored. The caller supplies the canvas and the projection for the tile.
     */
    public static void drawDetailSnowPlowTrack(FragmentActivity activity, Canvas canvas, TileProjection projection, ArrayList<TrackMyPlow> tracks, String data) {
        Gson gson = new Gson();
        ArrayList<TrackMyPlow> filterTracks = new ArrayList<>();
        try {
            if (data != null) {
                String vehicleIDSelected = null;
                // data holds one TrackMyPlow as JSON, and only its vehicle ID is used. A null data
                // string or a null ID draws nothing. A parse failure lands in the catch below and
                // also draws nothing.
                TrackMyPlow dataObj = gson.fromJson(data, TrackMyPlow.class);
                if (dataObj.getVehicleID() != null) {
                    vehicleIDSelected = dataObj.getVehicleID();
                    if (tracks != null) {
                        for (int i = 0; i < tracks.size(); i++) {
                            String searchKey = tracks.get(i).getVehicleID();
                            // IDs match ignoring case. Tracks with a null vehicle ID are skipped
                            // rather than compared.
                            if (searchKey != null && vehicleIDSelected.equalsIgnoreCase(tracks.get(i).getVehicleID())) {
                                filterTracks.add(tracks.get(i));
                            }
                        }

                        if (filterTracks.size() > 0) {
                            Collections.sort(filterTracks, new Comparator<TrackMyPlow>() {
                                @Override
                                public int compare(TrackMyPlow first, TrackMyPlow second) {
                                    // Sorts ascending by getLastUpdated, so the oldest fix is
                                    // drawn first. Each newer fix is painted over it, and the
                                    // newest gets full alpha.
                                    return (int) (first.getLastUpdated() - second.getLastUpdated());
                                }
                            });

                            Paint p = new Paint();
                            TileProjection.DoublePoint point = new TileProjection.DoublePoint(0, 0);

                            for (int j = 0; j < filterTracks.size(); j++) {

                                Bitmap icon = ((BitmapDrawable) activity.getApplicationContext().getResources().getDrawable(R.drawable.ic_snowcircle))
                                        .getBitmap();

                                // point is reused: latLngToPoint writes the tile pixel into it on
                                // each pass. Alpha grows with j using integer division. With 4
                                // tracks that gives 105, 155, 205, 255. With 3 it gives 121, 188,
                                // 255. The last (newest) track is always 255, and nothing falls to
                                // 55 or below.
                                projection.latLngToPoint(filterTracks.get(j).getLatitude(), filterTracks.get(j).getLongitude(), point);

                                // older track points are drawn more transparent
                                p.setAlpha(((j + 1) * (255-55) / filterTracks.size()) + 55);
                                // The bitmap's top-left corner sits 10 px left of and 10 px above
                                // the projected point.
                                canvas.drawBitmap(icon, (float) (point.x) - 10, (float) (point.y) - 10, p);

                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void drawDetourPolylines(final FragmentActivity activity, GoogleMap map, String title, ArrayList<Detour> polylines) {
        if (polylines != null) {
            try {
                ArrayList<Detour> ClosuresList = new ArrayList<>(polylines);
                for (Detour readLine : ClosuresList) {
                    // A detour can yield two polylines, the detour path and its encoded path. Each
                    // one is built only when its own encoded string is non-empty, and both go into
                    // the detour list.
                    if (readLine.getDetourPolyline() != null && !readLine.getDetourPolyline().isEmpty()) {
                    PolylineOptions closurePolylineBuilder = new PolylineOptions();

                    closurePolylineBuilder.color(Color.parseColor(readLine.getDetourColor()));
                    closurePolylineBuilder.width(Convert.dpToPx(readLine.getDetourWidth()));
                    closurePolylineBuilder.zIndex(1);
                    closurePolylineBuilder.endCap(new RoundCap());
                    closurePolylineBuilder.startCap(new RoundCap());
                    closurePolylineBuilder.jointType(JointType.ROUND);

                        List<Point> polylineCoordinatePoints = Utilities.decodeGPSPointsForRoute(readLine.getDetourPolyline());
                        for (int i = 0; i < polylineCoordinatePoints.size(); i++) {
                            closurePolylineBuilder.add(new LatLng(polylineCoordinatePoints.get(i).getLat(), polylineCoordinatePoints.get(i).getLog()));
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (CurrentMapObjects.getInstance().getDetourPolylines() != null && map != null) {
                                    CurrentMapObjects.getInstance().getDetourPolylines().add(map.addPolyline(closurePolylineBuilder));
                                }
                            }
                        });
                }

                    // This is checked independently of the detour path above, so a detour with
                    // only this path still draws it.
                    if (readLine.getEncodedPolyline() != null && !readLine.getEncodedPolyline().isEmpty()) {
                        PolylineOptions polylineBuilder = new PolylineOptions();

                        polylineBuilder.color(Color.parseColor(readLine.getEncodedColor()));
                        polylineBuilder.width(Convert.dpToPx(readLine.getEncodedWidth()));
                        polylineBuilder.zIndex(1);
                        polylineBuilder.endCap(new RoundCap());
                        polylineBuilder.startCap(new RoundCap());
                        polylineBuilder.jointType(JointType.ROUND);

                        List<Point> polylineCoordinatePoints = Utilities.decodeGPSPointsForRoute(readLine.getEncodedPolyline());
                        for (int i = 0; i < polylineCoordinatePoints.size(); i++) {
                            polylineBuilder.add(new LatLng(polylineCoordinatePoints.get(i).getLat(), polylineCoordinatePoints.get(i).getLog()));
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (CurrentMapObjects.getInstance().getDetourPolylines() != null && map != null) {
                                    CurrentMapObjects.getInstance().getDetourPolylines().add(map.addPolyline(polylineBuilder));
                                }
                            }
                        });
                    }

                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    public static void drawDrawbridgeMarkers(final FragmentActivity activity, final GoogleMap map, String title, ArrayList<Drawbridge> markers) {
        if (markers != null) {
            Handler handler = activity.getWindow().getDecorView().getHandler();
            Logger.d("border", "Markers size = " + markers.size());
            if (title == null) title = activity.getResources().getString(R.string.drawbridge_layer_name);


            Gson gson = new Gson();
            ArrayList<Drawbridge> markersList = new ArrayList<>(markers);
            for (Drawbridge marker : markersList) {

                // Each marker has its own try, so an exception on one drawbridge is swallowed and
                // the loop continues with the next.
                try {
                    if (marker.isOverLapped() && !marker.isVisibleByOverLapped()) {
                        continue;
                    }
                    // A fresh MarkerOptions is built per marker. The posted runnable runs later
                    // and reads finalMarkerBuilder then, so each runnable must hold options no
                    // later iteration will change.
                    MarkerOptions markerBuilder = new MarkerOptions();

                    String custTitle = null;
                    custTitle = getMarkerTitleByLayerID(activity, "drawbridge", gson.toJson(marker));

                    if (marker.isOverLapped()) {
                        markerBuilder.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else if (marker.getStatus() != null && !marker.getStatus().isEmpty()) {
                        int resourceId;
                        // Any status whose lowercase form contains "up" picks the raised-bridge
                        // icon. Every other non-empty status picks the lowered one. Locale.ROOT
                        // keeps the lowercasing the same whatever the device language.
                        if (marker.getStatus().toLowerCase(Locale.ROOT).contains("up")) {
                            resourceId = R.drawable.ic_marker_bridgeup;
                        } else {
                            resourceId = R.drawable.ic_marker_bridgedown;
                        }
                        markerBuilder.icon(BitmapDescriptorFactory.fromResource(resourceId));
                    } else {
                        int customIconResId = getMarkerIconByLayerID(activity, "drawbridge", gson.toJson(marker));
                        if (customIconResId != 0) {
                            markerBuilder.icon(BitmapDescriptorFactory.fromResource(customIconResId));
                        } else {
                            markerBuilder.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_bridgedown));
                        }
                    }

                    if (custTitle != null) {
                        markerBuilder.title(custTitle);
                    } else {
                        markerBuilder.title(title);
                    }

                    markerBuilder.position(new LatLng(marker.getLatitude(), marker.getLongitude()));
                    markerBuilder.anchor(0.5f, 1);
                    markerBuilder.clusterGroup(94);
                    markerBuilder.zIndex(getZMarkerIndex(gson.toJson(marker), "drawbridge"));

                    final MarkerOptions finalMarkerBuilder = markerBuilder;
                    // Posting to the decor view's handler runs addMarker on the UI thread. The
                    // marker is recorded in CurrentMapObjects only when it is actually attached.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Marker attached = map.addMarker(finalMarkerBuilder);
                            CurrentMapObjects.getInstance().getDrawbridgeMarkers().add(attached);
                        }
                    });

                } catch (Exception ex) {

                }
            }


        }

    }

    public static void drawEVChargingStationMarkers(final FragmentActivity activity, final GoogleMap map, String title, ArrayList<EVChargingStation> markers, ArrayList<String> chargingstationtype) {
        Gson gson = new Gson();
        final MarkerOptions markerBuilder = new MarkerOptions();
        if (title == null) title = activity.getResources().getString(R.string.electric_vehicle_charging_station);

        if (markers != null) {
            ArrayList<EVChargingStation> filteredMarkers = new ArrayList<>();

            // Keeps only stations whose type equals an entry in chargingstationtype. An empty type
            // list draws no stations. The break stops a station from being added twice.
            for (EVChargingStation marker : markers) {
                for(int i = 0; i < chargingstationtype.size(); i++) {
                    if(marker.getType().equals(chargingstationtype.get(i))){
                        filteredMarkers.add(marker);
                        Log.i("filtervaluesutilities", chargingstationtype.get(i));
                        break;
                        }
                    }
                }


            for (EVChargingStation marker : filteredMarkers) {
                if (marker.isOverLapped() && !marker.isVisibleByOverLapped()) {
                    continue;
                }
                String custTitle = getMarkerTitleByLayerID(activity, "ev_charging", gson.toJson(marker));
                if (marker.isOverLapped()) {
                    markerBuilder.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                } else {
                    int customIconResId = getMarkerIconByLayerID(activity, "ev_charging", gson.toJson(marker));
                    if (customIconResId != 0) {
                        markerBuilder.icon(BitmapDescriptorFactory.fromResource(customIconResId));
                    } else {
                        markerBuilder.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_evstation));
                    }
                }
                if (custTitle != null) {
                    markerBuilder.title(custTitle);
                } else {
                    markerBuilder.title(title);
                }
                markerBuilder.position(new LatLng(marker.getLatitude(), marker.getLongitude()));
                markerBuilder.anchor(0.5f, 1);
                markerBuilder.clusterGroup(97);
                // The snippet carries the whole station as JSON, so the full record travels with
                // the marker.
                markerBuilder.snippet(gson.toJson(marker));

                markerBuilder.zIndex(getZMarkerIndex(gson.toJson(marker), "ev_charging"));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CurrentMapObjects.getInstance().getEVChargingStationMarkers().add(map.addMarker(markerBuilder));
                    }
                });
            }

            filteredMarkers.clear();
        }
    }


        public static void drawEvacuationRoutesPolylines(final FragmentActivity activity, GoogleMap map, String title, ArrayList<EvacuationRoutes> evacuationRoutes) {
            if (evacuationRoutes != null) {
                try {
                    ArrayList<EvacuationRoutes> evacuationRoutesList = new ArrayList<>(evacuationRoutes);
                    for (EvacuationRoutes evacuationRoute : evacuationRoutesList) {
                        PolylineOptions polylineBuilder = new PolylineOptions();

                        // A bad colour here behaves as in drawClosurePolylines: the exception ends
                        // the loop, and later routes are not drawn.
                        polylineBuilder.color(Color.parseColor(evacuationRoute.getColor()));
                        polylineBuilder.width(Convert.dpToPx(evacuationRoute.getWidth()));
                        polylineBuilder.zIndex(1);
                        polylineBuilder.endCap(new RoundCap());
                        polylineBuilder.startCap(new RoundCap());
                        polylineBuilder.jointType(JointType.ROUND);

                        // A route with no path is still added, as a polyline with no points.
                        if (evacuationRoute.getPolylinePath() != null && !evacuationRoute.getPolylinePath().isEmpty()) {
                            List<Point> polylineCoordinatePoints = Utilities.decodeGPSPointsForRoute(evacuationRoute.getPolylinePath());
                            for (int i = 0; i < polylineCoordinatePoints.size(); i++) {
                                polylineBuilder.add
                                        (new LatLng
                                                (
                                                        polylineCoordinatePoints.get(i).getLat(),
                                                        polylineCoordinatePoints.get(i).getLog())
                                                );
                            }
                        }

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (CurrentMapObjects.getInstance().getEvacuationRoutesPolylines() != null && map != null) {
                                    CurrentMapObjects.getInstance().getEvacuationRoutesPolylines().add(map.addPolyline(polylineBuilder));
                                }
                            }
                        });
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        }
    }
