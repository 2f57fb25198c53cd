package com.zenneren.mobile.ta.android.utilities;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import androidx.fragment.app.FragmentActivity;

import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;
import com.androidmapsextensions.MarkerOptions;
import com.androidmapsextensions.Polyline;
import com.androidmapsextensions.PolylineOptions;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.RoundCap;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.R;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.json.Point;
import com.zenneren.mobile.ta.android.json.TollPlaza;
import com.zenneren.mobile.ta.android.json.TowYard;
import com.zenneren.mobile.ta.android.json.TowZone;
import com.zenneren.mobile.ta.android.json.TrackMyPlow;
import com.zenneren.mobile.ta.android.json.TravelAdvice;
import com.zenneren.mobile.ta.android.json.TruckParking;
import com.zenneren.mobile.ta.android.json.TruckRamp;
import com.zenneren.mobile.ta.android.json.TruckRest;
import com.zenneren.mobile.ta.android.json.TruckRestriction;
import com.zenneren.mobile.ta.android.json.VariableSpeed;
import com.zenneren.mobile.ta.android.json.WayPoints;

import java.util.ArrayList;
import java.util.List;

public class MapUtilities {

    public static Paint paint = new Paint();

    /**
     * Draws one marker per visible toll plaza. A null list draws nothing, and a null layerTitle is
     * replaced by the localized toll plaza name.
     */
    public static void drawTollPlazaMarkers(final FragmentActivity activity, final GoogleMap map, String layerTitle, final ArrayList<TollPlaza> tollPlazaList) {
        final Gson gson = new Gson();
        // One options object serves every toll plaza in the loop. Each pass sets icon, title,
        // position and z-index on it again before posting the add.
        final MarkerOptions markerOptions = new MarkerOptions();
        if (layerTitle == null) {
            layerTitle = activity.getResources().getString(R.string.toll_plazas);
        }
        if (tollPlazaList != null) {
            for (final TollPlaza tollPlaza : new ArrayList<TollPlaza>(tollPlazaList)) {
                // Overlapped items are drawn only when they are flagged visible, and then they get
                // the shared overlap icon instead of their layer icon. Every layer uses this same
                // filter.
                if (!tollPlaza.isOverLapped() || (tollPlaza.isOverLapped() && tollPlaza.isVisibleByOverLapped())) {
                    // The layer key must be the same string for the title, icon and z-index
                    // lookups. Each lookup gets the item serialized to JSON.
                    String tooltip = getMarkerTitleByLayerID(activity, "tollplaza", gson.toJson(tollPlaza));
                    if (tollPlaza.isOverLapped()) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else {
                        int id = getMarkerIconByLayerID(activity, "tollplaza", gson.toJson(tollPlaza));
                        // An icon id of 0 means the lookup found no icon, so the layer's default
                        // drawable is used.
                        if (id != 0) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(id));
                        } else {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_wideload_reports));
                        }
                    }
                    // A null tooltip falls back to the layer title. That title is the localized
                    // toll plaza name when the caller passed null.
                    if (tooltip != null) {
                        markerOptions.title(tooltip);
                    } else {
                        markerOptions.title(layerTitle);
                    }

                    markerOptions.position(new LatLng(tollPlaza.getLatitude(), tollPlaza.getLongitude()));
                    // Anchor (0.5, 1) puts the bottom centre of the icon on the coordinate.
                    markerOptions.anchor(0.5f, 1);
                    // Each layer uses its own cluster group number, so markers only cluster with
                    // markers from the same layer.
                    markerOptions.clusterGroup(101);
                    markerOptions.zIndex(getZMarkerIndex(gson.toJson(tollPlaza), "tollplaza"));

