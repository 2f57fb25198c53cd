// Stand-in for Mapbox Navigation SDK 2.x (com.mapbox.navigation, not served on Maven Central): shows the trip progress line.
package com.mapbox.navigation.ui.tripprogress.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

class MapboxTripProgressView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    /**
     * Shows one line of text; the SDK view fills separate fields.
     */
    fun render(tripProgress: String) { text = tripProgress }
}
