// Stand-in for Mapbox Navigation SDK 2.x (com.mapbox.navigation, not served on Maven Central): camera frames: following the user, or the whole route.
package com.mapbox.navigation.ui.maps.camera.data

import android.location.Location
import com.mapbox.api.directions.v5.models.DirectionsRoute
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.MapboxMap
import com.mapbox.navigation.base.trip.model.RouteProgress

class MapboxNavigationViewportDataSource(mapboxMap: MapboxMap) {
    var overviewPadding = EdgeInsets(0.0, 0.0, 0.0, 0.0)
    var followingPadding = EdgeInsets(0.0, 0.0, 0.0, 0.0)
    var followingCamera = CameraOptions.Builder().build()
        private set
    var overviewCamera = CameraOptions.Builder().build()
        private set
    private var location: Location? = null
    private var route: DirectionsRoute? = null

    fun onLocationChanged(location: Location) { this.location = location }
    fun onRouteChanged(route: DirectionsRoute) { this.route = route }
    fun onRouteProgressChanged(routeProgress: RouteProgress) { route = routeProgress.route }
    fun clearRouteData() { route = null }

    fun evaluate() {
        location?.let {
            followingCamera = CameraOptions.Builder().center(Point.fromLngLat(it.longitude, it.latitude)).zoom(16.0).padding(followingPadding).build()
        }
        val points = route?.geometry()?.let { LineString.fromPolyline(it, 6).coordinates() } ?: return
        val center = Point.fromLngLat((points.minOf { it.longitude() } + points.maxOf { it.longitude() }) / 2,
            (points.minOf { it.latitude() } + points.maxOf { it.latitude() }) / 2)
        // The overview frame only centres on the midpoint of the route's bounding box and sets no
        // zoom. The SDK fits zoom, bearing and pitch so the whole route shows within the padding.
        overviewCamera = CameraOptions.Builder().center(center).padding(overviewPadding).build()
    }
}
