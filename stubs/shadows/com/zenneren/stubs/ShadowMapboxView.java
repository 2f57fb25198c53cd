/*
 * Stand-in for the native renderer behind Mapbox Maps SDK v9's MapView, whose GL surface is never
 * created here: getMapAsync hands over one in-memory map (ShadowMapboxMap) per view, once the view
 * is attached to its window, as the renderer does once its surface is up.
 */
package com.zenneren.stubs;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(MapView.class)
public class ShadowMapboxView extends ShadowViewGroup {
    @RealObject
    MapView real;
    public MapboxMap map;

    @Implementation
    public void getMapAsync(OnMapReadyCallback callback) {
        if (map == null) {
            map = Shadow.newInstanceOf(MapboxMap.class);
            ((ShadowMapboxMap) Shadow.extract(map)).view = real;
        }
        real.post(() -> callback.onMapReady(map));
    }
}
