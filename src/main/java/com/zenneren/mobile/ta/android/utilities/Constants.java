/*
 * Gathers the fixed values the app shares: notification and permission request codes, integer
 * state codes for audio, radio, alerts, drive-mode tips and home page modes, separators for legend
 * text, string keys for marker and layer configuration, and the string IDs of map layers. Every
 * member is a public static final primitive or String, so each is a compile-time constant and the
 * class holds no state. Integer codes in different groups reuse the same small numbers, so a code
 * has meaning only next to the group it came from.
 */
package com.zenneren.mobile.ta.android.utilities;

public class Constants {

  /**
   * A single fixed int id; NotificationHelper.notify takes such an id, and on Android a
   * notification posted under an id that is already showing replaces the earlier one.
   */
  public static final int NOTIFICATION_ID = 9096;
  /**
   * Key strings for data attached to a notification; the side that writes the data and the side
   * that reads it must use these exact values.
   */
  public static final String NOTIFICATION_KEY_ROUTE_ID = "route_id";
  public static final String NOTIFICATION_KEY_OPEN_MARKER = "open_marker";

  /**
   * A small tolerance of 1e-5 for comparing location values, kept as a double.
   */
  public static final double MIN_LOCATION_DIFFERENCE = 0.00001;
  /**
   * Request codes sent with permission requests; 9000, 9001 and 9006 all differ, so a result
   * callback can tell which request it answers.
   */
  public static final int MY_PERMISSIONS_REQUEST_FINE_LOCATION = 9000;
  public static final int MY_PERMISSIONS_REQUEST_BACKGROUND_LOCATION = 9001;
  public static final int MY_PERMISSIONS_REQUEST_POST_PUSH = 9006;

  /**
   * The backslash escapes the pipe, which is a regular expression metacharacter, so a split on
   * this pattern cuts at a literal pipe rather than matching the empty string.
   */
  public static final String LEGEND_SPLIT_LINE_CHAR = "\\|";
  /**
   * The caret is an anchor in regular expressions, so it is escaped too; splitting "x^y" on this
   * pattern gives "x" and "y".
   */
  public static final String LEGEND_SPLIT_ITEM_CHAR = "\\^";
  /**
   * A comma has no special meaning in a regular expression, so it needs no escape.
   */
  public static final String LEGEND_SPLIT_COLOR_AND_NAME_CHAR = ",";

  public static final double CUSTOMIZED_CLUSTER_SIZE = 86.0;


  /**
   * 0 for Tunnel IVR , 1 for Tunnel TTS
   */
  public static final int AUDIO_PLAYBACK_TUNNEL_IVR = 0;
  /**
   * The tunnel codes 0 and 1 are the same numbers as the idle and playing states below, so a
   * stored int cannot show which of the two groups it belongs to.
   */
  public static final int AUDIO_PLAYBACK_TUNNEL_TTS = 1;

  /**
   * 0 for idle, 1 for playing 2 for pause
   */
  public static final int AUDIO_PLAYBACK_IDLE = 0;
  /**
   * Playback states run from 0 to 2 with no gaps.
   */
  public static final int AUDIO_PLAYBACK_PLAYING = 1;
  public static final int AUDIO_PLAYBACK_PAUSED = 2;

  /**
   * 0 for idle, 1 for playing 2 for pause
   */
  public static final int RADIO_PLAYBACK_IDLE = 0;
  /**
   * The radio states match the audio playback states value for value, so idle, playing and paused
   * compare equal as ints across the two groups.
   */
  public static final int RADIO_PLAYBACK_PLAYING = 1;
  public static final int RADIO_PLAYBACK_PAUSED = 2;

  /**
   * The bounds are inclusive, so volumes from 0 to 10 give eleven steps.
   */
  public static final int RADIO_VOLUME_MIN = 0;
  public static final int RADIO_VOLUME_MAX = 10;


  /**
   * 0 for normal in read, 1 for normal not in read, 2 for high important not in read
   */
  public static final int RECENT_ALERT_STATUS_READ = 0;
  /**
   * Read is 0 and both unread states are above it, so any status greater than
   * RECENT_ALERT_STATUS_READ is unread, and 2 marks the high importance case.
   */
  public static final int RECENT_ALERT_STATUS_NORMAL_UNREAD= 1;
  public static final int RECENT_ALERT_STATUS_HIGH_IMPORTANCE_UNREAD = 2;



