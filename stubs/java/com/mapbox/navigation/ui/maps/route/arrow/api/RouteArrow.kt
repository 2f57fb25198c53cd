// Stand-in for Mapbox Navigation SDK 2.x (com.mapbox.navigation, not served on Maven Central): the arrow at the upcoming turn (its point), kept on the style.
package com.mapbox.navigation.ui.maps.route.arrow.api

import com.mapbox.geojson.Point
import com.mapbox.maps.Style
import com.mapbox.navigation.base.trip.model.RouteProgress
import com.mapbox.navigation.ui.maps.route.arrow.model.RouteArrowOptions

class MapboxRouteArrowApi {
    /**
     * Returns the maneuver point as a plain list, not the SDK's Expected value with arrow update
     * data.
     */
    fun addUpcomingManeuverArrow(routeProgress: RouteProgress): List<Point> =
        routeProgress.upcomingManeuver?.takeIf { it.type() == "turn" }?.let { listOf(it.location()) } ?: emptyList()
    fun clearArrows(): List<Point> = emptyList()
}

class MapboxRouteArrowView(private val options: RouteArrowOptions) {
    fun renderManeuverUpdate(style: Style, arrow: List<Point>) { style.layers["maneuver-arrow"] = arrow }
    fun render(style: Style, arrow: List<Point>) { style.layers["maneuver-arrow"] = arrow }
}
