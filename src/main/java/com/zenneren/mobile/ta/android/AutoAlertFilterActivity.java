/*
 * Shows a scrolling list of on/off switches, one row per alert type, whose states are kept in
 * TAConfigurations under auto_alert_*_toggle keys. onCreate binds each row's layout, icon, label
 * and switch. For each row it then checks feature flags and either hides the row or fills in its
 * title, icon and starting switch state, counting shown rows for the hint line. The save button's
 * listener writes switch states back, picks and starts the next screen on the first save, then
 * finishes. setupWidgets, run from onCreate and onThemeChanged, applies theme colors, fonts and
 * sizes, while lifecycle callbacks report to ClickStreamV2, TAContext and AdManager.
 */
package com.zenneren.mobile.ta.android;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenneren.mobile.ta.android.analytics.ClickStreamV2;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.json.config.LayerFeatureDetail;
import com.zenneren.mobile.ta.android.managers.AdManager;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.Utilities;

public class AutoAlertFilterActivity extends BaseActivity {

    /**
     * Incident row switch, bound to sw_incident_toggle. onCreate loads it from
     * auto_alert_incident_toggle and the save listener writes it back under the same key; it is
     * null until onCreate binds it.
     */
    public SwitchCompat incidentSwitch;

    /**
     * Returns the host's field as it is at call time, so null before onCreate binds it. The save
     * listener and the posted scroll runnable reach the switches and scroll view through these
     * static accessors, passing AutoAlertFilterActivity.this.
     */
    public static SwitchCompat getIncidentSwitch(AutoAlertFilterActivity hostActivity) {
        return hostActivity.incidentSwitch;
    }

    /**
     * Snowplow switch, stored under auto_alert_snowplow_toggle; its row also needs
     * Utilities.isInsideCurrentGroupLayer("snowplow") to be true before it is shown.
     */
    public SwitchCompat snowplowSwitch;

    public static SwitchCompat getSnowplowSwitch(AutoAlertFilterActivity hostActivity) {
        return hostActivity.snowplowSwitch;
    }

    /**
     * Weather alert switch, stored as auto_alert_weather_alert_toggle; its fallback default is
     * read from auto_alert_weatheralert_toggle_default, a key spelled without the underscore.
     */
    public SwitchCompat weatherAlertSwitch;

    public static SwitchCompat getWeatherAlertSwitch(AutoAlertFilterActivity hostActivity) {
        return hostActivity.weatherAlertSwitch;
    }

    /**
     * Public rest area switch, stored as auto_alert_public_rest_toggle, while its default comes
     * from auto_alert_public_rest_area_toggle_default, so the two keys differ in more than the
     * suffix.
     */
    public SwitchCompat publicRestSwitch;

    public static SwitchCompat getPublicRestSwitch(AutoAlertFilterActivity hostActivity) {
        return hostActivity.publicRestSwitch;
    }

    /**
     * Truck rest area switch, stored as auto_alert_truck_rest_toggle with its default under
     * auto_alert_truck_rest_area_toggle_default.
     */
    public SwitchCompat truckRestSwitch;

    public static SwitchCompat getTruckRestSwitch(AutoAlertFilterActivity hostActivity) {
        return hostActivity.truckRestSwitch;
    }

    /**
     * Curve speed switch, stored under auto_alert_curvespeed_toggle and shown only when both
     * curvespeed flags are on.
     */
    public SwitchCompat curveSpeedSwitch;

    public static SwitchCompat getCurveSpeedSwitch(AutoAlertFilterActivity hostActivity) {
        return hostActivity.curveSpeedSwitch;
    }

    /**
     * Congestion switch, stored under auto_alert_congestion_toggle.
     */
    public SwitchCompat congestionSwitch;

    public static SwitchCompat getCongestionSwitch(AutoAlertFilterActivity hostActivity) {
        return hostActivity.congestionSwitch;
    }

    /**
     * Construction zone switch; its flags, feature data and keys all use the workzone name, so it
     * is stored as auto_alert_workzone_toggle.
     */
    public SwitchCompat constructionZoneSwitch;

    public static SwitchCompat getConstructionZoneSwitch(AutoAlertFilterActivity hostActivity) {
        return hostActivity.constructionZoneSwitch;
    }

    /**
     * Closures switch, stored under auto_alert_closures_toggle.
     */
    public SwitchCompat closureSwitch;

    public static SwitchCompat getClosureSwitch(AutoAlertFilterActivity hostActivity) {
        return hostActivity.closureSwitch;
    }

    /**
     * School zone switch, one of four rows governed by the single enable_feature_travel_safely
     * flag; stored as auto_alert_schoolzone_toggle with a hard-coded default of true and no
     * separate default key.
     */
    public SwitchCompat schoolZoneSwitch;

    public static SwitchCompat getSchoolZoneSwitch(AutoAlertFilterActivity hostActivity) {
        return hostActivity.schoolZoneSwitch;
    }

    /**
     * Emergency vehicle switch, a travel-safely row stored as auto_alert_emergency_vehicle_toggle.
     */
    public SwitchCompat emergencyVehicleSwitch;

    public static SwitchCompat getEmergencyVehicleSwitch(AutoAlertFilterActivity hostActivity) {
        return hostActivity.emergencyVehicleSwitch;
    }

    /**
     * Pedestrian ahead switch, bound to R.id.sw_pedestrain_ahead, so the id spelling must match
     * the layout resource; stored as auto_alert_pedestrian_ahead_toggle.
     */
    public SwitchCompat pedestrianAheadSwitch;

    public static SwitchCompat getPedestrianAheadSwitch(AutoAlertFilterActivity hostActivity) {
        return hostActivity.pedestrianAheadSwitch;
    }

    /**
     * Red light switch, bound to R.id.sw_red_ligth and stored as auto_alert_red_light_toggle.
     */
    public SwitchCompat redLightSwitch;

    public static SwitchCompat getRedLightSwitch(AutoAlertFilterActivity hostActivity) {
        return hostActivity.redLightSwitch;
    }

    /**
     * Truck parking switch, stored under auto_alert_truck_parking_toggle.
     */
    public SwitchCompat truckParkingSwitch;

    public static SwitchCompat getTruckParkingSwitch(AutoAlertFilterActivity hostActivity) {
        return hostActivity.truckParkingSwitch;
    }

    /**
     * Radio event switch, stored under auto_alert_radioevent_toggle; separate from the region
     * radio switch, which has its own keys.
     */
    public SwitchCompat radioEventSwitch;

    public static SwitchCompat getRadioEventSwitch(AutoAlertFilterActivity hostActivity) {
        return hostActivity.radioEventSwitch;
    }

    /**
     * Road condition switch, stored under auto_alert_road_condition_toggle; its layer flag uses
     * the plural enable_feature_road_conditions.
     */
    public SwitchCompat roadConditionSwitch;

    public static SwitchCompat getRoadConditionSwitch(AutoAlertFilterActivity hostActivity) {
        return hostActivity.roadConditionSwitch;
    }

    /**
     * Active roadwork switch. It reads and writes the same auto_alert_roadwork_toggle key as
     * roadWorkSwitch, so the two rows share one stored value.
     */
    public SwitchCompat activeRoadworkSwitch;

    public static SwitchCompat getActiveRoadworkSwitch(AutoAlertFilterActivity hostActivity) {
        return hostActivity.activeRoadworkSwitch;
    }

    /**
     * Low bridges switch, stored under auto_alert_penndotlowbridges_toggle; its row shares the
     * enable_feature_penndotbridges layer flag with the posted bridges row.
     */
    public SwitchCompat lowBridgesSwitch;

    public static SwitchCompat getLowBridgesSwitch(AutoAlertFilterActivity hostActivity) {
        return hostActivity.lowBridgesSwitch;
    }

    /**
     * Posted bridges switch, stored under auto_alert_penndotpostedbridges_toggle.
     */
    public SwitchCompat postedBridgesSwitch;

    public static SwitchCompat getPostedBridgesSwitch(AutoAlertFilterActivity hostActivity) {
        return hostActivity.postedBridgesSwitch;
    }

    /**
     * Speed restriction switch, stored under auto_alert_speed_restrictions_toggle; its row shares
     * the enable_feature_weather_restrictions layer flag with the vehicle restriction row.
     */
    public SwitchCompat speedRestrictionSwitch;

    public static SwitchCompat getSpeedRestrictionSwitch(AutoAlertFilterActivity hostActivity) {
        return hostActivity.speedRestrictionSwitch;
    }

    /**
     * Vehicle restriction switch, stored under auto_alert_vehicle_restrictions_toggle.
     */
    public SwitchCompat vehicleRestrictionSwitch;

    public static SwitchCompat getVehicleRestrictionSwitch(AutoAlertFilterActivity hostActivity) {
        return hostActivity.vehicleRestrictionSwitch;
    }

    /**
     * Region radio switch, stored under auto_alert_region_radio_toggle. Unlike the others it is
     * looked up after most rows are configured, just before its own block.
     */
    public SwitchCompat regionRadioSwitch;

    public static SwitchCompat getRegionRadioSwitch(AutoAlertFilterActivity hostActivity) {
        return hostActivity.regionRadioSwitch;
    }

    /**
     * Special event switch, stored under auto_alert_specialevent_toggle.
     */
    public SwitchCompat eventSwitch;

    public static SwitchCompat getEventSwitch(AutoAlertFilterActivity hostActivity) {
        return hostActivity.eventSwitch;
    }

    /**
     * Hazard switch, stored under auto_alert_hazard_toggle; its layer flag, feature data key, icon
     * id and default key use the harzards spelling, so a search for one spelling misses the other.
     */
    public SwitchCompat hazardSwitch;

    public static SwitchCompat getHazardSwitch(AutoAlertFilterActivity hostActivity) {
        return hostActivity.hazardSwitch;
    }

    /**
     * Road work switch; shares auto_alert_roadwork_toggle with activeRoadworkSwitch.
     */
    public SwitchCompat roadWorkSwitch;

    public static SwitchCompat getRoadWorkSwitch(AutoAlertFilterActivity hostActivity) {
        return hostActivity.roadWorkSwitch;
    }

    /**
     * Safety message switch, stored under auto_alert_safetymessage_toggle.
     */
    public SwitchCompat safetyMessageSwitch;

    public static SwitchCompat getSafetyMessageSwitch(AutoAlertFilterActivity hostActivity) {
        return hostActivity.safetyMessageSwitch;
    }

    /**
     * Travel advice switch, stored under auto_alert_traveladvice_toggle.
     */
    public SwitchCompat travelAdviceSwitch;

    public static SwitchCompat getTravelAdviceSwitch(AutoAlertFilterActivity hostActivity) {
        return hostActivity.travelAdviceSwitch;
    }

    /**
     * Weather incident switch, stored under the lower-case auto_alert_weatherincident_toggle,
     * while its layer flag and default key use the capitalised weatherIncident form.
     */
    public SwitchCompat weatherIncidentSwitch;

    public static SwitchCompat getWeatherIncidentSwitch(AutoAlertFilterActivity hostActivity) {
        return hostActivity.weatherIncidentSwitch;
    }

    /**
     * School bus switch, stored under auto_alert_schoolbus_toggle.
     */
    public SwitchCompat schoolBusSwitch;

    public static SwitchCompat getSchoolBusSwitch(AutoAlertFilterActivity hostActivity) {
        return hostActivity.schoolBusSwitch;
    }

    /**
     * Parkway alert switch, stored under auto_alert_parkwaysalert_toggle; its title and icon can
     * be replaced by configured override names.
     */
    public SwitchCompat parkwayAlertSwitch;

    public static SwitchCompat getParkwayAlertSwitch(AutoAlertFilterActivity hostActivity) {
        return hostActivity.parkwayAlertSwitch;
    }

    /**
     * Bridge alert switch, stored under auto_alert_bridgealert_toggle; its title and icon also
     * accept configured overrides.
     */
    public SwitchCompat bridgeAlertSwitch;

    public static SwitchCompat getBridgeAlertSwitch(AutoAlertFilterActivity hostActivity) {
        return hostActivity.bridgeAlertSwitch;
    }

    /**
     * Bridges switch, stored under auto_alert_bridges_toggle.
     */
    public SwitchCompat bridgeSwitch;

    public static SwitchCompat getBridgeSwitch(AutoAlertFilterActivity hostActivity) {
        return hostActivity.bridgeSwitch;
    }

    /**
     * Screen title. No code here sets its text; setupWidgets gives it the foreground color, the
     * bold primary font and the theme's title size.
     */
    public TextView alertFilterTitle;
    /**
     * Header band; setupWidgets tints its background with the secondary color at reduced alpha.
     */
    public LinearLayout alertHeaderLayout;
    /**
     * Container around the rows; setupWidgets replaces its background with a transparent rounded
     * rectangle outlined in the secondary color.
     */
    public LinearLayout alertContentLayout;
    /**
     * Row icons. A row's icon is set only when the row is shown; hidden rows keep whatever
     * drawable the layout gave them.
     */
    public ImageView incidentIcon;
    public ImageView snowplowIcon;
    public ImageView weatherAlertIcon;
    public ImageView publicRestAreaIcon;
    public ImageView truckRestAreaIcon;
    public ImageView curveSpeedIcon;
    public ImageView congestionIcon;
    public ImageView constructionZoneIcon;
    public ImageView closureIcon;
    public ImageView schoolZoneIcon;
    public ImageView emergencyVehicleIcon;
    public ImageView pedestrianAheadIcon;
    public ImageView redLightIcon;
    public ImageView truckParkingIcon;
    public ImageView radioEventIcon;
    public ImageView roadConditionIcon;
    public ImageView activeRoadworkIcon;
    public ImageView lowBridgesIcon;
    public ImageView postedBridgesIcon;
    public ImageView speedRestrictionIcon;
    public ImageView vehicleRestrictionIcon;
    public ImageView regionRadioIcon;

