/*
 * Stand-in for the Google Maps renderer's camera moves (play-services-maps' CameraUpdateFactory,
 * which needs the initialised renderer): an update holds the target and zoom that
 * ShadowGoogleMap.moveCamera applies (a bounds update targets the bounds' centre).
 */
package com.zenneren.stubs;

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

    @Implementation
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return update(bounds.getCenter(), null);
    }

    @Implementation
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return update(bounds.getCenter(), null);
    }

    private static CameraUpdate update(LatLng target, Float zoom) {
        CameraUpdate update = Shadow.newInstanceOf(CameraUpdate.class);
        ShadowCameraUpdate u = Shadow.extract(update);
        u.target = target;
        u.zoom = zoom;
        return update;
    }

}
