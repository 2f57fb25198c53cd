// Stand-in for Mapbox Maps SDK v10 (com.mapbox.maps, not served on Maven Central): the camera plugin of a map view.
package com.mapbox.maps.plugin.animation

import com.mapbox.maps.MapView

interface CameraAnimationsLifecycleListener

class CameraAnimationsPlugin {
    val lifecycleListeners = ArrayList<CameraAnimationsLifecycleListener>()

    /**
     * Listeners are only stored; no animation here ever calls them.
     */
    fun addCameraAnimationsLifecycleListener(listener: CameraAnimationsLifecycleListener) { lifecycleListeners.add(listener) }
}

val MapView.camera: CameraAnimationsPlugin get() = cameraPlugin
