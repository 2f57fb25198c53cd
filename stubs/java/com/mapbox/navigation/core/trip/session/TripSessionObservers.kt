// Stand-in for Mapbox Navigation SDK 2.x (com.mapbox.navigation, not served on Maven Central): trip session notices.
package com.mapbox.navigation.core.trip.session

import android.location.Location
import com.mapbox.api.directions.v5.models.VoiceInstructions
import com.mapbox.navigation.base.trip.model.RouteProgress

interface LocationObserver {
    fun onNewRawLocation(rawLocation: Location)
    fun onNewLocationMatcherResult(locationMatcherResult: LocationMatcherResult)
}

class LocationMatcherResult(val enhancedLocation: Location, val keyPoints: List<Location>)

interface RouteProgressObserver {
    fun onRouteProgressChanged(routeProgress: RouteProgress)
}

interface VoiceInstructionsObserver {
    fun onNewVoiceInstructions(voiceInstructions: VoiceInstructions)
}
