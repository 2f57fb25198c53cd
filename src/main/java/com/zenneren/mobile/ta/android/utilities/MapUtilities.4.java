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
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.json.Closure;
import com.zenneren.mobile.ta.android.json.EventData;
import com.zenneren.mobile.ta.android.json.ExpressLanes;
import com.zenneren.mobile.ta.android.json.Ferry;
import com.zenneren.mobile.ta.android.json.ForecastedDrivingCondition;
import com.zenneren.mobile.ta.android.json.ForecastedDrivingPlacemark;
import com.zenneren.mobile.ta.android.json.Hazard;
import com.zenneren.mobile.ta.android.json.HeightRestriction;
import com.zenneren.mobile.ta.android.json.Incidents;
import com.zenneren.mobile.ta.android.json.Point;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("Convert2Lambda")
public class MapUtilities {

    /**
     * Adds polylines straight to the map instead of posting them, so it must be called on the main
     * thread, as Google Maps requires. Both polylines share one try: an unparsable detour colour
     * also skips the main polyline.
     */
    public static void drawEventPopupPolylines(final FragmentActivity activity, final GoogleMap googleMap, EventData currentEvent) {
        try {
            if (currentEvent != null) {
                if (currentEvent.getDetourPolyline() != null && !currentEvent.getDetourPolyline().isEmpty()) {
                    final PolylineOptions detourPolyline = new PolylineOptions();
                    // Color.parseColor throws on a null or malformed colour string, and the catch
                    // below then abandons both polylines.
                    detourPolyline.color(Color.parseColor(currentEvent.getDetourColor()));
                    detourPolyline.width((float) Convert.dpToPx(currentEvent.getDetourWidth()));
                    detourPolyline.zIndex(1.0f);
                    detourPolyline.endCap(new RoundCap());
                    detourPolyline.startCap(new RoundCap());
                    detourPolyline.jointType(JointType.ROUND);
                    List<Point> gpsPoints = Utilities.decodeGPSPointsForRoute(currentEvent.getDetourPolyline());
                    for (int x = 0; x < gpsPoints.size(); x++) {
                        detourPolyline.add(new LatLng(gpsPoints.get(x).getLat(), gpsPoints.get(x).getLog()));
                    }

                    // When the cache list or the map is null, addPolyline is never called. So the
                    // map never holds a polyline that the cache does not track.
                    if (CurrentMapObjects.getInstance().getEventPopupPolylines() != null && googleMap != null)
                        CurrentMapObjects.getInstance().getEventPopupPolylines().add(googleMap.addPolyline(detourPolyline));
                }

                // The main polyline is drawn after the detour, using the same z-index, caps and
                // joints.
                if (currentEvent.getEncodedPolyline() != null && !currentEvent.getEncodedPolyline().isEmpty()) {
                    final PolylineOptions mainPolyline = new PolylineOptions();
                    mainPolyline.color(Color.parseColor(currentEvent.getEncodedColor()));
                    mainPolyline.width((float) Convert.dpToPx(currentEvent.getEncodedWidth()));
                    mainPolyline.zIndex(1.0f);
                    mainPolyline.endCap(new RoundCap());
                    mainPolyline.startCap(new RoundCap());
                    mainPolyline.jointType(JointType.ROUND);
                    List<Point> gpsPoints = Utilities.decodeGPSPointsForRoute(currentEvent.getEncodedPolyline());
                    for (int y = 0; y < gpsPoints.size(); y++) {
                        mainPolyline.add(new LatLng(gpsPoints.get(y).getLat(), gpsPoints.get(y).getLog()));
                    }

                    if (CurrentMapObjects.getInstance().getEventPopupPolylines() != null && googleMap != null)
                        CurrentMapObjects.getInstance().getEventPopupPolylines().add(googleMap.addPolyline(mainPolyline));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static Paint paint = new Paint();

    /**
     * <h2>drawExpressLanesMarkers</h2>
     * This method used to draw Express lanes markers on google map.
     */
    public static void drawExpressLanesMarkers(final FragmentActivity activity, final GoogleMap googleMap, String layerTitleText, ArrayList<ExpressLanes> expressLanesList) {
        Gson gson = new Gson();
        if (expressLanesList != null) {
            // Iterating a copy means later changes to expressLanesList do not affect this loop.
            ArrayList<ExpressLanes> markersList = new ArrayList<>(expressLanesList);
            for (ExpressLanes expressLanes : markersList) {
                // An overlapped item is drawn only when it is the one marked visible for its
                // overlap group; the others are skipped with no marker.
                if (expressLanes.isOverLapped() && !expressLanes.isVisibleByOverLapped())
                    continue;
                final MarkerOptions expressLanesMarker = new MarkerOptions();
                String title = getMarkerTitleByLayerID(activity, "express_lanes", gson.toJson(expressLanes));
                // Visible overlapped items all get the shared overlapping icon, and any custom
                // icon from the layer configuration is ignored.
                if (expressLanes.isOverLapped())
                    expressLanesMarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                else {
                    int customIcon = getMarkerIconByLayerID(activity, "express_lanes", gson.toJson(expressLanes));
                    // Zero means the layer configuration gives no icon for this item; Android
                    // never assigns resource ID 0.
                    if (customIcon != 0)
                        expressLanesMarker.icon(BitmapDescriptorFactory.fromResource(customIcon));
                    else {
                        // The layer's default icon is set first and then replaced for known
                        // statuses. A status outside the four checked keeps this default.
                        expressLanesMarker.icon(BitmapDescriptorFactory.fromResource(getIncidentIconImage(activity, "express_lanes")));
                        if (expressLanes.getStatus() != null) {
                            if (expressLanes.getStatus().equalsIgnoreCase("Northbound") || expressLanes.getStatus().equalsIgnoreCase("Southbound"))
                                expressLanesMarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_expresslanes));
                            else if (expressLanes.getStatus().equalsIgnoreCase("Closed"))
                                expressLanesMarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_expressclosed));
                            else if (expressLanes.getStatus().equalsIgnoreCase("transition"))
                                expressLanesMarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_expresstransition));
                            else if (expressLanes.getStatus().equalsIgnoreCase("unknown"))
                                expressLanesMarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_expressunkown));
                        } else
                            expressLanesMarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_expresslanes));
                    }
                }

                // The configured title comes first, then the layer title. When both are null, the
                // marker has no title.
                if (title != null)
                    expressLanesMarker.title(title);
                else if (layerTitleText != null)
                    expressLanesMarker.title(layerTitleText);

                // The z-index comes from the layer configuration for this item's JSON, so stacking
                // order between layers is set there, not here.
                expressLanesMarker.zIndex(getZMarkerIndex(gson.toJson(expressLanes), "express_lanes"));
                expressLanesMarker.position(new LatLng(expressLanes.getLatitude(), expressLanes.getLongitude()));
                // A bottom-centre anchor puts the icon's lower tip on the coordinate.
                expressLanesMarker.anchor(0.5F, 1.0F);
                if (expressLanes.getRotation() != null)
                    expressLanesMarker.rotation(Float.parseFloat(expressLanes.getRotation()));
                // A flat marker lies against the map, so the rotation above stays relative to the
                // map rather than the screen as the camera turns.
                expressLanesMarker.flat(true);
                // Each layer uses its own cluster group, so the maps extensions library clusters
                // these markers only with others from this layer.
                expressLanesMarker.clusterGroup(70);
                // runOnUiThread runs the code at once on the UI thread, or queues it from any
                // other thread. Each added marker is recorded in the express lanes cache.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CurrentMapObjects.getInstance().getExpressLanesMarkers().add(googleMap.addMarker(expressLanesMarker));
                    }
                });
            }
        }
    }

    /**
     * <h2>drawFerryMarkers</h2>
     * This method used to draw Ferry markers on google map.
     */
    public static void drawFerryMarkers(final FragmentActivity activity, final GoogleMap googleMap, String layerTitleText, ArrayList<Ferry> amaFerryList) {
        if (amaFerryList != null) {
            // Posts go through the decor view's handler, so markers are added on the UI thread
            // even when this runs in the background.
            final Handler handler = activity.getWindow().getDecorView().getHandler();
            Logger.d("amatag", "amaCameraMarkers size = " + amaFerryList.size());
            String title;
            Gson gson = new Gson();
            // A snapshot of the list, for the same reason as in the other marker methods.
            ArrayList<Ferry> markersList = new ArrayList<>(amaFerryList);
            for (Ferry ferry : markersList) {
                // The per-item try means one bad ferry leaves the rest of the list drawn.
                try {
                    if (ferry.isOverLapped() && !ferry.isVisibleByOverLapped())
                        continue;
                    final MarkerOptions ferryMarker = new MarkerOptions();

                    title = getMarkerTitleByLayerID(activity, "ferries", gson.toJson(ferry));
                    if (ferry.isOverLapped()) {
                        ferryMarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else {
                        // Check if a custom marker resource exists
                        int customIcon = getMarkerIconByLayerID(activity, "ferries", gson.toJson(ferry));
                        if (customIcon != 0)
                            ferryMarker.icon(BitmapDescriptorFactory.fromResource(customIcon));
                        else {
                            // Default icon by service status
                            String status = ferry.getStatus();
                            // A null status throws here, and the catch below then skips only this
                            // ferry. Only these exact texts, ignoring case, match; any other
                            // status gets the no-service icon.
                            if (status.equalsIgnoreCase("In service(normal operating hours)")) {
                                ferryMarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_ferry_full_service));
                            } else if (status.equalsIgnoreCase("In service(modified operation)")) {
                                ferryMarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_ferry_part_service));
                            } else { // out of service
                                ferryMarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_ferry_no_service));
                            }
                        }
                    }

                    // The fallback order is: configured title, then the layer title passed in,
                    // then the ferry layer name from resources.
                    if (title != null)
                        ferryMarker.title(title);
                    else if (layerTitleText != null)
                        ferryMarker.title(layerTitleText);
                    else
                        ferryMarker.title(activity.getResources().getString(R.string.ferry_layer_name));

                    ferryMarker.position(new LatLng(ferry.getLatitude(), ferry.getLongitude()));
                    ferryMarker.anchor(0.5F, 1.0F);
                    ferryMarker.clusterGroup(11);
                    ferryMarker.zIndex(getZMarkerIndex(gson.toJson(ferry), "ferries"));
                    // The marker is added and cached together inside the posted runnable, so the
                    // cache only ever holds markers that exist on the map.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Marker addedMarker = googleMap.addMarker(ferryMarker);
                            CurrentMapObjects.getInstance().getFerryMarkers().add(addedMarker);
                        }
                    });
                } catch (Exception ex) {

                }
            }
        }
    }


    public static void drawForecastedDrivingPolylines(final FragmentActivity activity, final GoogleMap googleMap, String layerTitleText, ArrayList<ForecastedDrivingCondition> drivingConditionsList, String conditionID) {
        // A conditionID of "-1" returns before anything is drawn. The ID must not be null: it is
        // read here, outside the try below.
        if (conditionID.equalsIgnoreCase("-1")) return;
        if (drivingConditionsList != null) {
            // A single try wraps the whole loop. A bad placemark colour ends drawing of the
            // remaining placemarks and conditions, but polylines already posted to the UI thread
            // are still added.
            try {
                ArrayList<ForecastedDrivingCondition> drivingConditions = new ArrayList<>(drivingConditionsList);
                for (final ForecastedDrivingCondition condition : drivingConditions) {
                    if (condition.getId().equalsIgnoreCase(conditionID)) {
                        if (condition.getPlacemarks() != null && condition.getPlacemarks().size() > 0) {
                            for (ForecastedDrivingPlacemark placemark : condition.getPlacemarks()) {
                                final PolylineOptions placemarkPolyline = new PolylineOptions();
                                placemarkPolyline.color(Color.parseColor(placemark.getColor()));
                                // The cast drops any fractional width before the dp conversion;
                                // for example, 2.7 becomes 2 dp.
                                placemarkPolyline.width((float) Convert.dpToPx((int) (placemark.getWidth())));
                                placemarkPolyline.zIndex(1.0f);
                                placemarkPolyline.endCap(new RoundCap());
                                placemarkPolyline.startCap(new RoundCap());
                                placemarkPolyline.jointType(JointType.ROUND);
                                // A null or empty encoded polyline still leaves a polyline with no
                                // points, and that polyline is added to the map and cached.
                                if (placemark.getPolyline() != null && !placemark.getPolyline().isEmpty()) {
                                    List<Point> gpsPoints = Utilities.decodeGPSPointsForRoute(placemark.getPolyline());
                                    for (int i = 0; i < gpsPoints.size(); i++) {
                                        placemarkPolyline.add(new LatLng(gpsPoints.get(i).getLat(), gpsPoints.get(i).getLog()));
                                    }
                                }

                                // One post is made per placemark, so every placemark becomes its
                                // own polyline even when several share a condition.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The cache and map are checked on the UI thread at run
                                        // time, not when the post was made.
                                        if (CurrentMapObjects.getInstance().getForecastedDrivingPolylines() != null && googleMap != null)
                                            CurrentMapObjects.getInstance().getForecastedDrivingPolylines().add(googleMap.addPolyline(placemarkPolyline));
                                    }
                                });

                            }

                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }


    /**
     * Called on the main thread, since the polyline is added directly. A null closure draws
     * nothing. The colour is parsed first, so an unparsable colour drops the detour even when it
     * has no points.
     */
    public static void drawFutureClosureDetourPolyline(final FragmentActivity activity, final GoogleMap googleMap, Closure currentFutureClosure) {
        try {
            if (currentFutureClosure != null) {
                final PolylineOptions detourPolyline = new PolylineOptions();
                detourPolyline.color(Color.parseColor(currentFutureClosure.getDetourColor()));
                detourPolyline.width((float) Convert.dpToPx(currentFutureClosure.getDetourWidth()));
                detourPolyline.zIndex(1.0f);
                detourPolyline.endCap(new RoundCap());
                detourPolyline.startCap(new RoundCap());
                detourPolyline.jointType(JointType.ROUND);
                // An empty or null detour still adds an empty polyline, which is then cached.
                if (currentFutureClosure.getDetourPolyline() != null && !currentFutureClosure.getDetourPolyline().isEmpty()) {
                    List<Point> gpsPoints = Utilities.decodeGPSPointsForRoute(currentFutureClosure.getDetourPolyline());
                    for (int i = 0; i < gpsPoints.size(); i++) {
                        detourPolyline.add(new LatLng(gpsPoints.get(i).getLat(), gpsPoints.get(i).getLog()));
                    }
                }

                if (CurrentMapObjects.getInstance().getFutureClosureDetourPolylines() != null && googleMap != null)
                    CurrentMapObjects.getInstance().getFutureClosureDetourPolylines().add(googleMap.addPolyline(detourPolyline));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * This method has no try, so an exception from any closure ends the loop for the rest.
     */
    public static void drawFutureClosureMarkers(final FragmentActivity activity, final GoogleMap googleMap, ArrayList<Closure> supportClosureList) {
        Gson gson = new Gson();
        final MarkerOptions futureClosureMarker = new MarkerOptions();
        if (supportClosureList != null) {
            ArrayList<Closure> markersList = new ArrayList<>(supportClosureList);
            for (Closure futureClosure : markersList) {
                if (futureClosure.isOverLapped() && !futureClosure.isVisibleByOverLapped())
                    continue;
                String title = getMarkerTitleByLayerID(activity, "futureclosures", gson.toJson(futureClosure));

                if (futureClosure.isOverLapped()) {
                    futureClosureMarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                } else {
                    int customIcon = getMarkerIconByLayerID(activity, "futureclosures", gson.toJson(futureClosure));
                    if (customIcon != 0) {
                        // Glow applies only to a custom icon. The default closure icon is always
                        // drawn without a shadow.
                        if (isMarkerGlowTrueByLayerID("futureclosures", gson.toJson(futureClosure)))
                        {
                            futureClosureMarker.icon(MapUtilities.createShadowableMarkerResource(customIcon, Boolean.TRUE));
                        } else {
                            futureClosureMarker.icon(BitmapDescriptorFactory.fromResource(customIcon));
                        }
                    } else {
                        futureClosureMarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_grey_closure));
                    }
                }

                // No layer title parameter exists here, so the resource name is the only fallback.
                if (title != null)
                    futureClosureMarker.title(title);
                else
                    futureClosureMarker.title(activity.getResources().getString(R.string.future_closure_layer_name));

                futureClosureMarker.position(new LatLng(futureClosure.getLatitude(), futureClosure.getLongitude()));
                futureClosureMarker.anchor(0.5F, 1.0F);
                futureClosureMarker.clusterGroup(86);
                futureClosureMarker.zIndex(getZMarkerIndex(gson.toJson(futureClosure), "futureclosures"));

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CurrentMapObjects.getInstance().getFutureClosureMarkers().add(googleMap.addMarker(futureClosureMarker));
                    }
                });
            }
        }
    }

    /**
     * Adds directly to the map, so call this on the main thread. An unparsable encoded colour is
     * caught, and nothing is drawn.
     */
    public static void drawFutureClosurePolyline(final FragmentActivity activity, final GoogleMap googleMap, Closure currentFutureClosure) {
        try {
            if (currentFutureClosure != null) {
                final PolylineOptions futureClosurePolyline = new PolylineOptions();
                futureClosurePolyline.color(Color.parseColor(currentFutureClosure.getEncodedColor()));
                futureClosurePolyline.width((float) Convert.dpToPx(currentFutureClosure.getEncodedWidth()));
                futureClosurePolyline.zIndex(1.0f);
                futureClosurePolyline.endCap(new RoundCap());
                futureClosurePolyline.startCap(new RoundCap());
                futureClosurePolyline.jointType(JointType.ROUND);

                // An empty or null encoded polyline still adds and caches a polyline with no
                // points.
                if (currentFutureClosure.getEncodedPolyline() != null && !currentFutureClosure.getEncodedPolyline().isEmpty()) {
                    List<Point> gpsPoints = Utilities.decodeGPSPointsForRoute(currentFutureClosure.getEncodedPolyline());
                    for (int y = 0; y < gpsPoints.size(); y++) {
                        futureClosurePolyline.add(new LatLng(gpsPoints.get(y).getLat(), gpsPoints.get(y).getLog()));
                    }
                }

                if (CurrentMapObjects.getInstance().getFutureClosurePolylines() != null && googleMap != null)
                    CurrentMapObjects.getInstance().getFutureClosurePolylines().add(googleMap.addPolyline(futureClosurePolyline));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * <h2>drawHazardMarkers</h2>
     * This method used to draw Hazard markers on google map.
     */
    public static void drawHazardMarkers(final FragmentActivity activity, final GoogleMap googleMap, String layerTitleText, ArrayList<Hazard> hazardList) {
        if (hazardList != null) {
            final Handler handler = activity.getWindow().getDecorView().getHandler();
            Logger.d("Hazards", "Markers size = " + hazardList.size());
            String title;
            // The layer title is defaulted once before the loop, so every hazard marker gets a
            // title.
            if (layerTitleText == null) layerTitleText = activity.getResources().getString(R.string.hazard);
            Gson gson = new Gson();
            ArrayList<Hazard> markersList = new ArrayList<>(hazardList);
            for (Hazard hazard : markersList) {
                // Errors are caught per hazard and logged, so the remaining hazards are still
                // drawn.
                try {
                    if (hazard.isOverLapped() && !hazard.isVisibleByOverLapped())
                        continue;
                    final MarkerOptions hazardMarker = new MarkerOptions();
                    // The same layer ID string must be passed to the title, icon and z-index
                    // lookups below, or they read different configuration.
                    title = getMarkerTitleByLayerID(activity, "harzards", gson.toJson(hazard));
                    if (hazard.isOverLapped())
                        hazardMarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    else {
                        int customIcon = getMarkerIconByLayerID(activity, "harzards", gson.toJson(hazard));
                        if (customIcon != 0)
                            hazardMarker.icon(BitmapDescriptorFactory.fromResource(customIcon));
                        else {
                            hazardMarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_hazards));
                        }
                    }
                    if (title != null)
                        hazardMarker.title(title);
                    else
                        hazardMarker.title(layerTitleText);
                    hazardMarker.position(new LatLng(hazard.getLatitude(), hazard.getLongitude()));
                    hazardMarker.anchor(0.5F, 1.0F);
                    hazardMarker.clusterGroup(110);
                    hazardMarker.zIndex(getZMarkerIndex(gson.toJson(hazard), "harzards"));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Marker addedMarker = googleMap.addMarker(hazardMarker);
                            CurrentMapObjects.getInstance().getHazardMarkers().add(addedMarker);
                        }
                    });
                } catch (Exception ex) {
                    Logger.d("Hazards", "Exception: " + ex.toString());
                }
            }
        }
    }

    /**
     * <h2>drawHeightRestrictionMarkers</h2>
     * This method used to draw Height Restriction markers on google map.
     */
    public static void drawHeightRestrictionMarkers(final FragmentActivity activity, final GoogleMap googleMap, String layerTitleText, ArrayList<HeightRestriction> heightRestrictionList) {
        if (heightRestrictionList != null) {
            final Handler handler = activity.getWindow().getDecorView().getHandler();
            Logger.d("border", "Markers size = " + heightRestrictionList.size());
            String title;
            // The default is set before the loop, so heightRestrMarker.title never receives null.
            if (layerTitleText == null)
                layerTitleText = activity.getResources().getString(R.string.height_restriction_layer_name);
            Gson gson = new Gson();
            ArrayList<HeightRestriction> markersList = new ArrayList<>(heightRestrictionList);
            for (HeightRestriction heightRestriction : markersList) {
                // Errors are caught per item, so one failing restriction does not stop the others.
                try {
                    if (heightRestriction.isOverLapped() && !heightRestriction.isVisibleByOverLapped())
                        continue;
                    final MarkerOptions heightRestrMarker = new MarkerOptions();
                    title = getMarkerTitleByLayerID(activity, "height", gson.toJson(heightRestriction));
                    if (heightRestriction.isOverLapped())
                        heightRestrMarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    else {
                        int customIcon = getMarkerIconByLayerID(activity, "height", gson.toJson(heightRestriction));
                        if (customIcon != 0)
                            heightRestrMarker.icon(BitmapDescriptorFactory.fromResource(customIcon));
                        else {
                            heightRestrMarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_bridgerestiction));
                        }
                    }

                    if (title != null)
                        heightRestrMarker.title(title);
                    else
                        heightRestrMarker.title(layerTitleText);

                    heightRestrMarker.position(new LatLng(heightRestriction.getLatitude(), heightRestriction.getLongitude()));
                    heightRestrMarker.anchor(0.5F, 1.0F);
                    heightRestrMarker.clusterGroup(109);

                    heightRestrMarker.zIndex(getZMarkerIndex(gson.toJson(heightRestriction), "height"));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Marker addedMarker = googleMap.addMarker(heightRestrMarker);
                            CurrentMapObjects.getInstance().getHeightRestrictionMarkers().add(addedMarker);
                        }
                    });
                } catch (Exception ex) {

                }
            }
        }
    }


    /**
     * Call this on the main thread, since the polyline is added directly. A null incident does
     * nothing, and a bad colour or width is caught.
     */
    public static void drawIncidentDetourPolyline(final FragmentActivity activity, final GoogleMap googleMap, Incidents currentIncident) {
        try {
            if (currentIncident != null) {
                final PolylineOptions detourPolyline = new PolylineOptions();
                detourPolyline.color(Color.parseColor(currentIncident.getDetourColor()));
                detourPolyline.width((float) Convert.dpToPx(currentIncident.getDetourWidth()));
                detourPolyline.zIndex(1.0f);
                detourPolyline.endCap(new RoundCap());
                detourPolyline.startCap(new RoundCap());
                detourPolyline.jointType(JointType.ROUND);

                // Without detour points, an empty polyline is still added to the map and recorded.
                if (currentIncident.getDetourPolyline() != null && !currentIncident.getDetourPolyline().isEmpty()) {
                    List<Point> gpsPoints = Utilities.decodeGPSPointsForRoute(currentIncident.getDetourPolyline());
                    for (int i = 0; i < gpsPoints.size(); i++) {
                        detourPolyline.add(new LatLng(gpsPoints.get(i).getLat(), gpsPoints.get(i).getLog()));
                    }
                }

                // Nothing reaches the map unless both the cache list and the map exist.
                if (CurrentMapObjects.getInstance().getIncidentDetourPolylines() != null && googleMap != null)
                    CurrentMapObjects.getInstance().getIncidentDetourPolylines().add(googleMap.addPolyline(detourPolyline));
            }
        } catch (
                Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Filters incidents by the enabled types, then posts one marker per remaining incident to the
     * UI thread. A null enabledIncidentTypes keeps every incident; an empty list drops them all.
     */
    public static void drawIncidentMarkers(final FragmentActivity activity, final GoogleMap googleMap, ArrayList<Incidents> incidentsList, ArrayList<String> enabledIncidentTypes) {
        Gson gson = new Gson();
        final MarkerOptions incidentMarker = new MarkerOptions();
        // Selects the field compared with enabledIncidentTypes, either "EventType" or
        // "DataSource", ignoring case. The default empty string leaves only the data source
        // comparison.
        String incidentMarkerFilterField = TAConfigurations.getString("incidentmarker_filter_field", "");
        if (incidentsList != null) {
            ArrayList<Incidents> result = new ArrayList<>(incidentsList);
            if (enabledIncidentTypes != null) {
                ArrayList<Incidents> filteredList = new ArrayList<>();
                for (Incidents incident : result)
                {
                    // The break after each add keeps an incident in filteredList at most once,
                    // even when several enabled types match it.
                    for (int i = 0; i < enabledIncidentTypes.size(); i++) {
                        if (!incidentMarkerFilterField.isEmpty()) {
                            if (incidentMarkerFilterField.equalsIgnoreCase("EventType")) {
                                if (incident.getEventType().equals(enabledIncidentTypes.get(i))) {
                                    filteredList.add(incident);
                                    break;
                                }
                            } else if (incidentMarkerFilterField.equalsIgnoreCase("DataSource")) {
                                if (incident.getDataSource().equals(enabledIncidentTypes.get(i))) {
                                    filteredList.add(incident);
                                    break;
                                }
                            }
                        }
                        // Fall back to matching on the data source
                        if (incident.getDataSource().equals(enabledIncidentTypes.get(i))) {
                            filteredList.add(incident);
                            break;
                        }
                    }
                }
                // Only the local copy is replaced; incidentsList itself is left unchanged.
                result.clear();
                result.addAll(filteredList);
            }
            for (final Incidents incidents : result) {
                if (incidents.isOverLapped() && !incidents.isVisibleByOverLapped())
                    continue;

                String title = getMarkerTitleByLayerID(activity, "incident", gson.toJson(incidents));
                if (incidents.isOverLapped())
                    incidentMarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                else {
                    int customIcon = getMarkerIconByLayerID(activity, "incident", gson.toJson(incidents));
                    if (customIcon != 0) {
                        // As with future closures, glow is checked only when a custom icon exists.
                        // Otherwise the icon comes from the incident's event type.
                        if (isMarkerGlowTrueByLayerID("incident", gson.toJson(incidents)))
                        {
                            incidentMarker.icon(MapUtilities.createShadowableMarkerResource(customIcon, Boolean.TRUE));
                        } else {
                            incidentMarker.icon(BitmapDescriptorFactory.fromResource(customIcon));
                        }
                    } else
                        incidentMarker.icon(BitmapDescriptorFactory.fromResource(getIncidentIconImage(activity, incidents.getEventType())));
                }

                // Without a configured title, the title is derived from the incident's event type.
                if (title != null)
                    incidentMarker.title(title);

                else incidentMarker.title(MapUtilities.mappingIncidentEventType(activity, incidents.getEventType()));

                incidentMarker.position(new LatLng(incidents.getLatitude(), incidents.getLongitude()));
                incidentMarker.anchor(0.5F, 1.0F);
                incidentMarker.clusterGroup(4);
                incidentMarker.zIndex(getZMarkerIndex(gson.toJson(incidents), "incident"));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CurrentMapObjects.getInstance().getIncidentMarkers().add(googleMap.addMarker(incidentMarker));
                    }
                });
            }
        }
    }

}
