/*
 * Keeps shared route and navigation state in a singleton Observable and matches server events to
 * candidate routes. calculateEventsOnAllRouts either notifies observers at once or first runs
 * populateRouteEvents over every route in a background coroutine. populateRouteEvents densifies a
 * route's points, keeps events within 20 of them as measured by Utilities.getDistance, and writes
 * marker lists and per-type counts onto the route. findRoute and getMapBoxInstance share one
 * lazily created MapboxNavigation; the remaining fields are only stored here, and none of these
 * methods reads them.
 */
package com.zenneren.mobile.ta.android.managers

import android.content.Context
import android.util.Log

import com.google.android.gms.maps.model.LatLng
import com.zenneren.mobile.ta.android.R
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses
import com.zenneren.mobile.ta.android.json.AllEvents
import com.zenneren.mobile.ta.android.json.Routes
import com.zenneren.mobile.ta.android.utilities.Utilities
import com.mapbox.api.directions.v5.DirectionsCriteria
import com.mapbox.api.directions.v5.models.DirectionsRoute
import com.mapbox.api.directions.v5.models.RouteOptions
import com.mapbox.geojson.Point
import com.mapbox.navigation.base.extensions.applyDefaultNavigationOptions
import com.mapbox.navigation.base.extensions.applyLanguageAndVoiceUnitOptions
import com.mapbox.navigation.base.options.NavigationOptions
import com.mapbox.navigation.base.route.RouterCallback
import com.mapbox.navigation.core.MapboxNavigation

import java.util.ArrayList
import java.util.Observable

