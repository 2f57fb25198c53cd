package com.zenneren.mobile.ta.android.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Handler;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.FragmentActivity;

import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;
import com.androidmapsextensions.MarkerOptions;
import com.androidmapsextensions.Polygon;
import com.androidmapsextensions.PolygonOptions;
import com.androidmapsextensions.Polyline;
import com.androidmapsextensions.PolylineOptions;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.JointType;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.RoundCap;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.MyApplication;
import com.zenneren.mobile.ta.android.R;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.Aerodromes;
import com.zenneren.mobile.ta.android.json.Airport;
import com.zenneren.mobile.ta.android.json.BorderCrossing;
import com.zenneren.mobile.ta.android.json.BorderWaitTime;
import com.zenneren.mobile.ta.android.json.BorderWaitTimePort;
import com.zenneren.mobile.ta.android.json.Bridge;
import com.zenneren.mobile.ta.android.json.BridgeRestriction;
import com.zenneren.mobile.ta.android.json.Cameras;
import com.zenneren.mobile.ta.android.json.Closure;
import com.zenneren.mobile.ta.android.json.ClosureOnRoad;
import com.zenneren.mobile.ta.android.json.Congestion;
import com.zenneren.mobile.ta.android.json.Construction;
import com.zenneren.mobile.ta.android.json.Detour;
import com.zenneren.mobile.ta.android.json.Drawbridge;
import com.zenneren.mobile.ta.android.json.EVChargingStation;
import com.zenneren.mobile.ta.android.json.EvacuationRoutes;
import com.zenneren.mobile.ta.android.json.EventData;
import com.zenneren.mobile.ta.android.json.ExpressLanes;
import com.zenneren.mobile.ta.android.json.Ferry;
import com.zenneren.mobile.ta.android.json.ForecastedDrivingCondition;
import com.zenneren.mobile.ta.android.json.ForecastedDrivingPlacemark;
import com.zenneren.mobile.ta.android.json.Hazard;
import com.zenneren.mobile.ta.android.json.HeightRestriction;
import com.zenneren.mobile.ta.android.json.Incidents;
import com.zenneren.mobile.ta.android.json.MarineWeather;
import com.zenneren.mobile.ta.android.json.MessageSigns;
import com.zenneren.mobile.ta.android.json.MountainPass;
import com.zenneren.mobile.ta.android.json.OldCurveSpeed;
import com.zenneren.mobile.ta.android.json.OverDimensionalLoad;
import com.zenneren.mobile.ta.android.json.PAActiveRoadWork;
import com.zenneren.mobile.ta.android.json.PAPlannedRoadWork;
import com.zenneren.mobile.ta.android.json.Parkway;
import com.zenneren.mobile.ta.android.json.PenndotBridge;
import com.zenneren.mobile.ta.android.json.Point;
import com.zenneren.mobile.ta.android.json.Polylines;
import com.zenneren.mobile.ta.android.json.RadioEvent;
import com.zenneren.mobile.ta.android.json.RestArea;
import com.zenneren.mobile.ta.android.json.Restriction;
import com.zenneren.mobile.ta.android.json.RoadCondition;
import com.zenneren.mobile.ta.android.json.RoadWeatherAlert;
import com.zenneren.mobile.ta.android.json.RoadWork;
import com.zenneren.mobile.ta.android.json.Roundabout;
import com.zenneren.mobile.ta.android.json.RouteProfile;
import com.zenneren.mobile.ta.android.json.SafetyMessage;
import com.zenneren.mobile.ta.android.json.SeasonalLoad;
import com.zenneren.mobile.ta.android.json.ServicePlaza;
import com.zenneren.mobile.ta.android.json.Snowplow;
import com.zenneren.mobile.ta.android.json.SpecialEvent;
import com.zenneren.mobile.ta.android.json.TollPlaza;
import com.zenneren.mobile.ta.android.json.TowYard;
import com.zenneren.mobile.ta.android.json.TowZone;
import com.zenneren.mobile.ta.android.json.TrackMyPlow;
import com.zenneren.mobile.ta.android.json.TravelAdvice;
import com.zenneren.mobile.ta.android.json.TruckInspection;
import com.zenneren.mobile.ta.android.json.TruckParking;
import com.zenneren.mobile.ta.android.json.TruckRamp;
import com.zenneren.mobile.ta.android.json.TruckRest;
import com.zenneren.mobile.ta.android.json.TruckRestriction;
import com.zenneren.mobile.ta.android.json.VariableSpeed;
import com.zenneren.mobile.ta.android.json.WayPoints;
import com.zenneren.mobile.ta.android.json.WeatherAlert;
import com.zenneren.mobile.ta.android.json.WeatherForecast;
import com.zenneren.mobile.ta.android.json.WeatherIncident;
import com.zenneren.mobile.ta.android.json.WeatherStation;
import com.zenneren.mobile.ta.android.json.WeightRestriction;
import com.zenneren.mobile.ta.android.json.WelcomeCenters;
import com.zenneren.mobile.ta.android.json.WinterRoad;
import com.zenneren.mobile.ta.android.json.WinterRoadZone;
import com.zenneren.mobile.ta.android.json.WorkZone;
import com.zenneren.mobile.ta.android.json.WreckedWind;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers for map markers: type codes, icon lookup, feed URL building, overlay removal and
 * marker bitmaps.
 *
 * Static helpers that build map markers and polylines for each layer. Every added object is
 * recorded in CurrentMapObjects so it can be found or removed later.
 * Helpers that draw markers and polylines for map objects such as incidents, inspections,
 * weather, cameras and road works.
 * Static helpers that turn server items into map markers and polylines and record each created map
 * object in a CurrentMapObjects list; drawRoadConditionPolylines uses its list to remove the
 * previous set before redrawing.
 * Static helpers that turn lists of feed items into map markers and polylines. Options are built
 * on the calling thread, the map call is handed to the UI thread, and each added marker or
 * polyline is stored in the matching CurrentMapObjects collection.
 * The Class MapUtilities contains utility methods for common map functions
 */
@SuppressWarnings({"Convert2Lambda", "WeakerAccess"})
public class MapUtilities {

    /**
     * Smart incident categories run 1 to 5. This is a separate scale from the MARKER_TYPE codes,
     * so equal numbers in the two sets do not mean the same thing.
     */
    public static final int SMART_INCIDENT_TYPE_ACCIDENT = 1;
    public static final int SMART_INCIDENT_TYPE_CONSTRUCTION = 2;
    public static final int SMART_INCIDENT_TYPE_POOR_ROAD_CONDITION = 3;
    public static final int SMART_INCIDENT_TYPE_EVENT = 4;
    public static final int SMART_INCIDENT_TYPE_OTHER = 5;

    /**
     * Marker type codes are not contiguous. No two MARKER_TYPE values share a code, and each hex
     * comment repeats its decimal value.
     */
    public static final int MARKER_TYPE_START = 2; //0x2
    public static final int MARKER_TYPE_DESTINATION = 3; //0x3
    public static final int MARKER_TYPE_ACTUAL_DESTINATION = 6; //0x6
    public static final int MARKER_TYPE_INCIDENT = 4; //0x4
    public static final int MARKER_TYPE_WAY_POINT = 5; //0x5
    public static final int MARKER_TYPE_SMART_INCIDENT = 9; //0x9
    public static final int MARKER_TYPE_PARKING = 7; //0x7
    public static final int MARKER_TYPE_PUBLIC_REST_AREA = 26; //0x1a
    public static final int MARKER_TYPE_REST_AREA = 27; //0x1b
    public static final int MARKER_TYPE_TRANSIT_DETAIL = 8; //0x8
    public static final int MARKER_TYPE_CONSTRUCTION = 18; //0x12
    public static final int MARKER_TYPE_AL_TOP_PLACE = 20; //0x14
    public static final int MARKER_TYPE_ROAD_WORK = 17; //0x11
    public static final int MARKER_TYPE_MESSAGE_SIGN = 13; //0xd
    public static final int MARKER_TYPE_TRUCK_RESTRICTION = 16; //0x10
    public static final int MARKER_TYPE_WEIGHT_RESTRICTION = 76; //0x4C
    public static final int MARKER_TYPE_TRUCK_PARKING = 15; //0xf
    public static final int MARKER_TYPE_TRUCK_REST = 22; //0x16
    public static final int MARKER_TYPE_TRUCK_INSPECTION = 21; //0x15
    public static final int MARKER_TYPE_SEASONAL_LOAD = 23; //0x17
    public static final int MARKER_TYPE_ROUNDABOUT = 24; //0x18
    public static final int MARKER_TYPE_TRACK_MY_PLOW = 25; //0x19
    public static final int MARKER_TYPE_MOUNTAIN_PASS = 82; //0x52
    public static final int MARKER_TYPE_MARINE_WEATHER = 80; //0x50
    public static final int MARKER_TYPE_WRECKED_WIND = 81; //0x51
    public static final int MARKER_TYPE_WINTER_ROAD = 85; //0x55
    public static final int MARKER_TYPE_WEATHER_FORECAST = 83; //0x53
    public static final int MARKER_TYPE_FUTURE_CLOSURE = 86; //0x56
    public static final int MARKER_TYPE_CLOSURE = 66; //0x42
    public static final int MARKER_TYPE_WORK_ZONE = 92; //0x5c
    public static final int MARKER_TYPE_RADIO_EVENT = 91; //0x5b
    public static final int MARKER_TYPE_HAZARDS = 110; //0x6e
    public static final int MARKER_TYPE_TRAVEL_ADVICE = 111; //0x6f
    public static final int MARKER_TYPE_WEATHER_ALERT = 68; //0x44
    public static final int MARKER_TYPE_WELCOMECENTER = 74; //0x4a
    public static final int MARKER_TYPE_WEATHER_STATION = 77; //0x4d
    public static final int MARKER_TYPE_SAFETY_MESSAGE = 112; //0x70
    public static final int MARKER_TYPE_REGION_RADIO = 113; //0x71
    public static final int MARKER_TYPE_SPECIAL_EVENT = 67; //0x43
    public static final int MARKER_TYPE_WEATHER_INCIDENT = 69; //0x45
    public static final int MARKER_TYPE_FERRY = 11; //0xb
    public static final int MARKER_TYPE_PENNDOT_BRIDGE = 100; //0x64
    public static final int MARKER_TYPE_TOLL_PLAZA = 101; //0x65
    public static final int MARKER_TYPE_SERVICE_PLAZA = 102; // 0x66
    public static final int MARKER_TYPE_CURVE_SPEED = 99; //0x63
    public static final int MARKER_TYPE_VARIABLE_SPEED = 98;
    public static final int MARKER_TYPE_OVER_DIMENSIONAL_LOAD = 96; //0x60
    public static final int MARKER_TYPE_EV_CHARGING_STATION = 97; //0x61
    public static final int MARKER_TYPE_PA_CAMERA = 103;
    public static final int MARKER_TYPE_PA_ACTIVE_ROADWORK = 104;
    public static final int MARKER_TYPE_PA_PLANNED_ROADWORK = 105;
    public static final int MARKER_TYPE_PA_INCIDENT = 106;
    public static final int MARKER_TYPE_RESTRICTION = 107;
    public static final int MARKER_TYPE_PA_WEATHER_STATION = 108;
    public static final int MARKER_TYPE_HEIGHT_RESTRICTION = 109;
    public static final int MARKER_TYPE_CONGESTION = 93;
    public static final int MARKER_TYPE_EXPRESS_LANES = 70;
    public static final int MARKER_TYPE_DRAWBRIDGE = 94;
    public static final int MARKER_TYPE_ROAD_WEATHER_ALERT = 95; //0x5f
    public static final int MARKER_TYPE_SNOWPLOW = 14;
    public static final int MARKER_TYPE_BRIDGE = 115; //0x73
    public static final int MARKER_TYPE_AIRPORT = 114; //0x72
    public static final int MARKER_TYPE_AERODROMES = 71; //0x47
    public static final int MARKER_TYPE_AMA_CAMERA = 10; //0xa
    public static final int MARKER_TYPE_BORDER_WAIT_TIME = 12; //0xc
    public static final int MARKER_TYPE_TOWZONE = 72; //0x48
    public static final int MARKER_TYPE_TOWYARD = 73; //0x49
    public static final int MARKER_TYPE_BORDER_CROSSING = 75; //0x4b
    public static final int MARKER_TYPE_WEIGHT_STATION = 78; //0x4e
    public static final int MARKER_TYPE_TRUCK_RAMP = 79;
    public static final int MARKER_TYPE_BRIDGE_RESTRICTION = 87; //0x57

