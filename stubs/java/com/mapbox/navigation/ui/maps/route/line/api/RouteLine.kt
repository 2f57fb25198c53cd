// Stand-in for Mapbox Navigation SDK 2.x (com.mapbox.navigation, not served on Maven Central): draws the route lines on the style.
package com.mapbox.navigation.ui.maps.route.line.api

import com.mapbox.maps.Style
import com.mapbox.navigation.ui.base.util.MapboxNavigationConsumer
import com.mapbox.navigation.ui.maps.route.line.model.MapboxRouteLineOptions
import com.mapbox.navigation.ui.maps.route.line.model.RouteLine

class MapboxRouteLineApi(private val options: MapboxRouteLineOptions) {
    /**
     * Hands the same lines straight back instead of the SDK's computed draw data, an Expected
     * holding a RouteSetValue.
     */
    fun setRoutes(newRoutes: List<RouteLine>, consumer: MapboxNavigationConsumer<List<RouteLine>>) = consumer.accept(newRoutes)
    fun clearRouteLine(consumer: MapboxNavigationConsumer<List<RouteLine>>) = consumer.accept(emptyList())
}

class MapboxRouteLineView(private val options: MapboxRouteLineOptions) {
    fun renderRouteDrawData(style: Style, routeLines: List<RouteLine>) { style.layers["route-line"] = routeLines }
    fun renderClearRouteLineValue(style: Style, routeLines: List<RouteLine>) { style.layers["route-line"] = routeLines }
}