  /**
   * 0 for Auto Drive, 1 for Auto Alert, 2 for Auto Dim, 3 For OFF
   */
  public static final int DRIVE_MODE_TIPS_AUTO_DRIVE = 0;
  /**
   * Four modes numbered 0 to 3 with no gaps; OFF is the highest value.
   */
  public static final int DRIVE_MODE_TIPS_AUTO_ALERT = 1;
  public static final int DRIVE_MODE_TIPS_AUTO_DIM = 2;
  public static final int DRIVE_MODE_TIPS_AUTO_OFF = 3;


  /**
   * This limit and MAX_ENCRYPT_STRING_LENGTH both equal 4096 but are separate constants, so
   * changing one leaves the other unchanged.
   */
  public static final int MAX_UPLOAD_IMAGE_RESOLUTION = 4096;

  /**
   * Caps the recent entries at 10.
   */
  public static final int MAX_NUM_OF_RECENT_TO_DISPLAY = 10;

  public static final int MAX_ENCRYPT_STRING_LENGTH = 4096;

  /**
   * The group labels are lowercase and separated by underscores.
   */
  public static final String SEARCH_DESTINATION_GROUP_RECENT = "recent";
  public static final String SEARCH_DESTINATION_GROUP_AUTO_COMPLETE = "auto_complete";
  public static final String SEARCH_DESTINATION_GROUP_SAVED_ROUTES = "saved_routes";

  /**
   * Apart from "none", each value is a lowercase phrase with spaces, so any text compared with it
   * has to match the spaces as well.
   */
  public static final String MENU_ACTION_TRIGGER_NONE= "none";
  public static final String MENU_ACTION_TRIGGER_FEEDBACK= "trigger feedback";
  public static final String MENU_ACTION_TRIGGER_INTERNAL_WEB= "trigger internal web";
  public static final String MENU_ACTION_TRIGGER_MAP_VIEW= "trigger map view";
  public static final String MENU_ACTION_TRIGGER_APP_TIPS= "trigger app tips";
  public static final String MENU_ACTION_TRIGGER_ALERT_PAGE= "trigger alert page";
  public static final String MENU_ACTION_TRIGGER_PHONE_CALL= "trigger phone call";
  public static final String MENU_ACTION_TRIGGER_LOGIN= "trigger login";
  public static final String MENU_ACTION_TRIGGER_EXTERNAL_WEB= "trigger external web";
  public static final String MENU_ACTION_TRIGGER_DRIVE_MODE= "trigger drive mode";
  public static final String MENU_ACTION_TRIGGER_SETTING = "trigger setting page";


  public static final String CONFIG_THEME = "config_theme";


  /**
   * Most marker keys begin with an underscore, but the filter and z-index keys further down do
   * not, so a key cannot be rebuilt from a plain name by adding a fixed prefix.
   */
  public static final String MARKER_TYPE = "_marker_type";
  public static final String MARKER_MAPPING_ICONS = "_marker_mapping_icons";
  public static final String MARKER_ICON = "_marker_icon";
  public static final String MARKER_MAPPING_BACKGROUND_HEX = "_marker_mapping_background_hex";
  /**
   * A hex color string that differs from pure black "#000000" in its last digit, so the two never
   * compare equal as strings.
   */
  public static final String DISABLE_TINT_COLOR = "#000001";
  public static final String MARKER_POPOVER_TITLE = "_marker_popover_title";
  public static final String MARKER_POPOVER_MAPPING_TITLE = "_marker_popover_mapping_title";
  public static final String MARKER_TRIGGER_TYPE = "_marker_trigger_type";
  /**
   * Like the menu triggers, these values are lowercase phrases with spaces.
   */
  public static final String MARKER_TRIGGER_TYPE_ALERT = "open alert box";
  public static final String MARKER_TRIGGER_TYPE_DETAIL = "open detail box";
  public static final String MARKER_TRIGGER_TYPE_CAMERA = "open camera page";
  public static final String MARKER_FEEDS_TYPE = "_marker_feeds_type";
  public static final String MARKER_FEEDS_REQUEST_FORMAT = "_marker_feeds_request_format";
  public static final String MARKER_FEEDS_REQUEST_HEADER = "_marker_feeds_request_header";
  public static final String MARKER_CONTENT_URL = "_marker_content_url";
  public static final String VISIBILITY = "_visibility";

