// Stand-in for Mapbox Navigation SDK 2.x (com.mapbox.navigation, not served on Maven Central): route line data and settings.
package com.mapbox.navigation.ui.maps.route.line.model

import android.content.Context
import com.mapbox.api.directions.v5.models.DirectionsRoute

class RouteLine(val route: DirectionsRoute, val identifier: String?)

class MapboxRouteLineOptions(val routeLineBelowLayerId: String?) {
    class Builder(context: Context) {
        private var belowLayerId: String? = null
        fun withRouteLineBelowLayerId(layerId: String) = apply { belowLayerId = layerId }
        fun build() = MapboxRouteLineOptions(belowLayerId)
    }
}
