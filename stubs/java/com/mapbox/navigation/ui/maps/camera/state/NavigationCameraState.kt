// Stand-in for Mapbox Navigation SDK 2.x (com.mapbox.navigation, not served on Maven Central): camera states.
package com.mapbox.navigation.ui.maps.camera.state

enum class NavigationCameraState { IDLE, TRANSITION_TO_FOLLOWING, FOLLOWING, TRANSITION_TO_OVERVIEW, OVERVIEW }
