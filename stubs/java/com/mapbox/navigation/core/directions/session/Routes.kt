// Stand-in for Mapbox Navigation SDK 2.x (com.mapbox.navigation, not served on Maven Central): route change notices.
package com.mapbox.navigation.core.directions.session

import com.mapbox.api.directions.v5.models.DirectionsRoute

interface RoutesObserver {
    fun onRoutesChanged(result: RoutesUpdatedResult)
}

/**
 * Holds only the routes; the SDK's result also carries the reason for the update.
 */
class RoutesUpdatedResult(val routes: List<DirectionsRoute>)
