// Stand-in for Mapbox Navigation SDK 2.x (com.mapbox.navigation, not served on Maven Central): why no maneuver could be made.
package com.mapbox.navigation.ui.maneuver.model

class ManeuverError(val errorMessage: String?)
