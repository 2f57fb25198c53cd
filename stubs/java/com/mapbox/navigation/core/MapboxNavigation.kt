// Stand-in for Mapbox Navigation SDK 2.x (com.mapbox.navigation, not served on Maven Central): routes are computed from the requested points (ComputedRoutes); the trip session follows the device location along the set route, reporting progress and the upcoming maneuver and handing on each voice instruction as the location passes its point.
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
import com.mapbox.api.directions.v5.models.StepManeuver
import com.mapbox.api.directions.v5.models.VoiceInstructions
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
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

class MapboxNavigation(val navigationOptions: NavigationOptions) {
    private var lastRequestId = 0L
    private var routes: List<DirectionsRoute> = emptyList()
    private var points: List<Point> = emptyList()
    private var toEnd = DoubleArray(0)
    private val maneuvers = ArrayList<Pair<Double, StepManeuver>>()
    private val voices = ArrayList<Pair<Double, VoiceInstructions>>()
    private val routesObservers = LinkedHashSet<RoutesObserver>()
    private val routeProgressObservers = LinkedHashSet<RouteProgressObserver>()
    private val locationObservers = LinkedHashSet<LocationObserver>()
    private val voiceInstructionsObservers = LinkedHashSet<VoiceInstructionsObserver>()
    private val locationManager = navigationOptions.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val locationListener = LocationListener { onLocation(it) }

    /**
     * Every result is reported as RouterOrigin.Onboard after a post to the main thread. The SDK's
     * default router asks the Mapbox Directions service and reports Offboard for its answers.
     */
    fun requestRoutes(routeOptions: RouteOptions, callback: RouterCallback): Long {
        val routes = ComputedRoutes.compute(routeOptions)
        Handler(Looper.getMainLooper()).post { callback.onRoutesReady(routes, RouterOrigin.Onboard) }
        return ++lastRequestId
    }

    fun setRoutes(routes: List<DirectionsRoute>) {
        this.routes = routes
        points = routes.firstOrNull()?.let { LineString.fromPolyline(it.geometry()!!, 6).coordinates() } ?: emptyList()
        toEnd = DoubleArray(points.size)
        for (i in points.size - 2 downTo 0) toEnd[i] = toEnd[i + 1] + distance(points[i], points[i + 1])
        maneuvers.clear()
        voices.clear()
        var along = 0.0
        routes.firstOrNull()?.legs()?.flatMap { it.steps()!! }?.forEach { step ->
            maneuvers.add(along to step.maneuver())
            along += step.distance()
            step.voiceInstructions()?.forEach { voices.add(along - it.distanceAlongGeometry()!! to it) }
        }
        voices.sortBy { it.first }
        routesObservers.toList().forEach { it.onRoutesChanged(RoutesUpdatedResult(routes)) }
    }

    /**
     * withForegroundService is ignored, and fixes come straight from the GPS provider once a
     * second. The SDK starts a foreground service notification when asked and feeds its own
     * location engine.
     */
    @SuppressLint("MissingPermission")
    fun startTripSession(withForegroundService: Boolean) =
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, locationListener, Looper.getMainLooper())

    fun stopTripSession() = locationManager.removeUpdates(locationListener)

    private fun onLocation(location: Location) {
        locationObservers.toList().forEach {
            it.onNewRawLocation(location)
            // The raw fix is passed on unchanged as the enhanced location, with no key points. The
            // SDK map-matches it to the road first.
            it.onNewLocationMatcherResult(LocationMatcherResult(location, emptyList()))
        }
        val route = routes.firstOrNull() ?: return
        val here = Point.fromLngLat(location.longitude, location.latitude)
        val remaining = points.indices.minOf { distance(here, points[it]) + toEnd[it] }
        val travelled = toEnd[0] - remaining
        while (voices.isNotEmpty() && voices.first().first <= travelled + 0.5) {
            val voice = voices.removeAt(0).second
            voiceInstructionsObservers.toList().forEach { it.onNewVoiceInstructions(voice) }
        }
        val upcoming = maneuvers.firstOrNull { it.first > travelled } ?: maneuvers.lastOrNull()
        val state = if (remaining < ARRIVAL_METERS) RouteProgressState.COMPLETE else RouteProgressState.TRACKING
        val progress = RouteProgress(route, state, remaining.toFloat(), remaining / ComputedRoutes.SPEED_MPS,
            (travelled / toEnd[0]).coerceIn(0.0, 1.0).toFloat(), upcoming?.second, ((upcoming?.first ?: 0.0) - travelled).coerceAtLeast(0.0).toFloat())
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
        const val ARRIVAL_METERS = 20.0
        fun distance(a: Point, b: Point) = ComputedRoutes.distance(a, b)
    }
}
