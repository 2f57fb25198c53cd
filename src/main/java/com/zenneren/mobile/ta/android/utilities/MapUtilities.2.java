package com.zenneren.mobile.ta.android.utilities;

import android.graphics.Color;
import android.graphics.Paint;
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
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.json.Aerodromes;
import com.zenneren.mobile.ta.android.json.Airport;
import com.zenneren.mobile.ta.android.json.BorderCrossing;
import com.zenneren.mobile.ta.android.json.BorderWaitTime;
import com.zenneren.mobile.ta.android.json.BorderWaitTimePort;
import com.zenneren.mobile.ta.android.json.Bridge;
import com.zenneren.mobile.ta.android.json.BridgeRestriction;
import com.zenneren.mobile.ta.android.json.Cameras;
import com.zenneren.mobile.ta.android.json.Closure;
import com.zenneren.mobile.ta.android.json.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers that build map markers and polylines for each layer. Every added object is
 * recorded in CurrentMapObjects so it can be found or removed later.
 */
public class MapUtilities {

    public static Paint paint = new Paint();

    /**
     * Draws one marker per aerodrome that is not hidden by overlap, with no title if neither the
     * lookup nor the caller gives one. Does nothing when markers is null.
     */
    public static void drawAerodromesMarkers(final FragmentActivity activity, final GoogleMap googleMap, String title
            , ArrayList<Aerodromes> markers) {
        if (markers != null) {
            Gson gson = new Gson();
            final MarkerOptions markerOptions = new MarkerOptions();
            // Iterates a copy, so later changes to the caller's list do not affect this loop.
            ArrayList<Aerodromes> aerodromesArray = new ArrayList<>(markers);
            for (final Aerodromes aerodromes : aerodromesArray) {
                // An entry that overlaps others and is not the one chosen to stand for the group
                // is not drawn at all. An overlapped entry that is drawn gets the shared overlap
                // icon.
                if (aerodromes.isOverLapped() && !aerodromes.isVisibleByOverLapped()) {
                    continue;
                }
                String mTitle = getMarkerTitleByLayerID(activity, "aerodrome", gson.toJson(aerodromes));
                if (aerodromes.isOverLapped()) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                } else {
                    int res = getMarkerIconByLayerID(activity, "aerodrome", gson.toJson(aerodromes));
                    // A resource ID of 0 means no layer-specific icon was found, so the layer's
                    // default drawable is used.
                    if(res != 0) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(res));
                    } else {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(getIncidentIconImage(activity, "aerodrome")));
                    }
                }
                if (mTitle != null) {
                    markerOptions.title(mTitle);
                } else if (title != null) {
                    markerOptions.title(title);
                }
                markerOptions.position(new LatLng(aerodromes.getLatitude(), aerodromes.getLongitude()));
                // Puts the bottom center of the icon on the coordinate. For example, on a 40 x 60
                // px icon the point (20, 60) sits on the location.
                markerOptions.anchor(0.5f, 1.0f);
                // A flat marker lies against the map surface, so it tilts and rotates with the map
                // instead of facing the camera.
                markerOptions.flat(true);
                // Each layer uses its own cluster group number, so markers only cluster with
                // markers of the same layer.
                markerOptions.clusterGroup(71);
                markerOptions.zIndex(MapUtilities.getZMarkerIndex(gson.toJson(aerodromes), "aerodrome"));

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // addMarker must run on the main thread, so only this call is posted; the
                        // options are built on the calling thread.
                        Marker marker = googleMap.addMarker(markerOptions);
                        CurrentMapObjects.getInstance().getAerodromeMarkers().add(marker);
                    }
                });
            }
        }
    }

    /**
     * Draws airport markers on the main thread through the decor view's handler. When no other
     * title is found, it uses the airport layer name. Null markers draw nothing.
     */
    public static void drawAirportMarkers(final FragmentActivity activity, final GoogleMap googleMap, String title,
                                          ArrayList<Airport> markers) {
        if (markers != null) {
            // The decor view's handler posts to the main thread. addMarker must run there, while
            // the options are prepared here.
            final Handler handler = activity.getWindow().getDecorView().getHandler();
            Gson gson = new Gson();
            ArrayList<Airport> airportArray = new ArrayList<>(markers);
            for (final Airport airport : airportArray) {
                // The try is per entry, so an entry that throws is skipped silently and the rest
                // are still drawn.
                try {
                    if (airport.isOverLapped() && !airport.isVisibleByOverLapped()) {
                        continue;
                    }
                    final MarkerOptions markerOptions = new MarkerOptions();
                    String mTitle = getMarkerTitleByLayerID(activity, "airport", gson.toJson(airport));
                    if (airport.isOverLapped()) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else {
                        int res = getMarkerIconByLayerID(activity, "airport", gson.toJson(airport));
                        if(res != 0) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(res));
                        } else {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_airport));
                        }
                    }
                    // Title precedence: the layer-derived title first, then the caller's title,
                    // then the layer name string.
                    if (mTitle != null) {
                        markerOptions.title(mTitle);
                    } else if (title != null) {
                        markerOptions.title(title);
                    } else {
                        markerOptions.title(activity.getResources().getString(R.string.airport_layer_name));
                    }
                    markerOptions.position(new LatLng(airport.getLatitude(), airport.getLongitude()));
                    markerOptions.anchor(0.5f, 1.0f);
                    markerOptions.clusterGroup(114);
                    markerOptions.zIndex(MapUtilities.getZMarkerIndex(gson.toJson(airport), "airport"));


                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Marker marker = googleMap.addMarker(markerOptions);
                            CurrentMapObjects.getInstance().getAirportMarkers().add(marker);
                        }
                    });
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Draws camera markers, first limited to the given organizations when organizer is not null.
     * Added markers are stored in the camera list of CurrentMapObjects.
     */
    public static void drawAmaCameraMarkers(final FragmentActivity activity, final GoogleMap googleMap, String title, ArrayList<Cameras> markers, ArrayList<String> organizer) {
        if (markers != null) {
            final Handler handler = activity.getWindow().getDecorView().getHandler();
            // A null title falls back to the generic camera string. A title from the layer lookup
            // still wins over both.
            final String mTitle = title == null ? activity.getResources().getString(R.string.camera) : title;
            Gson gson = new Gson();
            ArrayList<Cameras> camsArray = new ArrayList<>(markers);

            if (organizer != null) {
                ArrayList<Cameras> newCamsList = new ArrayList<>();

                for (Cameras cams : camsArray) {
                    // Keeps a camera if its organization equals any entry. For example, organizer
                    // ["A", "B"] keeps cameras from A or B and drops one from C. A null list keeps
                    // all cameras; an empty list drops them all.
                    for (int i = 0; i < organizer.size(); i++) {
                        // A camera with a null organization throws here. This loop is outside the
                        // per-entry try, so the exception leaves the method.
                        if (cams.getOrganization().equals(organizer.get(i))) {
                            newCamsList.add(cams);
                            break;
                        }
                    }
                }
                camsArray.clear();
                camsArray.addAll(newCamsList);
            }

            for (final Cameras cams : camsArray) {
                try {
                    if (cams.isOverLapped() && !cams.isVisibleByOverLapped()) {
                        continue;
                    }


                    final MarkerOptions markerOptions = new MarkerOptions();
                    String intentTitle = getMarkerTitleByLayerID(activity, "camera", gson.toJson(cams));

                    if (cams.isOverLapped())
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    else {
                        int res = getMarkerIconByLayerID(activity, "camera", gson.toJson(cams));
                        if(res != 0) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(res));
                        } else {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_camera));
                        }
                    }
                    if (intentTitle != null) {
                        markerOptions.title(intentTitle);
                    } else {
                        markerOptions.title(mTitle);
                    }

                    markerOptions.position(new LatLng(cams.getLatitude(), cams.getLongitude()));
                    markerOptions.anchor(0.5f, 1.0f);
                    markerOptions.clusterGroup(10);
                    markerOptions.zIndex(getZMarkerIndex(gson.toJson(cams), "camera"));

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Marker marker = googleMap.addMarker(markerOptions);
                            CurrentMapObjects.getInstance().getCameraMarkers().add(marker);
                        }
                    });
                } catch (
                        Exception ex) {
                }

            }
        }


    }

    /**
     * Draws border crossing markers. A null title falls back to the border crossings layer name,
     * and any entry that throws is skipped.
     */
    public static void drawBorderCrossingMarkers(final FragmentActivity activity, final GoogleMap googleMap, String title, ArrayList<BorderCrossing> markers) {
        if (markers != null) {
            Handler handler = activity.getWindow().getDecorView().getHandler();
            Logger.d("border", "Markers size = " + markers.size());
            final String mTitle = title == null ? activity.getResources().getString(R.string.border_crossings_layer_name) : title;
            Gson gson = new Gson();
            ArrayList<BorderCrossing> camsArray = new ArrayList<>(markers);
            for (final BorderCrossing cams : camsArray) {
                try {
                    if (cams.isOverLapped() && !cams.isVisibleByOverLapped()) {
                        continue;
                    }
                    final MarkerOptions markerOptions = new MarkerOptions();
                    String intentTitle = getMarkerTitleByLayerID(activity, "bordercrossing", gson.toJson(cams));
                    if (cams.isOverLapped())
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    else {
                        int res = getMarkerIconByLayerID(activity, "bordercrossing", gson.toJson(cams));
                        if(res != 0) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(res));
                        } else {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_bordercrossing));
                        }
                    }
                    if (intentTitle != null) {
                        markerOptions.title(intentTitle);
                    } else {
                        markerOptions.title(mTitle);
                    }
                    markerOptions.position(new LatLng(cams.getLatitude(), cams.getLongitude()));
                    markerOptions.anchor(0.5f, 1.0f);
                    markerOptions.clusterGroup(75);
                    markerOptions.zIndex(getZMarkerIndex(gson.toJson(cams), "bordercrossing"));

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Marker marker = googleMap.addMarker(markerOptions);
                            CurrentMapObjects.getInstance().getBorderCrossingMarkers().add(marker);
                        }
                    });

                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Draws one marker per port of the wait time response. Ports missing their own last-updated
     * date or time inherit the response's values.
     */
    public static void drawBorderWaitTimeMarkers(final FragmentActivity activity, final GoogleMap googleMap, String title, BorderWaitTime markers) {
        if (markers != null) {
            Handler handler = activity.getWindow().getDecorView().getHandler();
            Logger.d("border", "Markers size = " + markers.getPort().size());
            final String mTitle = title == null ? activity.getResources().getString(R.string.border_wait_times_layer_name) : title;
            Gson gson = new Gson();
            for (final BorderWaitTimePort cams : markers.getPort()) {
                try {
                    if (cams.isOverLapped() && !cams.isVisibleByOverLapped()) {
                        continue;
                    }
                    final MarkerOptions markerOptions = new MarkerOptions();
                    String intentTitle = getMarkerTitleByLayerID(activity, "border_wait_times", gson.toJson(cams));

                    if (cams.isOverLapped())
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    else {
                        int res = getMarkerIconByLayerID(activity, "border_wait_times", gson.toJson(cams));
                        if(res != 0) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(res));
                        } else {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_bordercrossing));
                        }

                    }
                    if (intentTitle != null) {
                        markerOptions.title(intentTitle);
                    } else {
                        markerOptions.title(mTitle);
                    }
                    markerOptions.position(new LatLng(cams.getLat(), cams.getLng()));
                    markerOptions.anchor(0.5f, 1.0f);
                    markerOptions.clusterGroup(12);
                    markerOptions.zIndex(getZMarkerIndex(gson.toJson(cams), "border_wait_times"));

                    // Runs after the toJson calls above, so the title, icon and z-index lookups
                    // see the port without the inherited date and time. The port objects come
                    // straight from markers.getPort() with no copy, so the caller's data is
                    // changed too.
                    if(cams.getLast_updated_date() == null && markers.getLast_updated_date() != null)
                        cams.setLast_updated_date(markers.getLast_updated_date());

                    if(cams.getLast_updated_time() == null && markers.getLast_updated_time() != null)
                        cams.setLast_updated_time(markers.getLast_updated_time());

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Marker marker = googleMap.addMarker(markerOptions);
                            CurrentMapObjects.getInstance().getBorderWaitTimeMarkers().add(marker);
                        }
                    });
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Draws bridge markers with the same title precedence as airports, ending at the bridge marker
     * name string.
     */
    public static void drawBridgeMarkers(final FragmentActivity activity, final GoogleMap googleMap, String title,
                                          ArrayList<Bridge> markers) {
        if (markers != null) {
            final Handler handler = activity.getWindow().getDecorView().getHandler();
            Gson gson = new Gson();
            ArrayList<Bridge> bridgeArray = new ArrayList<>(markers);
            for (final Bridge bridge : bridgeArray) {
                try {
                    if (bridge.isOverLapped() && !bridge.isVisibleByOverLapped()) {
                        continue;
                    }
                    final MarkerOptions markerOptions = new MarkerOptions();
                    String mTitle = getMarkerTitleByLayerID(activity, "bridges", gson.toJson(bridge));
                    if (bridge.isOverLapped()) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else {
                        int res = getMarkerIconByLayerID(activity, "bridges", gson.toJson(bridge));
                        if(res != 0) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(res));
                        } else {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_bridgerestiction));

                        }
                    }
                    if (mTitle != null) {
                        markerOptions.title(mTitle);
                    } else if (title != null) {
                        markerOptions.title(title);
                    } else {
                        markerOptions.title(activity.getResources().getString(R.string.bridge_marker_name));
                    }
                    markerOptions.position(new LatLng(bridge.getLatitude(), bridge.getLongitude()));
                    markerOptions.anchor(0.5f, 1.0f);
                    markerOptions.clusterGroup(115);
                    markerOptions.zIndex(MapUtilities.getZMarkerIndex(gson.toJson(bridge), "bridges"));


                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Marker marker = googleMap.addMarker(markerOptions);
                            CurrentMapObjects.getInstance().getBridgeMarkers().add(marker);
                        }
                    });
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Builds the detour line for one bridge restriction from its encoded polyline, color and
     * width. Any failure is printed and nothing is added.
     */
    public static void drawBridgeRestrictionDetourPolyline(final FragmentActivity activity, final GoogleMap googleMap,
                                             final BridgeRestriction bridgeRestriction) {
        if(bridgeRestriction != null) {
            try {

                final PolylineOptions polylineOptions = new PolylineOptions();
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse;
                // the catch below then skips the whole line.
                polylineOptions.color(Color.parseColor(bridgeRestriction.getDetourColor()));
                polylineOptions.width(Convert.dpToPx(bridgeRestriction.getDetourWidth()));
                polylineOptions.zIndex(1);
                polylineOptions.endCap(new RoundCap());
                polylineOptions.startCap(new RoundCap());
                polylineOptions.jointType(JointType.ROUND);

                if (bridgeRestriction.getDetourPolyline() != null && !bridgeRestriction.getDetourPolyline().isEmpty()) {
                    List<Point> polylinePoints = Utilities.decodeGPSPointsForRoute(bridgeRestriction.getDetourPolyline());
                    // Polyline options are added to the map even when the encoded string is null
                    // or empty, which gives a line with no points.
                    for (int i = 0; i < polylinePoints.size(); i++) {
                        polylineOptions.add(new LatLng(polylinePoints.get(i).getLat(), polylinePoints.get(i).getLog()));
                    }
                }

                // addPolyline runs on the calling thread here, not posted like the markers, so
                // this has to be called from the main thread.
                if (CurrentMapObjects.getInstance().getBridgeRestrictionDetourPolylines() != null && googleMap != null) {
                    CurrentMapObjects.getInstance().getBridgeRestrictionDetourPolylines().add(googleMap.addPolyline(polylineOptions));
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Draws bridge restriction markers. A null title falls back to the bridge restriction layer
     * name.
     */
    public static void drawBridgeRestrictionMarkers(final FragmentActivity activity, final GoogleMap googleMap, String title, ArrayList<BridgeRestriction> markers) {
        if (markers != null) {
            Handler handler = activity.getWindow().getDecorView().getHandler();
            Logger.d("border", "Markers size = " + markers.size());
            final String mTitle = title == null ? activity.getResources().getString(R.string.bridge_restriction_layer_name) : title;
            Gson gson = new Gson();
            ArrayList<BridgeRestriction> busArray = new ArrayList<>(markers);
            for (final BridgeRestriction bus : busArray) {
                try {
                    if (bus.isOverLapped() && !bus.isVisibleByOverLapped()) {
                        continue;
                    }
                    final MarkerOptions markerOptions = new MarkerOptions();
                    String intentTitle = getMarkerTitleByLayerID(activity, "bridge_restriction", gson.toJson(bus));
                    if (bus.isOverLapped())
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    else {
                        int res = getMarkerIconByLayerID(activity, "bridge_restriction", gson.toJson(bus));
                        if(res != 0) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(res));
                        } else {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_bridgerestiction));
                        }
                    }
                    if (intentTitle != null) {
                        markerOptions.title(intentTitle);
                    } else {
                        markerOptions.title(mTitle);
                    }
                    markerOptions.position(new LatLng(bus.getLatitude(), bus.getLongitude()));
                    markerOptions.anchor(0.5f, 1.0f);
                    markerOptions.clusterGroup(87);
                    markerOptions.zIndex(getZMarkerIndex(gson.toJson(bus), "bridge_restriction"));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Marker marker = googleMap.addMarker(markerOptions);
                            CurrentMapObjects.getInstance().getBridgeRestrictionMarkers().add(marker);
                        }
                    });

                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Builds the restricted-route line for one bridge restriction. It mirrors the detour method,
     * but uses the encoded fields and stores the result in the bridge restriction polyline list.
     */
    public static void drawBridgeRestrictionPolyline(final FragmentActivity activity, final GoogleMap googleMap,
                                                     final BridgeRestriction bridgeRestriction) {
        if (bridgeRestriction != null) {
            try {

                final PolylineOptions polylineOptions = new PolylineOptions();
                polylineOptions.color(Color.parseColor(bridgeRestriction.getEncodedColor()));
                polylineOptions.width(Convert.dpToPx(bridgeRestriction.getEncodedWidth()));
                // Bridge restriction lines sit at z-index 1 and closure lines at 2, so a closure
                // line draws over a bridge restriction line where they cross.
                polylineOptions.zIndex(1);
                polylineOptions.endCap(new RoundCap());
                polylineOptions.startCap(new RoundCap());
                polylineOptions.jointType(JointType.ROUND);

                // Same as the detour line: with no encoded string, an empty polyline is still
                // added and tracked.
                if (bridgeRestriction.getEncodedPolyline() != null && !bridgeRestriction.getEncodedPolyline().isEmpty()) {
                    List<Point> polylinePoints = Utilities.decodeGPSPointsForRoute(bridgeRestriction.getEncodedPolyline());
                    for (int i = 0; i < polylinePoints.size(); i++) {
                        polylineOptions.add(new LatLng(polylinePoints.get(i).getLat(), polylinePoints.get(i).getLog()));
                    }
                }

                if (CurrentMapObjects.getInstance().getBridgeRestrictionPolylines() != null && googleMap != null) {
                    CurrentMapObjects.getInstance().getBridgeRestrictionPolylines().add(googleMap.addPolyline(polylineOptions));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Draws up to two lines for a closure, the detour and the closed route. Each one is drawn only
     * if its encoded string is present.
     */
    public static void drawClosureDetourPolyline(final FragmentActivity activity, final GoogleMap googleMap,
                                                 final Closure closure) {
        if (closure != null) {

            try {

                // Unlike the bridge restriction lines, each closure line is only built and added
                // when its encoded string is present and not empty.
                if (closure.getDetourPolyline() != null && !closure.getDetourPolyline().isEmpty()) {
                    final PolylineOptions polDupPolylineOptions = new PolylineOptions();
                    polDupPolylineOptions.color(Color.parseColor(closure.getDetourColor()));
                    polDupPolylineOptions.width(Convert.dpToPx(closure.getDetourWidth()));
                    polDupPolylineOptions.zIndex(2);
                    polDupPolylineOptions.endCap(new RoundCap());
                    polDupPolylineOptions.startCap(new RoundCap());
                    polDupPolylineOptions.jointType(JointType.ROUND);

                    List<Point> getDupPolyline = Utilities.decodeGPSPointsForRoute(closure.getDetourPolyline());
                    for (int i = 0; i < getDupPolyline.size(); i++) {
                        polDupPolylineOptions.add(new LatLng(getDupPolyline.get(i).getLat(), getDupPolyline.get(i).getLog()));
                    }
                    if (CurrentMapObjects.getInstance().getClosureDetourPolylines() != null && googleMap != null) {
                        CurrentMapObjects.getInstance().getClosureDetourPolylines().add(googleMap.addPolyline(polDupPolylineOptions));
                    }
                }

                if (closure.getEncodedPolyline() != null && !closure.getEncodedPolyline().isEmpty()) {
                    final PolylineOptions polPolylineOptions = new PolylineOptions();
                    polPolylineOptions.color(Color.parseColor(closure.getEncodedColor()));
                    polPolylineOptions.width(Convert.dpToPx(closure.getEncodedWidth()));
                    polPolylineOptions.zIndex(2);
                    polPolylineOptions.endCap(new RoundCap());
                    polPolylineOptions.startCap(new RoundCap());
                    polPolylineOptions.jointType(JointType.ROUND);

                    List<Point> getPolyline = Utilities.decodeGPSPointsForRoute(closure.getEncodedPolyline());
                    for (int i = 0; i < getPolyline.size(); i++) {
                        polPolylineOptions.add(new LatLng(getPolyline.get(i).getLat(), getPolyline.get(i).getLog()));
                    }
                    // The main closure line goes into the same detour list as the detour line, so
                    // clearing that list removes both.
                    if (CurrentMapObjects.getInstance().getClosureDetourPolylines() != null && googleMap != null) {
                        CurrentMapObjects.getInstance().getClosureDetourPolylines().add(googleMap.addPolyline(polPolylineOptions));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Draws closure markers, first limited to the given data sources when dataSource is not null.
     * Closures may get a glowing icon.
     */
    public static void drawClosureMarkers(final FragmentActivity activity, final GoogleMap googleMap, ArrayList<Closure> markers, ArrayList<String> dataSource) {
        if (markers != null) {
            Gson gson = new Gson();
            final MarkerOptions markerOptions = new MarkerOptions();
            ArrayList<Closure> closureArray = new ArrayList<>(markers);
            if (dataSource != null) {
                ArrayList<Closure> newCloList = new ArrayList<>();

                for (Closure clo : closureArray) {
                    // Same filter as for cameras: a closure is kept if its data source matches any
                    // entry. A null list keeps everything; an empty list keeps nothing.
                    for (int i = 0; i < dataSource.size(); i++) {
                        if (clo.getDataSource().equals(dataSource.get(i))) {
                            newCloList.add(clo);
                            break;
                        }
                    }
                }
                closureArray.clear();
                closureArray.addAll(newCloList);
            }

            for (final Closure closure : closureArray) {
                if (closure.isOverLapped() && !closure.isVisibleByOverLapped()) {
                    continue;
                }
                String mTitle = getMarkerTitleByLayerID(activity, "closures", gson.toJson(closure));
                if (closure.isOverLapped()) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                } else {
                    int res = getMarkerIconByLayerID(activity, "closures", gson.toJson(closure));
                    if(res != 0) {
                        // When the layer config flags glow for this closure, the icon is built by
                        // createShadowableMarkerResource instead of straight from the resource.
                        if(isMarkerGlowTrueByLayerID("closures", gson.toJson(closure))) {
                            markerOptions.icon(createShadowableMarkerResource(res, true));
                        } else {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(res));
                        }
                    } else {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_closure));
                    }
                }
                if (mTitle != null) {
                    markerOptions.title(mTitle);
                } else {
                    markerOptions.title(activity.getResources().getString(R.string.closure));
                }
                markerOptions.position(new LatLng(closure.getLatitude(), closure.getLongitude()));
                markerOptions.anchor(0.5f, 1.0f);
                markerOptions.clusterGroup(66);
                markerOptions.zIndex(MapUtilities.getZMarkerIndex(gson.toJson(closure), "closures"));

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Marker marker = googleMap.addMarker(markerOptions);
                        CurrentMapObjects.getInstance().getClosureMarkers().add(marker);
                    }
                });
            }
        }
    }

}
