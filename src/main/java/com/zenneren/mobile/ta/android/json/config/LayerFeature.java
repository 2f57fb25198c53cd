/*
 * Pairs a layer name with a LayerFeatureDetail object; it has no annotations and is not
 * Serializable, and both fields start null until set.
 */
package com.zenneren.mobile.ta.android.json.config;

public class LayerFeature {

    private LayerFeatureDetail detail;

    private String layerName;

    public LayerFeatureDetail getDetail() {
        return detail;
    }

    public String getLayerName() {
        return layerName;
    }

    public void setDetail(LayerFeatureDetail detail) {
        this.detail = detail;
    }

    public void setLayerName(String layerName) {
        this.layerName = layerName;
    }
}