import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object MapBoxManager : Observable(){
    /**
     * Routes to be scored; calculateEventsOnAllRouts does nothing while this is null or empty.
     */
    var currentRoutes : List<Routes>? = null
    var currentMapBoxRoutes : List<DirectionsRoute>? = null
    var currentSelectedRoute : DirectionsRoute? = null
    /**
     * Built on first use by findRoute or getMapBoxInstance and reused afterwards.
     */
    var mapboxNavigation: MapboxNavigation? = null
    var isNavigationStart = false
    var currentSelectedPosition = 0
    var currentSelectedEvents : List<AllEvents>? = null
    var currentCoordinates : List<Point>? = null

    /**
     * Only the first route's total is checked: zero or more notifies observers at once on the
     * calling thread, while a negative value makes every route get populated on GlobalScope, so
     * observers are then notified from a background thread.
     */
    @OptIn(DelicateCoroutinesApi::class)
    fun calculateEventsOnAllRouts() {
        if (!currentRoutes.isNullOrEmpty()) {
            if (currentRoutes!![0].getTotalEvents() >= 0) {
                try {
                    // Observable sends nothing unless setChanged runs first, so the two calls must
                    // stay in this order.
                    setChanged()
                    notifyObservers();
                }catch (ex:Exception){
                    Log.e("MapBoxManager",ex.stackTraceToString())
                }
            } else {
                GlobalScope.launch {
                    // currentRoutes is read when the coroutine starts, and the loop works through
                    // the list it holds at that moment.
                    val routesList = currentRoutes!!
                    for (route in routesList) {
                        populateRouteEvents(route)
                    }
                    try {
                        setChanged()
                        notifyObservers();
                    }catch (ex:Exception){
                        Log.e("MapBoxManager",ex.stackTraceToString())
                    }
                }
            }
        }
    }

    /**
     * Builds a denser point list from the route's sorted points plus points interpolated along
     * long segments, keeps every cached event within 20 of any of those points, then sorts the
     * kept events into marker lists and counts by eventType and stores them on the route.
     */
    fun populateRouteEvents(route: Routes) {
        val points = route.getSortedPoints()
        val pointsList = ArrayList<com.zenneren.mobile.ta.android.json.Point>()
        pointsList.addAll(points)
        val pointsList2 = ArrayList<com.zenneren.mobile.ta.android.json.Point>()
        // Works on consecutive pairs, so a route with fewer than two points gets no interpolated
        // points.
        for (j in 0 until points.size - 1) {
            val point = points[j]
            val point2 = points[j + 1]
            val distance2points = Utilities.getDistance(
                LatLng(point.lat, point.log),
                LatLng(point2.lat, point2.log)
            )
            // Only segments longer than 40, twice the 20 spacing, get extra points.
            if (distance2points > (2 * 20.0)) {
                // Latitude serves as x and longitude as y, so each new longitude is computed from
                // its latitude on the segment's line.
                val abArray = computeLineCoefficients(
                    point.lat, point.log,
                    point2.lat, point2.log
                )
                val minLat = Math.min(point.lat, point2.lat)
                val maxLat = Math.max(point.lat, point2.lat)

                // Example: a segment distance of 105 gives numPoint 5, so latitude steps by a
                // fifth of the span and k runs 0 to 4, starting at the lower latitude and stopping
                // one step short of the higher one.
                val numPoint = (distance2points / 20.0).toInt()
                val incrementVal = (maxLat - minLat) / numPoint
                for (k in 0 until numPoint) {
                    val _lat = minLat + (incrementVal * k)
                    val _log = abArray[0] * _lat + abArray[1]
                    pointsList2.add(com.zenneren.mobile.ta.android.json.Point(_log, _lat))
                }
            }
        }
        // Original vertices come first in the combined list, followed by every interpolated point.
        pointsList.addAll(pointsList2)
        val events =
            CurrentServerResponses.getInstance().getAllEvents()
        val eventsList = ArrayList<AllEvents>()
        eventsList.addAll(events)
        val totalEventList = ArrayList<AllEvents>()
        // With no points or no cached events nothing is matched, and every count below ends up
        // zero.
        if (pointsList.size > 0 && eventsList.size > 0) {
            for (e in eventsList.indices) {
                val eventLocation = LatLng(
                    eventsList[e].getLatitude(),
                    eventsList[e].getLongitude()
                )
                for (l in pointsList.indices) {
                    val coordinate = LatLng(
                        pointsList[l].lat,
                        pointsList[l].log
                    )
                    val MAX_DISTANCE = 20.0
                    val distance = Utilities.getDistance(
                        coordinate,
                        eventLocation
                    )
                    // The break moves on to the next event at the first point in range, and the
                    // contains check keeps equal events that appear twice in the cache from being
                    // added twice.
                    if (distance <= MAX_DISTANCE && !totalEventList.contains(
                            eventsList[e]
                        )
                    ) {
                        totalEventList.add(eventsList[e])
                        break
                    }
                }
            }
        }
        val totalEvents = totalEventList.size
        route.initAllMarkers()
        var incidentEvents = 0
        var roadworkEvents = 0
        var constructionEvents = 0
        var closureEvents = 0
        var cameraEvents = 0
        var weatherEvents = 0
        var weatherIncidentEvents = 0
        for (l in totalEventList.indices) {
            val events1 = totalEventList[l]
            // Event types not listed here still count toward totalEvents but get no marker list or
            // per-type count, so the per-type counts can add up to less than the total.
            when (events1.eventType) {

                        4 -> {
                            incidentEvents++
                            route.getIncidentMarkers().add(events1)
                        }

                        17 -> {
                            roadworkEvents++
                            route.getRoadworkMarkers().add(events1)
                        }

                        18 -> {
                            constructionEvents++
                            route.getConstructionMarkers().add(events1)
                        }

                        66 -> {
                            closureEvents++
                            route.getClosureMarkers().add(events1)
                        }

                        10 -> {
                            cameraEvents++
                            route.getCameraMarkers().add(events1)
                        }

                        68 -> {
                            weatherEvents++
                            route.getWeatherMarkers().add(events1)
                        }

                        69 -> {
                            weatherIncidentEvents++
                            route.getWeatherIncidentMarkers().add(events1)
                        }

                    }
                }
        route.setTotalEvents(totalEvents)
        route.setIncidentEvents(incidentEvents)
        route.setRoadworkEvents(roadworkEvents)
        route.setConstructionEvents(constructionEvents)
        route.setClosureEvents(closureEvents)
        route.setCameraEvents(cameraEvents)
        route.setWeatherEvents(weatherEvents)
        route.setWeatherIncidentEvents(weatherIncidentEvents)
        Log.d(
            "totalevent", "total event :" + totalEvents +
                    " cameras :" + cameraEvents +
                    " incidents:" + incidentEvents +
                    " construction : " + constructionEvents +
                    "road work : " + roadworkEvents
        )
    }

    /**
     * Asks for alternative driving-with-traffic routes through the given coordinates and returns
     * the request id from requestRoutes, with results delivered to callback. The flags pick one of
     * four exclude settings: both joins toll and motorway with a comma, either one alone excludes
     * just that class, and neither sets no exclusion.
     */
    fun findRoute(context: Context, coordinates: List<Point>, excludeToll: Boolean, excludeHighway: Boolean, callback: RouterCallback): Long {
        // Same lazy creation as getMapBoxInstance, so both methods use one navigation instance.
        if (mapboxNavigation == null)
            mapboxNavigation = MapboxNavigation(
                NavigationOptions.Builder(context)
                    .accessToken(context.getString(R.string.mapbox_access_token))
                    .build()
            )
        if (excludeToll && excludeHighway) {
            return mapboxNavigation!!.requestRoutes (
                RouteOptions.builder()
                    .applyDefaultNavigationOptions()
                    .applyLanguageAndVoiceUnitOptions(context)
                    .coordinates(coordinates)
                    .alternatives(true)
                    .profile(DirectionsCriteria.PROFILE_DRIVING_TRAFFIC)
                    .exclude(DirectionsCriteria.EXCLUDE_TOLL + "," + DirectionsCriteria.EXCLUDE_MOTORWAY)
                    .build(),
                callback
            )

        }else if (excludeHighway) {
        return mapboxNavigation!!.requestRoutes (
        RouteOptions.builder()
        .applyDefaultNavigationOptions()
        .applyLanguageAndVoiceUnitOptions(context)
        .coordinates(coordinates)
        .alternatives(true)
        .profile(DirectionsCriteria.PROFILE_DRIVING_TRAFFIC)
        .exclude(DirectionsCriteria.EXCLUDE_MOTORWAY)
        .build(),
        callback
        )

        }else if (excludeToll) {
        return mapboxNavigation!!.requestRoutes (
        RouteOptions.builder()
        .applyDefaultNavigationOptions()
        .applyLanguageAndVoiceUnitOptions(context)
        .coordinates(coordinates)
        .alternatives(true)
        .profile(DirectionsCriteria.PROFILE_DRIVING_TRAFFIC)
        .exclude(DirectionsCriteria.EXCLUDE_TOLL)
        .build(),
        callback
        )

        }else {
        return mapboxNavigation!!.requestRoutes (
        RouteOptions.builder()
        .applyDefaultNavigationOptions()
        .applyLanguageAndVoiceUnitOptions(context)
        .coordinates(coordinates)
        .alternatives(true)
        .profile(DirectionsCriteria.PROFILE_DRIVING_TRAFFIC)
        .build(),
        callback
        )

        }
  }

    /**
     * Returns the shared navigation object, building it with the access token string resource on
     * the first call.
     */
    fun getMapBoxInstance(context: Context): MapboxNavigation {
        if (mapboxNavigation == null)
            mapboxNavigation = MapboxNavigation(
                NavigationOptions.Builder(context)
                    .accessToken(context.getString(R.string.mapbox_access_token))
                    .build()
            )
        return mapboxNavigation!!
    }

    // Slope and intercept of the line through (x1, y1) and (x2, y2)
    fun computeLineCoefficients(x1: Double, y1: Double, x2: Double, y2: Double): DoubleArray {
        val coefficients = DoubleArray(2)
        // Example: points (1, 2) and (3, 6) give slope 2 and intercept 0; equal x values make this
        // division yield infinity or NaN rather than throw.
        coefficients[0] = (y2 - y1) / (x2 - x1)
        coefficients[1] = y1 - coefficients[0] * x1
        return coefficients
    }
}
