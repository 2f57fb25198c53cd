/* Stand-in for the native side of Mapbox Maps SDK v9's SymbolLayer: keeps the id it is made with. */
package com.zenneren.stubs;

import com.mapbox.mapboxsdk.style.layers.SymbolLayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SymbolLayer.class)
public class ShadowSymbolLayer extends ShadowMapboxLayer {
    @Implementation
    protected void initialize(String layerId, String sourceId) {
        id = layerId;
    }
}