  /**
   * These keys end in "_key", which sets each apart from a key without that suffix, such as
   * MARKER_MAPPING_ICONS next to MARKER_MAPPING_ICONS_KEY.
   */
  public static final String MARKER_LEGEND_HTML_DETAIL_KEY = "_marker_legend_html_detail_key";
  public static final String MARKER_MAPPING_ICONS_KEY = "_marker_mapping_icons_key";
  public static final String MARKER_MAPPING_ICONS_GLOW_KEY = "_marker_mapping_icons_glow_key";
  public static final String MARKER_MAPPING_BACKGROUND_HEX_KEY = "_marker_mapping_background_hex_key";
  public static final String MARKER_POPOVER_MAPPING_TITLE_KEY = "_marker_popover_mapping_title_key";
  public static final String MARKER_FILTER_FIELD_KEY = "marker_filter_field";
  public static final String MARKER_FILTER_MULTISELECTION_KEY = "marker_filter_multiselection";
  public static final String MARKER_MAPPING_FILTER_FIELD_KEY = "marker_filter_field_mapping";
  /**
   * MARKER_MAPPING_ZINDEX_KEY and MARKER_MAPPING_ZINDEX differ only by the "_key" suffix; neither
   * is equal to Z_INDEX, which is "_z_index".
   */
  public static final String MARKER_MAPPING_ZINDEX_KEY = "marker_mapping_zindex_key";
  public static final String MARKER_MAPPING_ZINDEX = "marker_mapping_zindex";
  public static final String MARKER_POPOVER_HTML_TEMPLATE_KEY = "_marker_popover_html_template_key";
  public static final String MARKER_LONG_PRESS_URL_KEY = "_marker_long_press_url_key";

  /**
   * This key is separate from MARKER_LONG_PRESS_URL_KEY; the two strings differ.
   */
  public static final String LONG_PRESS_DETAIL_URL = "_longpress_detail_url";
  public static final String ASSOCIATED_LAYER_IDS = "_associated_layer_ids";
  public static final String CONFLICT_LAYER_IDS = "_conflict_layer_ids";
  public static final String TOGGLE_DEFAULT = "_toggle_default";

  public static final String FEED_URL = "_feed_url";
  public static final String FEED_REFRESH_RATE = "_feed_refresh_rate";
  public static final String FEED_DATA = "_feed_data";
  public static final String Z_INDEX = "_z_index";
  public static final String TILE_POLYLINE_URL = "_tile_polyline_url";
  public static final String FEATURE_DATA = "_feature_data";
  public static final String INTERMEDIATE_POINTS_DISTANCE_IN_PERCENTAGE_KEY = "_intermediate_points_distance_in_percentage_key";
  /**
   * Ends in an underscore, so joining it with a layer ID such as CAMERA_LAYER_ID gives
   * "layer_camera".
   */
  public static final String LAYER = "layer_";
  /**
   * Two adjacent int codes that sit among the string keys.
   */
  public static final int SUB_LAYER_TITLE = 402;
  public static final int SUB_LAYER_ID = 403;
  /**
   * Sub-filter mode keys are lowercase with no separators; this constant's value begins "penndot"
   * while the constant's name begins PENDOT.
   */
  public static final String  PENDOT_SUB_FILTER_MODES = "penndotsubfiltermodes";

  public static final String CAMERA_SUB_FILTER_MODES = "camerasubfiltermodes";

  public static final String WEATHER_SUB_FILTER_MODES = "weathersubfiltermodes";

  public static final String INCIDENT_SUB_FILTER_MODES = "incidentsubfiltermodes";

  public static final String PA_INCIDENT_SUB_FILTER_MODES = "paincidentsubfiltermodes";

  public static final String EV_SUB_FILTER_MODES = "evsubfiltermodes";


  /**
   * Three page modes numbered 0 to 2.
   */
  public static final int HOME_PAGE_MODE_NORMAL = 0;
  public static final int HOME_PAGE_MODE_SEARCH_ROUTE = 1;
  public static final int HOME_PAGE_MODE_ACTIVE_ROUTE = 2;

  /**
   * Each layer ID is a literal string whose value need not follow the constant name: some use
   * underscores, some run words together, and WELCOMECENTER_LAYER_ID holds "infocenter".
   */
  public static final String CAMERA_LAYER_ID = "camera";

