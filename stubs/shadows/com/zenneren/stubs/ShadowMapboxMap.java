/*
 * Stand-in for the native renderer behind Mapbox Maps SDK v9's MapboxMap: an in-memory map whose
 * style (ShadowMapboxStyle) loads at once and whose camera is kept; a bounds update gets the
 * camera that fits the bounds into the map view.
 */
package com.zenneren.stubs;

import android.view.View;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

@Implements(MapboxMap.class)
public class ShadowMapboxMap {
    @RealObject
    MapboxMap real;
    /** The map view it draws in. */
    View view;
    public Style style;
    public CameraPosition camera = new CameraPosition.Builder().target(new LatLng(0, 0)).zoom(0).build();

    /** Loads the style at once; the style's own layers are not fetched, so it holds what the app adds. */
    @Implementation
    public void setStyle(String uri, Style.OnStyleLoaded callback) {
        style = Shadow.newInstanceOf(Style.class);
        callback.onStyleLoaded(style);
    }

    @Implementation
    public void getStyle(Style.OnStyleLoaded callback) {
        // Before setStyle the callback is dropped, where the real map holds it until a style
        // loads.
        if (style != null) callback.onStyleLoaded(style);
    }

    @Implementation
    public CameraPosition getCameraPosition() {
        return camera;
    }

    @Implementation
    public void moveCamera(CameraUpdate update) {
        // No camera listeners are told, unlike the real map.
        camera = update.getCameraPosition(real);
    }

    /**
     * The camera that shows the bounds in the map view less the padding (px left, top, right,
     * bottom): centred on them, at the largest zoom that fits them (web mercator, the world 512 dp
     * wide at zoom 0); the zoom stays when the padding leaves no room.
     */
    @Implementation
    public CameraPosition getCameraForLatLngBounds(LatLngBounds bounds, int[] padding) {
        float density = view.getResources().getDisplayMetrics().density;
        double north = mercatorY(bounds.getLatNorth()), south = mercatorY(bounds.getLatSouth());
        double scale = Math.min((view.getWidth() - padding[0] - padding[2]) / density / (512 * bounds.getLongitudeSpan() / 360),
                (view.getHeight() - padding[1] - padding[3]) / density / (512 * (north - south) / (2 * Math.PI)));
        LatLng centre = new LatLng(Math.toDegrees(Math.atan(Math.sinh((north + south) / 2))), (bounds.getLonWest() + bounds.getLonEast()) / 2);
        return new CameraPosition.Builder().target(centre).zoom(scale > 0 ? Math.log(scale) / Math.log(2) : camera.zoom).build();
    }

    private static double mercatorY(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }
}
