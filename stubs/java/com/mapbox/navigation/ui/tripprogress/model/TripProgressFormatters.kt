// Stand-in for Mapbox Navigation SDK 2.x (com.mapbox.navigation, not served on Maven Central): formatters of the trip progress line.
package com.mapbox.navigation.ui.tripprogress.model

import android.content.Context
import android.text.format.DateFormat
import com.mapbox.navigation.base.formatter.DistanceFormatterOptions
import java.util.Date

class DistanceRemainingFormatter(private val options: DistanceFormatterOptions) {
    fun format(meters: Double): String = String.format(options.locale, "%.1f km", meters / 1000)
}

class TimeRemainingFormatter(context: Context) {
    /**
     * Whole minutes only, however long the trip; the SDK formatter switches to hours for long
     * times.
     */
    fun format(seconds: Double): String = "${Math.round(seconds / 60)} min"
}

class PercentDistanceTraveledFormatter {
    fun format(fraction: Double): String = "${Math.round(fraction * 100)}%"
}

class EstimatedTimeToArrivalFormatter(private val context: Context, private val clockType: Int) {
    /**
     * clockType is ignored and the device setting alone picks 12 or 24 hours, while the SDK
     * honours a fixed clock type.
     */
    fun format(etaMillis: Long): String = DateFormat.getTimeFormat(context).format(Date(etaMillis))
}

class TripProgressUpdateFormatter(
    val distanceRemaining: DistanceRemainingFormatter,
    val timeRemaining: TimeRemainingFormatter,
    val percentRouteTraveled: PercentDistanceTraveledFormatter,
    val estimatedTimeToArrival: EstimatedTimeToArrivalFormatter
) {
    class Builder(private val context: Context) {
        private var distance = DistanceRemainingFormatter(DistanceFormatterOptions.Builder(context).build())
        private var time = TimeRemainingFormatter(context)
        private var percent = PercentDistanceTraveledFormatter()
        private var eta = EstimatedTimeToArrivalFormatter(context, -1)
        fun distanceRemainingFormatter(formatter: DistanceRemainingFormatter) = apply { distance = formatter }
        fun timeRemainingFormatter(formatter: TimeRemainingFormatter) = apply { time = formatter }
        fun percentRouteTraveledFormatter(formatter: PercentDistanceTraveledFormatter) = apply { percent = formatter }
        fun estimatedTimeToArrivalFormatter(formatter: EstimatedTimeToArrivalFormatter) = apply { eta = formatter }
        fun build() = TripProgressUpdateFormatter(distance, time, percent, eta)
    }
}
