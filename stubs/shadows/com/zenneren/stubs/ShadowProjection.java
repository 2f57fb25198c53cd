/*
 * Stand-in for the Google Maps renderer's projection (play-services-maps' Projection, which needs
 * the initialised renderer): the visible region ShadowGoogleMap.getProjection works out.
 */
package com.zenneren.stubs;

import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.VisibleRegion;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Projection.class)
public class ShadowProjection {
    /**
     * Only the visible region is answered; the screen-point conversions are not shadowed.
     */
    public VisibleRegion region;

    @Implementation
    public VisibleRegion getVisibleRegion() {
        return region;
    }
}
