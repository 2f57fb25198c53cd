// Stand-in for Mapbox Maps SDK v10 (com.mapbox.maps, not served on Maven Central): a map view is a plain view without a renderer that keeps its camera and style.
package com.mapbox.maps

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.mapbox.geojson.Point
import com.mapbox.maps.plugin.animation.CameraAnimationsPlugin
import com.mapbox.maps.plugin.locationcomponent.LocationComponentPlugin

class MapView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val mapboxMap = MapboxMap()
    internal val cameraPlugin = CameraAnimationsPlugin()
    internal val locationPlugin = LocationComponentPlugin()

    fun getMapboxMap() = mapboxMap
    /**
     * These lifecycle hooks do nothing here; the library's drive its renderer.
     */
    fun onStart() {}
    fun onStop() {}
    fun onLowMemory() {}
    fun onDestroy() {}
}

class MapboxMap {
    var camera: CameraOptions? = null
        private set
    var style: Style? = null
        private set

    fun setCamera(cameraOptions: CameraOptions) { camera = cameraOptions }
    /**
     * The style is set at once, with no layers, where the library loads the URI asynchronously.
     */
    fun loadStyleUri(styleUri: String) { style = Style(styleUri) }
}

/** Keeps what is drawn on it by layer name. */
class Style(val styleURI: String) {
    val layers = HashMap<String, Any>()
}

data class EdgeInsets(val top: Double, val left: Double, val bottom: Double, val right: Double)

data class CameraOptions(val center: Point?, val zoom: Double?, val padding: EdgeInsets?) {
    class Builder {
        private var center: Point? = null
        private var zoom: Double? = null
        private var padding: EdgeInsets? = null
        fun center(center: Point?) = apply { this.center = center }
        fun zoom(zoom: Double?) = apply { this.zoom = zoom }
        fun padding(padding: EdgeInsets?) = apply { this.padding = padding }
        fun build() = CameraOptions(center, zoom, padding)
    }
}
