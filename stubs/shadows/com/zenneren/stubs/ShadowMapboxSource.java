/*
 * Stand-in for the native side of a Mapbox Maps SDK v9 style source (Source): its id, as the
 * subclass's constructor gives it (ShadowGeoJsonSource).
 */
package com.zenneren.stubs;

import com.mapbox.mapboxsdk.style.sources.Source;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Source.class)
public class ShadowMapboxSource {
    /**
     * Null unless a subclass shadow sets it, unlike native sources.
     */
    String id;

    @Implementation
    protected String nativeGetId() {
        return id;
    }
}
