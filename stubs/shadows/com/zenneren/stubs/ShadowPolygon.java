/*
 * Stand-in for a polygon drawn by the Google Maps renderer (play-services-maps' Polygon): keeps its points
 * and visibility; remove() takes it off its in-memory map (ShadowGoogleMap).
 */
package com.zenneren.stubs;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polygon;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.List;

@Implements(Polygon.class)
public class ShadowPolygon {
    @RealObject
    Polygon real;
    public List<Polygon> owner;
    public List<LatLng> points;
    /**
     * Starts true for every polygon because addPolygon copies no visibility from the options,
     * which the real map applies.
     */
    public boolean visible = true;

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
        return "p" + System.identityHashCode(real);
    }

    @Implementation
    public List<LatLng> getPoints() {
        return points;
    }

    @Implementation
    public boolean isVisible() {
        return visible;
    }

    @Implementation
    public void setVisible(boolean v) {
        visible = v;
    }

    @Implementation
    public void remove() {
        owner.remove(real);
    }
}
