/*
 * Stand-in for a style loaded by Mapbox Maps SDK v9's native renderer (Style): keeps the images,
 * sources and layers added to it, the layers in drawing order.
 */
package com.zenneren.stubs;

import android.graphics.Bitmap;

import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.sources.Source;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Implements(Style.class)
public class ShadowMapboxStyle {
    public final Map<String, Bitmap> images = new LinkedHashMap<>();
    public final Map<String, Source> sources = new LinkedHashMap<>();
    public final List<Layer> layers = new ArrayList<>();

    @Implementation
    public void addImage(String name, Bitmap image, boolean sdf) {
        // The sdf flag is dropped.
        images.put(name, image);
    }

    @Implementation
    public void addSource(Source source) {
        // A second source with the same id replaces the first, where the native style throws
        // CannotAddSourceException.
        sources.put(source.getId(), source);
    }

    @Implementation
    public void addLayer(Layer layer) {
        layers.add(layer);
    }

    /** Below the named layer; on top when the style has no layer of that name (its own layers are not fetched). */
    @Implementation
    public void addLayerBelow(Layer layer, String below) {
        int at = layers.stream().map(Layer::getId).toList().indexOf(below);
        layers.add(at < 0 ? layers.size() : at, layer);
    }
}
