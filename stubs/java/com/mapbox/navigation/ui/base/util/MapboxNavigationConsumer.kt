// Stand-in for Mapbox Navigation SDK 2.x (com.mapbox.navigation, not served on Maven Central): receives a result.
package com.mapbox.navigation.ui.base.util

fun interface MapboxNavigationConsumer<T> {
    fun accept(value: T)
}