  public static final String AIRPORT_LAYER_ID = "airport";
  public static final String HAZARDS_LAYER_ID = "harzards";
  public static final String CONGESTION_LAYER_ID = "congestion";
  public static final String INCIDENT_LAYER_ID = "incident";
  public static final String TRUCK_RESTRICTION_LAYER_ID = "truck_restriction";
  public static final String FUTURE_CLOSURE_LAYER_ID = "futureclosures";
  public static final String SAFETY_MESSAGE_LAYER_ID = "safetymessage";
  public static final String EXPRESS_LANES_LAYER_ID = "express_lanes";
  public static final String VEHICLE_RESTRICTION_LAYER_ID = "vehicle_restrictions";
  public static final String CLOSURES_LAYER_ID = "closures";
  /**
   * "closures" and "closures_polyline" are separate IDs; the second starts with the first, so a
   * prefix test on "closures" matches both.
   */
  public static final String CLOSURE_POLYLINE_LAYER_ID = "closures_polyline";
  public static final String SPEED_RESTRICTION_LAYER_ID = "speed_restrictions";
  public static final String SPECIAL_EVENTS_LAYER_ID = "specialevent";
  public static final String EVACUATION_ROUTES_LAYER_ID = "evacuationroutes";
  public static final String BORDER_CROSSING_LAYER_ID = "bordercrossing";
  public static final String BORDER_WAIT_TIMES_LAYER_ID = "border_wait_times";
  public static final String TRUCK_RAMP_LAYER_ID = "truck_ramps";
  public static final String DETOUR_LAYER_ID = "detour";
  public static final String PUBLIC_REST_AREA_LAYER_ID = "public_rest_area";

  public static final String REGION_RADIO_LAYER_ID = "region_radio";
  public static final String FERRY_LAYER_ID = "ferries";

  public static final String TRAVEL_ADVICE_LAYER_ID = "traveladvice";
  public static final String BRIDGES_LAYER_ID = "bridges";
  public static final String PARKWAY_LAYER_ID = "parkways";
  public static final String SEASONAL_LOAD_LAYER_ID = "seasonal_load";
  public static final String RADIO_EVENT_LAYER_ID = "radioevent";
  public static final String CURVE_SPEED_LAYER_ID = "curvespeed";
  public static final String TOWYARD_LAYER_ID = "towyard";
  public static final String TOWZONE_LAYER_ID = "towzone";
  public static final String OVER_DIMENSIONAL_LOAD_LAYER_ID = "overdimensionalloads";
  public static final String SCHOOL_BUS_LAYER_ID = "schoolbus";

  public static final String WEATHER_ALERT_LAYER_ID = "weatheralert";
  /**
   * The two weather alert IDs differ only by an underscore, and Java string equality sees them as
   * different.
   */
  public static final String WEATHER_ALERT_LAYER_ID_EXT = "weather_alert";
  public static final String MARINE_WEATHER_LAYER_ID = "marineweather";
  public static final String WEATHER_FORECAST_LAYER_ID = "weatherforecast";
  /**
   * The only layer ID here with an uppercase letter; String.equals is case-sensitive, so
   * "weatherincident" would not match it.
   */
  public static final String WEATHER_INCIDENT_LAYER_ID = "weatherIncident";
  public static final String WEATHER_RADAR_LAYER_ID = "weatherradar";

  public static final String BRIDGE_ALERT_LAYER_ID = "bridgealert";
  public static final String CONSTRUCTION_LAYER_ID = "construction";
  public static final String PARKWAY_ALERT_LAYER_ID = "parkwaysalert";
  public static final String ROADWORK_LAYER_ID = "roadwork";
  public static final String WORKZONE_LAYER_ID = "workzone";
  /**
   * The constant is named RESTRICTION_LAYER_ID, yet its value is "weather_restrictions", set apart
   * from "vehicle_restrictions" above.
   */
  public static final String RESTRICTION_LAYER_ID = "weather_restrictions";

  public static final String MOUNTAIN_PASS_LAYER_ID = "mountainpasses";
  public static final String ROUNDABOUT_LAYER_ID = "roundabout";
  public static final String WELCOMECENTER_LAYER_ID = "infocenter";
  public static final String SERVICE_PLAZA_LAYER_ID = "serviceplaza";
  public static final String TOLL_PLAZA_LAYER_ID = "tollplaza";
  /**
   * "rest_area", "public_rest_area" and "truck_rest_area" are three separate IDs.
   */
  public static final String REST_AREA_LAYER_ID = "rest_area";

  public static final String WRECKHOUSE_WIND_LAYER_ID = "wreckhousewind";
  public static final String VARIABLE_SPEED_LAYER_ID = "variablespeed";
  public static final String TRUCK_PARKING_LAYER_ID = "truck_parking";
  public static final String TRUCK_REST_AREA_LAYER_ID = "truck_rest_area";
  public static final String TRUCK_INSPECTION_LAYER_ID = "truck_inspection";