    /**
     * Way point map marker codes 62, 63 and 65 do not collide with any MARKER_TYPE code.
     */
    public static final int WAY_POINT_MAP_MARKER_TYPE_START = 62; //0x3e
    public static final int WAY_POINT_MAP_MARKER_TYPE_DESTINATION = 63; //0x3f
    public static final int WAY_POINT_MAP_MARKER_TYPE_WAY_POINT = 65; //0x41

    public static Lock lock = new ReentrantLock();

    public static Paint paint = new Paint();

    // Maps a feed data type to the drawable used for its map marker.
    public static int getMarkerIconResource(String data) {
        // Null, empty and unrecognised types all fall back to the incident icon.
        int icon = R.drawable.ic_marker_incident;
        if (data == null || data.isEmpty()) {
            return icon;
        }

        // The input is lowercased once, so the contains() check below is effectively
        // case-insensitive. The equalsIgnoreCase() checks would match without this.
        String dataType = data.toLowerCase(Locale.ROOT);

        // Listed explicitly but maps to the same default icon.
        if (dataType.equalsIgnoreCase("accidentsAndIncidents")) {
            return icon;
        }

        if (dataType.equalsIgnoreCase("obstruction")) {
            return R.drawable.ic_marker_obstruction;
        }

        if (dataType.equalsIgnoreCase("roadwork")) {
            return R.drawable.ic_marker_construction;
        }

        if (dataType.equalsIgnoreCase("pa_active_roadwork")) {
            return R.drawable.ic_marker_roadwork;
        }

        if (dataType.equalsIgnoreCase("pa_planned_roadwork")) {
            return R.drawable.ic_marker_future_event;
        }

        if(dataType.equalsIgnoreCase("wisconsinroadwork")){
            return R.drawable.ic_marker_roadwork;
        }

        // This is a substring test, so it catches any type containing "construction". It sits
        // after the exact matches above; moving it earlier could shadow an exact match whose name
        // contains that word.
        if (dataType.contains("construction")) {
            return R.drawable.ic_marker_construction;
        }

        if (dataType.equalsIgnoreCase("wideLoadReport")) {
            return R.drawable.ic_marker_wideload_reports;
        }

        if (dataType.equalsIgnoreCase("specialEvents")) {
            return R.drawable.ic_marker_special_event;
        }

        if (dataType.equalsIgnoreCase("closures")) {
            return R.drawable.ic_marker_closure;
        }

        if (dataType.equalsIgnoreCase("weatherConditions")) {
            return R.drawable.ic_marker_severe_weather;
        }

        if (dataType.equalsIgnoreCase("weather")) {
            return R.drawable.ic_marker_severe_weather;
        }

        if (dataType.equalsIgnoreCase("snowplow")) {
            return R.drawable.ic_marker_snowplow;
        }

        if (dataType.equalsIgnoreCase("express_lanes")) {
            return R.drawable.ic_marker_expresslanes;
        }

        if (dataType.equalsIgnoreCase("aerodrome")) {
            return R.drawable.ic_marker_aerodrome;
        }

        if (dataType.equalsIgnoreCase("infocenter")) {
            return R.drawable.ic_marker_infocenter;
        }

        if (dataType.equalsIgnoreCase("rest_area")) {
            return R.drawable.ic_marker_rest_area;
        }


        if (dataType.equalsIgnoreCase("weatheralert")) {
            return R.drawable.ic_marker_weatheralert;
        }

        if (dataType.equalsIgnoreCase("road_weather_alerts")) {
            return R.drawable.ic_marker_road_weather_alerts;
        }

        if (dataType.equalsIgnoreCase("overdimensionalloads")) {
            return R.drawable.ic_marker_wideload;
        }

        if (dataType.equalsIgnoreCase("ev_charging")) {
            return R.drawable.ic_marker_evstation;
        }

        if (dataType.equalsIgnoreCase("weight_restriction")) {
            return R.drawable.ic_marker_weight_restriction;
        }

        if (dataType.equalsIgnoreCase("weight_station")) {
            return R.drawable.ic_marker_inspection_station;
        }

        if (dataType.equalsIgnoreCase("truck_ramps")) {
            return R.drawable.ic_marker_truckramp;
        }

        if (dataType.equalsIgnoreCase("weatherClosures")) {
            return R.drawable.ic_marker_weather_closure;
        }

        if (dataType.equalsIgnoreCase("restarea")) {
            return R.drawable.ic_marker_public_rest_area_open;
        }

        if (dataType.equalsIgnoreCase("welcomecenter")) {
            return R.drawable.ic_marker_infocenter;
        }

        if (dataType.equalsIgnoreCase("weatherStation")) {
            return R.drawable.ic_marker_weatherstation;
        }

        return icon;
    }

    /**
     * Markers are removed on the calling thread and the activity is not used. Null entries are
     * skipped, and the list is emptied afterwards.
     */
    public static void clearMarkers(final FragmentActivity activity, ArrayList<Marker> markers) {

        if (markers != null) {
            for (final Marker marker : markers) {
                if (marker != null) {
                    marker.remove();
                }
            }
            markers.clear();
        }
    }

