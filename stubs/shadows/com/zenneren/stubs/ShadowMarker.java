/*
 * Stand-in for a marker drawn by the Google Maps renderer (play-services-maps' Marker): keeps what
 * is set on it and the info window it shows; remove() takes it off its in-memory map (ShadowGoogleMap).
 */
package com.zenneren.stubs;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(Marker.class)
public class ShadowMarker {
    @RealObject
    Marker real;
    public ShadowGoogleMap map;
    public LatLng position;
    public String title, snippet;
    public boolean visible = true, infoWindowShown;
    public Object tag;
    /** The info window drawn while it is shown (from the map's info window adapter), or null. */
    public View infoWindow;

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
        return "m" + System.identityHashCode(real);
    }

    @Implementation
    public LatLng getPosition() {
        return position;
    }

    @Implementation
    public void setPosition(LatLng p) {
        position = p;
    }

    @Implementation
    public String getTitle() {
        return title;
    }

    @Implementation
    public void setTitle(String t) {
        title = t;
    }

    @Implementation
    public String getSnippet() {
        return snippet;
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
    public void setRotation(float r) {
    }

    @Implementation
    public void setTag(Object t) {
        tag = t;
    }

    @Implementation
    public Object getTag() {
        return tag;
    }

    @Implementation
    public void showInfoWindow() {
        infoWindowShown = true;
        infoWindow = map.infoWindow(real);
    }

    @Implementation
    public void hideInfoWindow() {
        infoWindowShown = false;
        infoWindow = null;
    }

    @Implementation
    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    @Implementation
    public void remove() {
        map.markers.remove(real);
    }
}
