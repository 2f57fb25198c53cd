// Stand-in for Mapbox Navigation SDK 2.x (com.mapbox.navigation, not served on Maven Central): writes a distance for the maneuver text.
package com.mapbox.navigation.core.formatter

import com.mapbox.navigation.base.formatter.DistanceFormatterOptions

class MapboxDistanceFormatter(val options: DistanceFormatterOptions) {
    /**
     * The distance is always shown in kilometres with one decimal. The SDK formatter chooses
     * metric or imperial units and rounds by distance.
     */
    fun formatDistance(meters: Double): String = String.format(options.locale, "%.1f km", meters / 1000)
}
