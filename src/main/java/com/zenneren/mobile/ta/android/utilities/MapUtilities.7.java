package com.zenneren.mobile.ta.android.utilities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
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
import com.zenneren.mobile.ta.android.json.Point;
import com.zenneren.mobile.ta.android.json.Polylines;
import com.zenneren.mobile.ta.android.json.RoadWeatherAlert;
import com.zenneren.mobile.ta.android.json.RoadWork;
import com.zenneren.mobile.ta.android.json.Roundabout;
import com.zenneren.mobile.ta.android.json.SafetyMessage;
import com.zenneren.mobile.ta.android.json.SeasonalLoad;
import com.zenneren.mobile.ta.android.json.ServicePlaza;
import com.zenneren.mobile.ta.android.json.Snowplow;
import com.zenneren.mobile.ta.android.json.SpecialEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers that turn lists of feed items into map markers and polylines. Options are built
 * on the calling thread, the map call is handed to the UI thread, and each added marker or
 * polyline is stored in the matching CurrentMapObjects collection.
 */
public class MapUtilities {
    public static Paint paint = new Paint();

    /**
     * Draws one marker per road weather alert. A null list draws nothing. Items marked overlapped
     * are drawn only when isVisibleByOverLapped() is true, and then with the overlapping icon. All
     * other items use the icon and title from the layer configuration. Without a try block, one
     * exception ends drawing of the remaining alerts.
     */
    public static void drawRoadWeatherAlertMarkers(FragmentActivity activity, final GoogleMap map, String layerName, ArrayList<RoadWeatherAlert> activeAlerts) {
        final MarkerOptions markerOptions = new MarkerOptions();
        String markerTitle;
        Gson gson;

        gson = new Gson();
        // Resolved before the list check, so the title fallbacks below never get null.
        if (layerName == null) {
            layerName = activity.getResources().getString(R.string.road_weather_alerts);
        }

        if(activeAlerts != null) {
            // Iterates a copy, so later changes to the caller's list do not affect this loop.
            ArrayList<RoadWeatherAlert> Objects = new ArrayList<>(activeAlerts);
            for (RoadWeatherAlert marker_icon : Objects) {
                if (marker_icon.isOverLapped()) {
                    if (marker_icon.isVisibleByOverLapped()) {
                        markerTitle = getMarkerTitleByLayerID(activity, "road_weather_alerts", gson.toJson(marker_icon));
                        if (marker_icon.isOverLapped()) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                        } else {
                                // Android resource IDs are never 0, so 0 means the configuration
                                // gives no icon for this item and the layer's default drawable is
                                // used.
                                int itemPosition = getMarkerIconByLayerID(activity, "road_weather_alerts", gson.toJson(marker_icon));
                                if (itemPosition != 0) {
                                    markerOptions.icon(BitmapDescriptorFactory.fromResource(itemPosition));
                                } else {
                                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_road_weather_alerts));
                                }
                        }
                        if (markerTitle != null) {
                            markerOptions.title(markerTitle);
                        } else {
                            markerOptions.title(layerName);
                        }
                        markerOptions.position(new LatLng(marker_icon.getLatitude(), marker_icon.getLongitude()));
                        // Puts the bottom centre of the icon on the position, so the tip of a pin
                        // marks the location.
                        markerOptions.anchor(0.5f, 1.0f);
                        // Markers only cluster with others in the same group, so each layer keeps
                        // its own group number.
                        markerOptions.clusterGroup(95);
                        // Stacking order comes from the layer configuration for this item, so
                        // layers can overlap in a set order.
                        markerOptions.zIndex(getZMarkerIndex(gson.toJson(marker_icon), "road_weather_alerts"));
                        // Map changes must happen on the UI thread. runOnUiThread runs the block
                        // at once when already on that thread and queues it otherwise.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CurrentMapObjects.getInstance().getRoadWeatherAlertMarkers().add(map.addMarker(markerOptions));
                            }
                        });
                    }
                }else{
                    markerTitle = getMarkerTitleByLayerID(activity, "road_weather_alerts", gson.toJson(marker_icon));
                    if (marker_icon.isOverLapped()) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else {
                        int itemPosition = getMarkerIconByLayerID(activity, "road_weather_alerts", gson.toJson(marker_icon));
                        if (itemPosition != 0) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(itemPosition));
                        } else {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_road_weather_alerts));
                        }
                    }
                    if (markerTitle != null) {
                        markerOptions.title(markerTitle);
                    } else {
                        markerOptions.title(layerName);
                    }
                    markerOptions.position(new LatLng(marker_icon.getLatitude(), marker_icon.getLongitude()));
                    markerOptions.anchor(0.5f, 1.0f);
                    markerOptions.clusterGroup(95);
                    markerOptions.zIndex(getZMarkerIndex(gson.toJson(marker_icon), "road_weather_alerts"));
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CurrentMapObjects.getInstance().getRoadWeatherAlertMarkers().add(map.addMarker(markerOptions));
                        }
                    });
                }
            }
        }
    }

    /**
     * Draws one marker per road work item, with the same overlapped-item rule as the other layers.
     * Icon and title fall back to the event-type mappings rather than a layer name, and a
     * configured icon may be drawn with glow. An exception from one item ends drawing of the rest.
     */
    public static void drawRoadWorkMarkers(FragmentActivity activity, GoogleMap map,  ArrayList<RoadWork> activeRoadWorks) {
        final MarkerOptions markerOptions = new MarkerOptions();
        String markerTitle;
        Gson gson;

        gson = new Gson();

       if(activeRoadWorks != null){
        ArrayList<RoadWork> Objects = new ArrayList<>(activeRoadWorks);
        for (RoadWork marker_icon : Objects) {
            if (marker_icon.isOverLapped()) {
                if (marker_icon.isVisibleByOverLapped()) {
                    markerTitle = getMarkerTitleByLayerID(activity, "roadwork", gson.toJson(marker_icon));
                    if (marker_icon.isOverLapped()) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else {
                        int itemPosition = getMarkerIconByLayerID(activity, "roadwork", gson.toJson(marker_icon));
                        if (itemPosition != 0) {
                            // When the layer configuration flags glow for this item, the
                            // configured icon goes through createShadowableMarkerResource instead
                            // of being used as it is.
                            if (isMarkerGlowTrueByLayerID("roadwork", gson.toJson(marker_icon))) {
                                markerOptions.icon(createShadowableMarkerResource(itemPosition, true));
                            } else {
                                markerOptions.icon(BitmapDescriptorFactory.fromResource(itemPosition));
                            }
                        } else {
                            // With no configured icon, getIncidentIconImage picks the icon from
                            // the item's event type.
                            String eventType = marker_icon.getEventType();
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(getIncidentIconImage(activity, eventType)));
                        }
                    }
                    if (markerTitle != null) {
                        markerOptions.title(markerTitle);
                    } else {
                        // The fallback title is the display text for the event type, since this
                        // method takes no layerName.
                        markerOptions.title(mappingIncidentEventType(activity, marker_icon.getEventType()));
                    }
                    markerOptions.position(new LatLng(marker_icon.getLatitude(), marker_icon.getLongitude()));
                    markerOptions.anchor(0.5f, 1.0f);

                    markerOptions.clusterGroup(17);
                    markerOptions.zIndex(getZMarkerIndex(gson.toJson(marker_icon), "roadwork"));
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CurrentMapObjects.getInstance().getRoadWorkMarkers().add(map.addMarker(markerOptions));
                        }
                    });
                }
            }else{
                markerTitle = getMarkerTitleByLayerID(activity, "roadwork", gson.toJson(marker_icon));
                if (marker_icon.isOverLapped()) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                } else {
                    int itemPosition = getMarkerIconByLayerID(activity, "roadwork", gson.toJson(marker_icon));
                    if (itemPosition != 0) {
                        if (isMarkerGlowTrueByLayerID("roadwork", gson.toJson(marker_icon))) {
                            markerOptions.icon(createShadowableMarkerResource(itemPosition, true));
                        } else {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(itemPosition));
                        }
                    } else {
                        String eventType = marker_icon.getEventType();
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(getIncidentIconImage(activity, eventType)));
                    }
                }
                if (markerTitle != null) {
                    markerOptions.title(markerTitle);
                } else {
                    markerOptions.title(mappingIncidentEventType(activity, marker_icon.getEventType()));
                }
                markerOptions.position(new LatLng(marker_icon.getLatitude(), marker_icon.getLongitude()));
                markerOptions.anchor(0.5f, 1.0f);

                markerOptions.clusterGroup(17);
                markerOptions.zIndex(getZMarkerIndex(gson.toJson(marker_icon), "roadwork"));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CurrentMapObjects.getInstance().getRoadWorkMarkers().add(map.addMarker(markerOptions));
                    }
                });
            }
        }
       }
    }


    /**
     * Draws one marker per roundabout. A null list draws nothing. Items marked overlapped are
     * drawn only when isVisibleByOverLapped() is true, and then with the overlapping icon. Each
     * item has its own try block and exceptions are dropped without logging, so one failing item
     * is skipped and the rest still draw.
     */
    public static void drawRoundaboutMarkers(FragmentActivity activity,final GoogleMap map, String layerName, ArrayList<Roundabout> roundabouts) {
        String markerTitle;
        Gson gson;

        if(roundabouts != null) {
            // Posts go to the handler of the window's decor view, which runs on the UI thread.
            // getHandler() returns null while that view is not attached. The exception this causes
            // is caught per item, and the item is skipped.
            final Handler handler = activity.getWindow().getDecorView().getHandler();
            gson = new Gson();

            ArrayList<Roundabout> Objects = new ArrayList<>(roundabouts);
            for (Roundabout marker_icon : Objects) {
                try {
                    if (marker_icon.isOverLapped()) {
                        if (marker_icon.isVisibleByOverLapped()) {
                            // A new MarkerOptions for each item, because the posted runnable runs
                            // later and reads the options at that time.
                            final MarkerOptions markerOptions = new MarkerOptions();
                            markerTitle = getMarkerTitleByLayerID(activity, "roundabout", gson.toJson(marker_icon));
                            if (marker_icon.isOverLapped()) {
                                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                            } else {
                               int itemPosition = getMarkerIconByLayerID(activity, "roundabout", gson.toJson(marker_icon));
                                    if (itemPosition != 0) {
                                        markerOptions.icon(BitmapDescriptorFactory.fromResource(itemPosition));
                                    } else {
                                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_roundabout));
                                    }
                            }
                            if (markerTitle != null) {
                                markerOptions.title(markerTitle);
                            } else if (layerName != null) {
                                markerOptions.title(layerName);
                            } else {
                                markerOptions.title(activity.getResources().getString(R.string.roundabout_layer_name));
                            }

                            markerOptions.position(new LatLng(marker_icon.getLatitude(), marker_icon.getLongitude()));
                            markerOptions.anchor(0.5f, 1.0f);
                            markerOptions.clusterGroup(24);
                            markerOptions.zIndex(getZMarkerIndex(gson.toJson(marker_icon), "roundabout"));
                            final Runnable r = new Runnable() {
                                public void run() {
                                    Marker marker = map.addMarker(markerOptions);
                                    CurrentMapObjects.getInstance().getRoundaboutMarkers().add(marker);
                                }
                            };
                            // post only queues the work, so these markers appear after this method
                            // has returned.
                            handler.post(r);
                        }
                    }else {
                        final MarkerOptions markerOptions = new MarkerOptions();
                        markerTitle = getMarkerTitleByLayerID(activity, "roundabout", gson.toJson(marker_icon));
                        if (marker_icon.isOverLapped()) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));

                        } else {
                            int itemPosition = getMarkerIconByLayerID(activity, "roundabout", gson.toJson(marker_icon));
                            if (itemPosition != 0) {
                                markerOptions.icon(BitmapDescriptorFactory.fromResource(itemPosition));
                            } else {
                                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_roundabout));
                            }
                        }
                        if (markerTitle != null) {
                            markerOptions.title(markerTitle);
                        } else if (layerName != null) {
                            markerOptions.title(layerName);
                        } else {
                            markerOptions.title(activity.getResources().getString(R.string.roundabout_layer_name));
                        }

                        markerOptions.position(new LatLng(marker_icon.getLatitude(), marker_icon.getLongitude()));
                        markerOptions.anchor(0.5f, 1.0f);

                        markerOptions.clusterGroup(24);
                        markerOptions.zIndex(getZMarkerIndex(gson.toJson(marker_icon), "roundabout"));
                        final Runnable r = new Runnable() {
                            public void run() {
                                Marker marker = map.addMarker(markerOptions);
                                CurrentMapObjects.getInstance().getRoundaboutMarkers().add(marker);
                            }
                        };
                        handler.post(r);
                    }
                }catch (Exception e){
                }
            }
        }
    }

    /**
     * Draws route polylines into one map tile, turning each lat/lng into tile pixels through the
     * projection. A null or empty list leaves the canvas as it is. Any exception is logged and
     * ends drawing for the whole tile, so polylines after a bad one are not drawn.
     */
    public static void drawRoutes(final Canvas canvas, final TileProjection projection, ArrayList<Polylines> polylines) {
        try {
            if(polylines != null && polylines.size() > 0) {
                // Clear the tile to transparent before drawing the routes
                Paint paint = new Paint();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.TRANSPARENT);
                canvas.drawPaint(paint);
                paint.setStyle(Paint.Style.STROKE);
                // A 12 px stroke with round joins and caps. The 6 px corner radius is half the
                // stroke width and softens sharp bends between segments.
                paint.setStrokeWidth(12);
                paint.setAntiAlias(true);
                paint.setPathEffect(new CornerPathEffect(6f));
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeCap(Paint.Cap.ROUND);
                TileProjection.DoublePoint pt = new TileProjection.DoublePoint(0.0, 0.0);
                Path path = new Path();

                for (int index = 0; index < polylines.size(); index++) {
                    // latLngToPoint writes its result into the DoublePoint passed in, so a fresh
                    // one is made for each point.
                    pt = new TileProjection.DoublePoint(0.0, 0.0);
                    if (polylines.get(index).getDisplay() != null && !polylines.get(index).getDisplay().isEmpty()) {
                        // The display field holds pipe-separated values, and only the first is
                        // used as the colour. Its "0x" prefix becomes "#" for Color.parseColor:
                        // "0xFF8800" gives "#FF8800". A value parseColor rejects throws and ends
                        // the tile.
                        String[] colorSplit = polylines.get(index).getDisplay().split("\\|");
                        paint.setColor(Color.parseColor(colorSplit[0].replaceFirst("0x", "#")));
                    } else {
                        // A null or empty display draws the line in blue.
                        paint.setColor(Color.BLUE);
                    }
                    // Set after the colour because setColor also replaces alpha. 216 of 255 is
                    // about 85% opacity for every route, whatever alpha the display colour had.
                    paint.setAlpha(216);
                    // The same Path is reused for every polyline; rewind empties it but keeps its
                    // storage.
                    path.rewind();
                    // The first point is read without a length check, so an empty points array
                    // throws here and ends the tile.
                    projection.latLngToPoint(polylines.get(index).getPoints()[0].getLat(), polylines.get(index).getPoints()[0].getLog(), pt);
                    // The circle has radius 1 but is stroked with the 12 px width, so it shows as
                    // a dot about that wide.
                    if (polylines.get(index).getPoints().length == 1) {
                        // A single point is drawn as a dot
                        path.addCircle((float) pt.x, (float) pt.y, 1, Path.Direction.CW);
                    }else{
                        path.moveTo((float) pt.x, (float) pt.y);
                    }
                    // Starts at 1 because point 0 already opened the path. For a single point the
                    // loop does not run.
                    for (int index1 = 1; index1 < polylines.get(index).getPoints().length; index1++) {
                            pt = new TileProjection.DoublePoint(0.0, 0.0);
                            projection.latLngToPoint(polylines.get(index).getPoints()[index1].getLat(), polylines.get(index).getPoints()[index1].getLog(), pt);
                            path.lineTo((float) pt.x, (float) pt.y);
                    }
                    canvas.drawPath(path,paint);
                }
            }
        } catch (Exception e) {
            Logger.e("log", e.toString());
        }
    }

    /**
     * Draws one marker per safety message, in the same shape as drawRoundaboutMarkers. Exceptions
     * are logged for each item, and the remaining items still draw. layerName falls back to the
     * safety message string only when the list is not null.
     */
    public static void drawSafetyMessageMarkers(final FragmentActivity activity,final GoogleMap map, String layerName, ArrayList<SafetyMessage> activeSafetyMsgs) {
        String markerTitle;
        Gson gson;

        if(activeSafetyMsgs != null) {
            final android.os.Handler handler = activity.getWindow().getDecorView().getHandler();
            Logger.d("SafetyMessage", "Markers size = " + activeSafetyMsgs.size());

            if (layerName == null) {
                layerName = activity.getResources().getString(R.string.safety_message);
            }
            gson = new Gson();

            ArrayList<SafetyMessage> Objects = new ArrayList<>(activeSafetyMsgs);
            for (SafetyMessage marker_icon : Objects) {
                try {
                    if (marker_icon.isOverLapped()) {
                        if (marker_icon.isVisibleByOverLapped()) {
                            // A new MarkerOptions for each item, because the posted runnable reads
                            // it only when the handler runs it.
                            final MarkerOptions markerOptions = new MarkerOptions();
                            markerTitle = getMarkerTitleByLayerID(activity, "safetymessage", gson.toJson(marker_icon));
                            if (marker_icon.isOverLapped()) {
                                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                            } else {
                                    int itemPosition = getMarkerIconByLayerID(activity, "safetymessage", gson.toJson(marker_icon));
                                    if (itemPosition != 0) {
                                        markerOptions.icon(BitmapDescriptorFactory.fromResource(itemPosition));
                                    } else {
                                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_safetymessage));
                                    }
                            }
                            if (markerTitle != null) {
                                markerOptions.title(markerTitle);
                            } else {
                                markerOptions.title(layerName);
                            }

                            markerOptions.position(new LatLng(marker_icon.getLatitude(), marker_icon.getLongitude()));
                            markerOptions.anchor(0.5f, 1.0f);

                            markerOptions.clusterGroup(112);
                            markerOptions.zIndex(getZMarkerIndex(gson.toJson(marker_icon), "safetymessage"));
                            final Runnable r = new Runnable() {
                                public void run() {
                                    Marker marker = map.addMarker(markerOptions);
                                    CurrentMapObjects.getInstance().getSafetyMessageMarkers().add(marker);
                                }
                            };
                            handler.post(r);
                        }
                    }else{
                        final MarkerOptions markerOptions = new MarkerOptions();
                        markerTitle = getMarkerTitleByLayerID(activity, "safetymessage", gson.toJson(marker_icon));
                        if (marker_icon.isOverLapped()) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                        } else {
                            int itemPosition = getMarkerIconByLayerID(activity, "safetymessage", gson.toJson(marker_icon));
                            if (itemPosition != 0) {
                                markerOptions.icon(BitmapDescriptorFactory.fromResource(itemPosition));
                            } else {
                                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_safetymessage));
                            }
                        }
                        if (markerTitle != null) {
                            markerOptions.title(markerTitle);
                        } else {
                            markerOptions.title(layerName);
                        }

                        markerOptions.position(new LatLng(marker_icon.getLatitude(), marker_icon.getLongitude()));
                        markerOptions.anchor(0.5f, 1.0f);

                        markerOptions.clusterGroup(112);
                        markerOptions.zIndex(getZMarkerIndex(gson.toJson(marker_icon), "safetymessage"));
                        final Runnable r = new Runnable() {
                            public void run() {
                                Marker marker = map.addMarker(markerOptions);
                                CurrentMapObjects.getInstance().getSafetyMessageMarkers().add(marker);
                            }
                        };
                        handler.post(r);
                    }
                }catch (Exception e){
                    Logger.d("SafetyMessage","Exception: "+e.toString());
                }
            }
        }
    }

    /**
     * Draws one marker per seasonal load, in the same shape as drawRoundaboutMarkers. A failing
     * item is skipped without logging. Titles fall back to layerName, or to the seasonal load
     * string when layerName is null.
     */
    public static void drawSeasonalLoadMarkers(final FragmentActivity activity,final GoogleMap map, String layerName, ArrayList<SeasonalLoad> seasonalLoads) {
        String markerTitle;
        Gson gson;

        if(seasonalLoads != null) {
            final android.os.Handler handler = activity.getWindow().getDecorView().getHandler();

            if (layerName == null) {
                layerName = activity.getResources().getString(R.string.seasonal_load);
            }
            gson = new Gson();

            ArrayList<SeasonalLoad> Objects = new ArrayList<>(seasonalLoads);
            for (SeasonalLoad marker_icon : Objects) {
                try {
                    if (marker_icon.isOverLapped()) {
                        if (marker_icon.isVisibleByOverLapped()) {
                            final MarkerOptions markerOptions = new MarkerOptions();
                            markerTitle = getMarkerTitleByLayerID(activity, "seasonal_load", gson.toJson(marker_icon));
                            if (marker_icon.isOverLapped()) {
                                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                            } else {
                                    int itemPosition = getMarkerIconByLayerID(activity, "seasonal_load", gson.toJson(marker_icon));
                                    if (itemPosition != 0) {
                                        markerOptions.icon(BitmapDescriptorFactory.fromResource(itemPosition));
                                    } else {
                                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_seasonal_load));
                                    }
                            }
                            if (markerTitle != null) {
                                markerOptions.title(markerTitle);
                            } else {
                                markerOptions.title(layerName);
                            }

                            markerOptions.position(new LatLng(marker_icon.getLatitude(), marker_icon.getLongitude()));
                            markerOptions.anchor(0.5f, 1.0f);

                            markerOptions.clusterGroup(23);
                            markerOptions.zIndex(getZMarkerIndex(gson.toJson(marker_icon), "seasonal_load"));
                            final Runnable r = new Runnable() {
                                public void run() {
                                    Marker marker = map.addMarker(markerOptions);
                                    CurrentMapObjects.getInstance().getSeasonalLoadMarkers().add(marker);
                                }
                            };
                            handler.post(r);
                        }
                    } else {
                        final MarkerOptions markerOptions = new MarkerOptions();
                        markerTitle = getMarkerTitleByLayerID(activity, "seasonal_load", gson.toJson(marker_icon));
                        if (marker_icon.isOverLapped()) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                        } else {
                            int itemPosition = getMarkerIconByLayerID(activity, "seasonal_load", gson.toJson(marker_icon));
                            if (itemPosition != 0) {
                                markerOptions.icon(BitmapDescriptorFactory.fromResource(itemPosition));
                            } else {
                                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_seasonal_load));
                            }
                        }
                        if (markerTitle != null) {
                            markerOptions.title(markerTitle);
                        } else {
                            markerOptions.title(layerName);
                        }

                        markerOptions.position(new LatLng(marker_icon.getLatitude(), marker_icon.getLongitude()));
                        markerOptions.anchor(0.5f, 1.0f);

                        markerOptions.clusterGroup(23);
                        markerOptions.zIndex(getZMarkerIndex(gson.toJson(marker_icon), "seasonal_load"));
                        final Runnable r = new Runnable() {
                            public void run() {
                                Marker marker = map.addMarker(markerOptions);
                                CurrentMapObjects.getInstance().getSeasonalLoadMarkers().add(marker);
                            }
                        };
                        handler.post(r);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Draws one polyline per seasonal load, using the colour and the width in dp taken from each
     * item. The try block surrounds the whole loop, so one item with a colour parseColor cannot
     * read stops every item after it.
     */
    public static void drawSeasonalLoadPolylines(final FragmentActivity activity,final GoogleMap map, String layerName, ArrayList<SeasonalLoad> seasonalLoads) {
        if(seasonalLoads != null) {
            try {
                ArrayList<SeasonalLoad> Objects = new ArrayList<>(seasonalLoads);
                for (SeasonalLoad marker_icon : Objects) {

                    final PolylineOptions polylineOptions = new PolylineOptions();

                    polylineOptions.color(Color.parseColor(marker_icon.getColor()));
                    // Width is given in dp and converted to pixels, so lines look equally thick
                    // across screen densities.
                    polylineOptions.width(Convert.dpToPx(marker_icon.getWidth()));
                    polylineOptions.zIndex(1.0f);
                    polylineOptions.endCap(new RoundCap());
                    polylineOptions.startCap(new RoundCap());

                    polylineOptions.jointType(JointType.ROUND);

                    // A null or empty encoded string still adds a polyline, but one with no
                    // points, so nothing is visible for that item.
                    if (marker_icon.getPolyline() != null && !marker_icon.getPolyline().isEmpty()) {
                        List<Point> decodedPoints;
                        // Each decoded point becomes one vertex, in the order
                        // decodeGPSPointsForRoute returns them.
                        decodedPoints = Utilities.decodeGPSPointsForRoute(marker_icon.getPolyline());
                        for (int index = 0; index < decodedPoints.size(); index++) {
                            polylineOptions.add(new LatLng(decodedPoints.get(index).getLat(), decodedPoints.get(index).getLog()));
                        }
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked when the block runs rather than when it was queued, so a map
                            // or collection that is null by then skips the add instead of
                            // throwing.
                            if (CurrentMapObjects.getInstance().getSeasonalLoadPolylines() != null && map != null) {
                                CurrentMapObjects.getInstance().getSeasonalLoadPolylines().add(map.addPolyline(polylineOptions));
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
     * Draws one marker per service plaza. It follows the same overlapped-item and title rules as
     * drawRoadWeatherAlertMarkers, with the service plazas string as the default layer name. An
     * exception from one item ends drawing of the rest.
     */
    public static void drawServicePlazaMarkers(FragmentActivity activity,final GoogleMap map, String layerName, ArrayList<ServicePlaza> servicePlazas) {
        final MarkerOptions markerOptions = new MarkerOptions();
        String markerTitle;
        Gson gson;

        gson = new Gson();
        if (layerName == null) {
            layerName = activity.getResources().getString(R.string.service_plazas);
        }

        if (servicePlazas != null) {
            ArrayList<ServicePlaza> Objects = new ArrayList<>(servicePlazas);
            for (ServicePlaza marker_icon : Objects) {
                if (marker_icon.isOverLapped()) {
                    if (marker_icon.isVisibleByOverLapped()) {
                        markerTitle = getMarkerTitleByLayerID(activity, "serviceplaza", gson.toJson(marker_icon));
                        if (marker_icon.isOverLapped()) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                        } else {
                                int itemPosition = getMarkerIconByLayerID(activity, "serviceplaza", gson.toJson(marker_icon));
                                if (itemPosition != 0) {
                                    markerOptions.icon(BitmapDescriptorFactory.fromResource(itemPosition));
                                } else {
                                    // This drawable is the service plaza fallback when the
                                    // configuration gives no icon.
                                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_wideload_reports));
                                }
                        }
                        if (markerTitle != null) {
                            markerOptions.title(markerTitle);
                        } else {
                            markerOptions.title(layerName);
                        }

                        markerOptions.position(new LatLng(marker_icon.getLatitude(), marker_icon.getLongitude()));
                        markerOptions.anchor(0.5f, 1.0f);
                        markerOptions.clusterGroup(102);
                        markerOptions.zIndex(getZMarkerIndex(gson.toJson(marker_icon), "serviceplaza"));
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CurrentMapObjects.getInstance().getServicePlazaMarkers().add(map.addMarker(markerOptions));
                            }
                        });
                    }
                } else {
                    markerTitle = getMarkerTitleByLayerID(activity, "serviceplaza", gson.toJson(marker_icon));
                    if (marker_icon.isOverLapped()) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else {
                        int itemPosition = getMarkerIconByLayerID(activity, "serviceplaza", gson.toJson(marker_icon));
                        if (itemPosition != 0) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(itemPosition));
                        } else {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_wideload_reports));
                        }
                    }
                    if (markerTitle != null) {
                        markerOptions.title(markerTitle);
                    } else {
                        markerOptions.title(layerName);
                    }

                    markerOptions.position(new LatLng(marker_icon.getLatitude(), marker_icon.getLongitude()));
                    markerOptions.anchor(0.5f, 1.0f);
                    markerOptions.clusterGroup(102);
                    markerOptions.zIndex(getZMarkerIndex(gson.toJson(marker_icon), "serviceplaza"));
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CurrentMapObjects.getInstance().getServicePlazaMarkers().add(map.addMarker(markerOptions));
                        }
                    });
                }
            }
        }
    }

    /**
     * Draws one marker per snowplow, turned to the vehicle's bearing and laid flat on the map. A
     * null list draws nothing. The title is set only when the configuration or layerName gives
     * one; this layer has no default string.
     */
    public static void drawSnowPlowMarkers(final FragmentActivity activity,final GoogleMap map, String layerName, ArrayList<Snowplow> snowplows) {
        String markerTitle;
        final MarkerOptions markerOptions;
        Gson gson;

        if (snowplows != null) {
            gson = new Gson();
            markerOptions = new MarkerOptions();
            ArrayList<Snowplow> Objects = new ArrayList<>(snowplows);
            for (Snowplow marker_icon : Objects) {
                if (marker_icon.isOverLapped()) {
                    if (marker_icon.isVisibleByOverLapped()) {
                        markerTitle = getMarkerTitleByLayerID(activity, "snowplow", gson.toJson(marker_icon));
                        if (marker_icon.isOverLapped()) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                        } else {
                                int itemPosition = getMarkerIconByLayerID(activity, "snowplow", gson.toJson(marker_icon));
                                if (itemPosition != 0) {
                                    markerOptions.icon(BitmapDescriptorFactory.fromResource(itemPosition));
                                } else {
                                    // With no configured icon, getIncidentIconImage supplies the
                                    // snowplow icon.
                                    markerOptions.icon(BitmapDescriptorFactory.fromResource(getIncidentIconImage(activity, "snowplow")));
                                }
                        }
                        if (markerTitle != null) {
                            markerOptions.title(markerTitle);
                        } else if (layerName != null) {
                            markerOptions.title(layerName);
                        }
                        markerOptions.zIndex(getZMarkerIndex(gson.toJson(marker_icon), "snowplow"));

                        markerOptions.position(new LatLng(marker_icon.getLatitude(), marker_icon.getLongitude()));
                        markerOptions.anchor(0.5f, 1.0f);
                        // Rotation is in degrees clockwise. With flat(true) the marker lies on the
                        // map surface, so the angle is measured from north and the icon turns with
                        // the map.
                        markerOptions.rotation(marker_icon.getBearing());
                        markerOptions.flat(true);
                        markerOptions.clusterGroup(14);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CurrentMapObjects.getInstance().getSnowPlowMarkers().add(map.addMarker(markerOptions));
                            }
                        });
                    }
                } else {
                    markerTitle = getMarkerTitleByLayerID(activity, "snowplow", gson.toJson(marker_icon));
                    if (marker_icon.isOverLapped()) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else {
                        int itemPosition = getMarkerIconByLayerID(activity, "snowplow", gson.toJson(marker_icon));
                        if (itemPosition != 0) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(itemPosition));
                        } else {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(getIncidentIconImage(activity, "snowplow")));
                        }
                    }
                    if (markerTitle != null) {
                        markerOptions.title(markerTitle);
                    } else if (layerName != null) {
                        markerOptions.title(layerName);
                    }
                    markerOptions.zIndex(getZMarkerIndex(gson.toJson(marker_icon), "snowplow"));

                    markerOptions.position(new LatLng(marker_icon.getLatitude(), marker_icon.getLongitude()));
                    markerOptions.anchor(0.5f, 1.0f);
                    markerOptions.rotation(marker_icon.getBearing());
                    markerOptions.flat(true);
                    markerOptions.clusterGroup(14);

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CurrentMapObjects.getInstance().getSnowPlowMarkers().add(map.addMarker(markerOptions));
                        }
                    });
                }
            }
        }
    }

    /**
     * Draws one snowplow's encoded path as a polyline. A null snowplow draws nothing. Unlike
     * drawSeasonalLoadPolylines, this calls addPolyline directly rather than through
     * runOnUiThread, so callers must already be on the UI thread. Colour defaults to the black
     * resource and width to 2 dp. Any exception is printed and no polyline is added.
     */
    public static void drawSnowplowPolyline(FragmentActivity activity, GoogleMap map, Snowplow marker_icon) {
        if(marker_icon != null) {
            final PolylineOptions polylineOptions;

            try {
                polylineOptions = new PolylineOptions();

                // The encoded colour must be a string Color.parseColor accepts, such as "#RRGGBB".
                // Anything else throws, and the snowplow gets no polyline.
                if(marker_icon.getEncodedColor() != null) {
                    polylineOptions.color(Color.parseColor(marker_icon.getEncodedColor()));
                } else {
                    polylineOptions.color(activity.getResources().getColor(R.color.black));
                }

                if(marker_icon.getEncodedWidth() != null) {
                    polylineOptions.width(Convert.dpToPx(marker_icon.getEncodedWidth()));
                } else {
                    polylineOptions.width(Convert.dpToPx(2));
                }
                polylineOptions.zIndex(1.0f);
                polylineOptions.endCap(new RoundCap());
                polylineOptions.startCap(new RoundCap());

                polylineOptions.jointType(JointType.ROUND);

                if (marker_icon.getEncodedPolyline() != null && !marker_icon.getEncodedPolyline().isEmpty()) {
                    List<Point> decodedPoints;
                    decodedPoints = Utilities.decodeGPSPointsForRoute(marker_icon.getEncodedPolyline());
                    for (int index = 0; index < decodedPoints.size(); index++) {
                        polylineOptions.add(new LatLng(decodedPoints.get(index).getLat(), decodedPoints.get(index).getLog()));
                    }
                }
                if (CurrentMapObjects.getInstance().getRestrictionPolylines() != null && map != null) {
                    CurrentMapObjects.getInstance().getSnowplowPolylines().add( map.addPolyline(polylineOptions));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Draws one marker per special event, with the same overlapped-item rule as the other layers.
     * There is no layerName parameter, so the fallback title is always the special events string.
     * An exception from one item ends drawing of the rest.
     */
    public static void drawSpecialEventMarkers(FragmentActivity activity,final GoogleMap map, ArrayList<SpecialEvent> specialEvents) {
        String markerTitle;
        final MarkerOptions markerOptions;
        Gson gson;

        if(specialEvents != null) {
            gson = new Gson();
            markerOptions = new MarkerOptions();
            ArrayList<SpecialEvent> Objects = new ArrayList<>(specialEvents);
            for (SpecialEvent marker_icon : Objects) {
                if (marker_icon.isOverLapped()) {
                    if (marker_icon.isVisibleByOverLapped()) {
                        markerTitle = getMarkerTitleByLayerID(activity, "specialevent", gson.toJson(marker_icon));
                        if (marker_icon.isOverLapped()) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                        } else {
                                int itemPosition = getMarkerIconByLayerID(activity, "specialevent", gson.toJson(marker_icon));
                                if (itemPosition != 0) {
                                    markerOptions.icon(BitmapDescriptorFactory.fromResource(itemPosition));
                                } else {
                                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_special_event));
                                }
                        }
                        if (markerTitle != null) {
                            markerOptions.title(markerTitle);
                        } else {
                            markerOptions.title(activity.getResources().getString(R.string.specialEvents));
                        }

                        markerOptions.position(new LatLng(marker_icon.getLatitude(), marker_icon.getLongitude()));
                        markerOptions.anchor(0.5f, 1.0f);

                        markerOptions.clusterGroup(67);
                        markerOptions.zIndex(getZMarkerIndex(gson.toJson(marker_icon), "specialevent"));
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CurrentMapObjects.getInstance().getSpecialEventMarkers().add(map.addMarker(markerOptions));
                            }
                        });
                    }
                } else {
                    markerTitle = getMarkerTitleByLayerID(activity, "specialevent", gson.toJson(marker_icon));
                    if (marker_icon.isOverLapped()) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else {
                        int itemPosition = getMarkerIconByLayerID(activity, "specialevent", gson.toJson(marker_icon));
                        if (itemPosition != 0) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(itemPosition));
                        } else {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_special_event));
                        }
                    }
                    if (markerTitle != null) {
                        markerOptions.title(markerTitle);
                    } else {
                        markerOptions.title(activity.getResources().getString(R.string.specialEvents));
                    }

                    markerOptions.position(new LatLng(marker_icon.getLatitude(), marker_icon.getLongitude()));
                    markerOptions.anchor(0.5f, 1.0f);

                    markerOptions.clusterGroup(67);
                    markerOptions.zIndex(getZMarkerIndex(gson.toJson(marker_icon), "specialevent"));
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CurrentMapObjects.getInstance().getSpecialEventMarkers().add(map.addMarker(markerOptions));
                        }
                    });
                }
            }
        }
    }


    /**
     * Adds one marker with a bitmap icon that is already tinted. clusterGroupID sets the cluster
     * group and also decides where the marker is stored. 2, 3, 6, 62 and 63 go to single-marker
     * setters, and 4, 5 and 65 are appended to lists. Any other value adds the marker to the map
     * without recording it.
     */
    public static void drawTintMarker(FragmentActivity activity,final GoogleMap map, Bitmap tintedMarker, LatLng latLng, int clusterGroupID) {
        final MarkerOptions markerOptions = new MarkerOptions();

        // The position and cluster group come from the caller, and no z-index is set here.
        markerOptions.position(latLng);
        markerOptions.anchor(.5f, 1.0f);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(tintedMarker));
        markerOptions.clusterGroup(clusterGroupID);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Marker marker = map.addMarker(markerOptions);
                // Setters hold one marker each, while lists collect any number.
                if (clusterGroupID == 4) {
                    CurrentMapObjects.getInstance().getIncidentMarkers().add(marker);
                } else if (clusterGroupID == 2) {
                    CurrentMapObjects.getInstance().setStartMarker(marker);
                } else if (clusterGroupID == 3) {
                    CurrentMapObjects.getInstance().setEndMarker(marker);
                } else if (clusterGroupID == 5) {
                    CurrentMapObjects.getInstance().getWayPointMarkers().add(marker);
                } else if (clusterGroupID == 6) {
                    CurrentMapObjects.getInstance().setActualEndMarker(marker);
                } else if (clusterGroupID == 62) {
                    CurrentMapObjects.getInstance().setWayPointMapStartMarker(marker);
                } else if (clusterGroupID == 63) {
                    CurrentMapObjects.getInstance().setWayPointMapEndMarker(marker);
                } else if (clusterGroupID == 65) {
                    CurrentMapObjects.getInstance().getWayPointMapWayPointMarkers().add(marker);
                }
            }
        });
    }

}
