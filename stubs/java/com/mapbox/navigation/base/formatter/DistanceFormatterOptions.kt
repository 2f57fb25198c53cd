// Stand-in for Mapbox Navigation SDK 2.x (com.mapbox.navigation, not served on Maven Central): how distances are written.
package com.mapbox.navigation.base.formatter

import android.content.Context

class DistanceFormatterOptions(val locale: java.util.Locale) {
    class Builder(private val context: Context) {
        fun build() = DistanceFormatterOptions(context.resources.configuration.locales[0])
    }
}
