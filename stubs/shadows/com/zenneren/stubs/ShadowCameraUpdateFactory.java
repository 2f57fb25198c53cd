/*
 * Stand-in for the Google Maps renderer's camera moves (play-services-maps' CameraUpdateFactory,
 * which needs the initialised renderer): an update holds the target and zoom that
 * ShadowGoogleMap.moveCamera applies (a bounds update targets the bounds' centre, at the zoom that
 * fits them when the view size is given).
 */
package com.zenneren.stubs;

import android.content.res.Resources;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

@Implements(CameraUpdateFactory.class)
public class ShadowCameraUpdateFactory {
    @Implementation
    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return update(target, zoom);
    }

    @Implementation
    public static CameraUpdate newLatLng(LatLng target) {
        return update(target, null);
    }

    /**
     * Gives only the bounds' centre with no zoom and ignores padding, whereas play-services-maps
     * zooms to fit the bounds in the laid-out map.
     */
    @Implementation
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return update(bounds.getCenter(), null);
    }

    /** The bounds' centre at the largest zoom whose view of width x height px holds them. */
    @Implementation
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        double pixelsPerDegree = 256 * Resources.getSystem().getDisplayMetrics().density / 360;
        double lonSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        double latSpan = (bounds.northeast.latitude - bounds.southwest.latitude) / Math.cos(Math.toRadians(bounds.getCenter().latitude));
        double zoom = Math.min(Math.log((width - 2 * padding) / (lonSpan * pixelsPerDegree)), Math.log((height - 2 * padding) / (latSpan * pixelsPerDegree))) / Math.log(2);
        return update(bounds.getCenter(), (float) zoom);
    }

    private static CameraUpdate update(LatLng target, Float zoom) {
        CameraUpdate update = Shadow.newInstanceOf(CameraUpdate.class);
        ShadowCameraUpdate u = Shadow.extract(update);
        u.target = target;
        u.zoom = zoom;
        return update;
    }

}
