package com.zenneren.mobile.ta.android.utilities;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import androidx.fragment.app.FragmentActivity;
import com.androidmapsextensions.Marker;
import com.androidmapsextensions.Polygon;
import com.androidmapsextensions.Polyline;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLngBounds;
import com.zenneren.mobile.ta.android.MyApplication;
import com.zenneren.mobile.ta.android.R;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Static helpers for map markers: type codes, icon lookup, feed URL building, overlay removal and
 * marker bitmaps.
 */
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
     * pleiadesId to decode to a bitmap.
     */
    public static Bitmap createShadowableMarkerBitmap(int pleiadesId, Boolean shadableMarkers) {

        Bitmap bitmap = BitmapFactory.decodeResource(MyApplication.getInstance().getResources(), pleiadesId);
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
    public static BitmapDescriptor createShadowableMarkerResource(int pleiadesId, Boolean shadableMarkers) {
        Bitmap bitmap =  BitmapFactory.decodeResource(MyApplication.getInstance().getResources(), pleiadesId);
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

  
}
