// Stand-in for Mapbox Navigation SDK 2.x (com.mapbox.navigation, not served on Maven Central): the recenter and route overview buttons.
package com.mapbox.navigation.ui.maps.camera.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageButton

class MapboxRecenterButton(context: Context, attrs: AttributeSet?) : ImageButton(context, attrs) {
    /**
     * Does nothing here; the SDK button briefly widens to show its text label.
     */
    fun showTextAndExtend(duration: Long) {}
}

class MapboxRouteOverviewButton(context: Context, attrs: AttributeSet?) : ImageButton(context, attrs) {
    fun showTextAndExtend(duration: Long) {}
}
