/*
 * Describes one group of layers as bound from JSON by Gson: its section title, icon, banner text,
 * layer ids, conflict groups, several flags and a sort order. It implements Serializable, and all
 * its fields are Strings or primitives, so an instance can be written whole with Java
 * serialization. Missing booleans read as false and a missing order as 0, so a group with no
 * is_default key cannot be told apart from one marked false.
 */
package com.zenneren.mobile.ta.android.json.config;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GroupLayer implements Serializable {

    @SerializedName("conflict_groups")
    private String conflictGroups;

    @SerializedName("enable_text")
    private String enableText;

    /**
     * icon, enabled and order carry no annotation, so their JSON keys are the field names
     * themselves unless the Gson instance applies a naming policy.
     */
    private String icon;

    private boolean enabled;

    /**
     * Gson binds the is_default key to this field directly; the isDefault and setDefault accessor
     * names play no part in the JSON mapping.
     */
    @SerializedName("is_default")
    private boolean isDefault;

    @SerializedName("layer_ids")
    private String layerIds;

    @SerializedName("layer_section_title")
    private String layerSectionTitle;

    @SerializedName("map_bottom_banner_text")
    private String mapBottomBannerText;

    private int order;

    @SerializedName("show_visible_toggle")
    private boolean showVisibleToggle;

    public String getConflictGroups() {
        return conflictGroups;
    }

    public String getEnableText() {
        return enableText;
    }

    public String getIcon() {
        return icon;
    }

    public String getLayerIds() {
        return layerIds;
    }

    public String getLayerSectionTitle() {
        return layerSectionTitle;
    }

    public String getMapBottomBannerText() {
        return mapBottomBannerText;
    }

    public int getOrder() {
        return order;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isShowVisibleToggle() {
        return showVisibleToggle;
    }

    public void setConflictGroups(String conflictGroups) {
        this.conflictGroups = conflictGroups;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public void setEnableText(String enableText) {
        this.enableText = enableText;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLayerIds(String layerIds) {
        this.layerIds = layerIds;
    }

    public void setLayerSectionTitle(String layerSectionTitle) {
        this.layerSectionTitle = layerSectionTitle;
    }

    public void setMapBottomBannerText(String mapBottomBannerText) {
        this.mapBottomBannerText = mapBottomBannerText;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setShowVisibleToggle(boolean showVisibleToggle) {
        this.showVisibleToggle = showVisibleToggle;
    }
}
