// Stand-in for Mapbox Navigation SDK 2.x (com.mapbox.navigation, not served on Maven Central): moves the map camera to the frames the viewport data source computes.
package com.mapbox.navigation.ui.maps.camera

import com.mapbox.maps.MapboxMap
import com.mapbox.maps.plugin.animation.CameraAnimationsPlugin
import com.mapbox.navigation.ui.maps.camera.data.MapboxNavigationViewportDataSource
import com.mapbox.navigation.ui.maps.camera.state.NavigationCameraState

class NavigationCamera(
    private val mapboxMap: MapboxMap,
    cameraPlugin: CameraAnimationsPlugin,
    private val viewportDataSource: MapboxNavigationViewportDataSource
) {
    private val observers = ArrayList<(NavigationCameraState) -> Unit>()
    var state = NavigationCameraState.IDLE
        private set

    fun registerNavigationCameraStateChangeObserver(observer: (NavigationCameraState) -> Unit) {
        observers.add(observer)
        observer(state)
    }

    /**
     * Jumps straight to the frame and to FOLLOWING. The SDK animates the move and passes through
     * TRANSITION_TO_FOLLOWING first.
     */
    fun requestNavigationCameraToFollowing() {
        mapboxMap.setCamera(viewportDataSource.followingCamera)
        setState(NavigationCameraState.FOLLOWING)
    }

    fun requestNavigationCameraToOverview() {
        mapboxMap.setCamera(viewportDataSource.overviewCamera)
        setState(NavigationCameraState.OVERVIEW)
    }

    private fun setState(newState: NavigationCameraState) {
        state = newState
        observers.forEach { it(newState) }
    }
}
