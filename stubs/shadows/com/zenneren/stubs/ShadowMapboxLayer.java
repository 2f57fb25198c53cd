/*
 * Stand-in for the native side of a Mapbox Maps SDK v9 style layer (Layer): its id, as the
 * subclass's constructor gives it (ShadowSymbolLayer, ShadowLineLayer).
 */
package com.zenneren.stubs;

import com.mapbox.mapboxsdk.style.layers.Layer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Layer.class)
public class ShadowMapboxLayer {
    /**
     * Null for layer types whose constructor no shadow covers, unlike native layers.
     */
    String id;

    @Implementation
    protected String nativeGetId() {
        return id;
    }
}