    public ImageView eventIcon;
    public ImageView hazardIcon;
    public ImageView roadWorkIcon;
    public ImageView safetyMessageIcon;
    public ImageView travelAdviceIcon;
    public ImageView weatherIncidentIcon;
    public ImageView schoolBusIcon;
    public ImageView parkwayAlertIcon;
    public ImageView bridgeAlertIcon;
    public ImageView bridgeIcon;
    /**
     * Line under the title. onCreate sets it from the general hint plus the shown-row count, and
     * setupWidgets styles it.
     */
    public TextView alertFilterHint;
    /**
     * Row labels. Shown rows get a title from remote feature data, an override mapping or a
     * bundled string; setupWidgets styles all of them alike, hidden or not.
     */
    public TextView incidentLabel;
    public TextView snowplowLabel;
    public TextView weatherAlertLabel;
    public TextView publicRestAreaLabel;
    public TextView truckRestAreaLabel;
    public TextView curveSpeedLabel;
    public TextView congestionLabel;
    public TextView constructionZoneLabel;
    public TextView closureLabel;
    public TextView schoolZoneLabel;
    public TextView emergencyVehicleLabel;
    public TextView pedestrianAheadLabel;
    public TextView redLightLabel;
    public TextView truckParkingLabel;
    public TextView regionRadioLabel;
    public TextView radioEventLabel;
    public TextView roadConditionLabel;
    public TextView activeRoadworkLabel;
    public TextView lowBridgesLabel;
    public TextView postedBridgesLabel;
    public TextView speedRestrictionLabel;
    public TextView vehicleRestrictionLabel;
    public TextView eventLabel;
    public TextView hazardLabel;
    public TextView roadWorkLabel;
    public TextView safetyMessageLabel;
    public TextView travelAdviceLabel;
    public TextView weatherIncidentLabel;
    public TextView schoolBusLabel;
    public TextView parkwayAlertLabel;
    public TextView bridgeAlertLabel;
    public TextView bridgeLabel;
    /**
     * Root layout; its background is the theme's primary background color.
     */
    public LinearLayout alertFilterLayout;
    /**
     * Row containers. onCreate sets each to VISIBLE or GONE; GONE rows take no space and are not
     * counted in the hint.
     */
    public LinearLayout incidentLayout;
    public LinearLayout snowplowLayout;
    public LinearLayout weatherAlertLayout;
    public LinearLayout publicRestAreaLayout;
    public LinearLayout truckRestAreaLayout;
    public LinearLayout congestionLayout;
    public LinearLayout eventLayout;
    public LinearLayout hazardLayout;
    public LinearLayout roadWorkLayout;
    public LinearLayout safetyMessageLayout;
    public LinearLayout travelAdviceLayout;
    public LinearLayout weatherIncidentLayout;
    public LinearLayout schoolBusLayout;
    public LinearLayout parkwayAlertLayout;
    public LinearLayout bridgeAlertLayout;
    public LinearLayout bridgeLayout;

    public LinearLayout curveSpeedLayout;

    public LinearLayout constructionZoneLayout;

    public LinearLayout closureLayout;

    public LinearLayout schoolZoneLayout;

    public LinearLayout emergencyVehicleLayout;

    public LinearLayout pedestrianAheadLayout;

    public LinearLayout redLightLayout;

    public LinearLayout truckParkingLayout;
    public LinearLayout regionRadioLayout;

    public LinearLayout radioEventLayout;

    public LinearLayout roadConditionLayout;

    public LinearLayout activeRoadworkLayout;

    public LinearLayout lowBridgesLayout;

    public LinearLayout postedBridgesLayout;

    public LinearLayout speedRestrictionLayout;

    public LinearLayout vehicleRestrictionLayout;
    /**
     * Save button, bound to R.id.tv_save. Its label depends on auto_alert_shown, and its listener
     * does all the persisting on this screen.
     */
    public Button saveButton;
    /**
     * Scroll view holding the rows, bound to R.id.sv_audio_alert_filter and scrolled to the top
     * once the layout is ready.
     */
    public ScrollView alertScrollView;

    /**
     * Used by the runnable posted at the end of onCreate to scroll back to the top.
     */
    public static ScrollView getAlertFilterScrollView(AutoAlertFilterActivity hostActivity) {
        return hostActivity.alertScrollView;
    }

    /**
     * Set to this activity at the start of view binding in onCreate.
     */
    public FragmentActivity hostActivity;

