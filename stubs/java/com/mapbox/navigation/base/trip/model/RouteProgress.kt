// Stand-in for Mapbox Navigation SDK 2.x (com.mapbox.navigation, not served on Maven Central): progress along the route being navigated.
package com.mapbox.navigation.base.trip.model

import com.mapbox.api.directions.v5.models.DirectionsRoute
import com.mapbox.api.directions.v5.models.StepManeuver

/**
 * Only two states here; the library's also has off-route and uncertain.
 */
enum class RouteProgressState { TRACKING, COMPLETE }

class RouteProgress(
    val route: DirectionsRoute,
    val currentState: RouteProgressState,
    val distanceRemaining: Float,
    val durationRemaining: Double,
    val fractionTraveled: Float,
    val upcomingManeuver: StepManeuver?,
    val distanceToUpcomingManeuver: Float
)
