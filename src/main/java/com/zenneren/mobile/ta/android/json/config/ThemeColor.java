/*
 * Holds a theme's color settings as raw strings, each bound by Gson's @SerializedName to a
 * snake_case JSON key and named for the screen area it covers: camera detail, drive mode, layer
 * panel, map banner, logos, marker clusters and overlap, mask, menu, progress, push channel,
 * toggles and waypoints, plus primary, secondary and tertiary base colors. No value is parsed,
 * validated or defaulted here, so any key missing from the JSON leaves its field null and a
 * malformed color string is stored as is. The class is Serializable and all its fields are
 * Strings, so it travels inside ConfigTheme under Java serialization.
 */
package com.zenneren.mobile.ta.android.json.config;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ThemeColor implements Serializable {

    /**
     * The key runs words together, as in cameradetail and brandinfo, while the field splits them;
     * renaming the field is harmless, but editing the annotation string changes which JSON key is
     * read.
     */
    @SerializedName("cameradetail_title_brandinfo_color")
    private String cameraDetailTitleBrandInfoColor;

    /**
     * Drive mode has separate foreground colors for the phone number and voicemail buttons and its
     * own logo color, so each must be set on its own; none falls back to foregroundColor here.
     */
    @SerializedName("drivemode_button_phonenumber_foreground_color")
    private String driveModeButtonPhonenumberForegroundColor;

    @SerializedName("drivemode_button_voicemail_foreground_color")
    private String driveModeButtonVoicemailForegroundColor;

    @SerializedName("drivemode_logo_color")
    private String driveModeLogoColor;

    /**
     * A general foreground color; this class draws no link between it and the more specific
     * foreground fields.
     */
    @SerializedName("foreground_color")
    private String foregroundColor;

    @SerializedName("layerpanel_background_color")
    private String layerPanelBackgroundColor;

    /**
     * Unlike most keys, map_bottom_banner_frame and its _background variant have no _color suffix,
     * so a search for color keys ending in _color misses these two.
     */
    @SerializedName("map_bottom_banner_frame")
    private String mapBottomBannerFrame;

    @SerializedName("map_bottom_banner_frame_background")
    private String mapBottomBannerFrameBackground;

    @SerializedName("map_logo_foreground_color")
    private String mapLogoForegroundColor;

    /**
     * Background, foreground and text colors for marker clusters are three separate keys;
     * supplying one leaves the other two null.
     */
    @SerializedName("map_marker_cluster_background_color")
    private String mapMarkerClusterBackgroundColor;

    @SerializedName("map_marker_cluster_foreground_color")
    private String mapMarkerClusterForegroundColor;

    @SerializedName("map_marker_cluster_text_color")
    private String mapMarkerClusterTextColor;

    @SerializedName("map_overlap_stroke_color")
    private String mapOverlapStrokeColor;

    @SerializedName("mask_background_color")
    private String maskBackgroundColor;

    /**
     * menu_logo_color, drivemode_logo_color and map_logo_foreground_color are three distinct keys;
     * a theme that wants one logo color everywhere must repeat it in each.
     */
    @SerializedName("menu_logo_color")
    private String menuLogoColor;

    @SerializedName("moving_progress_color")
    private String movingProgressColor;

    /**
     * The primary, secondary and tertiary colors and the two base background colors form the base
     * palette; this class keeps no fallback between them, so each missing key stays null.
     */
    @SerializedName("primary_background_color")
    private String primaryBackgroundColor;

    @SerializedName("primary_color")
    private String primaryColor;

    /**
     * The item text and channel text colors come from two keys that differ only by _item; a
     * misspelled key leaves its field null without any error, since Gson ignores unknown keys by
     * default.
     */
    @SerializedName("pushchannel_item_text_color")
    private String pushChannelItemTextColor;

    @SerializedName("pushchannel_text_color")
    private String pushChannelTextColor;

    @SerializedName("secondary_background_color")
    private String secondaryBackgroundColor;

    @SerializedName("secondary_color")
    private String secondaryColor;

    @SerializedName("tertiary_color")
    private String tertiaryColor;

    /**
     * Off and on toggle colors are independent keys; neither is derived from the other or from
     * primaryColor.
     */
    @SerializedName("toggle_off_color")
    private String toggleOffColor;

    @SerializedName("toggle_on_color")
    private String toggleOnColor;

    /**
     * The waypoint add button and waypoint marker colors are separate keys despite the shared
     * waypoint prefix.
     */
    @SerializedName("waypoint_add_button_foreground_color")
    private String waypointAddButtonForegroundColor;

    @SerializedName("waypoint_marker_foreground_color")
    private String waypointMarkerForegroundColor;

    /**
     * Getters return the stored string or null with no default substituted, so callers that parse
     * colors must handle null.
     */
    public String getCameraDetailTitleBrandInfoColor() {
        return cameraDetailTitleBrandInfoColor;
    }

    public String getDriveModeButtonPhonenumberForegroundColor() {
        return driveModeButtonPhonenumberForegroundColor;
    }

    public String getDriveModeButtonVoicemailForegroundColor() {
        return driveModeButtonVoicemailForegroundColor;
    }

    public String getDriveModeLogoColor() {
        return driveModeLogoColor;
    }

    public String getForegroundColor() {
        return foregroundColor;
    }

    public String getLayerPanelBackgroundColor() {
        return layerPanelBackgroundColor;
    }

    public String getMapBottomBannerFrame() {
        return mapBottomBannerFrame;
    }

    public String getMapBottomBannerFrameBackground() {
        return mapBottomBannerFrameBackground;
    }

    public String getMapLogoForegroundColor() {
        return mapLogoForegroundColor;
    }

    public String getMapMarkerClusterBackgroundColor() {
        return mapMarkerClusterBackgroundColor;
    }

    public String getMapMarkerClusterForegroundColor() {
        return mapMarkerClusterForegroundColor;
    }

    public String getMapMarkerClusterTextColor() {
        return mapMarkerClusterTextColor;
    }

    public String getMapOverlapStrokeColor() {
        return mapOverlapStrokeColor;
    }

    public String getMaskBackgroundColor() {
        return maskBackgroundColor;
    }

    public String getMenuLogoColor() {
        return menuLogoColor;
    }

    public String getMovingProgressColor() {
        return movingProgressColor;
    }

    public String getPrimaryBackgroundColor() {
        return primaryBackgroundColor;
    }

    public String getPrimaryColor() {
        return primaryColor;
    }

    public String getPushChannelItemTextColor() {
        return pushChannelItemTextColor;
    }

    public String getPushChannelTextColor() {
        return pushChannelTextColor;
    }

    public String getSecondaryBackgroundColor() {
        return secondaryBackgroundColor;
    }

    public String getSecondaryColor() {
        return secondaryColor;
    }

    public String getTertiaryColor() {
        return tertiaryColor;
    }

    public String getToggleOffColor() {
        return toggleOffColor;
    }

    public String getToggleOnColor() {
        return toggleOnColor;
    }

    public String getWaypointAddButtonForegroundColor() {
        return waypointAddButtonForegroundColor;
    }

    public String getWaypointMarkerForegroundColor() {
        return waypointMarkerForegroundColor;
    }

    /**
     * Setters store the argument unchecked, null included; Gson writes values set this way back
     * out under the annotated key, not the field name.
     */
    public void setCameraDetailTitleBrandInfoColor(String cameraDetailTitleBrandInfoColor) {
        this.cameraDetailTitleBrandInfoColor = cameraDetailTitleBrandInfoColor;
    }

    public void setDriveModeButtonPhonenumberForegroundColor(String driveModeButtonPhonenumberForegroundColor) {
        this.driveModeButtonPhonenumberForegroundColor = driveModeButtonPhonenumberForegroundColor;
    }

    public void setDriveModeButtonVoicemailForegroundColor(String driveModeButtonVoicemailForegroundColor) {
        this.driveModeButtonVoicemailForegroundColor = driveModeButtonVoicemailForegroundColor;
    }

    public void setDriveModeLogoColor(String driveModeLogoColor) {
        this.driveModeLogoColor = driveModeLogoColor;
    }

    public void setForegroundColor(String foregroundColor) {
        this.foregroundColor = foregroundColor;
    }

    public void setLayerPanelBackgroundColor(String layerPanelBackgroundColor) {
        this.layerPanelBackgroundColor = layerPanelBackgroundColor;
    }

    public void setMapBottomBannerFrame(String mapBottomBannerFrame) {
        this.mapBottomBannerFrame = mapBottomBannerFrame;
    }

    public void setMapBottomBannerFrameBackground(String mapBottomBannerFrameBackground) {
        this.mapBottomBannerFrameBackground = mapBottomBannerFrameBackground;
    }

    public void setMapLogoForegroundColor(String mapLogoForegroundColor) {
        this.mapLogoForegroundColor = mapLogoForegroundColor;
    }

    public void setMapMarkerClusterBackgroundColor(String mapMarkerClusterBackgroundColor) {
        this.mapMarkerClusterBackgroundColor = mapMarkerClusterBackgroundColor;
    }

    public void setMapMarkerClusterForegroundColor(String mapMarkerClusterForegroundColor) {
        this.mapMarkerClusterForegroundColor = mapMarkerClusterForegroundColor;
    }

    public void setMapMarkerClusterTextColor(String mapMarkerClusterTextColor) {
        this.mapMarkerClusterTextColor = mapMarkerClusterTextColor;
    }

    public void setMapOverlapStrokeColor(String mapOverlapStrokeColor) {
        this.mapOverlapStrokeColor = mapOverlapStrokeColor;
    }

    public void setMaskBackgroundColor(String maskBackgroundColor) {
        this.maskBackgroundColor = maskBackgroundColor;
    }

    public void setMenuLogoColor(String menuLogoColor) {
        this.menuLogoColor = menuLogoColor;
    }

    public void setMovingProgressColor(String movingProgressColor) {
        this.movingProgressColor = movingProgressColor;
    }

    public void setPrimaryBackgroundColor(String primaryBackgroundColor) {
        this.primaryBackgroundColor = primaryBackgroundColor;
    }

    public void setPrimaryColor(String primaryColor) {
        this.primaryColor = primaryColor;
    }

    public void setPushChannelItemTextColor(String pushChannelItemTextColor) {
        this.pushChannelItemTextColor = pushChannelItemTextColor;
    }

    public void setPushChannelTextColor(String pushChannelTextColor) {
        this.pushChannelTextColor = pushChannelTextColor;
    }

    public void setSecondaryBackgroundColor(String secondaryBackgroundColor) {
        this.secondaryBackgroundColor = secondaryBackgroundColor;
    }

    public void setSecondaryColor(String secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    public void setTertiaryColor(String tertiaryColor) {
        this.tertiaryColor = tertiaryColor;
    }

    public void setToggleOffColor(String toggleOffColor) {
        this.toggleOffColor = toggleOffColor;
    }

    public void setToggleOnColor(String toggleOnColor) {
        this.toggleOnColor = toggleOnColor;
    }

    public void setWaypointAddButtonForegroundColor(String waypointAddButtonForegroundColor) {
        this.waypointAddButtonForegroundColor = waypointAddButtonForegroundColor;
    }

    public void setWaypointMarkerForegroundColor(String waypointMarkerForegroundColor) {
        this.waypointMarkerForegroundColor = waypointMarkerForegroundColor;
    }
}
