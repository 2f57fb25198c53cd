// Stand-in for Mapbox Navigation SDK 2.x (com.mapbox.navigation, not served on Maven Central): the routes its router computes from the requested points. Each leg runs along straight lines between its corner points with a vertex every 20 m or less; each line is a step whose maneuver (depart, turn, arrive) and voice instructions follow from its bearing and length.
package com.mapbox.navigation.core

import com.mapbox.api.directions.v5.DirectionsCriteria
import com.mapbox.api.directions.v5.models.DirectionsRoute
import com.mapbox.api.directions.v5.models.LegStep
import com.mapbox.api.directions.v5.models.RouteLeg
import com.mapbox.api.directions.v5.models.RouteOptions
import com.mapbox.api.directions.v5.models.StepManeuver
import com.mapbox.api.directions.v5.models.VoiceInstructions
import com.mapbox.geojson.Point
import com.mapbox.geojson.utils.PolylineUtils
import com.mapbox.turf.TurfConstants
import com.mapbox.turf.TurfMeasurement
import java.util.Locale
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.roundToInt

internal object ComputedRoutes {
    /**
     * Every duration and weight is the length divided by this fixed 50 km/h, about 13.9 m/s, so 1
     * km takes 72 s. The Directions service derives them from road speeds instead.
     */
    const val SPEED_MPS = 50 / 3.6
    private const val VERTEX_METERS = 20.0
    private const val NEAR_METERS = 40.0
    private const val PREPARE_METERS = 200.0
    private val COMPASS = listOf("north", "northeast", "east", "southeast", "south", "southwest", "west", "northwest")

    fun distance(a: Point, b: Point) = TurfMeasurement.distance(a, b, TurfConstants.UNIT_METERS)

    /**
     * The straight route through the requested points and, when alternatives are asked, one
     * along the grid (each segment first north or south, then east or west) where that differs.
     */
    fun compute(options: RouteOptions): List<DirectionsRoute> {
        val segments = options.coordinates().zipWithNext()
        val routes = arrayListOf(route(segments.map { (a, b) -> listOf(a, b) }, options))
        val grid = segments.map { (a, b) ->
            val leg = listOf(a, Point.fromLngLat(a.longitude(), b.latitude()), b)
            if (leg.zipWithNext().all { (p, q) -> distance(p, q) > NEAR_METERS }) leg else listOf(a, b)
        }
        // At most one alternative is added, and none when every grid leg collapses to a straight
        // line. The Directions service may return several.
        if (options.alternatives() == true && grid.any { it.size > 2 }) routes.add(route(grid, options))
        return routes
    }

    private fun route(legs: List<List<Point>>, options: RouteOptions): DirectionsRoute {
        val imperial = options.voiceUnits() == DirectionsCriteria.IMPERIAL
        val routeLegs = legs.mapIndexed { index, corners ->
            val lines = corners.zipWithNext()
            // Instructions and announcements are always English, even though voiceLanguage is
            // copied from the requested language. The Directions service writes them in that
            // language.
            val instructions = lines.mapIndexed { i, (a, b) ->
                maneuver(if (i == 0) null else TurfMeasurement.bearing(lines[i - 1].first, a), TurfMeasurement.bearing(a, b))
            }
            val place = if (index == legs.size - 1) "your destination" else "way point ${index + 1}"
            val arrival = "You have arrived at $place"
            val steps = lines.mapIndexed { i, (a, b) ->
                val meters = distance(a, b)
                val next = if (i + 1 < lines.size) instructions[i + 1].second else arrival
                val coming = if (i + 1 < lines.size) next.replaceFirstChar { it.lowercase() } else "you will arrive at $place"
                val voices = arrayListOf(voice(meters, (if (i == 0) instructions[i].second else "Continue") + " for " + spoken(meters, imperial)))
                if (meters > PREPARE_METERS * 2) voices.add(voice(PREPARE_METERS, "In " + spoken(PREPARE_METERS, imperial) + ", " + coming))
                voices.add(voice(minOf(meters, NEAR_METERS), next))
                step(a, densify(a, b), meters, instructions[i], voices)
            } + step(corners.last(), listOf(corners.last(), corners.last()), 0.0, Triple("arrive", arrival, null), arrayListOf())
            val meters = steps.sumOf { it.distance() }
            RouteLeg.builder().distance(meters).duration(meters / SPEED_MPS).durationTypical(meters / SPEED_MPS).steps(ArrayList(steps)).build()
        }
        val points = legs.flatMap { corners -> corners.zipWithNext().flatMap { (a, b) -> densify(a, b) } }
            .fold(ArrayList<Point>()) { list, p -> if (list.isEmpty() || list.last() != p) list.add(p); list }
        // No traffic is known here, so the typical duration is the duration.
        val meters = routeLegs.sumOf { it.distance()!! }
        return DirectionsRoute.builder().distance(meters).duration(meters / SPEED_MPS).durationTypical(meters / SPEED_MPS)
            .weight(meters / SPEED_MPS).weightName("auto").geometry(PolylineUtils.encode(points, 6)).legs(ArrayList(routeLegs))
            .routeOptions(options).voiceLanguage(options.language()).build()
    }

    /** The maneuver type, its instruction and modifier, from the bearing before (null at a start) and after. */
    private fun maneuver(before: Double?, after: Double): Triple<String, String, String?> {
        val heading = COMPASS[((after + 360 + 22.5) % 360 / 45).toInt()]
        if (before == null) return Triple("depart", "Head $heading", null)
        val turn = (after - before + 540) % 360 - 180
        val side = if (turn > 0) "right" else "left"
        val modifier = when {
            abs(turn) < 20 -> "straight"
            abs(turn) < 60 -> "slight $side"
            abs(turn) < 120 -> side
            abs(turn) < 170 -> "sharp $side"
            else -> "uturn"
        }
        val action = when (modifier) { "straight" -> "Continue straight"; "uturn" -> "Make a U-turn"; else -> "Turn $modifier" }
        return Triple("turn", "$action to head $heading", modifier)
    }

    private fun step(at: Point, points: List<Point>, meters: Double, maneuver: Triple<String, String, String?>, voices: ArrayList<VoiceInstructions>): LegStep =
        LegStep.builder().distance(meters).duration(meters / SPEED_MPS).weight(meters / SPEED_MPS).mode("driving")
            .geometry(PolylineUtils.encode(points, 6)).voiceInstructions(voices)
            .maneuver(StepManeuver.builder().rawLocation(doubleArrayOf(at.longitude(), at.latitude()))
                .type(maneuver.first).instruction(maneuver.second).modifier(maneuver.third).build())
            .build()

    private fun voice(before: Double, text: String) = VoiceInstructions.builder().distanceAlongGeometry(before).announcement(text).build()

    /** The points from a to b, both included, at most VERTEX_METERS apart. */
    private fun densify(a: Point, b: Point): List<Point> {
        val n = maxOf(1, ceil(distance(a, b) / VERTEX_METERS).toInt())
        return (0..n).map { Point.fromLngLat(a.longitude() + (b.longitude() - a.longitude()) * it / n, a.latitude() + (b.latitude() - a.latitude()) * it / n) }
    }

    private fun spoken(meters: Double, imperial: Boolean): String {
        val feet = meters * 3.28084
        return when {
            imperial && feet < 1000 -> "${(feet / 50).roundToInt() * 50} feet"
            imperial -> String.format(Locale.US, "%.1f miles", meters / 1609.344)
            meters < 1000 -> "${(meters / 10).roundToInt() * 10} metres"
            else -> String.format(Locale.US, "%.1f kilometres", meters / 1000)
        }
    }
}
