/*
 * Describes one layer whose snake_case JSON keys are tied to camelCase fields by Gson's
 * @SerializedName, with display settings and a nested DetailLayerParameters object. Accessors only
 * read or write fields with no checks, so callers must handle null for any object field. Primitive
 * fields fall back to false or 0 when a key is missing, while the boxed Integer and Boolean become
 * null, which lets readers tell an absent value apart from a supplied one.
 */
package com.zenneren.mobile.ta.android.json.config;

import com.google.gson.annotations.SerializedName;

public class DetailLayer {

    /**
     * Held as one raw string; nothing in this class splits it into separate ids.
     */
    @SerializedName("associated_layer_ids")
    private String associatedLayerIds;

    @SerializedName("layer_icon")
    private String layerIcon;

    @SerializedName("layer_id")
    private String layerId;

    @SerializedName("layer_on")
    private boolean layerOn;

    @SerializedName("layer_order")
    private int layerOrder;

    @SerializedName("layer_parameters")
    private DetailLayerParameters layerParameters;

    @SerializedName("layer_title")
    private String layerTitle;

    @SerializedName("layer_z_index")
    private Integer layerZIndex;

    /**
     * No annotation, so the JSON key is the field name visibility itself unless the Gson instance
     * sets a naming policy.
     */
    private Boolean visibility;

    public String getAssociatedLayerIds() {
        return associatedLayerIds;
    }

    public String getLayerIcon() {
        return layerIcon;
    }

    public String getLayerId() {
        return layerId;
    }

    public int getLayerOrder() {
        return layerOrder;
    }

    public DetailLayerParameters getLayerParameters() {
        return layerParameters;
    }

    public String getLayerTitle() {
        return layerTitle;
    }

    public Integer getLayerZIndex() {
        return layerZIndex;
    }

    public Boolean getVisibility() {
        return visibility;
    }

    public boolean isLayerOn() {
        return layerOn;
    }

    public void setAssociatedLayerIds(String associatedLayerIds) {
        this.associatedLayerIds = associatedLayerIds;
    }

    public void setLayerIcon(String layerIcon) {
        this.layerIcon = layerIcon;
    }

    public void setLayerId(String layerId) {
        this.layerId = layerId;
    }

    public void setLayerOn(boolean layerOn) {
        this.layerOn = layerOn;
    }

    public void setLayerOrder(int layerOrder) {
        this.layerOrder = layerOrder;
    }

    public void setLayerParameters(DetailLayerParameters layerParameters) {
        this.layerParameters = layerParameters;
    }

    public void setLayerTitle(String layerTitle) {
        this.layerTitle = layerTitle;
    }

    public void setLayerZIndex(Integer layerZIndex) {
        this.layerZIndex = layerZIndex;
    }

    public void setVisibility(Boolean visibility) {
        this.visibility = visibility;
    }
}
