// Stand-in for Mapbox Navigation SDK 2.x (com.mapbox.navigation, not served on Maven Central): shows the next maneuver as text.
package com.mapbox.navigation.ui.maneuver.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.mapbox.bindgen.Expected
import com.mapbox.navigation.ui.maneuver.model.ManeuverError

class MapboxManeuverView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    fun renderManeuvers(maneuvers: Expected<ManeuverError, List<String>>) {
        maneuvers.fold({ }, { text = it.firstOrNull() })
    }
}
