// Stand-in for Mapbox Navigation SDK 2.x (com.mapbox.navigation, not served on Maven Central): the trip progress line: distance and time left, share travelled, arrival time.
package com.mapbox.navigation.ui.tripprogress.api

import com.mapbox.navigation.base.trip.model.RouteProgress
import com.mapbox.navigation.ui.tripprogress.model.TripProgressUpdateFormatter

class MapboxTripProgressApi(private val formatter: TripProgressUpdateFormatter) {
    /**
     * Returns one joined string rather than the SDK's TripProgressUpdateValue, which the SDK view
     * lays out field by field.
     */
    fun getTripProgress(routeProgress: RouteProgress): String = with(formatter) {
        listOf(distanceRemaining.format(routeProgress.distanceRemaining.toDouble()),
            timeRemaining.format(routeProgress.durationRemaining),
            percentRouteTraveled.format(routeProgress.fractionTraveled.toDouble()),
            estimatedTimeToArrival.format(System.currentTimeMillis() + (routeProgress.durationRemaining * 1000).toLong())
        ).joinToString(" · ")
    }
}