                    // The marker is added on the UI thread. Its handle goes into this layer's list
                    // in CurrentMapObjects.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Marker tp_Markers = map.addMarker(markerOptions);
                            CurrentMapObjects.getInstance().getTollPlazaMarkers().add(tp_Markers);
                        }
                    });
                }
            }
        }
    }

    /**
     * Draws one flat marker per visible tow yard. A null list draws nothing. i_title is used only
     * when no tooltip is found.
     */
    public static void drawTowYardMarkers(final FragmentActivity activity, final GoogleMap map, final String i_title, final ArrayList<TowYard> towYardList) {
        final Gson gson = new Gson();
        final MarkerOptions markerOptions = new MarkerOptions();
        if (towYardList != null) {
            for (TowYard towYard : new ArrayList<>(towYardList)) {
                if (!towYard.isOverLapped() || (towYard.isOverLapped() && towYard.isVisibleByOverLapped())) {
                    String tooltip = getMarkerTitleByLayerID(activity, "towyard", gson.toJson(towYard));
                    if (towYard.isOverLapped()) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else {
                        int id = getMarkerIconByLayerID(activity, "towyard", gson.toJson(towYard));
                        if (id != 0) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(id));
                        } else {
                            // Without a layer icon, the fallback comes from the incident icon
                            // lookup for "towyard", not from a fixed drawable.
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(getIncidentIconImage(activity, "towyard")));
                        }
                    }
                    // With no tooltip and a null i_title, no title is set here. The shared options
                    // then keep the title given to the previous tow yard.
                    if (tooltip != null) {
                        markerOptions.title(tooltip);
                    } else if (i_title != null) {
                        markerOptions.title(i_title);
                    }

                    markerOptions.position(new LatLng(towYard.getLatitude(), towYard.getLongitude()));

                    markerOptions.anchor(0.5f, 1);
                    // Tow yards are drawn flat, unlike the other incident-style layers.
                    markerOptions.flat(true);
                    // This cluster group number is used by tow yards only.
                    markerOptions.clusterGroup(73);
                    markerOptions.zIndex(getZMarkerIndex(gson.toJson(towYard), "towyard"));
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Marker tp_towYard = map.addMarker(markerOptions);
                            CurrentMapObjects.getInstance().getTowYardMarkers().add(tp_towYard);
                        }
                    });
                }
            }
        }
    }

    /**
     * Draws one round-capped polyline per tow zone, using the zone's color and width. A null list
     * draws nothing.
     */
    public static void drawTowZonePolylines(final FragmentActivity activity, final GoogleMap map, String layerTitle, ArrayList<TowZone> towZoneList) {
        if (towZoneList != null) {
            // This try wraps the whole loop. If one zone fails, for example parseColor throws
            // IllegalArgumentException on an unknown color string, every remaining zone is skipped
            // too.
            try {
                for (TowZone towZone : new ArrayList<>(towZoneList)) {
                    final PolylineOptions polylineOptions = new PolylineOptions();
                    int showColor = Color.parseColor(towZone.getColor());
                    polylineOptions.color(showColor);
                    polylineOptions.width(Convert.dpToPx(towZone.getWidth()));
                    // Every tow zone uses z-index 1, whatever the layer lookups return for
                    // markers.
                    polylineOptions.zIndex(1);
                    polylineOptions.endCap(new RoundCap());
                    polylineOptions.startCap(new RoundCap());
                    // 2 is JointType.ROUND, which matches the round caps set above.
                    polylineOptions.jointType(2);
                    // A null or empty path still adds a polyline, but it has no points.
                    if (towZone.getPolylinePath() != null && !towZone.getPolylinePath().isEmpty()) {
                        List<Point> route = Utilities.decodeGPSPointsForRoute(towZone.getPolylinePath());
                        for (int a = 0; a < route.size(); a++) {
                            polylineOptions.add(new LatLng(route.get(a).getLat(), route.get(a).getLog()));
                        }
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked when the runnable runs, not when it is posted. If the cache
                            // list or the map is null, that zone is dropped without notice.
                            if (CurrentMapObjects.getInstance().getTowZonePolylines() != null && map != null) {
                                Polyline trafficPolyline = map.addPolyline(polylineOptions);
                                (CurrentMapObjects.getInstance().getTowZonePolylines()).add(trafficPolyline);
                            }
                        }
                    });
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Draws one flat plow marker per visible item, rotated by direction or bearing. A null
     * layerTitle becomes the localized plow layer name.
     */
    public static void drawTrackMyPlowMarkers(final FragmentActivity activity, final GoogleMap map, String layerTitle, final ArrayList<TrackMyPlow> trackMyPlowList) {
        final Gson gson = new Gson();
        final MarkerOptions plowOptions = new MarkerOptions();
        if (layerTitle == null) {
            layerTitle = activity.getResources().getString(R.string.track_my_plow_layer_name);
        }
        if (trackMyPlowList != null) {
            // Rotation carries over to the next plow when neither direction nor bearing is known
            float StrToInt = 0.0f;
            // Walks a copy of the list, so adds or removes on the caller's list after the copy do
            // not change this pass.
            for (TrackMyPlow trackMyPlow : new ArrayList<>(trackMyPlowList)) {
                if (!trackMyPlow.isOverLapped() || (trackMyPlow.isOverLapped() && trackMyPlow.isVisibleByOverLapped())) {
                    String tooltip = getMarkerTitleByLayerID(activity, "track_my_plow", gson.toJson(trackMyPlow));
                    if (trackMyPlow.isOverLapped()) {
                        plowOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else {
                        int id = getMarkerIconByLayerID(activity, "track_my_plow", gson.toJson(trackMyPlow));
                        if (id != 0) {
                            plowOptions.icon(BitmapDescriptorFactory.fromResource(id));
                        } else {
                            // Plows fall back to the generic plow drawable when the lookup returns
                            // 0.
                            plowOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_track_my_plow));
                        }
                    }
                    if (tooltip != null) {
                        plowOptions.title(tooltip);
                    } else {
                        plowOptions.title(layerTitle);
                    }
                    plowOptions.position(new LatLng(trackMyPlow.getLatitude(), trackMyPlow.getLongitude()));
                    plowOptions.anchor(0.5f, 1);
                    if (trackMyPlow.getDirection() != null) {
                        String direction = trackMyPlow.getDirection();
                        // Direction wins over bearing. The eight compass codes map to 45 degree
                        // steps clockwise from north, so "SE" gives 135. Any other string keeps
                        // the rotation left from the previous plow.
                        if (direction.equalsIgnoreCase("n")) {
                            StrToInt = 0.0f;
                        } else if (direction.equalsIgnoreCase("ne")) {
                            StrToInt = 45.0f;
                        } else if (direction.equalsIgnoreCase("e")) {
                            StrToInt = 90.0f;
                        } else if (direction.equalsIgnoreCase("se")) {
                            StrToInt = 135.0f;
                        } else if (direction.equalsIgnoreCase("s")) {
                            StrToInt = 180.0f;
                        } else if (direction.equalsIgnoreCase("sw")) {
                            StrToInt = 225.0f;
                        } else if (direction.equalsIgnoreCase("w")) {
                            StrToInt = 270.0f;
                        } else if (direction.equalsIgnoreCase("nw")) {
                            StrToInt = 315.0f;
                        }
                    } else if (trackMyPlow.getBearing() != null) {
                        // Bearing is used only when direction is null. intValue drops the
                        // fraction, so 89.7 becomes 89.
                        StrToInt = trackMyPlow.getBearing().intValue();
                    }
                    plowOptions.rotation(StrToInt);

                    // A flat marker lies on the map surface, so the rotation set above stays
                    // measured from north as the map turns.
                    plowOptions.flat(true);
                    plowOptions.clusterGroup(25);
                    plowOptions.zIndex(getZMarkerIndex(gson.toJson(trackMyPlow), "track_my_plow"));
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Marker plow_Markers = map.addMarker(plowOptions);
                            CurrentMapObjects.getInstance().getTrackMyPlowMarkers().add(plow_Markers);
                        }
                    });
                }
            }
        }
    }

    /**
     * Draws travel advice markers through the decor view's handler. A failure on one item is
     * logged and skips only that item.
     */
    public static void drawTravelAdviceMarkers(final FragmentActivity activity, final GoogleMap map, String _layerTitle, final ArrayList<TravelAdvice> _travelAdviceList) {
        if (_travelAdviceList != null) {
            // View.getHandler returns null while the decor view is not attached to a window. post
            // then throws, and the per-item catch logs it and moves on to the next item.
            final Handler handler = activity.getWindow().getDecorView().getHandler();
            // Logs the full list size, before any overlapped items are filtered out.
            Logger.d("TravelAdvice", "Markers size = " + _travelAdviceList.size());
            if (_layerTitle == null) {
                _layerTitle = activity.getResources().getString(R.string.travel_advice);
            }
            final String layerTitle = _layerTitle;
            final Gson gson = new Gson();
            for (TravelAdvice travelAdvice : new ArrayList<>(_travelAdviceList)) {
                try {
                    if (!travelAdvice.isOverLapped() || (travelAdvice.isOverLapped() && travelAdvice.isVisibleByOverLapped())) {
                        // Each item gets its own options object, which the posted runnable
                        // captures.
                        final MarkerOptions markerOptions = new MarkerOptions();

                        String tooltip = getMarkerTitleByLayerID(activity, "traveladvice", gson.toJson(travelAdvice));
                        if (travelAdvice.isOverLapped()) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                        } else {
                            int id = getMarkerIconByLayerID(activity, "traveladvice", gson.toJson(travelAdvice));
                            if (id != 0) {
                                markerOptions.icon(BitmapDescriptorFactory.fromResource(id));
                            } else {
                                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_advice));
                            }

                        }
                        if (tooltip != null) {
                            markerOptions.title(tooltip);
                        } else {
                            markerOptions.title(layerTitle);
                        }

                        markerOptions.position(new LatLng(travelAdvice.getLatitude(), travelAdvice.getLongitude()));
                        markerOptions.anchor(0.5f, 1);
                        markerOptions.clusterGroup(111);
                        markerOptions.zIndex(getZMarkerIndex(gson.toJson(travelAdvice), "traveladvice"));

                        // post always queues, so markers appear on the main thread after this loop
                        // has finished.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Marker tp_TravelAdvice = map.addMarker(markerOptions);
                                CurrentMapObjects.getInstance().getTravelAdviceMarkers().add(tp_TravelAdvice);
                            }
                        });
                    }
                } catch (Exception e) {
                    Logger.d("TravelAdvice", "Exception: " + e.toString());
                }
            }
        }
    }


    /**
     * Draws truck parking markers. A null _tbl becomes the localized truck parking name. A failing
     * item is skipped without logging.
     */
    public static void drawTruckParkingMarkers(final FragmentActivity activity, final GoogleMap map, String _tbl, final ArrayList<TruckParking> truckParkingList) {
        if (truckParkingList != null) {
            final Handler handler = activity.getWindow().getDecorView().getHandler();
            if (_tbl == null) {
                _tbl = activity.getResources().getString(R.string.truck_parking);
            }
            final String tbl = _tbl;
            final Gson gson = new Gson();
            for (TruckParking truckParking : new ArrayList<>(truckParkingList)) {
                try {
                    if (!truckParking.isOverLapped() || (truckParking.isOverLapped() && truckParking.isVisibleByOverLapped())) {
                        // Each item gets its own options object, which the posted runnable
                        // captures.
                        final MarkerOptions markerOptions = new MarkerOptions();

                        String tooltip = getMarkerTitleByLayerID(activity, "truck_parking", gson.toJson(truckParking));
                        if (truckParking.isOverLapped()) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                        } else {
                            int id = getMarkerIconByLayerID(activity, "truck_parking", gson.toJson(truckParking));
                            if (id != 0) {
                                markerOptions.icon(BitmapDescriptorFactory.fromResource(id));
                            } else {
                                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_truck_parking));
                            }

                        }
                        if (tooltip != null) {
                            markerOptions.title(tooltip);
                        } else {
                            markerOptions.title(tbl);
                        }

                        markerOptions.position(new LatLng(truckParking.getLatitude(), truckParking.getLongitude()));
                        markerOptions.anchor(0.5f, 1);
                        markerOptions.clusterGroup(15);
                        markerOptions.zIndex(getZMarkerIndex(gson.toJson(truckParking), "truck_parking"));


                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Marker tp_TruckParking = map.addMarker(markerOptions);
                                CurrentMapObjects.getInstance().getTruckParkingMarkers().add(tp_TruckParking);
                            }
                        });
                    }
                } catch (Exception e2) {
                }
            }
        }
    }

    /**
     * Draws truck ramp markers. A null layerTitle becomes the localized ramp layer title. A
     * failing item is skipped without logging.
     */
    public static void drawTruckRampMarkers(final FragmentActivity activity, final GoogleMap map, String layerTitle, final ArrayList<TruckRamp> truckRamDataList) {
        if (truckRamDataList != null) {
            final Handler handler = activity.getWindow().getDecorView().getHandler();
            if (layerTitle == null) {
                layerTitle = activity.getResources().getString(R.string.truck_ramp_layer_title);
            }
            final String _layerTitle = layerTitle;
            final Gson gson = new Gson();
            for (TruckRamp truckRamp : new ArrayList<>(truckRamDataList)) {
                try {
                    if (!truckRamp.isOverLapped() || (truckRamp.isOverLapped() && truckRamp.isVisibleByOverLapped())) {
                        final MarkerOptions ramp_options = new MarkerOptions();

                        String tooltip = getMarkerTitleByLayerID(activity, "truck_ramps", gson.toJson(truckRamp));
                        if (truckRamp.isOverLapped()) {
                            ramp_options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                        } else {
                            int id = getMarkerIconByLayerID(activity, "truck_ramps", gson.toJson(truckRamp));
                            if (id != 0) {
                                ramp_options.icon(BitmapDescriptorFactory.fromResource(id));
                            } else {
                                ramp_options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_truckramp));
                            }

                        }
                        if (tooltip != null) {
                            ramp_options.title(tooltip);
                        } else {
                            ramp_options.title(_layerTitle);
                        }

                        ramp_options.position(new LatLng(truckRamp.getLatitude(), truckRamp.getLongitude()));
                        ramp_options.anchor(0.5f, 1);
                        ramp_options.clusterGroup(79);
                        ramp_options.zIndex(getZMarkerIndex(gson.toJson(truckRamp), "truck_ramps"));

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Marker tp_truckRamp = map.addMarker(ramp_options);
                                CurrentMapObjects.getInstance().getTruckRampMarkers().add(tp_truckRamp);
                            }
                        });
                    }
                } catch (Exception e2) {
                }
            }
        }
    }

    /**
     * Draws truck rest area markers. This method takes no layer title, so titles come from the
     * tooltip or from the open or closed status.
     */
    public static void drawTruckRestMarkers(final FragmentActivity activity, final GoogleMap map, ArrayList<TruckRest> truckRestList) {
        if (truckRestList != null) {
            final Handler handler = activity.getWindow().getDecorView().getHandler();
            final Gson gson = new Gson();
            // Unlike the other truck layers, the try sits outside the loop. One failing rest area
            // ends drawing for all the rest areas after it.
            try {
                for (TruckRest truckRest : new ArrayList<>(truckRestList)) {
                    if (!truckRest.isOverLapped() || (truckRest.isOverLapped() && truckRest.isVisibleByOverLapped())) {
                        final MarkerOptions markerOptions = new MarkerOptions();

                        String tooltip = getMarkerTitleByLayerID(activity, "truck_rest_area", gson.toJson(truckRest));
                        if (truckRest.isOverLapped()) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                        } else {
                            int id = getMarkerIconByLayerID(activity, "truck_rest_area", gson.toJson(truckRest));
                            if (id != 0) {
                                markerOptions.icon(BitmapDescriptorFactory.fromResource(id));
                            } else {
                                // Without a layer icon, the status picks the icon. "closed", or
                                // the localized R.string.closed text, matched without regard to
                                // case, gives the closed icon. Any other status, or none, gives
                                // the open icon.
                                if (truckRest.getStatus() != null) {
                                    if (truckRest.getStatus().equalsIgnoreCase("closed") || truckRest.getStatus().equalsIgnoreCase(activity.getString(R.string.closed))) {
                                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_truck_restarea_closed));
                                    } else {
                                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_truck_restarea_open));
                                    }

                                } else {
                                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_truck_restarea_open));
                                }
                            }

                        }

                        if (tooltip != null) {
                            markerOptions.title(tooltip);
                        } else {
                            // Uses the same status test as the icon, so the fallback title always
                            // matches the open or closed icon.
                            if (truckRest.getStatus() != null) {
                                if (truckRest.getStatus().equalsIgnoreCase("closed") || truckRest.getStatus().equalsIgnoreCase(activity.getString(R.string.closed))) {
                                    markerOptions.title(activity.getResources().getString(R.string.truck_restarea_closed));
                                } else {
                                    markerOptions.title(activity.getResources().getString(R.string.truck_restarea_open));
                                }

                            } else {
                                markerOptions.title(activity.getResources().getString(R.string.truck_restarea_open));

                            }
                        }

                        markerOptions.position(new LatLng(truckRest.getLatitude(), truckRest.getLongitude()));
                        markerOptions.anchor(0.5f, 1);
                        markerOptions.clusterGroup(22);
                        markerOptions.zIndex(getZMarkerIndex(gson.toJson(truckRest), "truck_rest_area"));

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Marker tp_truckRest = map.addMarker(markerOptions);
                                CurrentMapObjects.getInstance().getTruckRestMarkers().add(tp_truckRest);
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Draws truck restriction markers. A null layerTitle becomes the localized restriction name. A
     * failing item is skipped without logging.
     */
    public static void drawTruckRestrictionMarkers(final FragmentActivity activity, final GoogleMap map, String layerTitle, final ArrayList<TruckRestriction> truckRestrictionDataList) {
        if (truckRestrictionDataList != null) {
            final Handler handler = activity.getWindow().getDecorView().getHandler();
            if (layerTitle == null) {
                layerTitle = activity.getResources().getString(R.string.truck_restriction);
            }
            final String _layerTitle = layerTitle;
            final Gson gson = new Gson();
            for (TruckRestriction truckRestriction : new ArrayList<>(truckRestrictionDataList)) {
                try {
                    if (!truckRestriction.isOverLapped() || (truckRestriction.isOverLapped() && truckRestriction.isVisibleByOverLapped())) {
                        final MarkerOptions option = new MarkerOptions();

                        String tooltip = getMarkerTitleByLayerID(activity, "truck_restriction", gson.toJson(truckRestriction));
                        if (truckRestriction.isOverLapped()) {
                            option.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                        } else {
                            int id = getMarkerIconByLayerID(activity, "truck_restriction", gson.toJson(truckRestriction));
                            if (id != 0) {
                                option.icon(BitmapDescriptorFactory.fromResource(id));
                            } else {
                                option.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_truck_restriction));
                            }

                        }
                        if (tooltip != null) {
                            option.title(tooltip);
                        } else {
                            option.title(_layerTitle);
                        }

                        option.position(new LatLng(truckRestriction.getLatitude(), truckRestriction.getLongitude()));
                        option.anchor(0.5f, 1);
                        option.clusterGroup(16);
                        option.zIndex(getZMarkerIndex(gson.toJson(truckRestriction), "truck_restriction"));


                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Marker markers = map.addMarker(option);
                                CurrentMapObjects.getInstance().getTruckRestrictionMarkers().add(markers);
                            }
                        });
                    }
                } catch (Exception e3) {
                }
            }
        }
    }

    /**
     * Draws variable speed markers. A null _tBl becomes the localized pop-up title. A failing item
     * is skipped without logging.
     */
    public static void drawVariableSpeedMarkers(final FragmentActivity activity, final GoogleMap map, String _tBl, final ArrayList<VariableSpeed> variableSpeedList) {
        if (variableSpeedList != null) {
            final Handler handler = activity.getWindow().getDecorView().getHandler();
            Logger.d("border", "Markers size = " + variableSpeedList.size());
            if (_tBl == null) {
                _tBl = activity.getResources().getString(R.string.variable_speed_pop_up_title);
            }
            final String tBl = _tBl;
            final Gson gson = new Gson();
            for (VariableSpeed variableSpeed : new ArrayList<>(variableSpeedList)) {
                try {
                    if (!variableSpeed.isOverLapped() || (variableSpeed.isOverLapped() && variableSpeed.isVisibleByOverLapped())) {
                        final MarkerOptions option = new MarkerOptions();

                        String tooltip = getMarkerTitleByLayerID(activity, "variablespeed", gson.toJson(variableSpeed));
                        if (variableSpeed.isOverLapped()) {
                            option.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                        } else {
                            int id = getMarkerIconByLayerID(activity, "variablespeed", gson.toJson(variableSpeed));
                            if (id != 0) {
                                option.icon(BitmapDescriptorFactory.fromResource(id));
                            } else {
                                option.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_variablespeedsigns));
                            }

                        }
                        if (tooltip != null) {
                            option.title(tooltip);
                        } else {
                            option.title(tBl);
                        }

                        option.position(new LatLng(variableSpeed.getLatitude(), variableSpeed.getLongitude()));
                        option.anchor(0.5f, 1);
                        option.clusterGroup(98);
                        option.zIndex(getZMarkerIndex(gson.toJson(variableSpeed), "variablespeed"));

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Marker markers = map.addMarker(option);
                                CurrentMapObjects.getInstance().getVariableSpeedMarkers().add(markers);
                            }
                        });
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Draws one upright waypoint marker per entry, in list order, with a fresh options object for
     * each.
     */
    public static void drawWayPointMarkers(final FragmentActivity activity, final GoogleMap map, ArrayList<WayPoints> wayPointsArrayList) {
        if (wayPointsArrayList != null) {
            // This loop walks the caller's list directly and reads its size on every pass.
            for (int index = 0; index < wayPointsArrayList.size(); index++) {
                final MarkerOptions waypointOpt = new MarkerOptions();
                waypointOpt.flat(false);
                waypointOpt.anchor(0.5f, 1);
                waypointOpt.clusterGroup(5);
                waypointOpt.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_waypoint));
                // The snippet holds the waypoint's index in the list as text, starting at "0".
                waypointOpt.snippet(String.valueOf(index));
                waypointOpt.position(new LatLng(wayPointsArrayList.get(index).getLat(), wayPointsArrayList.get(index).getLog()));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Marker waypointMarker = map.addMarker(waypointOpt);
                        CurrentMapObjects.getInstance().getWayPointMarkers().add(waypointMarker);
                    }
                });
            }
        }
    }

}
