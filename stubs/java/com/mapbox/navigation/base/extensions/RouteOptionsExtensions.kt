// Stand-in for Mapbox Navigation SDK 2.x (com.mapbox.navigation, not served on Maven Central): route request defaults. The served directions models (5.8.0) also require base URL, user, token and request id, which the 2.x models fill in themselves.
package com.mapbox.navigation.base.extensions

import android.content.Context
import com.mapbox.api.directions.v5.DirectionsCriteria
import com.mapbox.api.directions.v5.models.RouteOptions

/**
 * Unlike the library's defaults, banner instructions are not requested.
 */
fun RouteOptions.Builder.applyDefaultNavigationOptions(): RouteOptions.Builder =
    baseUrl("").user(DirectionsCriteria.PROFILE_DEFAULT_USER).accessToken("").requestUuid("")
        .profile(DirectionsCriteria.PROFILE_DRIVING_TRAFFIC).geometries(DirectionsCriteria.GEOMETRY_POLYLINE6)
        .overview(DirectionsCriteria.OVERVIEW_FULL).steps(true).voiceInstructions(true)

fun RouteOptions.Builder.applyLanguageAndVoiceUnitOptions(context: Context): RouteOptions.Builder {
    val locale = context.resources.configuration.locales[0]
    return language(locale.language)
        .voiceUnits(if (locale.country in listOf("US", "LR", "MM")) DirectionsCriteria.IMPERIAL else DirectionsCriteria.METRIC)
}
