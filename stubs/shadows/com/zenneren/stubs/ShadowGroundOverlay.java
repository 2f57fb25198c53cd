/*
 * Stand-in for an image overlay drawn by the Google Maps renderer (play-services-maps' GroundOverlay):
 * keeps its bounds; remove() takes it off its in-memory map (ShadowGoogleMap).
 */
package com.zenneren.stubs;

import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.LatLngBounds;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.List;

@Implements(GroundOverlay.class)
public class ShadowGroundOverlay {
    @RealObject
    GroundOverlay real;
    public List<GroundOverlay> owner;
    public LatLngBounds bounds;

    @Implementation
    public int hashCode() {
        return System.identityHashCode(real);
    }

    @Implementation
    public boolean equals(Object o) {
        return o == real;
    }

    @Implementation
    public String getId() {
        return "g" + System.identityHashCode(real);
    }

    @Implementation
    public LatLngBounds getBounds() {
        // Null for an overlay placed by position and size, which the real overlay answers with its
        // worked-out bounds.
        return bounds;
    }

    @Implementation
    public void remove() {
        owner.remove(real);
    }
}
