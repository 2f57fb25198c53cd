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
import com.zenneren.mobile.ta.android.json.Cameras;
import com.zenneren.mobile.ta.android.json.Incidents;
import com.zenneren.mobile.ta.android.json.MarineWeather;
import com.zenneren.mobile.ta.android.json.MessageSigns;
import com.zenneren.mobile.ta.android.json.MountainPass;
import com.zenneren.mobile.ta.android.json.OverDimensionalLoad;
import com.zenneren.mobile.ta.android.json.PAActiveRoadWork;
import com.zenneren.mobile.ta.android.json.PAPlannedRoadWork;
import com.zenneren.mobile.ta.android.json.Point;
import com.zenneren.mobile.ta.android.json.TruckInspection;

import java.util.ArrayList;
import java.util.List;

// Helpers that draw markers and polylines for map objects such as incidents, inspections,
// weather, cameras and road works.
public class MapUtilities {
    public static Paint paint = new Paint();



    /**
     * This method draws the polyline for Incidents.
     */
    public static void drawIncidentPolyline(FragmentActivity activity, final GoogleMap map, Incidents mapObject) {
        try {
            if (mapObject != null) {

                // Builds the polyline options from the incident's encoded route
                final PolylineOptions rectOptions = new PolylineOptions();
                // Color.parseColor throws on a string it cannot parse. The catch below then skips
                // the whole polyline.
                rectOptions.color(Color.parseColor(mapObject.getEncodedColor()));
                rectOptions.width(Convert.dpToPx(mapObject.getEncodedWidth()));
                // zIndex 1 draws the route above polylines left at the default zIndex of 0.
                rectOptions.zIndex(1);
                rectOptions.endCap(new RoundCap());
                rectOptions.startCap(new RoundCap());
                rectOptions.jointType(JointType.ROUND);

                // With no encoded route the options hold no points, yet a polyline is still added
                // and tracked.
                if (mapObject.getEncodedPolyline() != null && !mapObject.getEncodedPolyline().isEmpty()) {
                    List<Point> pointsList = Utilities.decodeGPSPointsForRoute(mapObject.getEncodedPolyline());
                    for (int i = 0; i < pointsList.size(); i++) {
                        rectOptions.add(new LatLng(pointsList.get(i).getLat(), pointsList.get(i).getLog()));
                    }
                }

                // Add new polyline to list, so that this can be removed.
                if (CurrentMapObjects.getInstance().getIncidentPolylines() != null && map != null)
                    CurrentMapObjects.getInstance().getIncidentPolylines().add(map.addPolyline(rectOptions));
            }
        } catch (Exception e) {
            // Errors only print a stack trace, and nothing is drawn or tracked for this incident.
            e.printStackTrace();
        }
    }



