/*
 * Stand-in for a camera move of the Google Maps renderer (play-services-maps' CameraUpdate): the
 * target and zoom made by ShadowCameraUpdateFactory.
 */
package com.zenneren.stubs;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.model.LatLng;

import org.robolectric.annotation.Implements;

@Implements(CameraUpdate.class)
public class ShadowCameraUpdate {
    public LatLng target;
    public Float zoom;
}
