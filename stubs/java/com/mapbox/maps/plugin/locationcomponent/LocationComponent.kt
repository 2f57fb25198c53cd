// Stand-in for Mapbox Maps SDK v10 (com.mapbox.maps, not served on Maven Central): the location plugin of a map view.
package com.mapbox.maps.plugin.locationcomponent

import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.LocationPuck2D

interface LocationProvider

class LocationComponentPlugin {
    var locationPuck: LocationPuck2D? = null
    /**
     * A bare flag: enabling it draws no puck here.
     */
    var enabled = false
    var provider: LocationProvider? = null
        private set

    fun setLocationProvider(locationProvider: LocationProvider) { provider = locationProvider }
}

val MapView.location: LocationComponentPlugin get() = locationPlugin