    /**
     * Draws the truck inspection markers.
     * This method identifies the overlapped data source and adds its markers to the map accordingly.
     *
     * @param activity  current FragmentActivity
     * @param mMap      google map object
     * @param title     value of marker title to be displayed on map
     * @param inspectionArrayList     list of truck inspections to draw
     */
    public static void drawInspectionMarkers(FragmentActivity activity, final GoogleMap mMap, String title, ArrayList<TruckInspection> inspectionArrayList) {
        // A null list draws nothing. An empty list also draws nothing, after the setup below.
        if (inspectionArrayList == null) {
            return;
        }

        // Posts go through the decor view's handler, which runs on the UI thread, so markers are
        // added there whatever thread the caller is on.
        Handler mainHandler = activity.getWindow().getDecorView().getHandler();
        String markerTitle = title;

        // Iterates over a copy so changes to the caller's list during the loop do not affect this
        // pass.
        final ArrayList<TruckInspection> truckArrayList = new ArrayList<TruckInspection>(inspectionArrayList);
        if (markerTitle == null) {
            markerTitle = activity.getResources().getString(R.string.truck_inspection);
        }

        String iData;
        Gson gson=new Gson();

        for (TruckInspection truckInspection : truckArrayList) {

            // The catch is per item, so a failure on one inspection skips only that marker.
            try {
                // Items in an overlapping group are drawn once: only the member flagged
                // visibleByOverLapped is kept, and it gets the shared overlapping icon below.
                if (truckInspection.isOverLapped() && !(truckInspection.isVisibleByOverLapped())) {
                    continue;
                }
                final MarkerOptions mo = new MarkerOptions();
                // The item's JSON form is what the layer lookups for title, icon and z-index read.
                iData = gson.toJson(truckInspection);

                String mTitle = getMarkerTitleByLayerID(activity, "truck_inspection", iData);
                if (truckInspection.isOverLapped()) {
                    mo.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));

                } else {
                    int custImgID =
                            getMarkerIconByLayerID(activity, "truck_inspection", iData);

                    // Zero means no icon is configured for this item, since 0 is never a valid
                    // resource ID. The layer's default drawable is used instead.
                    if (custImgID != 0) {

                        mo.icon(BitmapDescriptorFactory.fromResource(custImgID));
                    } else {
                        mo.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_truck_inspection));
                    }
                }

                // A configured title wins over the passed title, and the passed title wins over
                // the string resource.
                if(mTitle != null)
                    mo.title(mTitle);
                else
                    mo.title(markerTitle);

                mo.position(new LatLng(truckInspection.getLatitude(), truckInspection.getLongitude()));
                mo.anchor(0.5f, 1.0f); // Anchors the marker on the bottom center
                // Markers only cluster with others of the same group, so each layer has its own
                // number (21 here).
                mo.clusterGroup(21);
                // Stacking order comes from the layer settings, read from the item's JSON.
                mo.zIndex(getZMarkerIndex(iData, "truck_inspection"));
                // The options are built on the calling thread but the marker is added later on the
                // UI thread. It is recorded only once it exists, so the tracked list lags until
                // the posted tasks run.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Marker truckInspectionMarker = mMap.addMarker(mo);
                        CurrentMapObjects.getInstance().getTruckInspectionMarkers().add(truckInspectionMarker);

                    }
                });
            } catch (Exception e) {
            }
        }
        return;
    }



    /**
     * Draws the marine weather markers.
     * This method identifies the overlapped data source and adds its markers to the map accordingly.
     *
     * @param activity  current FragmentActivity
     * @param mMap      google map object
     * @param title     value of marker title to be displayed on map
     * @param marineWeatherArrayList     list of marine weather entries to draw
     */
    public static void drawMarineWeatherMarkers(FragmentActivity activity, final GoogleMap mMap, String title, ArrayList<MarineWeather> marineWeatherArrayList) {
        // A null list draws nothing.
        if (marineWeatherArrayList == null) {
            return;
        }

        Handler mainHandler = activity.getWindow().getDecorView().getHandler();
        String markerTitle = title;

        // Iterates over a copy so changes to the caller's list during the loop do not affect this
        // pass.
        final ArrayList<MarineWeather> marineArrayList = new ArrayList<MarineWeather>(marineWeatherArrayList);
        if (markerTitle == null) {
            markerTitle = activity.getResources().getString(R.string.marine_weather_marker_title);
        }

        String iData;
        Gson gson=new Gson();

        for (MarineWeather marineWeather : marineArrayList) {

            try {
                // Only the visible member of an overlapping group is drawn.
                if (marineWeather.isOverLapped() && !(marineWeather.isVisibleByOverLapped())) {
                    continue;
                }
                final MarkerOptions mo = new MarkerOptions();
                iData = gson.toJson(marineWeather);

                String mTitle = getMarkerTitleByLayerID(activity, "marineweather", iData);
                if (marineWeather.isOverLapped()) {
                    mo.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));

                } else {
                    int custImgID =
                            getMarkerIconByLayerID(activity, "marineweather", iData);

                    // Zero means no configured icon, so the clear-weather drawable is the default.
                    if (custImgID != 0) {

                        mo.icon(BitmapDescriptorFactory.fromResource(custImgID));
                    } else {
                        mo.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_weatherclear));
                    }
                }

                if(mTitle != null)
                    mo.title(mTitle);
                else
                    mo.title(markerTitle);

                mo.position(new LatLng(marineWeather.getLatitude(), marineWeather.getLongitude()));
                mo.anchor(0.5f, 1.0f); // Anchors the marker on the bottom center
                // Group 80 keeps marine weather clustering apart from other layers.
                mo.clusterGroup(80);
                mo.zIndex(getZMarkerIndex(iData, "marineweather"));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Marker marineWeatherMarker = mMap.addMarker(mo);
                        CurrentMapObjects.getInstance().getMarineWeatherMarkers().add(marineWeatherMarker);

                    }
                });
            } catch (Exception e) {
            }
        }
        return;
    }



    /**
     * Draws the common markers like start, end, waypoints etc.
     *
     * @param activity  current FragmentActivity
     * @param mMap      google map object
     * @param icon      value of the marker icon
     * @param co        LatLng object which includes lat and log of the marker
     * @param clusterGroup   this is used for clustering the marker
     */
    public static void drawMarker(final FragmentActivity activity, final GoogleMap mMap, int  icon, LatLng co, final int clusterGroup) {
        final MarkerOptions mo = new MarkerOptions();
        // The anchor places the icon's bottom center on this point.
        mo.position(co);
        mo.anchor(0.5f, 1.0f); // Anchors the marker on the bottom center
        // The icon must be a drawable resource ID. Unlike the layer methods, there is no fallback.
        mo.icon(BitmapDescriptorFactory.fromResource(icon));
        mo.clusterGroup(clusterGroup);
        // Map changes must happen on the UI thread. runOnUiThread runs the block at once when
        // already on it and otherwise queues it.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Marker m = mMap.addMarker(mo);
                // The cluster group also chooses where the marker is recorded in
                // CurrentMapObjects. Groups 4 and 106 join incident lists, 5 and 65 join waypoint
                // lists, and 2, 3, 6, 62 and 63 replace a single stored reference. Any other group
                // is drawn but not recorded.
                if (clusterGroup == 4) {
                    CurrentMapObjects.getInstance().getIncidentMarkers().add(m);


                } else if (clusterGroup == 106) {
                    CurrentMapObjects.getInstance().getPaIncidentMarkers().add(m);
                }
                else if (clusterGroup == 2) {
                    CurrentMapObjects.getInstance().setStartMarker(m);

                } else if (clusterGroup == 3) {
                    CurrentMapObjects.getInstance().setEndMarker(m);

                } else if (clusterGroup == 5) {
                    CurrentMapObjects.getInstance().getWayPointMarkers().add(m);

                } else if (clusterGroup == 6) {
                    CurrentMapObjects.getInstance().setActualEndMarker(m);

                } else if (clusterGroup == 62) {
                    CurrentMapObjects.getInstance().setWayPointMapStartMarker(m);

                } else if (clusterGroup == 63) {
                    CurrentMapObjects.getInstance().setWayPointMapEndMarker(m);

                } else if (clusterGroup == 65) {
                    CurrentMapObjects.getInstance().getWayPointMapWayPointMarkers().add(m);

                }
            }
        });

    }



    /**
     * Draws the message sign markers.
     * This method identifies the overlapped data source and adds its markers to the map accordingly.
     *
     * @param activity  current FragmentActivity
     * @param mMap      google map object
     * @param title     value of marker title to be displayed on map
     * @param messageSignArrayList     list of message signs to draw
     */
    public static void drawMessageSignMarkers(FragmentActivity activity, final GoogleMap mMap, String title, ArrayList<MessageSigns> messageSignArrayList) {
        if (messageSignArrayList == null) {
            return;
        }

        Handler mainHandler = activity.getWindow().getDecorView().getHandler();
        String markerTitle = title;

        // Logs the incoming count before overlapping signs are skipped, so it can exceed the
        // number of markers drawn.
        Logger.d("border", "Markers size = " + messageSignArrayList.size());
        if (markerTitle == null) {
            markerTitle = activity.getResources().getString(R.string.message_sign);
        }

        String iData;
        Gson gson=new Gson();

        // Iterates over a copy so changes to the caller's list during the loop do not affect this
        // pass.
        final ArrayList<MessageSigns> signList = new ArrayList<MessageSigns>(messageSignArrayList);
        for (MessageSigns messageSign : signList) {

            // One sign that throws skips only its own marker.
            try {
                if (messageSign.isOverLapped() && !(messageSign.isVisibleByOverLapped())) {
                    continue;
                }
                final MarkerOptions mo = new MarkerOptions();
                iData = gson.toJson(messageSign);

                String mTitle = getMarkerTitleByLayerID(activity, "message_sign", iData);
                if (messageSign.isOverLapped()) {
                    mo.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));

                } else if (messageSign.getMessages() != null && messageSign.getMessages().equalsIgnoreCase("NO_MESSAGE")) {
                    mo.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_empty_message_sign));
                } else {
                    int custImgID =
                            getMarkerIconByLayerID(activity, "message_sign", iData);

                    if (custImgID != 0) {

                        mo.icon(BitmapDescriptorFactory.fromResource(custImgID));
                    } else {
                        mo.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_message_sign));
                    }
                }

                if(mTitle != null)
                    mo.title(mTitle);
                else
                    mo.title(markerTitle);

                mo.position(new LatLng(messageSign.getLatitude(), messageSign.getLongitude()));
                mo.anchor(0.5f, 1.0f); // Anchors the marker on the bottom center
                // Group 13 keeps message signs clustering apart from other layers.
                mo.clusterGroup(13);
                mo.zIndex(getZMarkerIndex(iData, "message_sign"));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Marker messageSignMarker = mMap.addMarker(mo);
                        CurrentMapObjects.getInstance().getMessageSignMarkers().add(messageSignMarker);

                    }
                });
            } catch (Exception e) {
            }

        }

        return;

    }



    /**
     * Draws the MountainPass markers.
     * This method identifies the overlapped data source and adds its markers to the map accordingly.
     *
     * @param activity  current FragmentActivity
     * @param mMap      google map object
     * @param title     value of marker title to be displayed on map
     * @param mountainPassArrayList     list of mountain passes to draw
     */
    public static void drawMountainPassMarkers(FragmentActivity activity, final GoogleMap mMap, String title, ArrayList<MountainPass> mountainPassArrayList) {
        if (mountainPassArrayList == null) {
             return;
        }

        Handler mainHandler = activity.getWindow().getDecorView().getHandler();
        String markerTitle = title;

        // Iterates over a copy so changes to the caller's list during the loop do not affect this
        // pass.
        final ArrayList<MountainPass> mountainPassList = new ArrayList<MountainPass>(mountainPassArrayList);
        if (markerTitle == null) {
            markerTitle = activity.getResources().getString(R.string.mountain_pass_marker_title);
        }

        String iData;
        Gson gson=new Gson();

        for (MountainPass mountainPass : mountainPassList) {

            try {
                // Only the visible member of an overlapping group is drawn.
                if (mountainPass.isOverLapped() && !(mountainPass.isVisibleByOverLapped())) {
                    continue;
                }
                final MarkerOptions mo = new MarkerOptions();
                iData = gson.toJson(mountainPass);

                String mTitle = getMarkerTitleByLayerID(activity, "mountainpasses", iData);
                if (mountainPass.isOverLapped()) {
                    mo.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));

                } else {
                    int custImgID =
                            getMarkerIconByLayerID(activity, "mountainpasses", iData);

                    // Zero means no configured icon, so the default mountain pass drawable is
                    // used.
                    if (custImgID != 0) {

                        mo.icon(BitmapDescriptorFactory.fromResource(custImgID));
                    } else {
                        mo.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_mountainpass));
                    }
                }

                if(mTitle != null)
                    mo.title(mTitle);
                else
                    mo.title(markerTitle);

                mo.position(new LatLng(mountainPass.getLatitude(), mountainPass.getLongitude()));
                mo.anchor(0.5f, 1.0f); // Anchors the marker on the bottom center
                // Group 82 keeps mountain passes clustering apart from other layers.
                mo.clusterGroup(82);
                mo.zIndex(getZMarkerIndex(iData, "mountainpasses"));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Marker mountainPassMarker = mMap.addMarker(mo);
                        CurrentMapObjects.getInstance().getMountainPassMarkers().add(mountainPassMarker);

                    }
                });
            } catch (Exception e) {
            }
        }
        return;
    }



    /**
     * Draws the OverDimensionalLoad markers.
     * This method identifies the overlapped data source and adds its markers to the map accordingly.
     *
     * @param activity  current FragmentActivity
     * @param mMap      google map object
     * @param title     value of marker title to be displayed on map
     * @param overDimentionalLoadArrayList     list of over dimensional loads to draw
     */
    public static void drawOverDimensionalLoadMarkers(FragmentActivity activity, final GoogleMap mMap, String title, ArrayList<OverDimensionalLoad> overDimentionalLoadArrayList) {
        Gson gson=new Gson();
        String msgIdData;
        MarkerOptions markerOptions = new MarkerOptions();
        String markerTitle=title;

        // Used only when the layer settings give no title for an item.
        if(markerTitle==null){
            markerTitle=activity.getResources().getString(R.string.over_dimensional_load);

        }
        if(overDimentionalLoadArrayList != null) {
            // Iterates over a copy so changes to the caller's list during the loop do not affect
            // this pass.
            for (OverDimensionalLoad obj : new ArrayList<OverDimensionalLoad>(overDimentionalLoadArrayList)) {
                // Only the visible member of an overlapping group is drawn.
                if (obj.isOverLapped() && !(obj.isVisibleByOverLapped())) {
                    continue;
                }
                msgIdData=gson.toJson(obj);

                String mTitle = getMarkerTitleByLayerID(activity, "overdimensionalloads", msgIdData);


                if (obj.isOverLapped()) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));

                } else {
                    int custImgID =
                            getMarkerIconByLayerID(activity, "overdimensionalloads", msgIdData);

                    // Zero means no configured icon, so the wide-load drawable is used.
                    if (custImgID != 0) {

                        markerOptions.icon(BitmapDescriptorFactory.fromResource(custImgID));
                    } else {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_wideload_reports));
                    }
                }

                if (mTitle != null)
                    markerOptions.title(mTitle);
                else
                    markerOptions.title(markerTitle);

                markerOptions.position(new LatLng(obj.getLatitude(), obj.getLongitude()));
                markerOptions.anchor(0.5f, 1.0f); // Anchors the marker on the bottom center
                // Group 96 keeps these loads clustering apart from other layers.
                markerOptions.clusterGroup(96);
                markerOptions.zIndex(getZMarkerIndex(msgIdData, "overdimensionalloads"));
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        Marker m = mMap.addMarker(markerOptions);
                        CurrentMapObjects.getInstance().getOverDimensionalLoadMarkers().add(m);
                    }
                });
            }

        }

    }



    /**
     * Draws the PA Road work markers.
     * This method identifies the overlapped data source and adds its markers to the map accordingly.
     *
     * @param activity        current FragmentActivity
     * @param mMap            google map object
     * @param mPAActiveRoadWorks list of PA active road works to draw
     */
    public static void drawPAActiveRoadWorkMarkers(FragmentActivity activity, final GoogleMap mMap, ArrayList<PAActiveRoadWork> mPAActiveRoadWorks) {
        Gson gson=new Gson();
        String iData;
        MarkerOptions markerOptions = new MarkerOptions();
        if(mPAActiveRoadWorks != null) {
            // Iterates over a copy so changes to the caller's list during the loop do not affect
            // this pass.
            for (PAActiveRoadWork obj : new ArrayList<PAActiveRoadWork>(mPAActiveRoadWorks)) {
                // Only the visible member of an overlapping group is drawn.
                if (obj.isOverLapped() && !(obj.isVisibleByOverLapped())) {
                    continue;
                }
                iData=gson.toJson(obj);

                String mTitle = getMarkerTitleByLayerID(activity, "pa_active_roadwork", iData);


                if (obj.isOverLapped()) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));

                } else {
                    int custImgID =
                            getMarkerIconByLayerID(activity, "pa_active_roadwork", iData);

                    // The glow variant is offered only for configured icons. Default event-type
                    // icons are always drawn plain.
                    if (custImgID != 0) {
                        // check whether glow is true or not
                        boolean showGlow = isMarkerGlowTrueByLayerID("pa_active_roadwork",
                                iData);
                        if (showGlow) {

                            markerOptions.icon(createShadowableMarkerResource(custImgID, true));
                        } else {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(custImgID));
                        }
                    } else {
                        // Without a configured icon, the drawable is chosen by event type.
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(getIncidentIconImage(activity, obj.getEventType())));
                    }
                }

                if (mTitle != null)
                    markerOptions.title(mTitle);

                else {
                    // Road works take no title parameter, so the fallback title comes from the
                    // event type.
                    markerOptions.title(mappingIncidentEventType(activity,obj.getEventType()));
                }

                markerOptions.position(new LatLng(obj.getLatitude(), obj.getLongitude()));
                markerOptions.anchor(0.5f, 1.0f); // Anchors the marker on the bottom center
                markerOptions.clusterGroup(104);
                markerOptions.zIndex(getZMarkerIndex(iData, "pa_active_roadwork"));
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        Marker m = mMap.addMarker(markerOptions);
                        CurrentMapObjects.getInstance().getPaActiveRoadWorkMarkers().add(m);
                    }
                });
            }

        }

    }



    /**
     * Draws the PA Camera markers.
     * This method identifies the overlapped data source and adds its markers to the map accordingly.
     *
     * @param activity  current FragmentActivity
     * @param mMap      google map object
     * @param title     value of marker title to be displayed on map
     * @param paCamerasArrayList     list of PA cameras to draw
     */
    public static void drawPACameraMarkers(FragmentActivity activity, final GoogleMap mMap, String title, ArrayList<Cameras> paCamerasArrayList) {
        if (paCamerasArrayList == null) {
             return;
        }

        Handler mainHandler = activity.getWindow().getDecorView().getHandler();
        String markerTitle = title;

        // Iterates over a copy so changes to the caller's list during the loop do not affect this
        // pass.
        final ArrayList<Cameras> cameraList = new ArrayList<Cameras>(paCamerasArrayList);
        if (markerTitle == null) {
            markerTitle = activity.getResources().getString(R.string.camera);
        }

        String iData;
        Gson gson=new Gson();

        for (Cameras camera : cameraList) {

            // One camera that throws skips only its own marker.
            try {
                // Only the visible member of an overlapping group is drawn.
                if (camera.isOverLapped() && !(camera.isVisibleByOverLapped())) {
                    continue;
                }
                final MarkerOptions mo = new MarkerOptions();
                iData = gson.toJson(camera);

                String mTitle = getMarkerTitleByLayerID(activity, "pa_camera", iData);
                if (camera.isOverLapped()) {
                    mo.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));

                } else {
                    int custImgID =
                            getMarkerIconByLayerID(activity, "pa_camera", iData);

                    // Zero means no configured icon, so the camera drawable is used.
                    if (custImgID != 0) {

                        mo.icon(BitmapDescriptorFactory.fromResource(custImgID));
                    } else {

                        mo.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_camera));
                    }
                }

                if (mTitle != null)
                    mo.title(mTitle);
                else
                    mo.title(markerTitle);

                mo.position(new LatLng(camera.getLatitude(), camera.getLongitude()));
                mo.anchor(0.5f, 1.0f); // Anchors the marker on the bottom center
                // Group 103 keeps PA cameras clustering apart from other layers.
                mo.clusterGroup(103);
                mo.zIndex(getZMarkerIndex(iData, "pa_camera"));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Marker cameraMarker = mMap.addMarker(mo);
                        CurrentMapObjects.getInstance().getPaCameraMarkers().add(cameraMarker);
                    }
                });
            } catch (Exception e) {
            }
        }

        return;
    }



    /**
     * Draws the PA Incident markers.
     * This method identifies the overlapped data source and adds its markers to the map accordingly.
     *
     * @param activity       current FragmentActivity
     * @param mMap           google map object
     * @param mPAIncidents   list of PA incidents to draw
     * @param marker         values of the configured filter field to keep; null keeps all incidents
     */
    public static void drawPAIncidentMarkers(FragmentActivity activity, final GoogleMap mMap,
                                             final ArrayList<Incidents> mPAIncidents, ArrayList<String> marker) {
        Gson gson = new Gson();
        String msgIdData;
        MarkerOptions markerOptions = new MarkerOptions();

        // An empty setting skips the field-specific checks and leaves only the DataSource match
        // below.
        String filterField =
                TAConfigurations.getString("incidentmarker_filter_field", "");


        if (mPAIncidents != null) {
            ArrayList<Incidents> dupIncidentList = new ArrayList<Incidents>(mPAIncidents);

            // A null list keeps every incident, but a non-null empty list keeps none: nothing can
            // match, and the copy is then cleared.
            if (marker != null) {
                ArrayList<Incidents> mFilterPAIncidents = new ArrayList<>();
                for (Incidents iObj : dupIncidentList) {

                    // An incident is kept if the configured field (EventType or DataSource, with
                    // the setting's name compared case-insensitively) equals any listed value, or
                    // otherwise if its DataSource equals that value; the break adds each incident
                    // at most once.
                    for (int index = 0; index < marker.size(); index++) {
                        if (!filterField.isEmpty()) {
                            if (filterField.equalsIgnoreCase("EventType")) {
                                if (iObj.getEventType().equals(marker.get(index))) {
                                    mFilterPAIncidents.add(iObj);
                                    break;
                                }
                            } else if (filterField.equalsIgnoreCase("DataSource")) {
                                if (iObj.getDataSource().equals(marker.get(index))) {
                                    mFilterPAIncidents.add(iObj);
                                    break;
                                }
                            }

                        }
                        // This DataSource check runs for every filter setting, including an empty
                        // one, so DataSource matching applies even when no filter field is
                        // configured.
                        if (iObj.getDataSource().equals(marker.get(index))) {
                            mFilterPAIncidents.add(iObj);
                            break;
                        }
                    }


                }

                dupIncidentList.clear();
                dupIncidentList.addAll(mFilterPAIncidents);
            }

            // Filtering happens before overlap handling, so if the visible member of an
            // overlapping group is filtered out, its hidden members are not drawn either.
            for (final Incidents obj : dupIncidentList) {
                if (obj.isOverLapped() && !(obj.isVisibleByOverLapped())) {
                    continue;
                }
                msgIdData = gson.toJson(obj);

                String mTitle = getMarkerTitleByLayerID(activity, "pa_incident", msgIdData);


                if (obj.isOverLapped()) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));

                } else {
                    int custImgID =
                            getMarkerIconByLayerID(activity, "pa_incident", msgIdData);

                    // Glow applies only to configured icons. The event-type default below is
                    // always drawn plain.
                    if (custImgID != 0) {
                        // check whether glow is true or not
                        boolean showGlow = isMarkerGlowTrueByLayerID("pa_incident",
                                msgIdData);
                        if (showGlow) {

                            markerOptions.icon(createShadowableMarkerResource(custImgID, true));
                        } else {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(custImgID));
                        }
                    } else {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(getIncidentIconImage(activity, obj.getEventType())));
                    }
                }

                if (mTitle != null)
                    markerOptions.title(mTitle);

                else {
                    // Without a configured title, the incident's event type gives the title.
                    markerOptions.title(mappingIncidentEventType(activity, obj.getEventType()));
                }
                markerOptions.position(new LatLng(obj.getLatitude(), obj.getLongitude()));
                markerOptions.anchor(0.5f, 1.0f); // Anchors the marker on the bottom center
                // Group 106 is the same group drawMarker records into the PA incident list.
                markerOptions.clusterGroup(106);
                markerOptions.zIndex(getZMarkerIndex(msgIdData, "pa_incident"));
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        Marker m = mMap.addMarker(markerOptions);
                        CurrentMapObjects.getInstance().getPaIncidentMarkers().add(m);
                    }
                });
            }

        }
    }



    /**
     * Draws the PA Planned Road Work markers.
     * This method identifies the overlapped data source and adds its markers to the map accordingly.
     *
     * @param activity            current FragmentActivity
     * @param mMap                google map object
     * @param mPAPlannedRoadWorks list of PA planned road works to draw
     */
    public static void drawPAPlannedRoadWorkMarkers(FragmentActivity activity, final GoogleMap mMap, ArrayList<PAPlannedRoadWork> mPAPlannedRoadWorks) {
        Gson gson=new Gson();
        String iData;
        MarkerOptions markerOptions = new MarkerOptions();

        if(mPAPlannedRoadWorks != null) {
            // Iterates over a copy so changes to the caller's list during the loop do not affect
            // this pass.
            for (PAPlannedRoadWork obj : new ArrayList<PAPlannedRoadWork>(mPAPlannedRoadWorks)) {
                // Only the visible member of an overlapping group is drawn.
                if (obj.isOverLapped() && !(obj.isVisibleByOverLapped())) {
                    continue;
                }
                iData=gson.toJson(obj);

                String mTitle = getMarkerTitleByLayerID(activity, "pa_planned_roadwork", iData);


                if (obj.isOverLapped()) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));

                } else {
                    int custImgID =
                            getMarkerIconByLayerID(activity, "pa_planned_roadwork", iData);

                    // As with active road works, glow is only checked when a configured icon
                    // exists.
                    if (custImgID != 0) {
                        // check whether glow is true or not
                        boolean showGlow = isMarkerGlowTrueByLayerID("pa_planned_roadwork",
                                iData);
                        if (showGlow) {

                            markerOptions.icon(createShadowableMarkerResource(custImgID, true));
                        } else {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(custImgID));
                        }
                    } else {
                        // Falls back to the same event-type icon used for incidents.
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(getIncidentIconImage(activity, obj.getEventType())));
                        }
                }

                if (mTitle != null)
                    markerOptions.title(mTitle);

                else {
                    markerOptions.title(mappingIncidentEventType(activity,obj.getEventType()));
                }
                markerOptions.position(new LatLng(obj.getLatitude(), obj.getLongitude()));
                markerOptions.anchor(0.5f, 1.0f); // Anchors the marker on the bottom center
                // Planned road works use group 105 and active ones 104, so the two never cluster
                // together.
                markerOptions.clusterGroup(105);
                markerOptions.zIndex(getZMarkerIndex(iData, "pa_planned_roadwork"));
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        Marker m = mMap.addMarker(markerOptions);
                        CurrentMapObjects.getInstance().getPaPlannedRoadWorkMarkers().add(m);
                    }
                });
            }

        }

    }



}
