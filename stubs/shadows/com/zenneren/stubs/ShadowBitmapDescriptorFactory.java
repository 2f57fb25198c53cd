/*
 * Stand-in for the Google Maps renderer's icon factory (play-services-maps' BitmapDescriptorFactory,
 * which needs the initialised renderer): hands out plain descriptor objects.
 */
package com.zenneren.stubs;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

@Implements(BitmapDescriptorFactory.class)
public class ShadowBitmapDescriptorFactory {
    /**
     * Every method here ignores its argument and returns a new empty descriptor, whereas
     * play-services-maps' descriptors carry the image or hue.
     */
    @Implementation
    public static BitmapDescriptor fromResource(int id) {
        return Shadow.newInstanceOf(BitmapDescriptor.class);
    }

    @Implementation
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return Shadow.newInstanceOf(BitmapDescriptor.class);
    }

    @Implementation
    public static BitmapDescriptor defaultMarker() {
        return Shadow.newInstanceOf(BitmapDescriptor.class);
    }

    @Implementation
    public static BitmapDescriptor defaultMarker(float hue) {
        return Shadow.newInstanceOf(BitmapDescriptor.class);
    }
}
