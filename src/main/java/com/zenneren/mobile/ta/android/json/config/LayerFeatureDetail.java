/*
 * Gson target for a layer feature's detail; Utilities.getLayerIconByLayerID parses it from
 * configuration to find the layer's icon.
 */
package com.zenneren.mobile.ta.android.json.config;

import com.google.gson.annotations.SerializedName;

/**
 * The "detail" of a layer feature: whether it is on, and its layer.
 */
public class LayerFeatureDetail {
    @SerializedName("is_enabled")
    private boolean enabled;
    @SerializedName("layer")
    private DetailLayer layer;

    public boolean isEnabled() {
        return enabled;
    }

    public DetailLayer getLayer() {
        return layer;
    }
}