    /**
     * Each removal is posted to the UI thread, so the activity must be non-null whenever the list
     * has entries. Called from the UI thread, runOnUiThread runs each removal immediately.
     */
    public static void clearPolygones(final FragmentActivity activity, ArrayList<Polygon> polygons) {
        if (polygons != null) {
            for (final Polygon polygon : polygons) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        polygon.remove();
                    }

                });
            }
            // The list is emptied right away, possibly before the posted removals run. Each
            // runnable holds its own polygon reference, so it still removes that polygon.
            polygons.clear();
        }
    }

    public static void clearPolylines(final FragmentActivity activity, ArrayList<Polyline> polylines) {
        if (polylines != null) {
            for (final Polyline polyline : polylines) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        polyline.remove();
                    }

                });
            }
            polylines.clear();
        }
    }
    /**
     * Steps run in a fixed order: language code, host, API key, map bounds, then leading-slash
     * trim. Null input is returned as null.
     */
    public static String constructFeedUrl(String url) {
        if (url != null) {
            if (url.contains("$<lang_code>")) {
                url = url.replace("$<lang_code>", Utilities.getCurrentLanguageCode());
            }
            if (url.contains("[langCode]")) {
                url = url.replace("[langCode]", Utilities.getCurrentLanguageCode());
            }


            // Absolute URLs and URLs with a host placeholder keep their path. Anything else is
            // treated as a path relative to base_url plus app_identifier.
            if (url.startsWith("http") || url.contains("$<web_url>") || url.contains("$<base_url>")) {
                if (url.contains("$<web_url>")) {
                    String serverUrl = TAConfigurations.getString("web_url", "");
                    if (serverUrl != null) {
                        if (serverUrl.endsWith("/")) {
                            serverUrl = serverUrl.substring(0, serverUrl.length() - 1);
                        }

                        url = url.replace("$<web_url>", serverUrl);
                    }
                }

                if (url.contains("$<base_url>")) {
                    String serverUrl = TAConfigurations.getString("base_url", "");
                    String appIdentifier = TAConfigurations.getString("app_identifier", "");

                    if (serverUrl != null) {
                        if (appIdentifier.isEmpty() || !url.contains(appIdentifier)) {
                            if (serverUrl.endsWith("/")) {
                                url = url.replace("$<base_url>", serverUrl + appIdentifier);
                            } else {
                                url = url.replace("$<base_url>", serverUrl + "/" + appIdentifier);
                            }
                        } else {
                            if (serverUrl.endsWith("/")) {
                                serverUrl = serverUrl.substring(0, serverUrl.length() - 1);
                            }

                            url = url.replace("$<base_url>", serverUrl);
                        }
                    }
                }

            } else {
                // A path starting with "/" is appended directly; otherwise a "/" is inserted, e.g.
                // "feeds/x" becomes base + identifier + "/feeds/x".
                if (url.startsWith("/")) {
                    url = TAConfigurations.getString("base_url", "https://traveler-api.example/ext_api/") + TAConfigurations.getString("app_identifier", "") + url;
                } else {
                    url = TAConfigurations.getString("base_url", "https://traveler-api.example/ext_api/") + TAConfigurations.getString("app_identifier", "") + "/" + url;
                }
            }

            // The three key branches are exclusive. The $<api_key> placeholder is only substituted
            // when $<web_api_key> is absent and the key parameter name followed by "=" already
            // appears in the URL.
            if (url.contains("$<web_api_key>")) {
                String apiKey = TAConfigurations.getString("web_api_key", "");
                url = url.replace("$<web_api_key>", apiKey);
            } else if (!url.contains(APIResource.KEY_API_KEY + "=")) {
                String apiKey = TAConfigurations.getString(APIResource.KEY_API_KEY, "");
                // Separator choice: a trailing "?" needs none, an existing query gets "&",
                // otherwise "?" starts one. For example, "a/b?x=1" gains "&" plus the key pair.
                if (url.endsWith("?")){
                    url += APIResource.KEY_API_KEY + "=" + apiKey;
                }else if (url.contains("?")){
                    url +=  "&" + APIResource.KEY_API_KEY + "="+ apiKey;
                }else {
                    url += "?" + APIResource.KEY_API_KEY + "="+ apiKey;
                }

            } else if (url.contains("$<api_key>")) {
                String apiKey = TAConfigurations.getString("api_key", "");
                url = url.replace("$<api_key>", apiKey);
            }

            //Replace the bounds area
            LatLngBounds bounds = CurrentMapObjects.getInstance().getLatLngBounds();
            // Without known map bounds, the area placeholders are left in the URL unchanged. The
            // tl placeholders take the northeast corner and the br placeholders take the southwest
            // corner.
            if (bounds != null) {
                url = url.replace("$<area_tl_lat>", String.valueOf(bounds.northeast.latitude))
                        .replace("$<area_tl_lon>", String.valueOf(bounds.northeast.longitude))
                        .replace("$<area_br_lat>", String.valueOf(bounds.southwest.latitude))
                        .replace("$<area_br_lon>", String.valueOf(bounds.southwest.longitude));
            }

            // A single leading slash is dropped from longer results; a lone "/" is kept.
            if(url.startsWith("/")&& url.length()>1){
                url = url.substring(1);
            }
        }
        return url;
    }

    /**
     * If either argument is null, the URL is returned unchanged and may be null.
     */
    public static String constructMarkerContentUrl(String markerContentUrl, String lazyIdValue) {
        if (markerContentUrl != null && lazyIdValue != null) {
            if (markerContentUrl.contains("$<lang_code>")) {
                markerContentUrl = markerContentUrl.replace("$<lang_code>", Utilities.getCurrentLanguageCode());
            }
            if (markerContentUrl.contains("[langCode]")) {
                markerContentUrl = markerContentUrl.replace("[langCode]", Utilities.getCurrentLanguageCode());
            }

            if (markerContentUrl.contains("$<web_url>")) {
                String apiUrl = TAConfigurations.getString("web_url", "");
                if (apiUrl != null) {
                    if (apiUrl.endsWith("/")) {
                        apiUrl = apiUrl.substring(0, apiUrl.length() - 1);
                    }
                    markerContentUrl = markerContentUrl.replace("$<web_url>", apiUrl);
                }
            } else {
                // There is no "http" check here: any URL without $<web_url> is prefixed with
                // base_url plus app_identifier, with no slash inserted between them.
                markerContentUrl = TAConfigurations.getString("base_url", "https://traveler-api.example/ext_api/") + TAConfigurations.getString("app_identifier", "") + markerContentUrl;
            }

            if (markerContentUrl.contains("$<web_api_key>")) {
                String apiKey = TAConfigurations.getString("web_api_key", "");
                markerContentUrl = markerContentUrl.replace("$<web_api_key>", apiKey);
            } else if (!markerContentUrl.contains("api_key")) {
                // This branch runs when the URL has no "api_key" substring anywhere. That test is
                // looser than the key-parameter test used for feed URLs.
                String apiKey = TAConfigurations.getString(APIResource.KEY_API_KEY, "");
                if (markerContentUrl.contains("?")) {
                    markerContentUrl = markerContentUrl + "&" + APIResource.KEY_API_KEY + "=" + apiKey;
                } else {
                    markerContentUrl = markerContentUrl + "?" + APIResource.KEY_API_KEY + "=" + apiKey;
                }
            }
            // The lazy id is substituted after the key check, so text inside the id cannot change
            // whether a key is appended.
            markerContentUrl = markerContentUrl.replace("[lazy_id_value]", lazyIdValue);

            if(markerContentUrl.startsWith("/")&& markerContentUrl.length()>1){
                markerContentUrl = markerContentUrl.substring(1);
            }
        }
        return markerContentUrl;
    }

    /**
     * Same pipeline as constructFeedUrl, except for how relative paths and $<base_url> are joined.
     * Null input is returned as null.
     */
    public static String constructMarkerPolylineUrl(String polylineFileUrl) {
        if (polylineFileUrl != null) {
            if (polylineFileUrl.contains("$<lang_code>")) {
                polylineFileUrl = polylineFileUrl.replace("$<lang_code>", Utilities.getCurrentLanguageCode());
            }
            if (polylineFileUrl.contains("[langCode]")) {
                polylineFileUrl = polylineFileUrl.replace("[langCode]", Utilities.getCurrentLanguageCode());
            }

            if (!polylineFileUrl.startsWith("http") && !polylineFileUrl.contains("$<web_url>") && !polylineFileUrl.contains("$<base_url>")) {
                // Relative paths are joined to base_url plus app_identifier with no "/" inserted.
                polylineFileUrl = TAConfigurations.getString("base_url", "https://traveler-api.example/ext_api/") + TAConfigurations.getString("app_identifier", "") + polylineFileUrl;
            } else {
                if (polylineFileUrl.contains("$<web_url>")) {
                    String serverUrl = TAConfigurations.getString("web_url", "");
                    if (serverUrl != null) {
                        if (serverUrl.endsWith("/")) {
                            serverUrl = serverUrl.substring(0, serverUrl.length() - 1);
                        }

                        polylineFileUrl = polylineFileUrl.replace("$<web_url>", serverUrl);
                    }


                }
                if (polylineFileUrl.contains("$<base_url>")) {
                    String serverUrl = TAConfigurations.getString("base_url", "");
                    if (serverUrl != null) {
                        if (serverUrl.endsWith("/")) {
                            serverUrl = serverUrl.substring(0, serverUrl.length() - 1);
                        }
                        // Unlike feed URLs, the app identifier is always inserted after
                        // $<base_url>, even when the URL already contains it.
                        polylineFileUrl = polylineFileUrl.replace("$<base_url>", serverUrl + "/" + TAConfigurations.getString("app_identifier", ""));
                    }
                }
            }


            if (polylineFileUrl.contains("$<web_api_key>")) {
                String apiKey = TAConfigurations.getString("web_api_key", "");
                polylineFileUrl = polylineFileUrl.replace("$<web_api_key>", apiKey);
            } else if (!polylineFileUrl.contains(APIResource.KEY_API_KEY + "=")) {
                String apiKey = TAConfigurations.getString(APIResource.KEY_API_KEY, "");
                if (polylineFileUrl.endsWith("?")){
                    polylineFileUrl += APIResource.KEY_API_KEY + "=" + apiKey;
                }else if (polylineFileUrl.contains("?")){
                    polylineFileUrl +=  "&" + APIResource.KEY_API_KEY + "="+ apiKey;
                }else {
                    polylineFileUrl += "?" + APIResource.KEY_API_KEY + "="+ apiKey;
                }

            } else if (polylineFileUrl.contains("$<api_key>")) {
                String apiKey = TAConfigurations.getString("api_key", "");
                polylineFileUrl = polylineFileUrl.replace("$<api_key>", apiKey);
            }

            //Replace the bounds area
            LatLngBounds bounds = CurrentMapObjects.getInstance().getLatLngBounds();
            if (bounds != null) {
                polylineFileUrl = polylineFileUrl.replace("$<area_tl_lat>", String.valueOf(bounds.northeast.latitude))
                        .replace("$<area_tl_lon>", String.valueOf(bounds.northeast.longitude))
                        .replace("$<area_br_lat>", String.valueOf(bounds.southwest.latitude))
                        .replace("$<area_br_lon>", String.valueOf(bounds.southwest.longitude));
            }

            if(polylineFileUrl.startsWith("/")&& polylineFileUrl.length()>1){
                polylineFileUrl = polylineFileUrl.substring(1);
            }
        }
        return polylineFileUrl;
    }

    /**
     * shadableMarkers must be non-null, because it is unboxed. The shadow path also needs
     * iconResId to decode to a bitmap.
     */
    public static Bitmap createShadowableMarkerBitmap(int iconResId, Boolean shadableMarkers) {

        Bitmap bitmap = BitmapFactory.decodeResource(MyApplication.getInstance().getResources(), iconResId);
        // Without shadow, the decoded resource is returned at its original size.
        if (!shadableMarkers) {
            return bitmap;
        } else {
            // A 25 px margin on every side leaves room for the 25 px outer blur. For example, a
            // 40x40 icon yields a 90x90 bitmap with the icon drawn at (25, 25).
            Bitmap result = Bitmap.createBitmap(bitmap.getWidth() + 50, bitmap.getHeight() + 50, Bitmap.Config.ARGB_8888);
            Canvas tempCanvas = new Canvas(result);
            tempCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            Paint ptBlur = new Paint();
            ptBlur.setMaskFilter(new BlurMaskFilter(25,
                    BlurMaskFilter.Blur.OUTER));
            int[] offsetXY = new int[2];
            // extractAlpha reports in offsetXY where the blurred mask starts relative to the
            // icon's top-left. Adding the same 25 px shift below keeps the glow aligned with the
            // icon.
            Bitmap b2 = bitmap.extractAlpha(ptBlur, offsetXY);

            Paint tintPaint = new Paint();
            // -65536 is opaque red (0xFFFF0000). It tints the alpha-only glow mask.
            tintPaint.setColor(-65536);
            tempCanvas.drawBitmap(b2, offsetXY[0] + 25,
                    offsetXY[1] + 25, tintPaint);
            // The mask is only needed for this one draw and is released before the icon is painted
            // on top.
            b2.recycle();
            tempCanvas.drawBitmap(bitmap, 25, 25, null);
            return result;
        }
    }

    /**
     * Same drawing as createShadowableMarkerBitmap, wrapped as a map BitmapDescriptor. The same
     * non-null and decodable preconditions apply.
     */
    public static BitmapDescriptor createShadowableMarkerResource(int iconResId, Boolean shadableMarkers) {
        Bitmap bitmap =  BitmapFactory.decodeResource(MyApplication.getInstance().getResources(), iconResId);
        if (!shadableMarkers) {
            return BitmapDescriptorFactory.fromBitmap(bitmap);
        } else {
            Bitmap result = Bitmap.createBitmap(bitmap.getWidth() + 50, bitmap.getHeight() + 50, Bitmap.Config.ARGB_8888);
            Canvas tempCanvas = new Canvas(result);
            tempCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            Paint ptBlur = new Paint();
            ptBlur.setMaskFilter(new BlurMaskFilter(25,
                    BlurMaskFilter.Blur.OUTER));
            int[] offsetXY = new int[2];
            Bitmap b2 = bitmap.extractAlpha(ptBlur, offsetXY);

            Paint tintPaint = new Paint();
            tintPaint.setColor(-65536);
            tempCanvas.drawBitmap(b2, offsetXY[0] + 25,
                    offsetXY[1] + 25, tintPaint);
            b2.recycle();
            tempCanvas.drawBitmap(bitmap, 25, 25, null);
            return BitmapDescriptorFactory.fromBitmap(result);
        }
    }

  


    /**
     * Draws one marker per aerodrome that is not hidden by overlap, with no title if neither the
     * lookup nor the caller gives one. Does nothing when markers is null.
     */
    public static void drawAerodromesMarkers(final FragmentActivity activity, final GoogleMap googleMap, String title
            , ArrayList<Aerodromes> markers) {
        if (markers != null) {
            Gson gson = new Gson();
            // Iterates a copy, so later changes to the caller's list do not affect this loop.
            ArrayList<Aerodromes> aerodromesArray = new ArrayList<>(markers);
            for (final Aerodromes aerodromes : aerodromesArray) {
                final MarkerOptions markerOptions = new MarkerOptions();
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
                    String markerTitle = getMarkerTitleByLayerID(activity, "camera", gson.toJson(cams));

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
                    if (markerTitle != null) {
                        markerOptions.title(markerTitle);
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
            ArrayList<BorderCrossing> crossingList = new ArrayList<>(markers);
            for (final BorderCrossing crossing : crossingList) {
                try {
                    if (crossing.isOverLapped() && !crossing.isVisibleByOverLapped()) {
                        continue;
                    }
                    final MarkerOptions markerOptions = new MarkerOptions();
                    String markerTitle = getMarkerTitleByLayerID(activity, "bordercrossing", gson.toJson(crossing));
                    if (crossing.isOverLapped())
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    else {
                        int res = getMarkerIconByLayerID(activity, "bordercrossing", gson.toJson(crossing));
                        if(res != 0) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(res));
                        } else {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_bordercrossing));
                        }
                    }
                    if (markerTitle != null) {
                        markerOptions.title(markerTitle);
                    } else {
                        markerOptions.title(mTitle);
                    }
                    markerOptions.position(new LatLng(crossing.getLatitude(), crossing.getLongitude()));
                    markerOptions.anchor(0.5f, 1.0f);
                    markerOptions.clusterGroup(75);
                    markerOptions.zIndex(getZMarkerIndex(gson.toJson(crossing), "bordercrossing"));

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
            for (final BorderWaitTimePort waitTimePort : markers.getPort()) {
                try {
                    if (waitTimePort.isOverLapped() && !waitTimePort.isVisibleByOverLapped()) {
                        continue;
                    }
                    final MarkerOptions markerOptions = new MarkerOptions();
                    String markerTitle = getMarkerTitleByLayerID(activity, "border_wait_times", gson.toJson(waitTimePort));

                    if (waitTimePort.isOverLapped())
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    else {
                        int res = getMarkerIconByLayerID(activity, "border_wait_times", gson.toJson(waitTimePort));
                        if(res != 0) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(res));
                        } else {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_bordercrossing));
                        }

                    }
                    if (markerTitle != null) {
                        markerOptions.title(markerTitle);
                    } else {
                        markerOptions.title(mTitle);
                    }
                    markerOptions.position(new LatLng(waitTimePort.getLat(), waitTimePort.getLng()));
                    markerOptions.anchor(0.5f, 1.0f);
                    markerOptions.clusterGroup(12);
                    markerOptions.zIndex(getZMarkerIndex(gson.toJson(waitTimePort), "border_wait_times"));

                    // Runs after the toJson calls above, so the title, icon and z-index lookups
                    // see the port without the inherited date and time. The port objects come
                    // straight from markers.getPort() with no copy, so the caller's data is
                    // changed too.
                    if(waitTimePort.getLast_updated_date() == null && markers.getLast_updated_date() != null)
                        waitTimePort.setLast_updated_date(markers.getLast_updated_date());

                    if(waitTimePort.getLast_updated_time() == null && markers.getLast_updated_time() != null)
                        waitTimePort.setLast_updated_time(markers.getLast_updated_time());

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
            ArrayList<BridgeRestriction> restrictionList = new ArrayList<>(markers);
            for (final BridgeRestriction restriction : restrictionList) {
                try {
                    if (restriction.isOverLapped() && !restriction.isVisibleByOverLapped()) {
                        continue;
                    }
                    final MarkerOptions markerOptions = new MarkerOptions();
                    String markerTitle = getMarkerTitleByLayerID(activity, "bridge_restriction", gson.toJson(restriction));
                    if (restriction.isOverLapped())
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    else {
                        int res = getMarkerIconByLayerID(activity, "bridge_restriction", gson.toJson(restriction));
                        if(res != 0) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(res));
                        } else {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_bridgerestiction));
                        }
                    }
                    if (markerTitle != null) {
                        markerOptions.title(markerTitle);
                    } else {
                        markerOptions.title(mTitle);
                    }
                    markerOptions.position(new LatLng(restriction.getLatitude(), restriction.getLongitude()));
                    markerOptions.anchor(0.5f, 1.0f);
                    markerOptions.clusterGroup(87);
                    markerOptions.zIndex(getZMarkerIndex(gson.toJson(restriction), "bridge_restriction"));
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
                final MarkerOptions markerOptions = new MarkerOptions();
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




    public static void drawClosurePolylines(final FragmentActivity activity, final GoogleMap map, String title, ArrayList<Closure> polylines) {
        if (polylines != null) {
            try {
                // The loop walks a copy, so changes the caller makes to its list afterwards do not
                // affect this pass.
                ArrayList<Closure> closureList = new ArrayList<>(polylines);
                for (Closure closure : closureList) {
                    PolylineOptions polylineBuilder = new PolylineOptions();

                    // Color.parseColor throws IllegalArgumentException on an unparsable color
                    // string. The outer catch then ends the whole loop, so closures after the bad
                    // one are not drawn.
                    polylineBuilder.color(Color.parseColor(closure.getEncodedColor()));
                    polylineBuilder.width(Convert.dpToPx(closure.getEncodedWidth()));
                    polylineBuilder.zIndex(1);
                    polylineBuilder.endCap(new RoundCap());
                    polylineBuilder.startCap(new RoundCap());
                    polylineBuilder.jointType(JointType.ROUND);

                    // With a null or empty encoded polyline, the polyline is still added, just
                    // with no points.
                    if (closure.getEncodedPolyline() != null && !closure.getEncodedPolyline().isEmpty()) {
                        List<Point> polylineCoordinatePoints = Utilities.decodeGPSPointsForRoute(closure.getEncodedPolyline());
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


        if (markers != null) {
            ArrayList<ClosureOnRoad> markersList = new ArrayList<>(markers);
            for (ClosureOnRoad marker : markersList) {
                final MarkerOptions markerBuilder = new MarkerOptions();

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


        if (markers != null) {
            ArrayList<Construction> markersList = new ArrayList<>(markers);
            for (Construction marker : markersList) {
                final MarkerOptions markerBuilder = new MarkerOptions();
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


        if (markers != null) {
            ArrayList<OldCurveSpeed> markersList = new ArrayList<>(markers);
            for (OldCurveSpeed marker : markersList) {
                final MarkerOptions markerBuilder = new MarkerOptions();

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
                                    return Long.compare(first.getLastUpdated(), second.getLastUpdated());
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
                ArrayList<Detour> detourList = new ArrayList<>(polylines);
                for (Detour detour : detourList) {
                    // A detour can yield two polylines, the detour path and its encoded path. Each
                    // one is built only when its own encoded string is non-empty, and both go into
                    // the detour list.
                    if (detour.getDetourPolyline() != null && !detour.getDetourPolyline().isEmpty()) {
                    PolylineOptions detourPolylineBuilder = new PolylineOptions();

                    detourPolylineBuilder.color(Color.parseColor(detour.getDetourColor()));
                    detourPolylineBuilder.width(Convert.dpToPx(detour.getDetourWidth()));
                    detourPolylineBuilder.zIndex(1);
                    detourPolylineBuilder.endCap(new RoundCap());
                    detourPolylineBuilder.startCap(new RoundCap());
                    detourPolylineBuilder.jointType(JointType.ROUND);

                        List<Point> polylineCoordinatePoints = Utilities.decodeGPSPointsForRoute(detour.getDetourPolyline());
                        for (int i = 0; i < polylineCoordinatePoints.size(); i++) {
                            detourPolylineBuilder.add(new LatLng(polylineCoordinatePoints.get(i).getLat(), polylineCoordinatePoints.get(i).getLog()));
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (CurrentMapObjects.getInstance().getDetourPolylines() != null && map != null) {
                                    CurrentMapObjects.getInstance().getDetourPolylines().add(map.addPolyline(detourPolylineBuilder));
                                }
                            }
                        });
                }

                    // This is checked independently of the detour path above, so a detour with
                    // only this path still draws it.
                    if (detour.getEncodedPolyline() != null && !detour.getEncodedPolyline().isEmpty()) {
                        PolylineOptions polylineBuilder = new PolylineOptions();

                        polylineBuilder.color(Color.parseColor(detour.getEncodedColor()));
                        polylineBuilder.width(Convert.dpToPx(detour.getEncodedWidth()));
                        polylineBuilder.zIndex(1);
                        polylineBuilder.endCap(new RoundCap());
                        polylineBuilder.startCap(new RoundCap());
                        polylineBuilder.jointType(JointType.ROUND);

                        List<Point> polylineCoordinatePoints = Utilities.decodeGPSPointsForRoute(detour.getEncodedPolyline());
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
                final MarkerOptions markerBuilder = new MarkerOptions();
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
        if (supportClosureList != null) {
            ArrayList<Closure> markersList = new ArrayList<>(supportClosureList);
            for (Closure futureClosure : markersList) {
                final MarkerOptions futureClosureMarker = new MarkerOptions();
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
                final MarkerOptions incidentMarker = new MarkerOptions();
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
        String markerTitle=title;

        // Used only when the layer settings give no title for an item.
        if(markerTitle==null){
            markerTitle=activity.getResources().getString(R.string.over_dimensional_load);

        }
        if(overDimentionalLoadArrayList != null) {
            // Iterates over a copy so changes to the caller's list during the loop do not affect
            // this pass.
            for (OverDimensionalLoad obj : new ArrayList<OverDimensionalLoad>(overDimentionalLoadArrayList)) {
                final MarkerOptions markerOptions = new MarkerOptions();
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
        if(mPAActiveRoadWorks != null) {
            // Iterates over a copy so changes to the caller's list during the loop do not affect
            // this pass.
            for (PAActiveRoadWork obj : new ArrayList<PAActiveRoadWork>(mPAActiveRoadWorks)) {
                final MarkerOptions markerOptions = new MarkerOptions();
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
                final MarkerOptions markerOptions = new MarkerOptions();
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

        if(mPAPlannedRoadWorks != null) {
            // Iterates over a copy so changes to the caller's list during the loop do not affect
            // this pass.
            for (PAPlannedRoadWork obj : new ArrayList<PAPlannedRoadWork>(mPAPlannedRoadWorks)) {
                final MarkerOptions markerOptions = new MarkerOptions();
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
        if (closure != null)
        {
            ArrayList<Closure> list = new ArrayList<>(closure);
            for (Closure c : list)
            {
                final MarkerOptions markerOptions = new MarkerOptions();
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
        if (markerTitle == null)
            markerTitle = activity.getResources().getString(R.string.pa_weather_stations_layer_name);
        if (weatherStations != null)
        {
            ArrayList<WeatherStation> list = new ArrayList<>(weatherStations);
            for (WeatherStation weatherStation : list)
            {
                final MarkerOptions markerOptions = new MarkerOptions();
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
                final MarkerOptions markerOptions = new MarkerOptions();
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
        if (radioEvents != null)
        {
            ArrayList<RadioEvent> list = new ArrayList<>(radioEvents);
            for (final RadioEvent event : list)
            {
                final MarkerOptions markerOptions = new MarkerOptions();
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


    /**
     * Draws one marker per road weather alert. A null list draws nothing. Items marked overlapped
     * are drawn only when isVisibleByOverLapped() is true, and then with the overlapping icon. All
     * other items use the icon and title from the layer configuration. Without a try block, one
     * exception ends drawing of the remaining alerts.
     */
    public static void drawRoadWeatherAlertMarkers(FragmentActivity activity, final GoogleMap map, String layerName, ArrayList<RoadWeatherAlert> activeAlerts) {
        String markerTitle;
        Gson gson;

        gson = new Gson();
        // Resolved before the list check, so the title fallbacks below never get null.
        if (layerName == null) {
            layerName = activity.getResources().getString(R.string.road_weather_alerts);
        }

        if(activeAlerts != null) {
            // Iterates a copy, so later changes to the caller's list do not affect this loop.
            ArrayList<RoadWeatherAlert> roadWeatherAlertList = new ArrayList<>(activeAlerts);
            for (RoadWeatherAlert roadWeatherAlert : roadWeatherAlertList) {
                final MarkerOptions markerOptions = new MarkerOptions();
                if (roadWeatherAlert.isOverLapped()) {
                    if (roadWeatherAlert.isVisibleByOverLapped()) {
                        markerTitle = getMarkerTitleByLayerID(activity, "road_weather_alerts", gson.toJson(roadWeatherAlert));
                        if (roadWeatherAlert.isOverLapped()) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                        } else {
                                // Android resource IDs are never 0, so 0 means the configuration
                                // gives no icon for this item and the layer's default drawable is
                                // used.
                                int iconResId = getMarkerIconByLayerID(activity, "road_weather_alerts", gson.toJson(roadWeatherAlert));
                                if (iconResId != 0) {
                                    markerOptions.icon(BitmapDescriptorFactory.fromResource(iconResId));
                                } else {
                                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_road_weather_alerts));
                                }
                        }
                        if (markerTitle != null) {
                            markerOptions.title(markerTitle);
                        } else {
                            markerOptions.title(layerName);
                        }
                        markerOptions.position(new LatLng(roadWeatherAlert.getLatitude(), roadWeatherAlert.getLongitude()));
                        // Puts the bottom centre of the icon on the position, so the tip of a pin
                        // marks the location.
                        markerOptions.anchor(0.5f, 1.0f);
                        // Markers only cluster with others in the same group, so each layer keeps
                        // its own group number.
                        markerOptions.clusterGroup(95);
                        // Stacking order comes from the layer configuration for this item, so
                        // layers can overlap in a set order.
                        markerOptions.zIndex(getZMarkerIndex(gson.toJson(roadWeatherAlert), "road_weather_alerts"));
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
                    markerTitle = getMarkerTitleByLayerID(activity, "road_weather_alerts", gson.toJson(roadWeatherAlert));
                    if (roadWeatherAlert.isOverLapped()) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else {
                        int iconResId = getMarkerIconByLayerID(activity, "road_weather_alerts", gson.toJson(roadWeatherAlert));
                        if (iconResId != 0) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(iconResId));
                        } else {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_road_weather_alerts));
                        }
                    }
                    if (markerTitle != null) {
                        markerOptions.title(markerTitle);
                    } else {
                        markerOptions.title(layerName);
                    }
                    markerOptions.position(new LatLng(roadWeatherAlert.getLatitude(), roadWeatherAlert.getLongitude()));
                    markerOptions.anchor(0.5f, 1.0f);
                    markerOptions.clusterGroup(95);
                    markerOptions.zIndex(getZMarkerIndex(gson.toJson(roadWeatherAlert), "road_weather_alerts"));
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
        String markerTitle;
        Gson gson;

        gson = new Gson();

       if(activeRoadWorks != null){
        ArrayList<RoadWork> roadWorkList = new ArrayList<>(activeRoadWorks);
        for (RoadWork roadWork : roadWorkList) {
            final MarkerOptions markerOptions = new MarkerOptions();
            if (roadWork.isOverLapped()) {
                if (roadWork.isVisibleByOverLapped()) {
                    markerTitle = getMarkerTitleByLayerID(activity, "roadwork", gson.toJson(roadWork));
                    if (roadWork.isOverLapped()) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else {
                        int iconResId = getMarkerIconByLayerID(activity, "roadwork", gson.toJson(roadWork));
                        if (iconResId != 0) {
                            // When the layer configuration flags glow for this item, the
                            // configured icon goes through createShadowableMarkerResource instead
                            // of being used as it is.
                            if (isMarkerGlowTrueByLayerID("roadwork", gson.toJson(roadWork))) {
                                markerOptions.icon(createShadowableMarkerResource(iconResId, true));
                            } else {
                                markerOptions.icon(BitmapDescriptorFactory.fromResource(iconResId));
                            }
                        } else {
                            // With no configured icon, getIncidentIconImage picks the icon from
                            // the item's event type.
                            String eventType = roadWork.getEventType();
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(getIncidentIconImage(activity, eventType)));
                        }
                    }
                    if (markerTitle != null) {
                        markerOptions.title(markerTitle);
                    } else {
                        // The fallback title is the display text for the event type, since this
                        // method takes no layerName.
                        markerOptions.title(mappingIncidentEventType(activity, roadWork.getEventType()));
                    }
                    markerOptions.position(new LatLng(roadWork.getLatitude(), roadWork.getLongitude()));
                    markerOptions.anchor(0.5f, 1.0f);

                    markerOptions.clusterGroup(17);
                    markerOptions.zIndex(getZMarkerIndex(gson.toJson(roadWork), "roadwork"));
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CurrentMapObjects.getInstance().getRoadWorkMarkers().add(map.addMarker(markerOptions));
                        }
                    });
                }
            }else{
                markerTitle = getMarkerTitleByLayerID(activity, "roadwork", gson.toJson(roadWork));
                if (roadWork.isOverLapped()) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                } else {
                    int iconResId = getMarkerIconByLayerID(activity, "roadwork", gson.toJson(roadWork));
                    if (iconResId != 0) {
                        if (isMarkerGlowTrueByLayerID("roadwork", gson.toJson(roadWork))) {
                            markerOptions.icon(createShadowableMarkerResource(iconResId, true));
                        } else {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(iconResId));
                        }
                    } else {
                        String eventType = roadWork.getEventType();
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(getIncidentIconImage(activity, eventType)));
                    }
                }
                if (markerTitle != null) {
                    markerOptions.title(markerTitle);
                } else {
                    markerOptions.title(mappingIncidentEventType(activity, roadWork.getEventType()));
                }
                markerOptions.position(new LatLng(roadWork.getLatitude(), roadWork.getLongitude()));
                markerOptions.anchor(0.5f, 1.0f);

                markerOptions.clusterGroup(17);
                markerOptions.zIndex(getZMarkerIndex(gson.toJson(roadWork), "roadwork"));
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

            ArrayList<Roundabout> roundaboutList = new ArrayList<>(roundabouts);
            for (Roundabout roundabout : roundaboutList) {
                try {
                    if (roundabout.isOverLapped()) {
                        if (roundabout.isVisibleByOverLapped()) {
                            // A new MarkerOptions for each item, because the posted runnable runs
                            // later and reads the options at that time.
                            final MarkerOptions markerOptions = new MarkerOptions();
                            markerTitle = getMarkerTitleByLayerID(activity, "roundabout", gson.toJson(roundabout));
                            if (roundabout.isOverLapped()) {
                                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                            } else {
                               int iconResId = getMarkerIconByLayerID(activity, "roundabout", gson.toJson(roundabout));
                                    if (iconResId != 0) {
                                        markerOptions.icon(BitmapDescriptorFactory.fromResource(iconResId));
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

                            markerOptions.position(new LatLng(roundabout.getLatitude(), roundabout.getLongitude()));
                            markerOptions.anchor(0.5f, 1.0f);
                            markerOptions.clusterGroup(24);
                            markerOptions.zIndex(getZMarkerIndex(gson.toJson(roundabout), "roundabout"));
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
                        markerTitle = getMarkerTitleByLayerID(activity, "roundabout", gson.toJson(roundabout));
                        if (roundabout.isOverLapped()) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));

                        } else {
                            int iconResId = getMarkerIconByLayerID(activity, "roundabout", gson.toJson(roundabout));
                            if (iconResId != 0) {
                                markerOptions.icon(BitmapDescriptorFactory.fromResource(iconResId));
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

                        markerOptions.position(new LatLng(roundabout.getLatitude(), roundabout.getLongitude()));
                        markerOptions.anchor(0.5f, 1.0f);

                        markerOptions.clusterGroup(24);
                        markerOptions.zIndex(getZMarkerIndex(gson.toJson(roundabout), "roundabout"));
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

            ArrayList<SafetyMessage> safetyMessageList = new ArrayList<>(activeSafetyMsgs);
            for (SafetyMessage safetyMessage : safetyMessageList) {
                try {
                    if (safetyMessage.isOverLapped()) {
                        if (safetyMessage.isVisibleByOverLapped()) {
                            // A new MarkerOptions for each item, because the posted runnable reads
                            // it only when the handler runs it.
                            final MarkerOptions markerOptions = new MarkerOptions();
                            markerTitle = getMarkerTitleByLayerID(activity, "safetymessage", gson.toJson(safetyMessage));
                            if (safetyMessage.isOverLapped()) {
                                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                            } else {
                                    int iconResId = getMarkerIconByLayerID(activity, "safetymessage", gson.toJson(safetyMessage));
                                    if (iconResId != 0) {
                                        markerOptions.icon(BitmapDescriptorFactory.fromResource(iconResId));
                                    } else {
                                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_safetymessage));
                                    }
                            }
                            if (markerTitle != null) {
                                markerOptions.title(markerTitle);
                            } else {
                                markerOptions.title(layerName);
                            }

                            markerOptions.position(new LatLng(safetyMessage.getLatitude(), safetyMessage.getLongitude()));
                            markerOptions.anchor(0.5f, 1.0f);

                            markerOptions.clusterGroup(112);
                            markerOptions.zIndex(getZMarkerIndex(gson.toJson(safetyMessage), "safetymessage"));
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
                        markerTitle = getMarkerTitleByLayerID(activity, "safetymessage", gson.toJson(safetyMessage));
                        if (safetyMessage.isOverLapped()) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                        } else {
                            int iconResId = getMarkerIconByLayerID(activity, "safetymessage", gson.toJson(safetyMessage));
                            if (iconResId != 0) {
                                markerOptions.icon(BitmapDescriptorFactory.fromResource(iconResId));
                            } else {
                                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_safetymessage));
                            }
                        }
                        if (markerTitle != null) {
                            markerOptions.title(markerTitle);
                        } else {
                            markerOptions.title(layerName);
                        }

                        markerOptions.position(new LatLng(safetyMessage.getLatitude(), safetyMessage.getLongitude()));
                        markerOptions.anchor(0.5f, 1.0f);

                        markerOptions.clusterGroup(112);
                        markerOptions.zIndex(getZMarkerIndex(gson.toJson(safetyMessage), "safetymessage"));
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

            ArrayList<SeasonalLoad> seasonalLoadList = new ArrayList<>(seasonalLoads);
            for (SeasonalLoad seasonalLoad : seasonalLoadList) {
                try {
                    if (seasonalLoad.isOverLapped()) {
                        if (seasonalLoad.isVisibleByOverLapped()) {
                            final MarkerOptions markerOptions = new MarkerOptions();
                            markerTitle = getMarkerTitleByLayerID(activity, "seasonal_load", gson.toJson(seasonalLoad));
                            if (seasonalLoad.isOverLapped()) {
                                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                            } else {
                                    int iconResId = getMarkerIconByLayerID(activity, "seasonal_load", gson.toJson(seasonalLoad));
                                    if (iconResId != 0) {
                                        markerOptions.icon(BitmapDescriptorFactory.fromResource(iconResId));
                                    } else {
                                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_seasonal_load));
                                    }
                            }
                            if (markerTitle != null) {
                                markerOptions.title(markerTitle);
                            } else {
                                markerOptions.title(layerName);
                            }

                            markerOptions.position(new LatLng(seasonalLoad.getLatitude(), seasonalLoad.getLongitude()));
                            markerOptions.anchor(0.5f, 1.0f);

                            markerOptions.clusterGroup(23);
                            markerOptions.zIndex(getZMarkerIndex(gson.toJson(seasonalLoad), "seasonal_load"));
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
                        markerTitle = getMarkerTitleByLayerID(activity, "seasonal_load", gson.toJson(seasonalLoad));
                        if (seasonalLoad.isOverLapped()) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                        } else {
                            int iconResId = getMarkerIconByLayerID(activity, "seasonal_load", gson.toJson(seasonalLoad));
                            if (iconResId != 0) {
                                markerOptions.icon(BitmapDescriptorFactory.fromResource(iconResId));
                            } else {
                                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_seasonal_load));
                            }
                        }
                        if (markerTitle != null) {
                            markerOptions.title(markerTitle);
                        } else {
                            markerOptions.title(layerName);
                        }

                        markerOptions.position(new LatLng(seasonalLoad.getLatitude(), seasonalLoad.getLongitude()));
                        markerOptions.anchor(0.5f, 1.0f);

                        markerOptions.clusterGroup(23);
                        markerOptions.zIndex(getZMarkerIndex(gson.toJson(seasonalLoad), "seasonal_load"));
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
                ArrayList<SeasonalLoad> seasonalLoadList = new ArrayList<>(seasonalLoads);
                for (SeasonalLoad seasonalLoad : seasonalLoadList) {

                    final PolylineOptions polylineOptions = new PolylineOptions();

                    polylineOptions.color(Color.parseColor(seasonalLoad.getColor()));
                    // Width is given in dp and converted to pixels, so lines look equally thick
                    // across screen densities.
                    polylineOptions.width(Convert.dpToPx(seasonalLoad.getWidth()));
                    polylineOptions.zIndex(1.0f);
                    polylineOptions.endCap(new RoundCap());
                    polylineOptions.startCap(new RoundCap());

                    polylineOptions.jointType(JointType.ROUND);

                    // A null or empty encoded string still adds a polyline, but one with no
                    // points, so nothing is visible for that item.
                    if (seasonalLoad.getPolyline() != null && !seasonalLoad.getPolyline().isEmpty()) {
                        List<Point> decodedPoints;
                        // Each decoded point becomes one vertex, in the order
                        // decodeGPSPointsForRoute returns them.
                        decodedPoints = Utilities.decodeGPSPointsForRoute(seasonalLoad.getPolyline());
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
        String markerTitle;
        Gson gson;

        gson = new Gson();
        if (layerName == null) {
            layerName = activity.getResources().getString(R.string.service_plazas);
        }

        if (servicePlazas != null) {
            ArrayList<ServicePlaza> servicePlazaList = new ArrayList<>(servicePlazas);
            for (ServicePlaza servicePlaza : servicePlazaList) {
                final MarkerOptions markerOptions = new MarkerOptions();
                if (servicePlaza.isOverLapped()) {
                    if (servicePlaza.isVisibleByOverLapped()) {
                        markerTitle = getMarkerTitleByLayerID(activity, "serviceplaza", gson.toJson(servicePlaza));
                        if (servicePlaza.isOverLapped()) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                        } else {
                                int iconResId = getMarkerIconByLayerID(activity, "serviceplaza", gson.toJson(servicePlaza));
                                if (iconResId != 0) {
                                    markerOptions.icon(BitmapDescriptorFactory.fromResource(iconResId));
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

                        markerOptions.position(new LatLng(servicePlaza.getLatitude(), servicePlaza.getLongitude()));
                        markerOptions.anchor(0.5f, 1.0f);
                        markerOptions.clusterGroup(102);
                        markerOptions.zIndex(getZMarkerIndex(gson.toJson(servicePlaza), "serviceplaza"));
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CurrentMapObjects.getInstance().getServicePlazaMarkers().add(map.addMarker(markerOptions));
                            }
                        });
                    }
                } else {
                    markerTitle = getMarkerTitleByLayerID(activity, "serviceplaza", gson.toJson(servicePlaza));
                    if (servicePlaza.isOverLapped()) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else {
                        int iconResId = getMarkerIconByLayerID(activity, "serviceplaza", gson.toJson(servicePlaza));
                        if (iconResId != 0) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(iconResId));
                        } else {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_wideload_reports));
                        }
                    }
                    if (markerTitle != null) {
                        markerOptions.title(markerTitle);
                    } else {
                        markerOptions.title(layerName);
                    }

                    markerOptions.position(new LatLng(servicePlaza.getLatitude(), servicePlaza.getLongitude()));
                    markerOptions.anchor(0.5f, 1.0f);
                    markerOptions.clusterGroup(102);
                    markerOptions.zIndex(getZMarkerIndex(gson.toJson(servicePlaza), "serviceplaza"));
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
            ArrayList<Snowplow> snowplowList = new ArrayList<>(snowplows);
            for (Snowplow snowplow : snowplowList) {
                if (snowplow.isOverLapped()) {
                    if (snowplow.isVisibleByOverLapped()) {
                        markerTitle = getMarkerTitleByLayerID(activity, "snowplow", gson.toJson(snowplow));
                        if (snowplow.isOverLapped()) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                        } else {
                                int iconResId = getMarkerIconByLayerID(activity, "snowplow", gson.toJson(snowplow));
                                if (iconResId != 0) {
                                    markerOptions.icon(BitmapDescriptorFactory.fromResource(iconResId));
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
                        markerOptions.zIndex(getZMarkerIndex(gson.toJson(snowplow), "snowplow"));

                        markerOptions.position(new LatLng(snowplow.getLatitude(), snowplow.getLongitude()));
                        markerOptions.anchor(0.5f, 1.0f);
                        // Rotation is in degrees clockwise. With flat(true) the marker lies on the
                        // map surface, so the angle is measured from north and the icon turns with
                        // the map.
                        markerOptions.rotation(snowplow.getBearing());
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
                    markerTitle = getMarkerTitleByLayerID(activity, "snowplow", gson.toJson(snowplow));
                    if (snowplow.isOverLapped()) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else {
                        int iconResId = getMarkerIconByLayerID(activity, "snowplow", gson.toJson(snowplow));
                        if (iconResId != 0) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(iconResId));
                        } else {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(getIncidentIconImage(activity, "snowplow")));
                        }
                    }
                    if (markerTitle != null) {
                        markerOptions.title(markerTitle);
                    } else if (layerName != null) {
                        markerOptions.title(layerName);
                    }
                    markerOptions.zIndex(getZMarkerIndex(gson.toJson(snowplow), "snowplow"));

                    markerOptions.position(new LatLng(snowplow.getLatitude(), snowplow.getLongitude()));
                    markerOptions.anchor(0.5f, 1.0f);
                    markerOptions.rotation(snowplow.getBearing());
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
    public static void drawSnowplowPolyline(FragmentActivity activity, GoogleMap map, Snowplow snowplow) {
        if(snowplow != null) {
            final PolylineOptions polylineOptions;

            try {
                polylineOptions = new PolylineOptions();

                // The encoded colour must be a string Color.parseColor accepts, such as "#RRGGBB".
                // Anything else throws, and the snowplow gets no polyline.
                if(snowplow.getEncodedColor() != null) {
                    polylineOptions.color(Color.parseColor(snowplow.getEncodedColor()));
                } else {
                    polylineOptions.color(activity.getResources().getColor(R.color.black));
                }

                if(snowplow.getEncodedWidth() != null) {
                    polylineOptions.width(Convert.dpToPx(snowplow.getEncodedWidth()));
                } else {
                    polylineOptions.width(Convert.dpToPx(2));
                }
                polylineOptions.zIndex(1.0f);
                polylineOptions.endCap(new RoundCap());
                polylineOptions.startCap(new RoundCap());

                polylineOptions.jointType(JointType.ROUND);

                if (snowplow.getEncodedPolyline() != null && !snowplow.getEncodedPolyline().isEmpty()) {
                    List<Point> decodedPoints;
                    decodedPoints = Utilities.decodeGPSPointsForRoute(snowplow.getEncodedPolyline());
                    for (int index = 0; index < decodedPoints.size(); index++) {
                        polylineOptions.add(new LatLng(decodedPoints.get(index).getLat(), decodedPoints.get(index).getLog()));
                    }
                }
                if (CurrentMapObjects.getInstance().getSnowplowPolylines() != null && map != null) {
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
            ArrayList<SpecialEvent> specialEventList = new ArrayList<>(specialEvents);
            for (SpecialEvent specialEvent : specialEventList) {
                if (specialEvent.isOverLapped()) {
                    if (specialEvent.isVisibleByOverLapped()) {
                        markerTitle = getMarkerTitleByLayerID(activity, "specialevent", gson.toJson(specialEvent));
                        if (specialEvent.isOverLapped()) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                        } else {
                                int iconResId = getMarkerIconByLayerID(activity, "specialevent", gson.toJson(specialEvent));
                                if (iconResId != 0) {
                                    markerOptions.icon(BitmapDescriptorFactory.fromResource(iconResId));
                                } else {
                                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_special_event));
                                }
                        }
                        if (markerTitle != null) {
                            markerOptions.title(markerTitle);
                        } else {
                            markerOptions.title(activity.getResources().getString(R.string.specialEvents));
                        }

                        markerOptions.position(new LatLng(specialEvent.getLatitude(), specialEvent.getLongitude()));
                        markerOptions.anchor(0.5f, 1.0f);

                        markerOptions.clusterGroup(67);
                        markerOptions.zIndex(getZMarkerIndex(gson.toJson(specialEvent), "specialevent"));
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CurrentMapObjects.getInstance().getSpecialEventMarkers().add(map.addMarker(markerOptions));
                            }
                        });
                    }
                } else {
                    markerTitle = getMarkerTitleByLayerID(activity, "specialevent", gson.toJson(specialEvent));
                    if (specialEvent.isOverLapped()) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else {
                        int iconResId = getMarkerIconByLayerID(activity, "specialevent", gson.toJson(specialEvent));
                        if (iconResId != 0) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(iconResId));
                        } else {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_special_event));
                        }
                    }
                    if (markerTitle != null) {
                        markerOptions.title(markerTitle);
                    } else {
                        markerOptions.title(activity.getResources().getString(R.string.specialEvents));
                    }

                    markerOptions.position(new LatLng(specialEvent.getLatitude(), specialEvent.getLongitude()));
                    markerOptions.anchor(0.5f, 1.0f);

                    markerOptions.clusterGroup(67);
                    markerOptions.zIndex(getZMarkerIndex(gson.toJson(specialEvent), "specialevent"));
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



    /**
     * Draws one marker per visible toll plaza. A null list draws nothing, and a null layerTitle is
     * replaced by the localized toll plaza name.
     */
    public static void drawTollPlazaMarkers(final FragmentActivity activity, final GoogleMap map, String layerTitle, final ArrayList<TollPlaza> tollPlazaList) {
        final Gson gson = new Gson();
        if (layerTitle == null) {
            layerTitle = activity.getResources().getString(R.string.toll_plazas);
        }
        if (tollPlazaList != null) {
            for (final TollPlaza tollPlaza : new ArrayList<TollPlaza>(tollPlazaList)) {
                final MarkerOptions markerOptions = new MarkerOptions();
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
        if (towYardList != null) {
            for (TowYard towYard : new ArrayList<>(towYardList)) {
                final MarkerOptions markerOptions = new MarkerOptions();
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
                    // With no tooltip and a null i_title, no title is set here.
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
        if (layerTitle == null) {
            layerTitle = activity.getResources().getString(R.string.track_my_plow_layer_name);
        }
        if (trackMyPlowList != null) {
            // Rotation carries over to the next plow when neither direction nor bearing is known
            float StrToInt = 0.0f;
            // Walks a copy of the list, so adds or removes on the caller's list after the copy do
            // not change this pass.
            for (TrackMyPlow trackMyPlow : new ArrayList<>(trackMyPlowList)) {
                final MarkerOptions plowOptions = new MarkerOptions();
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



    public static void drawWeatherAlertMarkers(final FragmentActivity activity, final GoogleMap map, final String marker_layer_name, ArrayList<WeatherAlert> weatherList) {

        String marker_name = marker_layer_name == null ? activity.getResources().getString(R.string.weather_alert) : marker_layer_name;
        String markerTitle;
        Gson gson = new Gson();


        if (weatherList != null) {
            // Iterate over a copy so that changes to the caller's list while markers are being
            // built cannot cause a ConcurrentModificationException in this loop.
            ArrayList<WeatherAlert> tempAllAlerts = new ArrayList<>(weatherList);
            for (WeatherAlert weatherAlert : tempAllAlerts) {
                final MarkerOptions markerOptions = new MarkerOptions();
                // Overlapped markers are only drawn when marked visible
                if (!weatherAlert.isOverLapped() || (weatherAlert.isOverLapped() && weatherAlert.isVisibleByOverLapped())) {
                    markerTitle = getMarkerTitleByLayerID(activity, "weatheralert", gson.toJson(weatherAlert));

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
                    if (markerTitle != null) {
                        markerOptions.title(markerTitle);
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


                    if (strokeOpacity < 1 || strokeOpacity > 255) {
                        polygonOptions.strokeColor(Color.parseColor(weatherAlert.getStrokeColor()));
                    } else {
                        // Keeps the RGB of the parsed colour and replaces only its alpha, so
                        // "#FF0000" at 102 becomes 0x66FF0000. An opacity outside 1..255 keeps the
                        // colour as parsed. A colour string that cannot be parsed throws, and the
                        // catch below then abandons the remaining polygons of this alert.
                        polygonOptions.strokeColor(ColorUtils.setAlphaComponent(Color.parseColor(weatherAlert.getStrokeColor()), strokeOpacity));
                    }


                    if (fillOpacity < 1 || fillOpacity > 255) {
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
            String markerTitle;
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
                        markerTitle = getMarkerTitleByLayerID(activity, "weatherforecast", gson.toJson(nextMarkerData));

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

                        if (markerTitle != null) {
                            markerOptions.title(markerTitle);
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

        String marker_name = marker_layer_name == null ? activity.getResources().getString(R.string.weather_incident_layer_name) : marker_layer_name;
        String markerTitle;
        Gson gson = new Gson();


        if (weatherIncidents != null) {
            ArrayList<WeatherIncident> tempAllAlerts = new ArrayList<>(weatherIncidents);
            for (WeatherIncident weatherIncident : tempAllAlerts) {
                final MarkerOptions markerOptions = new MarkerOptions();
                if (!weatherIncident.isOverLapped() || (weatherIncident.isOverLapped() && weatherIncident.isVisibleByOverLapped())) {

                    markerTitle = getMarkerTitleByLayerID(activity, "weatherIncident", gson.toJson(weatherIncident));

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

                    if (markerTitle != null) {
                        markerOptions.title(markerTitle);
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

        String marker_name = marker_layer_name == null ? activity.getResources().getString(R.string.weather_stations_layer_name) : marker_layer_name;
        String markerTitle;
        Gson gson = new Gson();


        if (weatherStations != null) {
            ArrayList<WeatherStation> tempWeatherStations = new ArrayList<>(weatherStations);
            for (WeatherStation weatherStation : tempWeatherStations) {
                final MarkerOptions markerOptions = new MarkerOptions();
                if (!weatherStation.isOverLapped() || (weatherStation.isOverLapped() && weatherStation.isVisibleByOverLapped())) {
                    markerTitle = getMarkerTitleByLayerID(activity, "weather_stations", gson.toJson(weatherStation));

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

                    if (markerTitle != null) {
                        markerOptions.title(markerTitle);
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
    public static void drawWeightRestrictionDetourPolyline(final FragmentActivity activity, final GoogleMap map, WeightRestriction weightRestriction) {
        PolylineOptions polylineOptions;


        if (weightRestriction != null) {
            try {
                polylineOptions = new PolylineOptions();

                List<Point> polylinePoints;

                // The detour uses its own colour, width and encoded line, which are separate from
                // the restriction's encoded line drawn by drawWeightRestrictionPolyline.
                polylineOptions.color(Color.parseColor(weightRestriction.getDetourColor()));
                polylineOptions.width(Convert.dpToPx(weightRestriction.getDetourWidth()));
                polylineOptions.zIndex(1);
                polylineOptions.endCap(new RoundCap());
                polylineOptions.startCap(new RoundCap());
                polylineOptions.jointType(JointType.ROUND);

                if (weightRestriction.getDetourPolyline() != null && !weightRestriction.getDetourPolyline().isEmpty()) {
                    polylinePoints = Utilities.decodeGPSPointsForRoute(weightRestriction.getDetourPolyline());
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
            String markerTitle;
            Gson gson = new Gson();

            ArrayList<WeightRestriction> weightRestrictionList = new ArrayList<>(weightRestrictions);
            for (WeightRestriction weightRestriction : weightRestrictionList) {
                try {
                    if (!weightRestriction.isOverLapped() || (weightRestriction.isOverLapped() && weightRestriction.isVisibleByOverLapped())) {
                        final MarkerOptions markerOptions = new MarkerOptions();
                        markerTitle = getMarkerTitleByLayerID(activity, "weight_restriction", gson.toJson(weightRestriction));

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

                        if (markerTitle != null) {
                            markerOptions.title(markerTitle);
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
            String markerTitle;
            Gson gson = new Gson();

            ArrayList<TruckInspection> tempWeightStations = new ArrayList<>(weightStations);
            for (TruckInspection weightStation : tempWeightStations) {
                try {
                    if (!weightStation.isOverLapped() || (weightStation.isOverLapped() && weightStation.isVisibleByOverLapped())) {
                        final MarkerOptions markerOptions = new MarkerOptions();
                        markerTitle = getMarkerTitleByLayerID(activity, "weight_station", gson.toJson(weightStation));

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

                        if (markerTitle != null) {
                            markerOptions.title(markerTitle);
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
    public static void drawWelcomeCenterMarkers(final FragmentActivity activity, final GoogleMap map,  String marker_layer_name, ArrayList<WelcomeCenters> welcomeCenters) {

        String markerTitle;
        Gson gson = new Gson();


        if (welcomeCenters != null) {
            ArrayList<WelcomeCenters> centerList = new ArrayList<>(welcomeCenters);
            for (WelcomeCenters center : centerList) {
                final MarkerOptions markerOptions = new MarkerOptions();
                if (!center.isOverLapped() || (center.isOverLapped() && center.isVisibleByOverLapped())) {

                    markerTitle = getMarkerTitleByLayerID(activity, "infocenter", gson.toJson(center));

                    if (center.isOverLapped()) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else {

                        int resIconID = getMarkerIconByLayerID(activity, "infocenter", gson.toJson(center));

                        if (resIconID != 0) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(resIconID));
                        } else {
                            // The fallback icon is looked up by layer id rather than taken from a
                            // fixed drawable.
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(getIncidentIconImage(activity, "infocenter")));
                        }
                    }

                    if (markerTitle != null) {
                        markerOptions.title(markerTitle);
                    } else if (marker_layer_name != null) {
                        markerOptions.title(marker_layer_name);
                    }

                    markerOptions.position(new LatLng(center.getLatitude(), center.getLongitude()));
                    markerOptions.anchor(0.5f, 1);
                    // A flat marker lies against the map surface, so it rotates and tilts with the
                    // map instead of always facing the camera.
                    markerOptions.flat(true);
                    markerOptions.clusterGroup(74);
                    markerOptions.zIndex(getZMarkerIndex(gson.toJson(center), "infocenter"));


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
    public static void drawWinterRoadMarkers(final FragmentActivity activity, final GoogleMap map, String marker_layer_name, ArrayList<WinterRoad> winterRoads) {

        String markerTitle;
        Gson gson = new Gson();


        if (winterRoads != null) {
            ArrayList<WinterRoad> roadList = new ArrayList<>(winterRoads);
            for (WinterRoad winterRoad : roadList) {
                final MarkerOptions markerOptions = new MarkerOptions();
                if (!winterRoad.isOverLapped() || (winterRoad.isOverLapped() && winterRoad.isVisibleByOverLapped())) {

                    markerTitle = getMarkerTitleByLayerID(activity, "winterroad", gson.toJson(winterRoad));

                    if (winterRoad.isOverLapped()) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else {

                        int resIconID = getMarkerIconByLayerID(activity, "winterroad", gson.toJson(winterRoad));

                        if (resIconID != 0) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(resIconID));
                        } else {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(getIncidentIconImage(activity, "winterroad")));
                        }
                    }

                    if (markerTitle != null) {
                        markerOptions.title(markerTitle);
                    } else if (marker_layer_name != null) {
                        markerOptions.title(marker_layer_name);
                    }

                    markerOptions.position(new LatLng(winterRoad.getLatitude(), winterRoad.getLongitude()));
                    markerOptions.anchor(0.5f, 1);
                    markerOptions.flat(true);
                    markerOptions.clusterGroup(85);
                    markerOptions.zIndex(getZMarkerIndex(gson.toJson(winterRoad), "winterroad"));


                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            CurrentMapObjects.getInstance().getWinterRoadMarkers().add(map.addMarker(markerOptions));
                        }
                    });
                }
            }
        }
    }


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
                                    for(int i = 0; i < colors.length - 1; i++)
                                    {
                                        // Every position in an entry but the last is compared,
                                        // not only the first, so a value token can match as well.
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
                                    for (int i = 0; i < colors.length - 1; i++) {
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
                                for (int i = 0; i < colors.length - 1; i++) {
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
                    final PolylineOptions options = new PolylineOptions();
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
                    polylines.remove(i--);
                }
            }

            Logger.i("counttag", "totalPointCount = " + counttag);

            if (builder != null) {
                final LatLngBounds bounds = builder.build();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, Convert.dpToPx(50)));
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
                String iconKeyValue = null;
                if (jMarkerDetailObject.has(iconKey)) {
                    iconKeyValue = jMarkerDetailObject.getString(iconKey);
                }
                if (iconKeyValue != null && iconGlowKey.equalsIgnoreCase(iconKeyValue)) {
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
