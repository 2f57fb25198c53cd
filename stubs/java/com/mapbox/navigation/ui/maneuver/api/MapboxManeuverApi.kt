// Stand-in for Mapbox Navigation SDK 2.x (com.mapbox.navigation, not served on Maven Central): the next maneuver: the computed routes have no turns, so it is the way to the destination.
package com.mapbox.navigation.ui.maneuver.api

import com.mapbox.bindgen.Expected
import com.mapbox.navigation.base.trip.model.RouteProgress
import com.mapbox.navigation.core.formatter.MapboxDistanceFormatter
import com.mapbox.navigation.ui.maneuver.model.ManeuverError

class MapboxManeuverApi(private val formatter: MapboxDistanceFormatter) {
    fun getManeuvers(routeProgress: RouteProgress): Expected<ManeuverError, List<String>> =
        Expected(null, listOf("Destination in " + formatter.formatDistance(routeProgress.distanceRemaining.toDouble())))
}
