// Stand-in for Mapbox Navigation SDK 2.x (com.mapbox.navigation, not served on Maven Central): the upcoming maneuver's instruction and the distance to it.
package com.mapbox.navigation.ui.maneuver.api

import com.mapbox.bindgen.Expected
import com.mapbox.navigation.base.trip.model.RouteProgress
import com.mapbox.navigation.core.formatter.MapboxDistanceFormatter
import com.mapbox.navigation.ui.maneuver.model.ManeuverError

class MapboxManeuverApi(private val formatter: MapboxDistanceFormatter) {
    /**
     * Gives one text line for the upcoming maneuver instead of the SDK's list of Maneuver objects.
     */
    fun getManeuvers(routeProgress: RouteProgress): Expected<ManeuverError, List<String>> {
        val maneuver = routeProgress.upcomingManeuver ?: return Expected(ManeuverError("The route has no maneuvers"), null)
        val instruction = if (maneuver.type() == "arrive") "Destination" else maneuver.instruction()
        return Expected(null, listOf(instruction + " in " + formatter.formatDistance(routeProgress.distanceToUpcomingManeuver.toDouble())))
    }
}
