/* Stand-in for the native side of Mapbox Maps SDK v9's LineLayer: keeps the id it is made with. */
package com.zenneren.stubs;

import com.mapbox.mapboxsdk.style.layers.LineLayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(LineLayer.class)
public class ShadowLineLayer extends ShadowMapboxLayer {
    @Implementation
    protected void initialize(String layerId, String sourceId) {
        id = layerId;
    }
}
