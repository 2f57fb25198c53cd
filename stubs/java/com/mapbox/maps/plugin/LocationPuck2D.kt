// Stand-in for Mapbox Maps SDK v10 (com.mapbox.maps, not served on Maven Central): the image that marks the user on the map.
package com.mapbox.maps.plugin

import android.graphics.drawable.Drawable

class LocationPuck2D(val bearingImage: Drawable? = null)
