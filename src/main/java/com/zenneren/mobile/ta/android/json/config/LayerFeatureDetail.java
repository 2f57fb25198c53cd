package com.zenneren.mobile.ta.android.json.config;

import com.google.gson.annotations.SerializedName;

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

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLayer(DetailLayer layer) {
        this.layer = layer;
    }
}