  public static final String SNOWPLOW_LAYER_ID = "snowplow";
  /**
   * The history ID begins with the plain track ID, so a startsWith check on "track_my_plow"
   * matches both layers.
   */
  public static final String TRACK_MY_PLOW_LAYER_ID = "track_my_plow";
  public static final String TRACK_MY_PLOW_HISTORY_LAYER_ID = "track_my_plow_history";
  public static final String WINTER_ROAD_LAYER_ID = "winterroad";
  /**
   * Display names kept next to their layer IDs; they are English text with spaces, not IDs.
   */
  public static final String WINTER_ROAD_LAYER_NAME = "Winter Road Location";
  public static final String WINTER_ROAD_ZONE_LAYER_ID = "winterroadzone";
  public static final String WINTER_ROAD_ZONE_LAYER_NAME = "Winter Road Zone";

  public static final String WEIGHT_STATION_LAYER_ID = "weight_station";
  public static final String ROAD_CONDITION_LAYER_ID = "road_condition";
  public static final String BRIDGE_RESTRICTION_LAYER_ID = "bridge_restriction";
  public static final String ROAD_WEATHER_ALERT_LAYER_ID = "road_weather_alerts";
  public static final String WEATHER_STATIONS_LAYER_ID = "weather_stations";
  public static final String WEIGHT_RESTRICTION_LAYER_ID = "weight_restriction";
  /**
   * The value is just "height", shorter than the constant name suggests.
   */
  public static final String HEIGHT_RESTRICTION_LAYER_ID = "height";

  public static final String AERODROMES_LAYER_ID = "aerodrome";
  /**
   * The tag and the layer ID below are spelled differently, "forecasted" against "forcasted", so
   * neither can be derived from the other.
   */
  public static final String FORECASTED_DRIVING_TAG = "forecasted_driving_tag";
  public static final String FORECASTED_DRIVING_CONDITION_LAYER_ID = "forcasteddriving";

  /**
   * PA
   */
  public static final String PENDOT_BRIDGES_LAYER_ID = "penndotbridges";
  /**
   * Holds the same string as PENDOT_BRIDGES_LAYER_ID just above, so the two names are
   * interchangeable and compare equal.
   */
  public static final String PENNDOT_BRIDGE_LAYER_ID = "penndotbridges";
  /**
   * All the bridge IDs in this group start with "penndot", so a prefix test on "penndotbridges"
   * does not match these two.
   */
  public static final String PENDOT_POSTED_BRIDGES_LAYER_ID = "penndotpostedbridges";
  public static final String PENDOT_LOW_BRIDGES_LAYER_ID = "penndotlowbridges";
  public static final String DRAWBRIDGE_LAYER_ID = "drawbridge";
  /**
   * The "pa_" IDs differ from the unprefixed ones, so "pa_camera" and "camera" name separate
   * layers.
   */
  public static final String PA_CAMERA_LAYER_ID = "pa_camera";
  public static final String PA_WEATHER_STATIONS_LAYER_ID = "pa_weather_stations";
  public static final String PA_MILEPOST_LAYER_ID = "pa_milepost";
  public static final String PA_INCIDENT_LAYER_ID = "pa_incident";
  public static final String PA_ACTIVE_ROADWORK_LAYER_ID = "pa_active_roadwork";
  public static final String PA_PLANNED_ROADWORK_LAYER_ID = "pa_planned_roadwork";

  public static final String MESSAGE_SIGNS_LAYER_ID = "message_sign";


  //#### MULTI_LEVEL_MARKER ####//
  public static final String MULTI_LEVEL_511_SECTION_TITLE = "Travel Info";
  /**
   * Section titles are user-visible English words, not IDs.
   */
  public static final String MULTI_LEVEL_SERVICE_SECTION_TITLE = "Services";
  public static final String MULTI_LEVEL_COMMERCIAL_SECTION_TITLE = "Commercial Vehicle";
  public static final String MULTI_LEVEL_WEATHER_SECTION_TITLE = "Weather";
  public static final String MULTI_LEVEL_TURNPIKE_SECTION_TITLE = "PA Turnpike";

  /**
   * A lowercase ID with an underscore, like most of the IDs above.
   */
  public static final String EV_CHARGING_STATION_LAYER_ID = "ev_charging";
}
