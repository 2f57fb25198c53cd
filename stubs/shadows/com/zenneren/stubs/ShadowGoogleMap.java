/*
 * Stand-in for the Google Maps renderer behind play-services-maps' GoogleMap (the device's Play
 * services map): a plain in-memory map that keeps the markers, polylines and polygons added to it
 * and ground overlays, its camera position, which it reports to its camera listeners, and the
 * marker and info-window listeners and info window adapter (android-maps-extensions forwards its
 * own to them), so that tapMarker and tapInfoWindow hand on a touch as the device does.
 */
package com.zenneren.stubs;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;

@Implements(GoogleMap.class)
public class ShadowGoogleMap {
    public final List<Marker> markers = new ArrayList<>();
    public final List<Polyline> polylines = new ArrayList<>();
    public final List<Polygon> polygons = new ArrayList<>();
    public final List<GroundOverlay> groundOverlays = new ArrayList<>();
    public CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    public GoogleMap.OnCameraChangeListener cameraChangeListener;
    public GoogleMap.OnCameraIdleListener cameraIdleListener;
    public GoogleMap.OnMarkerClickListener markerClickListener;
    public GoogleMap.OnInfoWindowClickListener infoWindowClickListener;
    public GoogleMap.InfoWindowAdapter infoWindowAdapter;

    @Implementation
    public Marker addMarker(MarkerOptions o) {
        Marker m = Shadow.newInstanceOf(Marker.class);
        ShadowMarker s = Shadow.extract(m);
        s.map = this;
        s.position = o.getPosition();
        s.title = o.getTitle();
        s.snippet = o.getSnippet();
        s.visible = o.isVisible();
        markers.add(m);
        return m;
    }

    @Implementation
    public Polyline addPolyline(PolylineOptions o) {
        Polyline p = Shadow.newInstanceOf(Polyline.class);
        ShadowPolyline s = Shadow.extract(p);
        s.owner = polylines;
        s.points = o.getPoints();
        s.visible = o.isVisible();
        polylines.add(p);
        return p;
    }

    @Implementation
    public Polygon addPolygon(PolygonOptions o) {
        Polygon p = Shadow.newInstanceOf(Polygon.class);
        ShadowPolygon s = Shadow.extract(p);
        s.owner = polygons;
        s.points = o.getPoints();
        polygons.add(p);
        return p;
    }

    @Implementation
    public GroundOverlay addGroundOverlay(GroundOverlayOptions o) {
        GroundOverlay g = Shadow.newInstanceOf(GroundOverlay.class);
        ShadowGroundOverlay s = Shadow.extract(g);
        s.owner = groundOverlays;
        s.bounds = o.getBounds();
        groundOverlays.add(g);
        return g;
    }

    @Implementation
    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** Moves the camera and, as the renderer does once it stops, tells the camera listeners. */
    @Implementation
    public void moveCamera(CameraUpdate update) {
        ShadowCameraUpdate u = Shadow.extract(update);
        // Bearing and tilt go back to 0 on every move, while the real map keeps them unless the
        // update sets them.
        camera = new CameraPosition(u.target != null ? u.target : camera.target, u.zoom != null ? u.zoom : camera.zoom, 0, 0);
        if (cameraChangeListener != null) cameraChangeListener.onCameraChange(camera);
        if (cameraIdleListener != null) cameraIdleListener.onCameraIdle();
    }

    /** The region a full-screen map shows around the camera target at the camera's zoom (256 dp per world at zoom 0). */
    @Implementation
    public Projection getProjection() {
        Projection projection = Shadow.newInstanceOf(Projection.class);
        ShadowProjection p = Shadow.extract(projection);
        DisplayMetrics screen = Resources.getSystem().getDisplayMetrics();
        double degreesPerPixel = 360 / (256 * Math.pow(2, camera.zoom) * screen.density);
        double halfLon = screen.widthPixels / 2.0 * degreesPerPixel;
        double halfLat = screen.heightPixels / 2.0 * degreesPerPixel * Math.cos(Math.toRadians(camera.target.latitude));
        LatLng sw = new LatLng(camera.target.latitude - halfLat, camera.target.longitude - halfLon);
        LatLng ne = new LatLng(camera.target.latitude + halfLat, camera.target.longitude + halfLon);
        p.region = new VisibleRegion(sw, new LatLng(sw.latitude, ne.longitude), new LatLng(ne.latitude, sw.longitude), ne, new LatLngBounds(sw, ne));
        return projection;
    }

    @Implementation
    public void animateCamera(CameraUpdate update) {
        // Moves at once, with no animation and no finishing callback, where the real map animates
        // over time.
        moveCamera(update);
    }

    @Implementation
    public void setPadding(int left, int top, int right, int bottom) {
    }

    @Implementation
    public void setOnCameraChangeListener(GoogleMap.OnCameraChangeListener l) {
        cameraChangeListener = l;
    }

    @Implementation
    public void setOnCameraIdleListener(GoogleMap.OnCameraIdleListener l) {
        cameraIdleListener = l;
    }

    @Implementation
    public void setOnMarkerClickListener(GoogleMap.OnMarkerClickListener l) {
        markerClickListener = l;
    }

    @Implementation
    public void setOnInfoWindowClickListener(GoogleMap.OnInfoWindowClickListener l) {
        infoWindowClickListener = l;
    }

    /**
     * A touch on the marker, as the device hands it on: to the marker-click listener; when there
     * is none or it leaves the tap unhandled (false), the map centres on the marker and shows its
     * info window.
     */
    public void tapMarker(Marker marker) {
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
            camera = new CameraPosition(marker.getPosition(), camera.zoom, 0, 0);
            marker.showInfoWindow();
        }
    }

    /** A touch on the marker's shown info window: to the info-window-click listener. */
    public void tapInfoWindow(Marker marker) {
        if (marker.isInfoWindowShown() && infoWindowClickListener != null) {
            infoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    /** The info window the device draws for a marker: the adapter's window, else its contents. */
    View infoWindow(Marker marker) {
        // With no adapter no window is drawn (null), while the real map draws its default window
        // with the title and snippet.
        if (infoWindowAdapter == null) return null;
        View window = infoWindowAdapter.getInfoWindow(marker);
        return window != null ? window : infoWindowAdapter.getInfoContents(marker);
    }

    @Implementation
    public void setOnMarkerDragListener(GoogleMap.OnMarkerDragListener l) {
    }

    @Implementation
    public void setInfoWindowAdapter(GoogleMap.InfoWindowAdapter a) {
        infoWindowAdapter = a;
    }
}
