// Stand-in for Mapbox Navigation SDK 2.x (com.mapbox.navigation, not served on Maven Central): the location shown by the map puck.
package com.mapbox.navigation.ui.maps.location

import android.location.Location
import com.mapbox.maps.plugin.locationcomponent.LocationProvider

class NavigationLocationProvider : LocationProvider {
    var lastLocation: Location? = null
        private set
    var lastKeyPoints: List<Location> = emptyList()
        private set

    /**
     * Only stores the values; the SDK provider also passes them on to its registered puck
     * consumers.
     */
    fun changePosition(location: Location, keyPoints: List<Location> = emptyList()) {
        lastLocation = location
        lastKeyPoints = keyPoints
    }
}
