/*
 * Stand-in for the native side of Mapbox Maps SDK v9's GeoJsonSource: keeps its id and the
 * features it is last given (a geometry as one feature).
 */
package com.zenneren.stubs;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Geometry;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;

@Implements(GeoJsonSource.class)
public class ShadowGeoJsonSource extends ShadowMapboxSource {
    public List<Feature> features = List.of();

    /**
     * Options are ignored, so features are never clustered or simplified here, unlike Mapbox.
     */
    @Implementation
    protected void initialize(String sourceId, Object options) {
        id = sourceId;
    }

    @Implementation
    protected void nativeSetFeatureCollection(FeatureCollection collection) {
        features = collection.features();
    }

    @Implementation
    protected void nativeSetFeature(Feature feature) {
        features = List.of(feature);
    }

    @Implementation
    protected void nativeSetGeometry(Geometry geometry) {
        features = List.of(Feature.fromGeometry(geometry));
    }
}
