/*
 * Stand-in for the Google Maps renderer behind play-services-maps' MapView: the view's lifecycle
 * calls load no renderer, and getMapAsync hands over one in-memory map (ShadowGoogleMap) per view,
 * once the view is attached to its window, as the loaded renderer does.
 */
package com.zenneren.stubs;

import android.os.Bundle;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(MapView.class)
public class ShadowMapView extends ShadowViewGroup {
    @RealObject
    MapView real;
    public GoogleMap map;

    @Implementation
    public void getMapAsync(OnMapReadyCallback callback) {
        if (map == null) map = Shadow.newInstanceOf(GoogleMap.class);
        // The renderer hands the map over once it has loaded, when the view is on the screen.
        real.post(() -> callback.onMapReady(map));
    }

    @Implementation
    public void onCreate(Bundle state) {
    }

    @Implementation
    public void onResume() {
    }

    @Implementation
    public void onPause() {
    }

    @Implementation
    public void onDestroy() {
    }

    /**
     * Saves nothing into the bundle, where the real view saves the map's state.
     */
    @Implementation
    public void onSaveInstanceState(Bundle state) {
    }

    @Implementation
    public void onLowMemory() {
    }
}
