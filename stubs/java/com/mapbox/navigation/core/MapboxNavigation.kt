// Stand-in for Mapbox Navigation SDK 2.x (com.mapbox.navigation, not served on Maven Central): routes are computed from the requested points (a line through them, haversine length, a fixed driving speed); the trip session follows the device location along the set route.
package com.mapbox.navigation.core

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import com.mapbox.api.directions.v5.models.DirectionsRoute
import com.mapbox.api.directions.v5.models.RouteOptions
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.geojson.utils.PolylineUtils
import com.mapbox.navigation.base.options.NavigationOptions
import com.mapbox.navigation.base.route.RouterCallback
import com.mapbox.navigation.base.route.RouterOrigin
import com.mapbox.navigation.base.trip.model.RouteProgress
import com.mapbox.navigation.base.trip.model.RouteProgressState
import com.mapbox.navigation.core.directions.session.RoutesObserver
import com.mapbox.navigation.core.directions.session.RoutesUpdatedResult
import com.mapbox.navigation.core.trip.session.LocationMatcherResult
import com.mapbox.navigation.core.trip.session.LocationObserver
import com.mapbox.navigation.core.trip.session.RouteProgressObserver
import com.mapbox.navigation.core.trip.session.VoiceInstructionsObserver
import com.mapbox.turf.TurfConstants
import com.mapbox.turf.TurfMeasurement

class MapboxNavigation(val navigationOptions: NavigationOptions) {
    private var lastRequestId = 0L
    private var routes: List<DirectionsRoute> = emptyList()
    private val routesObservers = LinkedHashSet<RoutesObserver>()
    private val routeProgressObservers = LinkedHashSet<RouteProgressObserver>()
    private val locationObservers = LinkedHashSet<LocationObserver>()
    private val voiceInstructionsObservers = LinkedHashSet<VoiceInstructionsObserver>()
    private val locationManager = navigationOptions.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val locationListener = LocationListener { onLocation(it) }

    fun requestRoutes(routeOptions: RouteOptions, callback: RouterCallback): Long {
        val points = routeOptions.coordinates()
        val meters = length(points)
        val route = DirectionsRoute.builder().distance(meters).duration(meters / SPEED_MPS)
            .geometry(PolylineUtils.encode(points, 6)).routeOptions(routeOptions).voiceLanguage(routeOptions.language()).build()
        Handler(Looper.getMainLooper()).post { callback.onRoutesReady(listOf(route), RouterOrigin.Onboard) }
        return ++lastRequestId
    }

    fun setRoutes(routes: List<DirectionsRoute>) {
        this.routes = routes
        routesObservers.toList().forEach { it.onRoutesChanged(RoutesUpdatedResult(routes)) }
    }

    @SuppressLint("MissingPermission")
    fun startTripSession(withForegroundService: Boolean) =
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, locationListener, Looper.getMainLooper())

    fun stopTripSession() = locationManager.removeUpdates(locationListener)

    private fun onLocation(location: Location) {
        locationObservers.toList().forEach {
            it.onNewRawLocation(location)
            it.onNewLocationMatcherResult(LocationMatcherResult(location, emptyList()))
        }
        val route = routes.firstOrNull() ?: return
        val points = LineString.fromPolyline(route.geometry()!!, 6).coordinates()
        val here = Point.fromLngLat(location.longitude, location.latitude)
        val remaining = points.indices.minOf { distance(here, points[it]) + length(points.subList(it, points.size)) }
        val state = if (remaining < ARRIVAL_METERS) RouteProgressState.COMPLETE else RouteProgressState.TRACKING
        val progress = RouteProgress(route, state, remaining.toFloat(), remaining / SPEED_MPS,
            (1 - remaining / route.distance()).coerceIn(0.0, 1.0).toFloat())
        routeProgressObservers.toList().forEach { it.onRouteProgressChanged(progress) }
    }

    fun registerRoutesObserver(observer: RoutesObserver) { routesObservers.add(observer) }
    fun unregisterRoutesObserver(observer: RoutesObserver) { routesObservers.remove(observer) }
    fun registerRouteProgressObserver(observer: RouteProgressObserver) { routeProgressObservers.add(observer) }
    fun unregisterRouteProgressObserver(observer: RouteProgressObserver) { routeProgressObservers.remove(observer) }
    fun registerLocationObserver(observer: LocationObserver) { locationObservers.add(observer) }
    fun unregisterLocationObserver(observer: LocationObserver) { locationObservers.remove(observer) }
    fun registerVoiceInstructionsObserver(observer: VoiceInstructionsObserver) { voiceInstructionsObservers.add(observer) }
    fun unregisterVoiceInstructionsObserver(observer: VoiceInstructionsObserver) { voiceInstructionsObservers.remove(observer) }

    private companion object {
        const val SPEED_MPS = 50 / 3.6
        const val ARRIVAL_METERS = 20.0
        fun distance(a: Point, b: Point) = TurfMeasurement.distance(a, b, TurfConstants.UNIT_METERS)
        fun length(points: List<Point>) = (1 until points.size).sumOf { distance(points[it - 1], points[it]) }
    }
}
