// Stand-in for Mapbox Navigation SDK 2.x (com.mapbox.navigation, not served on Maven Central): hands the camera back to the user on gestures (the stand-in map has none).
package com.mapbox.navigation.ui.maps.camera.lifecycle

import com.mapbox.maps.plugin.animation.CameraAnimationsLifecycleListener
import com.mapbox.navigation.ui.maps.camera.NavigationCamera

/**
 * Empty body: no gesture ever returns the camera to IDLE, as the SDK handler does.
 */
class NavigationBasicGesturesHandler(val navigationCamera: NavigationCamera) : CameraAnimationsLifecycleListener
