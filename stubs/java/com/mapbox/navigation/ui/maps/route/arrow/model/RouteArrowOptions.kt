// Stand-in for Mapbox Navigation SDK 2.x (com.mapbox.navigation, not served on Maven Central): arrow settings.
package com.mapbox.navigation.ui.maps.route.arrow.model

import android.content.Context

class RouteArrowOptions {
    class Builder(context: Context) {
        fun build() = RouteArrowOptions()
    }
}
