// Stand-in for Mapbox Navigation SDK 2.x (com.mapbox.navigation, not served on Maven Central): navigation settings.
package com.mapbox.navigation.base.options

import android.content.Context
import com.mapbox.navigation.base.formatter.DistanceFormatterOptions

class NavigationOptions(val applicationContext: Context, val accessToken: String?, val distanceFormatterOptions: DistanceFormatterOptions) {
    class Builder(context: Context) {
        private val context = context.applicationContext
        private var accessToken: String? = null
        fun accessToken(accessToken: String?) = apply { this.accessToken = accessToken }
        /**
         * Always uses the context's first locale, whereas the library lets callers set distance
         * options.
         */
        fun build() = NavigationOptions(context, accessToken, DistanceFormatterOptions.Builder(context).build())
    }
}