    @Override
    public void attachBaseContext(Context base) {
        // Passes the incoming context through Utilities.setLocaleOnAttach before handing it to the
        // framework. Resources looked up later, such as the getString calls for labels and hint,
        // resolve against the locale it applies.
        super.attachBaseContext(Utilities.setLocaleOnAttach(base));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utilities.keepScreenOn(this);
        // The layout must be set before any findViewById below. Without it every lookup returns
        // null, and the first setVisibility call throws NullPointerException.
        setContentView(R.layout.activity_auto_alert_filter);
        // Hardware volume keys adjust the media stream, not the ringer, while this screen is in
        // front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        hostActivity = this;
        // Each id must exist in activity_auto_alert_filter; a missing id gives null and fails at
        // its first use below. Several ids keep unusual spellings, such as tv_penddot_low_bridges
        // and sw_red_ligth, which must match the layout exactly.
        alertScrollView = findViewById(R.id.sv_audio_alert_filter);
        alertFilterLayout = findViewById(R.id.ll_auto_alert_filter);
        alertHeaderLayout = findViewById(R.id.ll_auto_alert_header);
        alertContentLayout = findViewById(R.id.ll_auto_alert_content);
        incidentLayout = findViewById(R.id.ll_incident);
        snowplowLayout = findViewById(R.id.ll_snowplow);
        weatherAlertLayout = findViewById(R.id.ll_weather_alert);
        publicRestAreaLayout = findViewById(R.id.ll_public_rest_area);
        truckRestAreaLayout = findViewById(R.id.ll_truck_rest_area);
        curveSpeedLayout = findViewById(R.id.ll_curve_speed);
        constructionZoneLayout = findViewById(R.id.ll_constructionzone);
        closureLayout = findViewById(R.id.ll_closure);
        schoolZoneLayout = findViewById(R.id.ll_schoolzone);
        emergencyVehicleLayout = findViewById(R.id.ll_emergency_vehicle);
        pedestrianAheadLayout = findViewById(R.id.ll_pedestrian_ahead);
        redLightLayout = findViewById(R.id.ll_red_light);
        truckParkingLayout = findViewById(R.id.ll_truck_parking);
        radioEventLayout = findViewById(R.id.ll_radio_event);
        roadConditionLayout = findViewById(R.id.ll_road_condition);
        activeRoadworkLayout = findViewById(R.id.ll_active_roadwork);
        lowBridgesLayout = findViewById(R.id.ll_pendot_low_bridges);
        postedBridgesLayout = findViewById(R.id.ll_pendot_posted_bridges);
        speedRestrictionLayout = findViewById(R.id.ll_speed_restriction);
        vehicleRestrictionLayout = findViewById(R.id.ll_vehicle_restriction);
        congestionLayout = findViewById(R.id.ll_congestion);
        eventLayout = findViewById(R.id.ll_events);
        hazardLayout = findViewById(R.id.ll_hazard);
        roadWorkLayout = findViewById(R.id.ll_road_work);
        safetyMessageLayout = findViewById(R.id.ll_safety_message);
        travelAdviceLayout = findViewById(R.id.ll_travel_advice);
        weatherIncidentLayout = findViewById(R.id.ll_weather_incident);
        schoolBusLayout = findViewById(R.id.ll_schoolbus);
        parkwayAlertLayout = findViewById(R.id.ll_parkway_alert);
        bridgeAlertLayout = findViewById(R.id.ll_bridge_alert);
        bridgeLayout = findViewById(R.id.ll_bridge);
        incidentIcon = findViewById(R.id.iv_incident);
        snowplowIcon = findViewById(R.id.iv_snowplow);
        weatherAlertIcon = findViewById(R.id.iv_weather_alert);
        publicRestAreaIcon = findViewById(R.id.iv_public_rest_area);
        truckRestAreaIcon = findViewById(R.id.iv_truck_rest_area);
        curveSpeedIcon = findViewById(R.id.iv_curve_speed);
        constructionZoneIcon = findViewById(R.id.iv_constructionzone);
        closureIcon = findViewById(R.id.iv_closure);
        schoolZoneIcon = findViewById(R.id.iv_schoolzone);
        emergencyVehicleIcon = findViewById(R.id.iv_emergency_vehicle);
        pedestrianAheadIcon = findViewById(R.id.iv_pedestrian_ahead);
        redLightIcon = findViewById(R.id.iv_red_light);
        truckParkingIcon = findViewById(R.id.iv_truck_parking);
        radioEventIcon = findViewById(R.id.iv_radio_event);
        roadConditionIcon = findViewById(R.id.iv_road_condition);
        activeRoadworkIcon = findViewById(R.id.iv_roadwork);
        lowBridgesIcon = findViewById(R.id.iv_pendot_low_bridges);
        postedBridgesIcon = findViewById(R.id.iv_pendot_posted_bridges);
        speedRestrictionIcon = findViewById(R.id.iv_speed_restriction);
        vehicleRestrictionIcon = findViewById(R.id.iv_vehicle_restriction);
        congestionIcon = findViewById(R.id.iv_congestion);
        eventIcon = findViewById(R.id.iv_event);
        hazardIcon = findViewById(R.id.iv_hazard);
        roadWorkIcon = findViewById(R.id.iv_road_work);
        safetyMessageIcon = findViewById(R.id.iv_safety_message);
        travelAdviceIcon = findViewById(R.id.iv_travel_advice);
        weatherIncidentIcon = findViewById(R.id.iv_weather_incident);
        schoolBusIcon = findViewById(R.id.iv_schoolbus);
        parkwayAlertIcon = findViewById(R.id.iv_parkway_alert);
        bridgeAlertIcon = findViewById(R.id.iv_bridge_alert);
        bridgeIcon = findViewById(R.id.iv_bridge);
        saveButton = findViewById(R.id.tv_save);
        alertFilterTitle = findViewById(R.id.tv_auto_alert_filter_title);
        alertFilterHint = findViewById(R.id.tv_auto_alert_filter_hint);
        incidentLabel = findViewById(R.id.tv_incident);
        snowplowLabel = findViewById(R.id.tv_snowplow);
        weatherAlertLabel = findViewById(R.id.tv_weather_alert);
        publicRestAreaLabel = findViewById(R.id.tv_public_rest_area);
        truckRestAreaLabel = findViewById(R.id.tv_truck_rest_area);
        curveSpeedLabel = findViewById(R.id.tv_curve_speed);
        constructionZoneLabel = findViewById(R.id.tv_constructionzone);
        closureLabel = findViewById(R.id.tv_closure);
        schoolZoneLabel = findViewById(R.id.tv_schoolzone);
        emergencyVehicleLabel = findViewById(R.id.tv_emergency_vehicle);
        pedestrianAheadLabel = findViewById(R.id.tv_pedestrian_ahead);
        redLightLabel = findViewById(R.id.tv_red_light);
        truckParkingLabel = findViewById(R.id.tv_truck_parking);
        radioEventLabel = findViewById(R.id.tv_radio_event);
        roadConditionLabel = findViewById(R.id.tv_road_condition);
        activeRoadworkLabel = findViewById(R.id.tv_roadwork);
        lowBridgesLabel = findViewById(R.id.tv_penddot_low_bridges);
        postedBridgesLabel = findViewById(R.id.tv_penddot_posted_bridges);
        speedRestrictionLabel = findViewById(R.id.tv_speed_restriction);
        vehicleRestrictionLabel = findViewById(R.id.tv_vehicle_restriction);
        congestionLabel = findViewById(R.id.tv_congestion);
        eventLabel = findViewById(R.id.tv_event);
        hazardLabel = findViewById(R.id.tv_hazard);
        roadWorkLabel = findViewById(R.id.tv_road_work);
        safetyMessageLabel = findViewById(R.id.tv_safety_message);
        travelAdviceLabel = findViewById(R.id.tv_travel_advice);
        weatherIncidentLabel = findViewById(R.id.tv_weather_incident);
        schoolBusLabel = findViewById(R.id.tv_schoolbus);
        parkwayAlertLabel = findViewById(R.id.tv_parkway_alert);
        bridgeAlertLabel = findViewById(R.id.tv_bridge_alert);
        bridgeLabel = findViewById(R.id.tv_bridge);
        incidentSwitch = findViewById(R.id.sw_incident_toggle);
        snowplowSwitch = findViewById(R.id.sw_snowplow_toggle);
        weatherAlertSwitch = findViewById(R.id.sw_weather_alert_toggle);
        publicRestSwitch = findViewById(R.id.sw_public_rest_toggle);
        truckRestSwitch = findViewById(R.id.sw_truck_rest_toggle);
        curveSpeedSwitch = findViewById(R.id.sw_curve_speed);
        constructionZoneSwitch = findViewById(R.id.sw_constructionzone);
        closureSwitch = findViewById(R.id.sw_closure);
        schoolZoneSwitch = findViewById(R.id.sw_schoolzone);
        emergencyVehicleSwitch = findViewById(R.id.sw_emergency_vehicle);
        pedestrianAheadSwitch = findViewById(R.id.sw_pedestrain_ahead);
        redLightSwitch = findViewById(R.id.sw_red_ligth);
        truckParkingSwitch = findViewById(R.id.sw_truck_parking);
        radioEventSwitch = findViewById(R.id.sw_radio_event);
        roadConditionSwitch = findViewById(R.id.sw_road_condition);
        activeRoadworkSwitch = findViewById(R.id.sw_roadwork);
        lowBridgesSwitch = findViewById(R.id.sw_penddot_low_bridges);
        postedBridgesSwitch = findViewById(R.id.sw_penddot_posted_bridges);
        speedRestrictionSwitch = findViewById(R.id.sw_speed_restriction);
        vehicleRestrictionSwitch = findViewById(R.id.sw_vehicle_restriction);
        congestionSwitch = findViewById(R.id.sw_congestion);
        eventSwitch = findViewById(R.id.sw_event);
        hazardSwitch = findViewById(R.id.sw_hazard);
        roadWorkSwitch = findViewById(R.id.sw_road_work);
        safetyMessageSwitch = findViewById(R.id.sw_safety_message);
        travelAdviceSwitch = findViewById(R.id.sw_travel_advice);
        weatherIncidentSwitch = findViewById(R.id.sw_weather_incident);
        schoolBusSwitch = findViewById(R.id.sw_schoolbus);
        parkwayAlertSwitch = findViewById(R.id.sw_parkway_alert);
        bridgeAlertSwitch = findViewById(R.id.sw_bridge_alert);
        bridgeSwitch = findViewById(R.id.sw_bridge);

        // Counts rows made visible. Each shown block adds one, including each of the four
        // travel-safely rows, and the total decides the hint's wording after the last block.
        int activeFeatureCount = 0;

        // Incident
        if (!TAConfigurations.getBoolean("enable_feature_auto_alert_incident", false) ||
                !TAConfigurations.getBoolean("enable_feature_incident", false)) {
            // Hidden unless both the auto-alert flag and the incident layer flag are on. Each
            // defaults to false, so a missing key hides the row; this path sets nothing else and
            // leaves the switch in its layout state.
            incidentLayout.setVisibility(View.GONE);
        } else {
            // serializeNulls only changes how Gson writes JSON, so it has no effect on the
            // fromJson call below.
            GsonBuilder gfb = new GsonBuilder().serializeNulls();
            Gson gson = gfb.create();
            // Parses the stored incident feature JSON. An empty string makes fromJson return null,
            // which the check below handles; malformed JSON throws JsonSyntaxException, which
            // nothing here catches.
            LayerFeatureDetail layerFeatureDetail = gson.fromJson(TAConfigurations.getString("incident_feature_data", "{}"), LayerFeatureDetail.class);

            // The configured layer title wins only when the app runs in its default language. In
            // any other language, or when the parsed object, its layer or the title is null, the
            // bundled translatable string is used.
            if(layerFeatureDetail != null && layerFeatureDetail.getLayer() != null && layerFeatureDetail.getLayer().getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                incidentLabel.setText(layerFeatureDetail.getLayer().getLayerTitle());
            }else {
                incidentLabel.setText(R.string.incident_layer_name);
            }

            // A result of 0 is taken to mean no configured icon. Android never issues 0 as a
            // resource id, so it can serve as the not-found value, and the bundled drawable is
            // used instead.
            int iconId = Utilities.getLayerIconByLayerID("incident");
            if (iconId != 0) {
                incidentIcon.setImageResource(iconId);
            } else {
                incidentIcon.setImageResource(R.drawable.ic_layer_incident);
            }
            incidentLayout.setVisibility(View.VISIBLE);
            // Starting state is the saved toggle if present, else the configured default key, else
            // on. E.g. toggle never saved and default key false gives unchecked; toggle saved true
            // gives checked whatever the default says.
            incidentSwitch.setChecked(TAConfigurations.getBoolean("auto_alert_incident_toggle", TAConfigurations.getBoolean("auto_alert_incident_toggle_default", true)));

            activeFeatureCount++;
        }

        // School Bus
        if (!TAConfigurations.getBoolean("enable_feature_auto_alert_schoolbus", false) ||
                !TAConfigurations.getBoolean("enable_feature_schoolbus", false)) {
            // Hidden unless enable_feature_auto_alert_schoolbus and enable_feature_schoolbus are
            // both on.
            schoolBusLayout.setVisibility(View.GONE);
        } else {
            GsonBuilder gfb = new GsonBuilder().serializeNulls();
            Gson gson = gfb.create();
            // Reads schoolbus_feature_data; the title choice below follows the same language and
            // null rules as the incident row.
            LayerFeatureDetail layerFeatureDetail = gson.fromJson(TAConfigurations.getString("schoolbus_feature_data", "{}"), LayerFeatureDetail.class);

            if(layerFeatureDetail != null && layerFeatureDetail.getLayer() != null && layerFeatureDetail.getLayer().getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                schoolBusLabel.setText(layerFeatureDetail.getLayer().getLayerTitle());
            }else {
                schoolBusLabel.setText(R.string.school_bus);
            }

            int iconId = Utilities.getLayerIconByLayerID("schoolbus");
            if (iconId != 0) {
                schoolBusIcon.setImageResource(iconId);
            } else {
                // With no configured schoolbus icon, the incident drawable is shown.
                schoolBusIcon.setImageResource(R.drawable.ic_layer_incident);
            }
            schoolBusLayout.setVisibility(View.VISIBLE);
            // Default chain: auto_alert_schoolbus_toggle_default, then true.
            schoolBusSwitch.setChecked(TAConfigurations.getBoolean("auto_alert_schoolbus_toggle", TAConfigurations.getBoolean("auto_alert_schoolbus_toggle_default", true)));

            activeFeatureCount++;
        }

        // Hazard
        if (!TAConfigurations.getBoolean("enable_feature_auto_alert_hazard", false) ||
            !TAConfigurations.getBoolean("enable_feature_harzards", false)) {
            // The layer flag here is enable_feature_harzards, spelled as shown; it must match the
            // configuration key exactly for the row to appear.
            hazardLayout.setVisibility(View.GONE);
        } else {
            GsonBuilder gfb = new GsonBuilder().serializeNulls();
            Gson gson = gfb.create();
            // The feature data key harzards_feature_data and the icon id harzards below follow the
            // same spelling.
            LayerFeatureDetail layerFeatureDetail = gson.fromJson(TAConfigurations.getString("harzards_feature_data", "{}"), LayerFeatureDetail.class);

            if(layerFeatureDetail != null && layerFeatureDetail.getLayer() != null && layerFeatureDetail.getLayer().getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                hazardLabel.setText(layerFeatureDetail.getLayer().getLayerTitle());
            }else {
                hazardLabel.setText(R.string.hazards);
            }

            int iconId = Utilities.getLayerIconByLayerID("harzards");
            if (iconId != 0) {
                hazardIcon.setImageResource(iconId);
            } else {
                hazardIcon.setImageResource(R.drawable.ic_layer_hazards);
            }
            hazardLayout.setVisibility(View.VISIBLE);
            // Current value comes from auto_alert_hazard_toggle, but the fallback default comes
            // from auto_alert_harzards_toggle_default. The listener writes
            // auto_alert_hazard_toggle, so only the default key carries the other spelling.
            hazardSwitch.setChecked(TAConfigurations.getBoolean("auto_alert_hazard_toggle", TAConfigurations.getBoolean("auto_alert_harzards_toggle_default", true)));

            activeFeatureCount++;
        }

        // Roadwork
        if (!TAConfigurations.getBoolean("enable_feature_auto_alert_roadwork", false) ||
                !TAConfigurations.getBoolean("enable_feature_roadwork", false)) {
            // Requires enable_feature_auto_alert_roadwork and the enable_feature_roadwork layer
            // flag, which also gates the active roadwork row further down.
            roadWorkLayout.setVisibility(View.GONE);
        } else {
            GsonBuilder gfb = new GsonBuilder().serializeNulls();
            Gson gson = gfb.create();
            LayerFeatureDetail layerFeatureDetail = gson.fromJson(TAConfigurations.getString("roadwork_feature_data", "{}"), LayerFeatureDetail.class);

            if(layerFeatureDetail != null && layerFeatureDetail.getLayer() != null && layerFeatureDetail.getLayer().getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                roadWorkLabel.setText(layerFeatureDetail.getLayer().getLayerTitle());
            }else {
                roadWorkLabel.setText(R.string.roadworks);
            }

            int iconId = Utilities.getLayerIconByLayerID("roadwork");
            if (iconId != 0) {
                roadWorkIcon.setImageResource(iconId);
            } else {
                roadWorkIcon.setImageResource(R.drawable.ic_layer_roadwork);
            }
            roadWorkLayout.setVisibility(View.VISIBLE);
            // Reads auto_alert_roadwork_toggle, the key the active roadwork row also reads, so
            // when both rows show they start in the same position.
            roadWorkSwitch.setChecked(TAConfigurations.getBoolean("auto_alert_roadwork_toggle", TAConfigurations.getBoolean("auto_alert_roadwork_toggle_default", true)));

            activeFeatureCount++;
        }

        // Safety Message
        if (!TAConfigurations.getBoolean("enable_feature_auto_alert_safetymessage", false) ||
                !TAConfigurations.getBoolean("enable_feature_safetymessage", false)) {
            // Requires both safetymessage flags; otherwise the row is gone and not counted.
            safetyMessageLayout.setVisibility(View.GONE);
        } else {
            GsonBuilder gfb = new GsonBuilder().serializeNulls();
            Gson gson = gfb.create();
            LayerFeatureDetail layerFeatureDetail = gson.fromJson(TAConfigurations.getString("safetymessage_feature_data", "{}"), LayerFeatureDetail.class);

            if(layerFeatureDetail != null && layerFeatureDetail.getLayer() != null && layerFeatureDetail.getLayer().getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                safetyMessageLabel.setText(layerFeatureDetail.getLayer().getLayerTitle());
            }else {
                safetyMessageLabel.setText(R.string.safety_message);
            }

            int iconId = Utilities.getLayerIconByLayerID("safetymessage");
            if (iconId != 0) {
                safetyMessageIcon.setImageResource(iconId);
            } else {
                safetyMessageIcon.setImageResource(R.drawable.ic_layer_safetymessage);
            }
            safetyMessageLayout.setVisibility(View.VISIBLE);
            // Default chain: auto_alert_safetymessage_toggle_default, then true.
            safetyMessageSwitch.setChecked(TAConfigurations.getBoolean("auto_alert_safetymessage_toggle", TAConfigurations.getBoolean("auto_alert_safetymessage_toggle_default", true)));

            activeFeatureCount++;
        }

        // Event
        if (!TAConfigurations.getBoolean("enable_feature_auto_alert_specialevent", false) ||
                !TAConfigurations.getBoolean("enable_feature_specialevent", false)) {
            // The event row's flags, feature data and keys use the specialevent name, not event.
            eventLayout.setVisibility(View.GONE);
        } else {
            GsonBuilder gfb = new GsonBuilder().serializeNulls();
            Gson gson = gfb.create();
            LayerFeatureDetail layerFeatureDetail = gson.fromJson(TAConfigurations.getString("specialevent_feature_data", "{}"), LayerFeatureDetail.class);

            if(layerFeatureDetail != null && layerFeatureDetail.getLayer() != null && layerFeatureDetail.getLayer().getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                eventLabel.setText(layerFeatureDetail.getLayer().getLayerTitle());
            }else {
                eventLabel.setText(R.string.event_layer_name);
            }

            // Icon lookup uses the specialevent layer id, with ic_layer_event as the bundled
            // fallback.
            int iconId = Utilities.getLayerIconByLayerID("specialevent");
            if (iconId != 0) {
                eventIcon.setImageResource(iconId);
            } else {
                eventIcon.setImageResource(R.drawable.ic_layer_event);
            }
            eventLayout.setVisibility(View.VISIBLE);
            eventSwitch.setChecked(TAConfigurations.getBoolean("auto_alert_specialevent_toggle", TAConfigurations.getBoolean("auto_alert_specialevent_toggle_default", true)));

            activeFeatureCount++;
        }

        // Travel Advice
        if (!TAConfigurations.getBoolean("enable_feature_auto_alert_traveladvice", false) ||
                !TAConfigurations.getBoolean("enable_feature_traveladvice", false)) {
            // Requires both traveladvice flags.
            travelAdviceLayout.setVisibility(View.GONE);
        } else {
            GsonBuilder gfb = new GsonBuilder().serializeNulls();
            Gson gson = gfb.create();
            LayerFeatureDetail layerFeatureDetail = gson.fromJson(TAConfigurations.getString("traveladvice_feature_data", "{}"), LayerFeatureDetail.class);

            if(layerFeatureDetail != null && layerFeatureDetail.getLayer() != null && layerFeatureDetail.getLayer().getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                travelAdviceLabel.setText(layerFeatureDetail.getLayer().getLayerTitle());
            }else {
                travelAdviceLabel.setText(R.string.travel_advice);
            }

            int iconId = Utilities.getLayerIconByLayerID("traveladvice");
            if (iconId != 0) {
                travelAdviceIcon.setImageResource(iconId);
            } else {
                travelAdviceIcon.setImageResource(R.drawable.ic_layer_advice);
            }
            travelAdviceLayout.setVisibility(View.VISIBLE);
            // Default chain: auto_alert_traveladvice_toggle_default, then true.
            travelAdviceSwitch.setChecked(TAConfigurations.getBoolean("auto_alert_traveladvice_toggle", TAConfigurations.getBoolean("auto_alert_traveladvice_toggle_default", true)));

            activeFeatureCount++;
        }

        // Weather Incident
        if (!TAConfigurations.getBoolean("enable_feature_auto_alert_weatherincident", false) ||
                !TAConfigurations.getBoolean("enable_feature_weatherIncident", false)) {
            // The layer flag is enable_feature_weatherIncident with a capital I, while the
            // auto-alert flag is all lower case.
            weatherIncidentLayout.setVisibility(View.GONE);
        } else {
            GsonBuilder gfb = new GsonBuilder().serializeNulls();
            Gson gson = gfb.create();
            LayerFeatureDetail layerFeatureDetail = gson.fromJson(TAConfigurations.getString("weatherIncident_feature_data", "{}"), LayerFeatureDetail.class);

            if(layerFeatureDetail != null && layerFeatureDetail.getLayer() != null && layerFeatureDetail.getLayer().getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                weatherIncidentLabel.setText(layerFeatureDetail.getLayer().getLayerTitle());
            }else {
                // The bundled fallback title is the incident layer name. Without a configured
                // title, or outside the default language, this row and the incident row can show
                // the same label.
                weatherIncidentLabel.setText(R.string.incident_layer_name);
            }

            int iconId = Utilities.getLayerIconByLayerID("weatherIncident");
            if (iconId != 0) {
                weatherIncidentIcon.setImageResource(iconId);
            } else {
                weatherIncidentIcon.setImageResource(R.drawable.ic_layer_flooding);
            }
            weatherIncidentLayout.setVisibility(View.VISIBLE);
            // Read from the lower-case auto_alert_weatherincident_toggle but defaulted from
            // auto_alert_weatherIncident_toggle_default.
            weatherIncidentSwitch.setChecked(TAConfigurations.getBoolean("auto_alert_weatherincident_toggle", TAConfigurations.getBoolean("auto_alert_weatherIncident_toggle_default", true)));

            activeFeatureCount++;
        }

        // Congestion
        if (!TAConfigurations.getBoolean("enable_feature_auto_alert_congestion", false) ||
                !TAConfigurations.getBoolean("enable_feature_congestion", false)) {
            // Requires both congestion flags.
            congestionLayout.setVisibility(View.GONE);
        } else {
            GsonBuilder gfb = new GsonBuilder().serializeNulls();
            Gson gson = gfb.create();
            LayerFeatureDetail layerFeatureDetail = gson.fromJson(TAConfigurations.getString("congestion_feature_data", "{}"), LayerFeatureDetail.class);

            if(layerFeatureDetail != null && layerFeatureDetail.getLayer() != null && layerFeatureDetail.getLayer().getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                congestionLabel.setText(layerFeatureDetail.getLayer().getLayerTitle());
            }else {
                congestionLabel.setText(R.string.congestion_layer_name);
            }

            int iconId = Utilities.getLayerIconByLayerID("congestion");
            if (iconId != 0) {
                congestionIcon.setImageResource(iconId);
            } else {
                congestionIcon.setImageResource(R.drawable.ic_layer_congestion);
            }
            congestionLayout.setVisibility(View.VISIBLE);
            // Default chain: auto_alert_congestion_toggle_default, then true.
            congestionSwitch.setChecked(TAConfigurations.getBoolean("auto_alert_congestion_toggle", TAConfigurations.getBoolean("auto_alert_congestion_toggle_default", true)));

            activeFeatureCount++;
        }


        // Radio Event
        if (!TAConfigurations.getBoolean("enable_feature_auto_alert_radioevent", false) ||
                !TAConfigurations.getBoolean("enable_feature_radioevent", false)) {
            // Requires both radioevent flags; the region radio row further down uses its own flags
            // and keys.
            radioEventLayout.setVisibility(View.GONE);
        } else {
            GsonBuilder gfb = new GsonBuilder().serializeNulls();
            Gson gson = gfb.create();
            LayerFeatureDetail layerFeatureDetail = gson.fromJson(TAConfigurations.getString("radioevent_feature_data", "{}"), LayerFeatureDetail.class);

            if(layerFeatureDetail != null && layerFeatureDetail.getLayer() != null && layerFeatureDetail.getLayer().getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                radioEventLabel.setText(layerFeatureDetail.getLayer().getLayerTitle());
            }else {
                // Like weather incident, this row falls back to the incident layer name and,
                // below, to the incident drawable.
                radioEventLabel.setText(R.string.incident_layer_name);
            }

            int iconId = Utilities.getLayerIconByLayerID("radioevent");
            if (iconId != 0) {
                radioEventIcon.setImageResource(iconId);
            } else {
                radioEventIcon.setImageResource(R.drawable.ic_layer_incident);
            }
            radioEventLayout.setVisibility(View.VISIBLE);
            radioEventSwitch.setChecked(TAConfigurations.getBoolean("auto_alert_radioevent_toggle", TAConfigurations.getBoolean("auto_alert_radioevent_toggle_default", true)));

            activeFeatureCount++;
        }

        // Snowplow
        if (!TAConfigurations.getBoolean("enable_feature_auto_alert_snowplow", false) ||
                !TAConfigurations.getBoolean("enable_feature_snowplow", false) || !Utilities.isInsideCurrentGroupLayer("snowplow")){
            // Beyond the two flags, the row also needs
            // Utilities.isInsideCurrentGroupLayer("snowplow") to return true; if any of the three
            // fails, the row is hidden.
            snowplowLayout.setVisibility(View.GONE);
        } else {
            GsonBuilder gfb = new GsonBuilder().serializeNulls();
            Gson gson = gfb.create();
            LayerFeatureDetail layerFeatureDetail = gson.fromJson(TAConfigurations.getString("snowplow_feature_data", "{}"), LayerFeatureDetail.class);

            if(layerFeatureDetail != null && layerFeatureDetail.getLayer() != null && layerFeatureDetail.getLayer().getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                snowplowLabel.setText(layerFeatureDetail.getLayer().getLayerTitle());
            }else {
                snowplowLabel.setText(R.string.snowplow_layer_name);
            }

            // The layer id snowplow matches the group layer name checked above.
            int iconId = Utilities.getLayerIconByLayerID("snowplow");
            if (iconId != 0) {
                snowplowIcon.setImageResource(iconId);
            } else {
                snowplowIcon.setImageResource(R.drawable.ic_layer_snowplow);
            }
            snowplowLayout.setVisibility(View.VISIBLE);
            snowplowSwitch.setChecked(TAConfigurations.getBoolean("auto_alert_snowplow_toggle", TAConfigurations.getBoolean("auto_alert_snowplow_toggle_default", true)));

            activeFeatureCount++;
        }

        // Truck Parking
        if (!TAConfigurations.getBoolean("enable_feature_auto_alert_truck_parking", false) ||
                !TAConfigurations.getBoolean("enable_feature_truck_parking", false)  ){
            // Requires both truck_parking flags; unlike the rest area rows, there is no group
            // layer check.
            truckParkingLayout.setVisibility(View.GONE);
        } else {
            GsonBuilder gfb = new GsonBuilder().serializeNulls();
            Gson gson = gfb.create();
            LayerFeatureDetail layerFeatureDetail = gson.fromJson(TAConfigurations.getString("truck_parking_feature_data", "{}"), LayerFeatureDetail.class);

            if(layerFeatureDetail != null && layerFeatureDetail.getLayer() != null && layerFeatureDetail.getLayer().getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                truckParkingLabel.setText(layerFeatureDetail.getLayer().getLayerTitle());
            }else {
                truckParkingLabel.setText(R.string.truck_parking_layer_name);
            }

            // The truck_parking id drives both this icon lookup and the feature data key
            // truck_parking_feature_data.
            int iconId = Utilities.getLayerIconByLayerID("truck_parking");
            if (iconId != 0) {
                truckParkingIcon.setImageResource(iconId);
            } else {
                truckParkingIcon.setImageResource(R.drawable.ic_layer_truck_parking);
            }
            truckParkingLayout.setVisibility(View.VISIBLE);
            truckParkingSwitch.setChecked(TAConfigurations.getBoolean("auto_alert_truck_parking_toggle", TAConfigurations.getBoolean("auto_alert_truck_parking_toggle_default", true)));

            activeFeatureCount++;
        }

        // Curve Speed
        if (!TAConfigurations.getBoolean("enable_feature_auto_alert_curvespeed", false) ||
                !TAConfigurations.getBoolean("enable_feature_curvespeed", false)) {
            // Requires both curvespeed flags.
            curveSpeedLayout.setVisibility(View.GONE);
        } else {
            GsonBuilder gfb = new GsonBuilder().serializeNulls();
            Gson gson = gfb.create();
            LayerFeatureDetail layerFeatureDetail = gson.fromJson(TAConfigurations.getString("curvespeed_feature_data", "{}"), LayerFeatureDetail.class);

            if(layerFeatureDetail != null && layerFeatureDetail.getLayer() != null && layerFeatureDetail.getLayer().getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                curveSpeedLabel.setText(layerFeatureDetail.getLayer().getLayerTitle());
            }else {
                curveSpeedLabel.setText(R.string.curvespeed_layer_name);
            }

            int iconId = Utilities.getLayerIconByLayerID("curvespeed");
            if (iconId != 0) {
                curveSpeedIcon.setImageResource(iconId);
            } else {
                curveSpeedIcon.setImageResource(R.drawable.ic_layer_curvespeed);
            }
            curveSpeedLayout.setVisibility(View.VISIBLE);
            // Default chain: auto_alert_curvespeed_toggle_default, then true.
            curveSpeedSwitch.setChecked(TAConfigurations.getBoolean("auto_alert_curvespeed_toggle", TAConfigurations.getBoolean("auto_alert_curvespeed_toggle_default", true)));

            activeFeatureCount++;
        }

        // Construction Zone
        if (!TAConfigurations.getBoolean("enable_feature_auto_alert_workzone", false) ||
                !TAConfigurations.getBoolean("enable_feature_workzone", false)) {
            // The construction zone row is driven by the workzone flags.
            constructionZoneLayout.setVisibility(View.GONE);
        } else {
            GsonBuilder gfb = new GsonBuilder().serializeNulls();
            Gson gson = gfb.create();
            LayerFeatureDetail layerFeatureDetail = gson.fromJson(TAConfigurations.getString("workzone_feature_data", "{}"), LayerFeatureDetail.class);

            if(layerFeatureDetail != null && layerFeatureDetail.getLayer() != null && layerFeatureDetail.getLayer().getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                constructionZoneLabel.setText(layerFeatureDetail.getLayer().getLayerTitle());
            }else {
                constructionZoneLabel.setText(R.string.workzone_layer_name);
            }

            // Looks up the workzone icon; without one, it reuses the roadwork drawable.
            int iconId = Utilities.getLayerIconByLayerID("workzone");
            if (iconId != 0) {
                constructionZoneIcon.setImageResource(iconId);
            } else {
                constructionZoneIcon.setImageResource(R.drawable.ic_layer_roadwork);
            }
            constructionZoneLayout.setVisibility(View.VISIBLE);
            constructionZoneSwitch.setChecked(TAConfigurations.getBoolean("auto_alert_workzone_toggle", TAConfigurations.getBoolean("auto_alert_workzone_toggle_default", true)));

            activeFeatureCount++;
        }

        // Closures
        if (!TAConfigurations.getBoolean("enable_feature_auto_alert_closures", false) ||
                !TAConfigurations.getBoolean("enable_feature_closures", false)) {
            // Requires both closures flags.
            closureLayout.setVisibility(View.GONE);
        } else {
            GsonBuilder gfb = new GsonBuilder().serializeNulls();
            Gson gson = gfb.create();
            LayerFeatureDetail layerFeatureDetail = gson.fromJson(TAConfigurations.getString("closures_feature_data", "{}"), LayerFeatureDetail.class);

            if(layerFeatureDetail != null && layerFeatureDetail.getLayer() != null && layerFeatureDetail.getLayer().getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                closureLabel.setText(layerFeatureDetail.getLayer().getLayerTitle());
            }else {
                closureLabel.setText(R.string.closures_layer_name);
            }

            int iconId = Utilities.getLayerIconByLayerID("closures");
            if (iconId != 0) {
                closureIcon.setImageResource(iconId);
            } else {
                closureIcon.setImageResource(R.drawable.ic_layer_closure);
            }
            closureLayout.setVisibility(View.VISIBLE);
            // Default chain: auto_alert_closures_toggle_default, then true.
            closureSwitch.setChecked(TAConfigurations.getBoolean("auto_alert_closures_toggle", TAConfigurations.getBoolean("auto_alert_closures_toggle_default", true)));

            activeFeatureCount++;
        }

        // School Zone
        if (!TAConfigurations.getBoolean("enable_feature_travel_safely", false)) {
            // The travel-safely rows skip remote data and depend on one flag,
            // enable_feature_travel_safely, with no per-row auto-alert flag. Turning it on shows
            // all four rows and adds four to the count.
            schoolZoneLayout.setVisibility(View.GONE);
        } else {
            // Fixed bundled title and icon; no configured title or icon mapping applies to these
            // rows.
            schoolZoneLabel.setText(R.string.school_zone_layer_name);
            schoolZoneIcon.setImageResource(R.drawable.ic_schoolzone);

            schoolZoneLayout.setVisibility(View.VISIBLE);
            // Saved value or true; there is no configurable default key for the travel-safely
            // rows.
            schoolZoneSwitch.setChecked(TAConfigurations.getBoolean("auto_alert_schoolzone_toggle", true));

            activeFeatureCount++;
        }

        // Emergency Vehicle
        if (!TAConfigurations.getBoolean("enable_feature_travel_safely", false)) {
            // Same single travel-safely flag as the school zone row.
            emergencyVehicleLayout.setVisibility(View.GONE);
        } else {
            emergencyVehicleLabel.setText(R.string.emergency_vehicle_layer_name);
            emergencyVehicleIcon.setImageResource(R.drawable.ic_emergencyvehicle);

            emergencyVehicleLayout.setVisibility(View.VISIBLE);
            // Saved value or true.
            emergencyVehicleSwitch.setChecked(TAConfigurations.getBoolean("auto_alert_emergency_vehicle_toggle", true));

            activeFeatureCount++;
        }

        // Pedestrian Ahead
        if (!TAConfigurations.getBoolean("enable_feature_travel_safely", false)) {
            // Same single travel-safely flag; the label uses the string id
            // pedestrain_ahead_layer_name as spelled in resources.
            pedestrianAheadLayout.setVisibility(View.GONE);
        } else {
            pedestrianAheadLabel.setText(R.string.pedestrain_ahead_layer_name);
            pedestrianAheadIcon.setImageResource(R.drawable.ic_pedestrainahead);

            pedestrianAheadLayout.setVisibility(View.VISIBLE);
            // Saved value or true.
            pedestrianAheadSwitch.setChecked(TAConfigurations.getBoolean("auto_alert_pedestrian_ahead_toggle", true));

            activeFeatureCount++;
        }

        // Red Light
        if (!TAConfigurations.getBoolean("enable_feature_travel_safely", false)) {
            // Last of the four travel-safely rows, shown and hidden together with the other three.
            redLightLayout.setVisibility(View.GONE);
        } else {
            redLightLabel.setText(R.string.red_light_layer_name);
            redLightIcon.setImageResource(R.drawable.ic_redlight);

            redLightLayout.setVisibility(View.VISIBLE);
            // Saved value or true.
            redLightSwitch.setChecked(TAConfigurations.getBoolean("auto_alert_red_light_toggle", true));

            activeFeatureCount++;
        }

        // Weather Alert
        if (!TAConfigurations.getBoolean("enable_feature_auto_alert_weather_alert", false) ||
                !TAConfigurations.getBoolean("enable_feature_weatheralert", false) || (!Utilities.isInsideCurrentGroupLayer("weatheralert") && !Utilities.isInsideCurrentGroupLayer("weather_alert"))){
            // Needs both weather alert flags and membership in the current group layer under
            // either weatheralert or weather_alert. The row shows if either name is inside.
            weatherAlertLayout.setVisibility(View.GONE);
        } else {
            GsonBuilder gfb = new GsonBuilder().serializeNulls();
            Gson gson = gfb.create();
            // The feature data key is weatheralert_feature_data, while the auto-alert flag uses
            // weather_alert, so both spellings occur in this block.
            LayerFeatureDetail layerFeatureDetail = gson.fromJson(TAConfigurations.getString("weatheralert_feature_data", "{}"), LayerFeatureDetail.class);

            if(layerFeatureDetail != null && layerFeatureDetail.getLayer() != null && layerFeatureDetail.getLayer().getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                weatherAlertLabel.setText(layerFeatureDetail.getLayer().getLayerTitle());
            }else {
                weatherAlertLabel.setText(R.string.weather_alerts_layer_name);
            }

            // Icon lookup uses the weatheralert spelling.
            int iconId = Utilities.getLayerIconByLayerID("weatheralert");
            if (iconId != 0) {
                weatherAlertIcon.setImageResource(iconId);
            } else {
                weatherAlertIcon.setImageResource(R.drawable.ic_layer_weatheralert);
            }
            weatherAlertLayout.setVisibility(View.VISIBLE);
            // Read from auto_alert_weather_alert_toggle, with the default from
            // auto_alert_weatheralert_toggle_default.
            weatherAlertSwitch.setChecked(TAConfigurations.getBoolean("auto_alert_weather_alert_toggle", TAConfigurations.getBoolean("auto_alert_weatheralert_toggle_default", true)));

            activeFeatureCount++;
        }

        // Public Rest Area
        if (!TAConfigurations.getBoolean("enable_feature_auto_alert_public_rest_area", false) ||
                !TAConfigurations.getBoolean("enable_feature_public_rest_area", false) || !Utilities.isInsideCurrentGroupLayer("public_rest_area")){
            // Needs both public_rest_area flags and
            // Utilities.isInsideCurrentGroupLayer("public_rest_area").
            publicRestAreaLayout.setVisibility(View.GONE);
        } else {
            GsonBuilder gfb = new GsonBuilder().serializeNulls();
            Gson gson = gfb.create();
            LayerFeatureDetail layerFeatureDetail = gson.fromJson(TAConfigurations.getString("public_rest_area_feature_data", "{}"), LayerFeatureDetail.class);

            if(layerFeatureDetail != null && layerFeatureDetail.getLayer() != null && layerFeatureDetail.getLayer().getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                publicRestAreaLabel.setText(layerFeatureDetail.getLayer().getLayerTitle());
            }else {
                publicRestAreaLabel.setText(R.string.public_rest_layer_name);
            }

            int iconId = Utilities.getLayerIconByLayerID("public_rest_area");
            if (iconId != 0) {
                publicRestAreaIcon.setImageResource(iconId);
            } else {
                publicRestAreaIcon.setImageResource(R.drawable.ic_layer_public_rest_area);
            }
            publicRestAreaLayout.setVisibility(View.VISIBLE);
            // The stored key is auto_alert_public_rest_toggle, shorter than the public_rest_area
            // names used by the flags and the default key.
            publicRestSwitch.setChecked(TAConfigurations.getBoolean("auto_alert_public_rest_toggle", TAConfigurations.getBoolean("auto_alert_public_rest_area_toggle_default", true)));

            activeFeatureCount++;
        }

        // Truck Rest Area
        if (!TAConfigurations.getBoolean("enable_feature_auto_alert_truck_rest_area", false) ||
                !TAConfigurations.getBoolean("enable_feature_truck_rest_area", false) || !Utilities.isInsideCurrentGroupLayer("truck_rest_area")){
            // Needs both truck_rest_area flags and membership of truck_rest_area in the current
            // group layer.
            truckRestAreaLayout.setVisibility(View.GONE);
        } else {
            GsonBuilder gfb = new GsonBuilder().serializeNulls();
            Gson gson = gfb.create();
            LayerFeatureDetail layerFeatureDetail = gson.fromJson(TAConfigurations.getString("truck_rest_area_feature_data", "{}"), LayerFeatureDetail.class);

            if(layerFeatureDetail != null && layerFeatureDetail.getLayer() != null && layerFeatureDetail.getLayer().getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                truckRestAreaLabel.setText(layerFeatureDetail.getLayer().getLayerTitle());
            }else {
                truckRestAreaLabel.setText(R.string.truck_rest_layer_name);
            }

            int iconId = Utilities.getLayerIconByLayerID("truck_rest_area");
            if (iconId != 0) {
                truckRestAreaIcon.setImageResource(iconId);
            } else {
                truckRestAreaIcon.setImageResource(R.drawable.ic_layer_truck_rest);
            }
            truckRestAreaLayout.setVisibility(View.VISIBLE);
            // Stored key auto_alert_truck_rest_toggle; default key
            // auto_alert_truck_rest_area_toggle_default.
            truckRestSwitch.setChecked(TAConfigurations.getBoolean("auto_alert_truck_rest_toggle", TAConfigurations.getBoolean("auto_alert_truck_rest_area_toggle_default", true)));

            activeFeatureCount++;
        }

        // Road Condition
        if (!TAConfigurations.getBoolean("enable_feature_auto_alert_road_condition", false) ||
                !TAConfigurations.getBoolean("enable_feature_road_conditions", false)) {
            // The layer flag is enable_feature_road_conditions, plural, while the feature data,
            // icon id and toggle keys use road_condition.
            roadConditionLayout.setVisibility(View.GONE);
        } else {
            GsonBuilder gfb = new GsonBuilder().serializeNulls();
            Gson gson = gfb.create();
            LayerFeatureDetail layerFeatureDetail = gson.fromJson(TAConfigurations.getString("road_condition_feature_data", "{}"), LayerFeatureDetail.class);

            if(layerFeatureDetail != null && layerFeatureDetail.getLayer() != null && layerFeatureDetail.getLayer().getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                roadConditionLabel.setText(layerFeatureDetail.getLayer().getLayerTitle());
            }else {
                roadConditionLabel.setText(R.string.road_condition_layer_name);
            }

            int iconId = Utilities.getLayerIconByLayerID("road_condition");
            if (iconId != 0) {
                roadConditionIcon.setImageResource(iconId);
            } else {
                roadConditionIcon.setImageResource(R.drawable.ic_layer_road_condition);
            }
            roadConditionLayout.setVisibility(View.VISIBLE);
            // Default chain: auto_alert_road_condition_toggle_default, then true.
            roadConditionSwitch.setChecked(TAConfigurations.getBoolean("auto_alert_road_condition_toggle", TAConfigurations.getBoolean("auto_alert_road_condition_toggle_default", true)));

            activeFeatureCount++;
        }

        // Active Roadwork
        if (!TAConfigurations.getBoolean("enable_feature_auto_alert_active_roadwork", false) ||
                !TAConfigurations.getBoolean("enable_feature_roadwork", false)) {
            // Gated by its own auto-alert flag but by the same enable_feature_roadwork layer flag
            // as the road work row, so both rows can show at once.
            activeRoadworkLayout.setVisibility(View.GONE);
        } else {
            GsonBuilder gfb = new GsonBuilder().serializeNulls();
            Gson gson = gfb.create();
            // Reads roadwork_feature_data, the same JSON as the road work row, so a configured
            // title shows identically on both rows; only the bundled fallback string
            // active_roadwork differs.
            LayerFeatureDetail layerFeatureDetail = gson.fromJson(TAConfigurations.getString("roadwork_feature_data", "{}"), LayerFeatureDetail.class);

            if(layerFeatureDetail != null && layerFeatureDetail.getLayer() != null && layerFeatureDetail.getLayer().getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                activeRoadworkLabel.setText(layerFeatureDetail.getLayer().getLayerTitle());
            }else {
                activeRoadworkLabel.setText(R.string.active_roadwork);
            }

            // Same roadwork icon id as the road work row.
            int iconId = Utilities.getLayerIconByLayerID("roadwork");
            if (iconId != 0) {
                activeRoadworkIcon.setImageResource(iconId);
            } else {
                activeRoadworkIcon.setImageResource(R.drawable.ic_layer_roadwork);
            }
            activeRoadworkLayout.setVisibility(View.VISIBLE);
            // Same key and default chain as the road work row. Toggling one switch on screen does
            // not move the other, and the order of writes in the listener decides which state is
            // stored.
            activeRoadworkSwitch.setChecked(TAConfigurations.getBoolean("auto_alert_roadwork_toggle", TAConfigurations.getBoolean("auto_alert_roadwork_toggle_default", true)));

            activeFeatureCount++;
        }

        // Vehicle Restriction
        if (!TAConfigurations.getBoolean("enable_feature_auto_alert_vehicle_restrictions", false) ||
                !TAConfigurations.getBoolean("enable_feature_weather_restrictions", false)) {
            // Vehicle and speed restrictions share enable_feature_weather_restrictions, each with
            // its own auto-alert flag.
            vehicleRestrictionLayout.setVisibility(View.GONE);
        } else {
            GsonBuilder gfb = new GsonBuilder().serializeNulls();
            Gson gson = gfb.create();
            LayerFeatureDetail layerFeatureDetail = gson.fromJson(TAConfigurations.getString("weather_restrictions_feature_data", "{}"), LayerFeatureDetail.class);

            // Title and icon are fixed bundled resources; configured layer titles do not apply to
            // this row.
            vehicleRestrictionLabel.setText(R.string.vehicle_restriction);
            vehicleRestrictionIcon.setImageResource(R.drawable.ic_layer_vehiclerestrictions);

            vehicleRestrictionLayout.setVisibility(View.VISIBLE);
            // Default chain: auto_alert_vehicle_restrictions_toggle_default, then true.
            vehicleRestrictionSwitch.setChecked(TAConfigurations.getBoolean("auto_alert_vehicle_restrictions_toggle", TAConfigurations.getBoolean("auto_alert_vehicle_restrictions_toggle_default", true)));

            activeFeatureCount++;
        }

        // Speed Restriction
        if (!TAConfigurations.getBoolean("enable_feature_auto_alert_speed_restrictions", false) ||
                !TAConfigurations.getBoolean("enable_feature_weather_restrictions", false)) {
            // Shares the weather restrictions layer flag with the vehicle restriction row.
            speedRestrictionLayout.setVisibility(View.GONE);
        } else {
            GsonBuilder gfb = new GsonBuilder().serializeNulls();
            Gson gson = gfb.create();
            LayerFeatureDetail layerFeatureDetail = gson.fromJson(TAConfigurations.getString("weather_restrictions_feature_data", "{}"), LayerFeatureDetail.class);

            // Fixed bundled title and icon, as for vehicle restriction.
            speedRestrictionLabel.setText(R.string.speed_restriction);
            speedRestrictionIcon.setImageResource(R.drawable.ic_layer_speedrestrictions);

            speedRestrictionLayout.setVisibility(View.VISIBLE);
            // Default chain: auto_alert_speed_restrictions_toggle_default, then true.
            speedRestrictionSwitch.setChecked(TAConfigurations.getBoolean("auto_alert_speed_restrictions_toggle", TAConfigurations.getBoolean("auto_alert_speed_restrictions_toggle_default", true)));

            activeFeatureCount++;
        }

        // Penn Dot Low Bridges
        if (!TAConfigurations.getBoolean("enable_feature_auto_alert_pdot_low_bridges", false) ||
                !TAConfigurations.getBoolean("enable_feature_penndotbridges", false)) {
            // The auto-alert flag uses pdot, while the layer flag and toggle keys use penndot.
            // Both the low and the posted bridge rows need enable_feature_penndotbridges.
            lowBridgesLayout.setVisibility(View.GONE);
        } else {
            GsonBuilder gfb = new GsonBuilder().serializeNulls();
            Gson gson = gfb.create();
            LayerFeatureDetail layerFeatureDetail = gson.fromJson(TAConfigurations.getString("penndotbridges_feature_data", "{}"), LayerFeatureDetail.class);

            // Fixed bundled title and icon.
            lowBridgesLabel.setText(R.string.low_bridge);
            lowBridgesIcon.setImageResource(R.drawable.ic_layer_bridgelow);

            lowBridgesLayout.setVisibility(View.VISIBLE);
            // Default chain: auto_alert_penndotlowbridges_toggle_default, then true.
            lowBridgesSwitch.setChecked(TAConfigurations.getBoolean("auto_alert_penndotlowbridges_toggle", TAConfigurations.getBoolean("auto_alert_penndotlowbridges_toggle_default", true)));

            activeFeatureCount++;
        }

        // Penn Dot Posted Bridges
        if (!TAConfigurations.getBoolean("enable_feature_auto_alert_pdot_posted_bridges", false) ||
                !TAConfigurations.getBoolean("enable_feature_penndotbridges", false)) {
            // Needs enable_feature_auto_alert_pdot_posted_bridges plus the shared penndot bridges
            // layer flag.
            postedBridgesLayout.setVisibility(View.GONE);
        } else {
            GsonBuilder gfb = new GsonBuilder().serializeNulls();
            Gson gson = gfb.create();
            LayerFeatureDetail layerFeatureDetail = gson.fromJson(TAConfigurations.getString("penndotbridges_feature_data", "{}"), LayerFeatureDetail.class);

            postedBridgesLabel.setText(R.string.posted_bridge);
            postedBridgesIcon.setImageResource(R.drawable.layer_bridgegeneral);

            postedBridgesLayout.setVisibility(View.VISIBLE);
            // Default chain: auto_alert_penndotpostedbridges_toggle_default, then true.
            postedBridgesSwitch.setChecked(TAConfigurations.getBoolean("auto_alert_penndotpostedbridges_toggle", TAConfigurations.getBoolean("auto_alert_penndotpostedbridges_toggle_default", true)));

            activeFeatureCount++;
        }

        // Region radio views are bound here rather than with the other rows. They must be bound
        // before the block below and before setupWidgets, which styles regionRadioSwitch and
        // regionRadioLabel.
        regionRadioLayout = findViewById(R.id.ll_region_radio);
        regionRadioLabel = findViewById(R.id.tv_region_radio);
        regionRadioSwitch = findViewById(R.id.sw_region_radio);
        regionRadioIcon = findViewById(R.id.iv_region_radio);

        // Region Radio
        if (!TAConfigurations.getBoolean("enable_feature_region_radio", false) ||
                !TAConfigurations.getBoolean("enable_feature_auto_alert_region_radio", true)) {
            // The auto-alert flag here defaults to true. The row therefore shows when
            // enable_feature_region_radio is on and enable_feature_auto_alert_region_radio is
            // either on or absent.
            regionRadioLayout.setVisibility(View.GONE);
        } else {
            GsonBuilder gfb = new GsonBuilder().serializeNulls();
            Gson gson = gfb.create();
            LayerFeatureDetail layerFeatureDetail = gson.fromJson(TAConfigurations.getString("region_radio_feature_data", "{}"), LayerFeatureDetail.class);

            // Fixed bundled title, with the radio event drawable as icon.
            regionRadioLabel.setText(R.string.region_radio_layer_name);
            regionRadioIcon.setImageResource(R.drawable.ic_layer_radioevent);

            regionRadioLayout.setVisibility(View.VISIBLE);
            // Default chain: auto_alert_region_radio_toggle_default, then true.
            regionRadioSwitch.setChecked(TAConfigurations.getBoolean("auto_alert_region_radio_toggle", TAConfigurations.getBoolean("auto_alert_region_radio_toggle_default", true)));

            activeFeatureCount++;
        }

        // Parkway Alert
        if (!TAConfigurations.getBoolean("enable_feature_auto_alert_parkwaysalert", false) ||
                !TAConfigurations.getBoolean("enable_feature_parkwaysalert", false)) {
            // Requires both parkwaysalert flags.
            parkwayAlertLayout.setVisibility(View.GONE);
        } else {
            GsonBuilder gfb = new GsonBuilder().serializeNulls();
            Gson gson = gfb.create();

            // Override names default to empty strings, which count as no override; the null checks
            // below also cover a getString that returns null.
            String titleOverride = TAConfigurations.getString("parkwaysalert_alert_filter_override_title", "");
            String iconOverride = TAConfigurations.getString("parkwaysalert_alert_filter_override_icon_name", "");

            // An override is used only if its name is a key in Utilities.titleStringMapping; an
            // unknown name falls back to the bundled parkways_alert string. containsKey is checked
            // before get, whose Integer result is unboxed to int on the next line.
            if (titleOverride != null && !titleOverride.isEmpty() && Utilities.titleStringMapping.containsKey(titleOverride)) {
                // The mapped value is a string resource id, resolved through getString so it
                // follows the activity's locale.
                int titleId = Utilities.titleStringMapping.get(titleOverride);
                parkwayAlertLabel.setText(getString(titleId));
            } else {
                parkwayAlertLabel.setText(R.string.parkways_alert);
            }

            // Icon overrides use Utilities.titleIconMapping, a separate map from the title map; an
            // unknown name falls back to ic_layer_trunk.
            if (iconOverride != null && !iconOverride.isEmpty() && Utilities.titleIconMapping.containsKey(iconOverride)) {
                int iconId = Utilities.titleIconMapping.get(iconOverride);
                parkwayAlertIcon.setImageResource(iconId);
            } else {
                parkwayAlertIcon.setImageResource(R.drawable.ic_layer_trunk);
            }

            parkwayAlertLayout.setVisibility(View.VISIBLE);
            // Default chain: auto_alert_parkwaysalert_toggle_default, then true.
            parkwayAlertSwitch.setChecked(TAConfigurations.getBoolean("auto_alert_parkwaysalert_toggle", TAConfigurations.getBoolean("auto_alert_parkwaysalert_toggle_default", true)));

            activeFeatureCount++;
        }

        // Bridge Alert
        if (!TAConfigurations.getBoolean("enable_feature_auto_alert_bridgealert", false) ||
                !TAConfigurations.getBoolean("enable_feature_bridgealert", false)) {
            // Requires both bridgealert flags.
            bridgeAlertLayout.setVisibility(View.GONE);
        } else {
            GsonBuilder gfb = new GsonBuilder().serializeNulls();
            Gson gson = gfb.create();

            // Override keys follow the pattern layer name plus _alert_filter_override_title or
            // _alert_filter_override_icon_name, and are handled as for parkway alert.
            String titleOverride = TAConfigurations.getString("bridgealert_alert_filter_override_title", "");
            String iconOverride = TAConfigurations.getString("bridgealert_alert_filter_override_icon_name", "");

            if (titleOverride != null && !titleOverride.isEmpty() && Utilities.titleStringMapping.containsKey(titleOverride)) {
                int titleId = Utilities.titleStringMapping.get(titleOverride);
                bridgeAlertLabel.setText(getString(titleId));
            } else {
                bridgeAlertLabel.setText(R.string.bridge_alert);
            }

            if (iconOverride != null && !iconOverride.isEmpty() && Utilities.titleIconMapping.containsKey(iconOverride)) {
                int iconId = Utilities.titleIconMapping.get(iconOverride);
                bridgeAlertIcon.setImageResource(iconId);
            } else {
                // Without an icon override, this row shows the same drawable as the bridges row.
                bridgeAlertIcon.setImageResource(R.drawable.ic_layer_bridgerestriction);
            }

            bridgeAlertLayout.setVisibility(View.VISIBLE);
            // Default chain: auto_alert_bridgealert_toggle_default, then true.
            bridgeAlertSwitch.setChecked(TAConfigurations.getBoolean("auto_alert_bridgealert_toggle", TAConfigurations.getBoolean("auto_alert_bridgealert_toggle_default", true)));

            activeFeatureCount++;
        }

        // Bridges
        if (!TAConfigurations.getBoolean("enable_feature_auto_alert_bridges", false) ||
                !TAConfigurations.getBoolean("enable_feature_bridges", false)) {
            // Requires enable_feature_auto_alert_bridges and enable_feature_bridges, which are
            // separate from the penndot bridge flags.
            bridgeLayout.setVisibility(View.GONE);
        } else {
            GsonBuilder gfb = new GsonBuilder().serializeNulls();
            Gson gson = gfb.create();

            // Override names come from bridges_alert_filter_override_title and
            // bridges_alert_filter_override_icon_name.
            String titleOverride = TAConfigurations.getString("bridges_alert_filter_override_title", "");
            String iconOverride = TAConfigurations.getString("bridges_alert_filter_override_icon_name", "");

            if (titleOverride != null && !titleOverride.isEmpty() && Utilities.titleStringMapping.containsKey(titleOverride)) {
                int titleId = Utilities.titleStringMapping.get(titleOverride);
                bridgeLabel.setText(getString(titleId));
            } else {
                bridgeLabel.setText(R.string.bridge_layer_name);
            }

            if (iconOverride != null && !iconOverride.isEmpty() && Utilities.titleIconMapping.containsKey(iconOverride)) {
                int iconId = Utilities.titleIconMapping.get(iconOverride);
                bridgeIcon.setImageResource(iconId);
            } else {
                bridgeIcon.setImageResource(R.drawable.ic_layer_bridgerestriction);
            }

            bridgeLayout.setVisibility(View.VISIBLE);
            // Default chain: auto_alert_bridges_toggle_default, then true.
            bridgeSwitch.setChecked(TAConfigurations.getBoolean("auto_alert_bridges_toggle", TAConfigurations.getBoolean("auto_alert_bridges_toggle_default", true)));

            activeFeatureCount++;
        }


        // Shadows the alertFilterHint field inside onCreate, which is why the field is set through
        // this two lines below.
        String alertFilterHint;
        // Plural wording only above one. E.g. 5 shown rows give the hint plus multi_alerts_control
        // formatted with 5; 1 row, and also 0 rows, use single_alert_control.
        if (activeFeatureCount > 1) {
            // The count is passed as the format argument of the string resource, joined to the
            // general hint with a single space.
            alertFilterHint = getString(R.string.auto_alerts_filter_hint) + " " + getString(R.string.multi_alerts_control, activeFeatureCount);
        } else {
            alertFilterHint = getString(R.string.auto_alerts_filter_hint) + " " + getString(R.string.single_alert_control, activeFeatureCount);
        }
        this.alertFilterHint.setText(alertFilterHint);
        // The listener reads each switch at click time through AutoAlertFilterActivity.this, so it
        // stores the on-screen state, not what onCreate loaded.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Incident
                if(TAConfigurations.getBoolean("enable_feature_auto_alert_incident", false)) {
                    // From here through truck parking, each write is gated only on the row's
                    // auto-alert flag, read again at click time. It runs whenever that flag is on,
                    // whether or not the layer flag made the row visible.
                    TAConfigurations.setBoolean("auto_alert_incident_toggle", getIncidentSwitch(AutoAlertFilterActivity.this).isChecked());
                }

                // SchoolBus
                if(TAConfigurations.getBoolean("enable_feature_auto_alert_schoolbus", false)) {
                    TAConfigurations.setBoolean("auto_alert_schoolbus_toggle", getSchoolBusSwitch(AutoAlertFilterActivity.this).isChecked());
                }

                // Hazard
                if(TAConfigurations.getBoolean("enable_feature_auto_alert_hazard", false)) {
                    TAConfigurations.setBoolean("auto_alert_hazard_toggle", getHazardSwitch(AutoAlertFilterActivity.this).isChecked());
                }

                // Roadwork
                if(TAConfigurations.getBoolean("enable_feature_auto_alert_roadwork", false)) {
                    // Writes auto_alert_roadwork_toggle from the road work switch; the active
                    // roadwork write further down targets the same key.
                    TAConfigurations.setBoolean("auto_alert_roadwork_toggle", getRoadWorkSwitch(AutoAlertFilterActivity.this).isChecked());
                }

                // Safety Message
                if(TAConfigurations.getBoolean("enable_feature_auto_alert_safetymessage", false)) {
                    TAConfigurations.setBoolean("auto_alert_safetymessage_toggle", getSafetyMessageSwitch(AutoAlertFilterActivity.this).isChecked());
                }

                // Special Event
                if(TAConfigurations.getBoolean("enable_feature_auto_alert_specialevent", false)) {
                    // The special event switch goes to auto_alert_specialevent_toggle.
                    TAConfigurations.setBoolean("auto_alert_specialevent_toggle", getEventSwitch(AutoAlertFilterActivity.this).isChecked());
                }

                // Travel Advice
                if(TAConfigurations.getBoolean("enable_feature_auto_alert_traveladvice", false)) {
                    TAConfigurations.setBoolean("auto_alert_traveladvice_toggle", getTravelAdviceSwitch(AutoAlertFilterActivity.this).isChecked());
                }

                // Weather Incident
                if(TAConfigurations.getBoolean("enable_feature_auto_alert_weatherincident", false)) {
                    // Stored under the same lower-case key that onCreate reads.
                    TAConfigurations.setBoolean("auto_alert_weatherincident_toggle", getWeatherIncidentSwitch(AutoAlertFilterActivity.this).isChecked());
                }

                // Congestion
                if(TAConfigurations.getBoolean("enable_feature_auto_alert_congestion", false)) {
                    TAConfigurations.setBoolean("auto_alert_congestion_toggle", getCongestionSwitch(AutoAlertFilterActivity.this).isChecked());
                }

                // Radio Event
                if(TAConfigurations.getBoolean("enable_feature_auto_alert_radioevent", false)) {
                    TAConfigurations.setBoolean("auto_alert_radioevent_toggle", getRadioEventSwitch(AutoAlertFilterActivity.this).isChecked());
                }

                // Snowplow
                if(TAConfigurations.getBoolean("enable_feature_auto_alert_snowplow", false)) {
                    // The snowplow group-layer check from onCreate is not repeated here.
                    TAConfigurations.setBoolean("auto_alert_snowplow_toggle", getSnowplowSwitch(AutoAlertFilterActivity.this).isChecked());
                }

                // Weather Alert
                if(TAConfigurations.getBoolean("enable_feature_auto_alert_weather_alert", false)) {
                    // Stored under auto_alert_weather_alert_toggle, the key onCreate reads first.
                    TAConfigurations.setBoolean("auto_alert_weather_alert_toggle", getWeatherAlertSwitch(AutoAlertFilterActivity.this).isChecked());
                }

                // Public Rest Area
                if(TAConfigurations.getBoolean("enable_feature_auto_alert_public_rest_area", false)) {
                    // Stored under auto_alert_public_rest_toggle, the key onCreate reads for this
                    // switch.
                    TAConfigurations.setBoolean("auto_alert_public_rest_toggle", getPublicRestSwitch(AutoAlertFilterActivity.this).isChecked());
                }

                // Truck Rest Area
                if(TAConfigurations.getBoolean("enable_feature_auto_alert_truck_rest_area", false)) {
                    TAConfigurations.setBoolean("auto_alert_truck_rest_toggle", getTruckRestSwitch(AutoAlertFilterActivity.this).isChecked());
                }

                // Curve Speed
                if(TAConfigurations.getBoolean("enable_feature_auto_alert_curvespeed", false)) {
                    TAConfigurations.setBoolean("auto_alert_curvespeed_toggle", getCurveSpeedSwitch(AutoAlertFilterActivity.this).isChecked());
                }

                // Construction Zone
                if(TAConfigurations.getBoolean("enable_feature_auto_alert_workzone", false)) {
                    // The construction zone switch writes the workzone key.
                    TAConfigurations.setBoolean("auto_alert_workzone_toggle", getConstructionZoneSwitch(AutoAlertFilterActivity.this).isChecked());
                }

                // Active Roadwork
                if(TAConfigurations.getBoolean("enable_feature_auto_alert_active_roadwork", false)) {
                    // Runs after the road work write, so when both auto-alert flags are on, this
                    // switch's state is what auto_alert_roadwork_toggle ends up holding.
                    TAConfigurations.setBoolean("auto_alert_roadwork_toggle", getActiveRoadworkSwitch(AutoAlertFilterActivity.this).isChecked());
                }

                // Penndot Posted Bridges
                if(TAConfigurations.getBoolean("enable_feature_auto_alert_pdot_posted_bridges", false)) {
                    // Posted bridges are written before low bridges; the keys differ, so the order
                    // has no effect on the stored values.
                    TAConfigurations.setBoolean("auto_alert_penndotpostedbridges_toggle", getPostedBridgesSwitch(AutoAlertFilterActivity.this).isChecked());
                }

                // Penndot low Bridges
                if(TAConfigurations.getBoolean("enable_feature_auto_alert_pdot_low_bridges", false)) {
                    TAConfigurations.setBoolean("auto_alert_penndotlowbridges_toggle", getLowBridgesSwitch(AutoAlertFilterActivity.this).isChecked());
                }

                // Vehicle Restrictions
                if(TAConfigurations.getBoolean("enable_feature_auto_alert_vehicle_restrictions", false)) {
                    // Vehicle and speed restrictions are written under their own keys even though
                    // their rows share a layer flag.
                    TAConfigurations.setBoolean("auto_alert_vehicle_restrictions_toggle", getVehicleRestrictionSwitch(AutoAlertFilterActivity.this).isChecked());
                }

                // Speed Restrictions
                if(TAConfigurations.getBoolean("enable_feature_auto_alert_speed_restrictions", false)) {
                    TAConfigurations.setBoolean("auto_alert_speed_restrictions_toggle", getSpeedRestrictionSwitch(AutoAlertFilterActivity.this).isChecked());
                }

                // Closures
                if(TAConfigurations.getBoolean("enable_feature_auto_alert_closures", false)) {
                    // Closures are stored under auto_alert_closures_toggle.
                    TAConfigurations.setBoolean("auto_alert_closures_toggle", getClosureSwitch(AutoAlertFilterActivity.this).isChecked());
                }

                // Truck Parking
                if(TAConfigurations.getBoolean("enable_feature_auto_alert_truck_parking", false)) {
                    TAConfigurations.setBoolean("auto_alert_truck_parking_toggle", getTruckParkingSwitch(AutoAlertFilterActivity.this).isChecked());
                }

                // Travel Safely
                if(TAConfigurations.getBoolean("enable_feature_travel_safely", false)) {
                    // One flag covers four writes, matching the four rows it shows in onCreate.
                    TAConfigurations.setBoolean("auto_alert_schoolzone_toggle", getSchoolZoneSwitch(AutoAlertFilterActivity.this).isChecked());
                    TAConfigurations.setBoolean("auto_alert_emergency_vehicle_toggle", getEmergencyVehicleSwitch(AutoAlertFilterActivity.this).isChecked());
                    TAConfigurations.setBoolean("auto_alert_pedestrian_ahead_toggle", getPedestrianAheadSwitch(AutoAlertFilterActivity.this).isChecked());
                    TAConfigurations.setBoolean("auto_alert_red_light_toggle", getRedLightSwitch(AutoAlertFilterActivity.this).isChecked());
                }

                // Road Condition
                if(TAConfigurations.getBoolean("enable_feature_auto_alert_road_condition", false)) {
                    // Road condition is stored under auto_alert_road_condition_toggle, gated by
                    // its auto-alert flag like the rows above.
                    TAConfigurations.setBoolean("auto_alert_road_condition_toggle", getRoadConditionSwitch(AutoAlertFilterActivity.this).isChecked());
                }

                // Region Radio
                if(TAConfigurations.getBoolean("enable_feature_region_radio", false)) {
                    // Gated on enable_feature_region_radio alone; the auto-alert region radio flag
                    // checked in onCreate is not consulted here.
                    TAConfigurations.setBoolean("auto_alert_region_radio_toggle", getRegionRadioSwitch(AutoAlertFilterActivity.this).isChecked());
                }

                // Parkway Alert
                if(TAConfigurations.getBoolean("enable_feature_parkwaysalert", false)) {
                    // This write and the next two are gated on layer flags rather than on their
                    // auto-alert flags.
                    TAConfigurations.setBoolean("auto_alert_parkwaysalert_toggle", getParkwayAlertSwitch(AutoAlertFilterActivity.this).isChecked());
                }

                // Bridge Alert
                if(TAConfigurations.getBoolean("enable_feature_bridgealert", false)) {
                    // Gated on enable_feature_bridgealert.
                    TAConfigurations.setBoolean("auto_alert_bridgealert_toggle", getBridgeAlertSwitch(AutoAlertFilterActivity.this).isChecked());
                }

                // Bridges
                if (TAConfigurations.getBoolean("enable_feature_bridges", false)) {
                    // Gated on enable_feature_bridges.
                    TAConfigurations.setBoolean("auto_alert_bridges_toggle", getBridgeSwitch(AutoAlertFilterActivity.this).isChecked());
                }

                // Next-screen logic runs only on the first save, while auto_alert_shown is false
                // or absent.
                if (!TAConfigurations.getBoolean("auto_alert_shown", false)) {
                    // Marked before choosing the next screen, so later saves skip this block and
                    // the button shows the plain save label.
                    TAConfigurations.setBoolean("auto_alert_shown", true);
                    Intent intent;
                    // Screens are tried in order: push channel choice, login, ads, main. E.g.
                    // region selection on and push_channel_chose false picks a push channel screen
                    // even when the login conditions also hold.
                    if (TAConfigurations.getBoolean("onboarding_region_selection", false) && !TAConfigurations.getBoolean("push_channel_chose", false)) {
                        // enable_legacy_push_channel selects which of the two push channel screens
                        // opens.
                        intent = TAConfigurations.getBoolean("enable_legacy_push_channel", false) ?
                                new Intent(AutoAlertFilterActivity.this, ChoosePushChannelsActivityLegacy.class) :
                                new Intent(AutoAlertFilterActivity.this, ChoosePushChannelsActivity.class);
                    } else if (TAConfigurations.getBoolean("onboarding_login", false) && !TAConfigurations.getBoolean("login_page_shown", false) && TAConfigurations.getBoolean("enable_feature_my_511", false)) {
                        // Login needs three conditions: onboarding_login on, login_page_shown not
                        // yet set, and enable_feature_my_511 on.
                        intent = new Intent(AutoAlertFilterActivity.this, LoginActivity.class);
                    } else if (Utilities.needShowAdsActivity()) {
                        // Utilities.needShowAdsActivity decides whether the ads screen comes
                        // before the main screen.
                        intent = new Intent(AutoAlertFilterActivity.this, AdsActivity.class);
                    } else {
                        // Falls through to the main screen when no earlier step applies.
                        intent = new Intent(AutoAlertFilterActivity.this, MainActivity.class);
                    }

                    // Every branch above assigns intent, so a screen is always started on the
                    // first save.
                    startActivity(intent);
                }

                // Finishes on every save, after any startActivity; on later saves it just closes
                // this screen.
                AutoAlertFilterActivity.this.finish();
            }
        });

        // Uses the same flag as the listener, so the button reads save-and-continue exactly when a
        // save will also start another screen.
        if (!TAConfigurations.getBoolean("auto_alert_shown", false)) {
            saveButton.setText(getString(R.string.save_and_continue));
        } else {
            saveButton.setText(getString(R.string.save));
        }

        // Styling runs after all rows are configured. It touches every switch and label, shown or
        // not, so all must be bound first.
        setupWidgets();

        // post defers the scroll until the view hierarchy is attached and laid out, after the
        // visibility changes above take effect; scrolling at once would act on unmeasured content.
        alertScrollView.post(new Runnable() {
            public void run() {
                getAlertFilterScrollView(AutoAlertFilterActivity.this).smoothScrollTo(0, 0);
            }
        });
    }

    /**
     * Only defers to the superclass. Switch changes are stored by the save listener alone, so
     * nothing is written here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Pauses the ClickStreamV2 session; paired with the resume call in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        ClickStreamV2.onPauseSession(this);
    }

    /**
     * Runs on each return to the foreground, not just once.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Registers this as the current activity before the ad and analytics calls that follow.
        TAContext.setCurrentActivity(this);
        AdManager.setupAd(this);
        ClickStreamV2.onResumeSession(this);
    }

    /**
     * Starts a ClickStreamV2 session, ended by the call in onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        ClickStreamV2.onStartSession(this);
    }

    /**
     * Ends the session begun in onStart.
     */
    @Override
    public void onStop() {
        super.onStop();
        ClickStreamV2.onEndSession(this);
    }

    /**
     * Rows are built only in onCreate, so a feature change while the screen is open leaves
     * visibility and the hint count as they were.
     */
    @Override
    public void onFeatureChanged() {
        // currently do nothing
    }

    @Override
    public void onBrandInfoChanged() {
        // currently do nothing
    }

    /**
     * Re-applies theme styling without rebuilding rows, so switch states and texts are kept.
     */
    @Override
    public void onThemeChanged() {
        setupWidgets();
    }

    /**
     * Can run more than once: each call builds fresh color lists and drawables and overwrites the
     * previous ones on the header, container, title, hint, every label, every switch and the save
     * button.
     */
    @Override
    public void setupWidgets() {
        // Returns early, leaving the layout's own styling, only when no theme is loaded and
        // Utilities.reinitCurrentTheme returns false. After a true return, the code below reads
        // configTheme again and dereferences it.
        if (MyApplication.getInstance().configTheme == null && !Utilities.reinitCurrentTheme()){
            return;
        }
        ConfigTheme configTheme = MyApplication.getInstance().configTheme;
        String tertiaryColor = configTheme.getColor().getTertiaryColor();
        String primaryColor = configTheme.getColor().getPrimaryColor();
        String secondaryColor = configTheme.getColor().getSecondaryColor();
        // These color strings have no fallback, so an unparseable value makes Color.parseColor
        // throw IllegalArgumentException in the calls below.
        String foregroundColor = configTheme.getColor().getForegroundColor();
        String primaryBackgroundColor = configTheme.getColor().getPrimaryBackgroundColor();
        // Font file name stem; every createFromAsset call below loads fonts/<family>.ttf from
        // assets, e.g. family Body loads fonts/Body.ttf, and a missing asset throws.
        String fontFamily = configTheme.getFont().getPrimaryFontFamily();

        // Applied with COMPLEX_UNIT_DIP, so these sizes scale with screen density but not with the
        // user's font size setting.
        int bodyFontSize = configTheme.getFont().getBodyFontSize();
        int titleFontSize = configTheme.getFont().getTitleFontSize();

        int checked;
        // Toggle colors fall back to bundled colors when the theme value is null or empty; a
        // non-empty but unparseable value still throws.
        if (configTheme.getColor().getToggleOnColor() != null && !configTheme.getColor().getToggleOnColor().isEmpty()) {
            checked = Color.parseColor(configTheme.getColor().getToggleOnColor());
        } else {
            checked = getResources().getColor(R.color.default_toggle_on_color);
        }
        int unChecked;
        if (configTheme.getColor().getToggleOffColor() != null && !configTheme.getColor().getToggleOffColor().isEmpty()) {
            unChecked = Color.parseColor(configTheme.getColor().getToggleOffColor());
        } else {
            unChecked = getResources().getColor(R.color.default_toggle_off_color);
        }

        // ColorStateList uses the first state set that matches: a disabled switch matches the
        // first entry, an enabled checked switch the second, and the empty set matches everything
        // else.
        int[][] statesCompat = new int[][]{
                new int[]{-android.R.attr.state_enabled},
                new int[]{android.R.attr.state_checked},
                new int[]{}
        };
        // With the order above, a disabled switch gets the on color whether or not it is checked;
        // only enabled unchecked switches get the off color.
        int[] thumbColorsCompat = new int[]{
                checked,
                checked,
                unChecked
        };
        ColorStateList thumbColorStateListCompat = new ColorStateList(statesCompat, thumbColorsCompat);

        // Track colors are the thumb colors shifted by 0x4F000000 in the alpha byte
        int[] trackColorsCompat = new int[]{
                checked + 0x4F000000,
                checked + 0x4F000000,
                unChecked + 0x4F000000
        };
        // Adding to an int adds 0x4F to the alpha byte and drops any carry, leaving the RGB bytes
        // alone. E.g. opaque 0xFF336699 becomes 0x4E336699, mostly transparent, while 0x80336699
        // becomes 0xCF336699, more opaque.
        ColorStateList trackColorStateListCompat = new ColorStateList(statesCompat, trackColorsCompat);

        // API 23 and later set tints through the switch methods; older versions tint the thumb and
        // track drawables directly. Both branches apply the same two lists, so a new switch must
        // be added to each.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            incidentSwitch.setThumbTintList(thumbColorStateListCompat);
            snowplowSwitch.setThumbTintList(thumbColorStateListCompat);
            incidentSwitch.setTrackTintList(trackColorStateListCompat);
            snowplowSwitch.setTrackTintList(trackColorStateListCompat);

            weatherAlertSwitch.setTrackTintList(trackColorStateListCompat);
            weatherAlertSwitch.setThumbTintList(thumbColorStateListCompat);
            publicRestSwitch.setTrackTintList(trackColorStateListCompat);
            publicRestSwitch.setThumbTintList(thumbColorStateListCompat);
            truckRestSwitch.setThumbTintList(thumbColorStateListCompat);
            truckRestSwitch.setTrackTintList(trackColorStateListCompat);

            curveSpeedSwitch.setThumbTintList(thumbColorStateListCompat);
            curveSpeedSwitch.setTrackTintList(trackColorStateListCompat);

            congestionSwitch.setThumbTintList(thumbColorStateListCompat);
            congestionSwitch.setTrackTintList(trackColorStateListCompat);

            constructionZoneSwitch.setThumbTintList(thumbColorStateListCompat);
            constructionZoneSwitch.setTrackTintList(trackColorStateListCompat);

            closureSwitch.setThumbTintList(thumbColorStateListCompat);
            closureSwitch.setTrackTintList(trackColorStateListCompat);

            schoolZoneSwitch.setThumbTintList(thumbColorStateListCompat);
            schoolZoneSwitch.setTrackTintList(trackColorStateListCompat);

            emergencyVehicleSwitch.setThumbTintList(thumbColorStateListCompat);
            emergencyVehicleSwitch.setTrackTintList(trackColorStateListCompat);

            pedestrianAheadSwitch.setThumbTintList(thumbColorStateListCompat);
            pedestrianAheadSwitch.setTrackTintList(trackColorStateListCompat);

            redLightSwitch.setThumbTintList(thumbColorStateListCompat);
            redLightSwitch.setTrackTintList(trackColorStateListCompat);

            truckParkingSwitch.setThumbTintList(thumbColorStateListCompat);
            truckParkingSwitch.setTrackTintList(trackColorStateListCompat);

            radioEventSwitch.setThumbTintList(thumbColorStateListCompat);
            radioEventSwitch.setTrackTintList(trackColorStateListCompat);

            roadConditionSwitch.setThumbTintList(thumbColorStateListCompat);
            roadConditionSwitch.setTrackTintList(trackColorStateListCompat);

            activeRoadworkSwitch.setThumbTintList(thumbColorStateListCompat);
            activeRoadworkSwitch.setTrackTintList(trackColorStateListCompat);

            lowBridgesSwitch.setThumbTintList(thumbColorStateListCompat);
            lowBridgesSwitch.setTrackTintList(trackColorStateListCompat);

            postedBridgesSwitch.setThumbTintList(thumbColorStateListCompat);
            postedBridgesSwitch.setTrackTintList(trackColorStateListCompat);

            vehicleRestrictionSwitch.setThumbTintList(thumbColorStateListCompat);
            vehicleRestrictionSwitch.setTrackTintList(trackColorStateListCompat);

            speedRestrictionSwitch.setThumbTintList(thumbColorStateListCompat);
            speedRestrictionSwitch.setTrackTintList(trackColorStateListCompat);

            regionRadioSwitch.setThumbTintList(thumbColorStateListCompat);
            regionRadioSwitch.setTrackTintList(trackColorStateListCompat);

            eventSwitch.setThumbTintList(thumbColorStateListCompat);
            eventSwitch.setTrackTintList(trackColorStateListCompat);

            hazardSwitch.setThumbTintList(thumbColorStateListCompat);
            hazardSwitch.setTrackTintList(trackColorStateListCompat);

            roadWorkSwitch.setThumbTintList(thumbColorStateListCompat);
            roadWorkSwitch.setTrackTintList(trackColorStateListCompat);

            safetyMessageSwitch.setThumbTintList(thumbColorStateListCompat);
            safetyMessageSwitch.setTrackTintList(trackColorStateListCompat);

            travelAdviceSwitch.setThumbTintList(thumbColorStateListCompat);
            travelAdviceSwitch.setTrackTintList(trackColorStateListCompat);

            weatherIncidentSwitch.setThumbTintList(thumbColorStateListCompat);
            weatherIncidentSwitch.setTrackTintList(trackColorStateListCompat);

            schoolBusSwitch.setThumbTintList(thumbColorStateListCompat);
            schoolBusSwitch.setTrackTintList(trackColorStateListCompat);

            parkwayAlertSwitch.setThumbTintList(thumbColorStateListCompat);
            parkwayAlertSwitch.setTrackTintList(trackColorStateListCompat);

            bridgeAlertSwitch.setThumbTintList(thumbColorStateListCompat);
            bridgeAlertSwitch.setTrackTintList(trackColorStateListCompat);

            bridgeSwitch.setThumbTintList(thumbColorStateListCompat);
            bridgeSwitch.setTrackTintList(trackColorStateListCompat);
        } else {
            // Tints the drawables each switch currently holds, in the same thumb and track pairs
            // as the branch above.
            incidentSwitch.getThumbDrawable().setTintList(thumbColorStateListCompat);
            snowplowSwitch.getThumbDrawable().setTintList(thumbColorStateListCompat);
            incidentSwitch.getTrackDrawable().setTintList(trackColorStateListCompat);
            snowplowSwitch.getTrackDrawable().setTintList(trackColorStateListCompat);
            weatherAlertSwitch.getThumbDrawable().setTintList(thumbColorStateListCompat);
            publicRestSwitch.getThumbDrawable().setTintList(thumbColorStateListCompat);
            truckRestSwitch.getThumbDrawable().setTintList(thumbColorStateListCompat);
            weatherAlertSwitch.getTrackDrawable().setTintList(trackColorStateListCompat);
            publicRestSwitch.getTrackDrawable().setTintList(trackColorStateListCompat);
            truckRestSwitch.getTrackDrawable().setTintList(trackColorStateListCompat);

            curveSpeedSwitch.getThumbDrawable().setTintList(thumbColorStateListCompat);
            curveSpeedSwitch.getTrackDrawable().setTintList(trackColorStateListCompat);
            congestionSwitch.getThumbDrawable().setTintList(thumbColorStateListCompat);
            congestionSwitch.getTrackDrawable().setTintList(trackColorStateListCompat);
            constructionZoneSwitch.getThumbDrawable().setTintList(thumbColorStateListCompat);
            constructionZoneSwitch.getTrackDrawable().setTintList(trackColorStateListCompat);
            closureSwitch.getThumbDrawable().setTintList(thumbColorStateListCompat);
            closureSwitch.getTrackDrawable().setTintList(trackColorStateListCompat);
            schoolZoneSwitch.getThumbDrawable().setTintList(thumbColorStateListCompat);
            schoolZoneSwitch.getTrackDrawable().setTintList(trackColorStateListCompat);
            emergencyVehicleSwitch.getThumbDrawable().setTintList(thumbColorStateListCompat);
            emergencyVehicleSwitch.getTrackDrawable().setTintList(trackColorStateListCompat);
            pedestrianAheadSwitch.getThumbDrawable().setTintList(thumbColorStateListCompat);
            pedestrianAheadSwitch.getTrackDrawable().setTintList(trackColorStateListCompat);
            redLightSwitch.getThumbDrawable().setTintList(thumbColorStateListCompat);
            redLightSwitch.getTrackDrawable().setTintList(trackColorStateListCompat);
            truckParkingSwitch.getThumbDrawable().setTintList(thumbColorStateListCompat);
            truckParkingSwitch.getTrackDrawable().setTintList(trackColorStateListCompat);
            radioEventSwitch.getThumbDrawable().setTintList(thumbColorStateListCompat);
            radioEventSwitch.getTrackDrawable().setTintList(trackColorStateListCompat);
            roadConditionSwitch.getThumbDrawable().setTintList(thumbColorStateListCompat);
            roadConditionSwitch.getTrackDrawable().setTintList(trackColorStateListCompat);
            activeRoadworkSwitch.getThumbDrawable().setTintList(thumbColorStateListCompat);
            activeRoadworkSwitch.getTrackDrawable().setTintList(trackColorStateListCompat);
            lowBridgesSwitch.getThumbDrawable().setTintList(thumbColorStateListCompat);
            lowBridgesSwitch.getTrackDrawable().setTintList(trackColorStateListCompat);
            postedBridgesSwitch.getThumbDrawable().setTintList(thumbColorStateListCompat);
            postedBridgesSwitch.getTrackDrawable().setTintList(trackColorStateListCompat);
            vehicleRestrictionSwitch.getThumbDrawable().setTintList(thumbColorStateListCompat);
            vehicleRestrictionSwitch.getTrackDrawable().setTintList(trackColorStateListCompat);
            speedRestrictionSwitch.getThumbDrawable().setTintList(thumbColorStateListCompat);
            speedRestrictionSwitch.getTrackDrawable().setTintList(trackColorStateListCompat);

            regionRadioSwitch.getThumbDrawable().setTintList(thumbColorStateListCompat);
            regionRadioSwitch.getTrackDrawable().setTintList(trackColorStateListCompat);

            eventSwitch.getThumbDrawable().setTintList(thumbColorStateListCompat);
            eventSwitch.getTrackDrawable().setTintList(trackColorStateListCompat);
            hazardSwitch.getThumbDrawable().setTintList(thumbColorStateListCompat);
            hazardSwitch.getTrackDrawable().setTintList(trackColorStateListCompat);
            roadWorkSwitch.getThumbDrawable().setTintList(thumbColorStateListCompat);
            roadWorkSwitch.getTrackDrawable().setTintList(trackColorStateListCompat);
            safetyMessageSwitch.getThumbDrawable().setTintList(thumbColorStateListCompat);
            safetyMessageSwitch.getTrackDrawable().setTintList(trackColorStateListCompat);
            travelAdviceSwitch.getThumbDrawable().setTintList(thumbColorStateListCompat);
            travelAdviceSwitch.getTrackDrawable().setTintList(trackColorStateListCompat);
            weatherIncidentSwitch.getThumbDrawable().setTintList(thumbColorStateListCompat);
            weatherIncidentSwitch.getTrackDrawable().setTintList(trackColorStateListCompat);
            schoolBusSwitch.getThumbDrawable().setTintList(thumbColorStateListCompat);
            schoolBusSwitch.getTrackDrawable().setTintList(trackColorStateListCompat);
            parkwayAlertSwitch.getThumbDrawable().setTintList(thumbColorStateListCompat);
            parkwayAlertSwitch.getTrackDrawable().setTintList(trackColorStateListCompat);
            bridgeAlertSwitch.getThumbDrawable().setTintList(thumbColorStateListCompat);
            bridgeAlertSwitch.getTrackDrawable().setTintList(trackColorStateListCompat);
            bridgeSwitch.getThumbDrawable().setTintList(thumbColorStateListCompat);
            bridgeSwitch.getTrackDrawable().setTintList(trackColorStateListCompat);
        }

        // Root background from the primary background color.
        alertFilterLayout.setBackgroundColor(Color.parseColor(primaryBackgroundColor));
        // Adds 0x7F to the alpha byte with the carry dropped: opaque #336699 parses to 0xFF336699
        // and becomes 0x7E336699, about half transparent.
        alertHeaderLayout.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(secondaryColor) + 0x7F000000));

        // A transparent rectangle used only for its outline, so the content area shows the root
        // background through it.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.TRANSPARENT);
        // Same secondary color with the same alpha shift as the header, drawn 2 dp wide.
        gradientDrawable.setStroke(Convert.dpToPx(2), Color.parseColor(secondaryColor) + 0x7F000000);
        // Corners rounded to 6 dp, matching the save button outline below.
        gradientDrawable.setCornerRadius(Convert.dpToPx(6));
        alertContentLayout.setBackground(gradientDrawable);

        alertFilterTitle.setTextColor(Color.parseColor(foregroundColor));
        // The title is bold; Typeface.BOLD is applied on top of the loaded font face.
        alertFilterTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        // The title uses titleFontSize, while the hint, labels and button use bodyFontSize.
        alertFilterTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleFontSize);

        // The hint uses the regular face, not bold, at body size.
        this.alertFilterHint.setTextColor(Color.parseColor(foregroundColor));
        this.alertFilterHint.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"));
        this.alertFilterHint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        /* Incident */
        incidentLabel.setTextColor(Color.parseColor(foregroundColor));
        // Every row label gets the same treatment: foreground color, bold primary font, body size.
        // Typeface.createFromAsset is called again for each label.
        incidentLabel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        incidentLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        /* Snowplow */
        snowplowLabel.setTextColor(Color.parseColor(foregroundColor));
        snowplowLabel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        snowplowLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        // Weather Alert
        weatherAlertLabel.setTextColor(Color.parseColor(foregroundColor));
        weatherAlertLabel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        weatherAlertLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        // Public Rest Area
        publicRestAreaLabel.setTextColor(Color.parseColor(foregroundColor));
        publicRestAreaLabel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        publicRestAreaLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        // Truck Rest Area
        truckRestAreaLabel.setTextColor(Color.parseColor(foregroundColor));
        truckRestAreaLabel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        truckRestAreaLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        // Curve Speed
        curveSpeedLabel.setTextColor(Color.parseColor(foregroundColor));
        curveSpeedLabel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        curveSpeedLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        // Congestion
        congestionLabel.setTextColor(Color.parseColor(foregroundColor));
        congestionLabel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        congestionLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        // Construction Zone
        constructionZoneLabel.setTextColor(Color.parseColor(foregroundColor));
        constructionZoneLabel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        constructionZoneLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        // Closure
        closureLabel.setTextColor(Color.parseColor(foregroundColor));
        closureLabel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        closureLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        // School Zone
        schoolZoneLabel.setTextColor(Color.parseColor(foregroundColor));
        schoolZoneLabel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        schoolZoneLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        // Emergency Vehicle
        emergencyVehicleLabel.setTextColor(Color.parseColor(foregroundColor));
        emergencyVehicleLabel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        emergencyVehicleLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        // Pedestrian Ahead
        pedestrianAheadLabel.setTextColor(Color.parseColor(foregroundColor));
        pedestrianAheadLabel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        pedestrianAheadLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        // Red Light
        redLightLabel.setTextColor(Color.parseColor(foregroundColor));
        redLightLabel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        redLightLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        // Truck Parking
        truckParkingLabel.setTextColor(Color.parseColor(foregroundColor));
        truckParkingLabel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        truckParkingLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        // Radio Event
        radioEventLabel.setTextColor(Color.parseColor(foregroundColor));
        radioEventLabel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        radioEventLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        // Road Condition
        roadConditionLabel.setTextColor(Color.parseColor(foregroundColor));
        roadConditionLabel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        roadConditionLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        // Active Roadwork
        activeRoadworkLabel.setTextColor(Color.parseColor(foregroundColor));
        activeRoadworkLabel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        activeRoadworkLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        // Low Bridges
        lowBridgesLabel.setTextColor(Color.parseColor(foregroundColor));
        lowBridgesLabel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        lowBridgesLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        // Posted Bridges
        postedBridgesLabel.setTextColor(Color.parseColor(foregroundColor));
        postedBridgesLabel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        postedBridgesLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        // Speed Restrictions
        speedRestrictionLabel.setTextColor(Color.parseColor(foregroundColor));
        speedRestrictionLabel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        speedRestrictionLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        // Vehicle Restrictions
        vehicleRestrictionLabel.setTextColor(Color.parseColor(foregroundColor));
        vehicleRestrictionLabel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        vehicleRestrictionLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        // Region Radio
        regionRadioLabel.setTextColor(Color.parseColor(foregroundColor));
        regionRadioLabel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        regionRadioLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        // Event
        eventLabel.setTextColor(Color.parseColor(foregroundColor));
        eventLabel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        eventLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        // Hazard
        hazardLabel.setTextColor(Color.parseColor(foregroundColor));
        hazardLabel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        hazardLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        // Road Work
        roadWorkLabel.setTextColor(Color.parseColor(foregroundColor));
        roadWorkLabel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        roadWorkLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        // Safety Message
        safetyMessageLabel.setTextColor(Color.parseColor(foregroundColor));
        safetyMessageLabel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        safetyMessageLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        // Travel Advice
        travelAdviceLabel.setTextColor(Color.parseColor(foregroundColor));
        travelAdviceLabel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        travelAdviceLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        // Weather Incident
        weatherIncidentLabel.setTextColor(Color.parseColor(foregroundColor));
        weatherIncidentLabel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        weatherIncidentLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        // School Bus
        schoolBusLabel.setTextColor(Color.parseColor(foregroundColor));
        schoolBusLabel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        schoolBusLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        // Bridge Alert
        bridgeAlertLabel.setTextColor(Color.parseColor(foregroundColor));
        bridgeAlertLabel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        bridgeAlertLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        // Parkway Alert
        parkwayAlertLabel.setTextColor(Color.parseColor(foregroundColor));
        parkwayAlertLabel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        parkwayAlertLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        // Bridges
        bridgeLabel.setTextColor(Color.parseColor(foregroundColor));
        // Bridges is the last label styled here, so a new row's label needs adding to this
        // sequence.
        bridgeLabel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        bridgeLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        // Save button text uses the foreground color in the regular face at body size.
        saveButton.setTextColor(Color.parseColor(foregroundColor));
        saveButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"));
        saveButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        // Outline drawn in the foreground color, so the button border and text share a color.
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setColor(Color.TRANSPARENT);
        gradientDrawable2.setStroke(Convert.dpToPx(2), Color.parseColor(foregroundColor));
        gradientDrawable2.setCornerRadius(Convert.dpToPx(6));
        // Replaces whatever background the layout gave the button.
        saveButton.setBackground(gradientDrawable2);
    }
}
