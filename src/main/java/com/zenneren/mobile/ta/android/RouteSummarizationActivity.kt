/*
 * Shows a selected route on a map with origin and destination markers, animates a red dot along
 * the route while drawing the travelled part as a solid line, and shows event counts by category
 * for the selected route. Its data comes from the shared MapBoxManager: currentCoordinates sets
 * the endpoints and camera bounds, currentSelectedRoute supplies the geometry, and currentRoutes
 * with currentSelectedPosition supplies the counts. Map setup runs as a chain of callbacks:
 * getMapAsync, onMapReady, setupStyle, getStyle, addRouteLine, then showRouteAnimation. Each
 * segment animator's end listener starts the next segment, so coordinates and currentIndex carry
 * the animation state between animators.
 */
package com.zenneren.mobile.ta.android

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects
import com.zenneren.mobile.ta.android.json.Routes
import com.zenneren.mobile.ta.android.managers.MapBoxManager
import com.zenneren.mobile.ta.android.utilities.MapUtilities
import com.mapbox.api.directions.v5.models.DirectionsRoute
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.Mapbox
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.layers.LineLayer
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.mapbox.turf.TurfMeasurement
import java.util.Observable
import java.util.Observer

/**
 * This activity shows a route summarization on the Map. User could see road events, construction events and etc...
 *
 * And also starts turn-by-turn navigation when the route is confirmed.
 */
class RouteSummarizationActivity : AppCompatActivity(), Observer {
    /**
     * The animator for the segment now running; it is replaced each time animateNextSegment starts
     * a new one.
     */
    private var currentAnimator: Animator? = null
    /**
     * Route points taken from the selected route's line geometry in showRouteAnimation; null until
     * a route is shown.
     */
    private var coordinates: List<Point>? = null
    /**
     * Index in coordinates where the next segment starts; it only increases.
     */
    private var currentIndex = 0

    /**
     * Assigned in onCreate, so the lifecycle overrides below use !! on the assumption that
     * onCreate has already run.
     */
    var mapView: MapView? = null // Route summarization MapView

    private var mapboxMap: MapboxMap? = null
    /**
     * Point.fromLngLat takes longitude first; onCreate replaces both endpoints when
     * MapBoxManager.currentCoordinates is non-null.
     */
    private var originPoint = Point.fromLngLat(38.7508, 9.0309) // Custom Origin location with Lat/Long
    private var destinationPoint = Point.fromLngLat(38.795902, 8.984467) // Custom destination location with Lat/Long
    /**
     * Both sources are created in addRouteSources, and updateDotPosition dereferences them with
     * !!, so they must be added before any animator runs.
     */
    private var dotSource: GeoJsonSource? = null
    private var lineSource: GeoJsonSource? = null
    /**
     * Every animated frame's point is appended, and the solid line is rebuilt from the whole list
     * on each frame.
     */
    private val traveledPoints: MutableList<Point> = mutableListOf()

    /**
     * Interpolates longitude and latitude separately and linearly, for example fraction 0.5
     * between (38.0, 9.0) and (39.0, 8.0) gives (38.5, 8.5).
     */
    class PointEvaluator : TypeEvaluator<Point> {
        override fun evaluate(fraction: Float, startValue: Point, endValue: Point): Point {
            val lng = startValue.longitude() + fraction * (endValue.longitude() - startValue.longitude())
            val lat = startValue.latitude() + fraction * (endValue.latitude() - startValue.latitude())
            return Point.fromLngLat(lng, lat) // interpolater responsible for emitting the next value
        }
    }

    /**
     * Runs on every frame of a segment animator: it moves the dot to the interpolated point and
     * redraws the travelled line through all points seen so far.
     */
    private fun updateDotPosition(activity: RouteSummarizationActivity, animation: ValueAnimator) {
        val animatedPoint = animation.animatedValue as Point
        activity.dotSource!!.setGeoJson(animatedPoint) // emit point as source to render dot
        activity.traveledPoints.add(animatedPoint) // add point to list in order to follow the route
        val lineFeature = Feature.fromGeometry(LineString.fromLngLats(activity.traveledPoints))
        activity.lineSource!!.setGeoJson(lineFeature) // emit point as source to render solid line
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The Mapbox instance is set up before setContentView so that the MapView in the layout
        // can be inflated.
        Mapbox.getInstance(this, getString(R.string.mapbox_access_token))
        setContentView(R.layout.activity_route_summarization)

        // From here on, update() can be called whenever MapBoxManager notifies its observers.
        MapBoxManager.addObserver(this)

        //set default camera position from supplied coordinates
        //if null, set to default
        MapBoxManager.currentCoordinates?.let {
            // The first and last coordinates become the endpoints; a single-point list makes
            // origin and destination the same point.
            val origin = it[0]
            val dest = it[it.size - 1]
            originPoint = origin
            destinationPoint = dest
        }

        // Fills the event panel with whatever counts MapBoxManager already holds; later changes
        // arrive through update().
        updateEvents()
        mapView = findViewById(R.id.mapView)
        // The MapView needs onCreate forwarded before getMapAsync is used.
        mapView?.onCreate(savedInstanceState)

        mapView?.getMapAsync { map -> onMapReady(this, map) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Listeners are removed before cancel because cancelling fires onAnimationEnd, whose
        // listener would otherwise start another segment.
        currentAnimator?.removeAllListeners()
        currentAnimator?.cancel()
        mapView!!.onDestroy()
        MapBoxManager.deleteObserver(this)
    }

    /**
     * Invoked when the MapBox Map is ready
     */
    private fun onMapReady(activity: RouteSummarizationActivity, mapboxMap: MapboxMap) {
        activity.mapboxMap = mapboxMap

        // Built from the endpoints current at map-ready time, which already include any values set
        // in onCreate.
        val originSource = GeoJsonSource("source-origin", Feature.fromGeometry(activity.originPoint))
        val destinationSource = GeoJsonSource("source-destination", Feature.fromGeometry(activity.destinationPoint))

        // Sources, images and layers can be added only to a loaded style, so all of that work goes
        // into the setStyle callback.
        mapboxMap.setStyle("mapbox://styles/mapbox/streets-v11") { style -> setupStyle(activity, originSource, destinationSource, mapboxMap, style) }
    }

    private fun setupStyle(activity: RouteSummarizationActivity, originSource: GeoJsonSource, destinationSource: GeoJsonSource, mapboxMap: MapboxMap, style: Style) { // after map is set with style then perform the style related customization
        val originIcon = BitmapFactory.decodeResource(activity.resources, R.drawable.ic_route_origin_detail)
        val destinationIcon = BitmapFactory.decodeResource(activity.resources, R.drawable.ic_route_destination_detail)

        // These names must match the iconImage values in the two symbol layers below.
        style.addImage("origin_marker", originIcon)
        style.addImage("destination_marker", destinationIcon)
        style.addSource(originSource)
        style.addSource(destinationSource)

        // Each layer id must be unique within the style; the negative y offset lifts the icon 9
        // pixels above its point.
        val originMarker = SymbolLayer("layer-id", "source-origin").withProperties(
                PropertyFactory.iconImage("origin_marker"),
                PropertyFactory.iconIgnorePlacement(true),
                PropertyFactory.iconAllowOverlap(true),
                PropertyFactory.iconOffset(arrayOf(0f, -9f))
        )
        style.addLayer(originMarker) // add marker to the origin point

        val destinationMarker = SymbolLayer("layer-id2", "source-destination").withProperties(
                PropertyFactory.iconImage("destination_marker"),
                PropertyFactory.iconIgnorePlacement(true),
                PropertyFactory.iconAllowOverlap(true),
                PropertyFactory.iconOffset(arrayOf(0f, -9f))
        )
        style.addLayer(destinationMarker) // add marker to the destination point

        //Adjust camera to fit route path on map if available
        MapBoxManager.currentCoordinates?.let {
            // The camera fits every route coordinate with 140 pixels of padding, and only the two
            // endpoints with 200 when there is no coordinate list.
            val bounds = LatLngBounds.Builder()
                    .includes(it.map { coord ->
                        LatLng(coord.latitude(), coord.longitude())
                    }).build()
            mapboxMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 140))
        } ?: run {
            //if null, fit origin and destination
            mapboxMap.moveCamera(CameraUpdateFactory.newLatLngBounds(
                    LatLngBounds.Builder()
                            .include(LatLng(activity.originPoint.latitude(), activity.originPoint.longitude()))
                            .include(LatLng(activity.destinationPoint.latitude(), activity.destinationPoint.longitude()))
                            .build(), 200))
        }

        //Check if we have a route to display on Activity
        MapBoxManager.currentSelectedRoute?.let {
            // getStyle hands over the loaded style, which addRouteLine needs so it can add its own
            // sources and layers.
            mapboxMap.getStyle { fullyLoadedStyle: Style ->
                addRouteLine(activity, it, fullyLoadedStyle)
            }
        }
    }

    private fun addRouteLine(activity: RouteSummarizationActivity, route: DirectionsRoute, fullyLoadedStyle: Style) {
        // The geometry is decoded as a precision-6 polyline; a null geometry yields a feature
        // without geometry, which showRouteAnimation then skips.
        val featureCollection: FeatureCollection = FeatureCollection.fromFeature(Feature.fromGeometry(route.geometry()?.let { LineString.fromPolyline(it, 6) }))
        // All drawing of the route is delegated to showRouteAnimation.
        activity.showRouteAnimation(fullyLoadedStyle, featureCollection)
    }

    private fun animateNextSegment() {
        // Runs while a point after currentIndex remains. The step is size/500 with a minimum of 1,
        // and the target is clamped to the last index. For example, 1200 points give a step of 2:
        // segments 0→2, 2→4 and so on up to 1198→1199, after which currentIndex is 1200 and the
        // chain stops.
        if (coordinates!!.size - 1 > currentIndex) {
            val nextPoint = coordinates!![currentIndex]
            val targetPoint = coordinates!![Math.min(currentIndex + Math.max(coordinates!!.size / 500, 1), coordinates!!.size - 1)]
            // create and start new animator for each point change
            currentAnimator = createSegmentAnimator(nextPoint, targetPoint)
            currentAnimator!!.start()

            // step through the route in about 500 steps at most
            val jump = coordinates!!.size / 500
            if (jump > 0) {
                currentIndex += jump
            } else {
                currentIndex += 1
            }
        }
    }

    /**
     * Creates animator for single segment
     */
    private fun createSegmentAnimator(currentPosition: Point, targetPosition: Point): Animator {
        // The duration in milliseconds equals the segment length in metres, for example 250.7 m
        // gives 250 ms, so the dot moves at a steady speed across segments of different lengths.
        val routeAnimator = ValueAnimator.ofObject(PointEvaluator(), currentPosition, targetPosition)
        val distance = TurfMeasurement.distance(currentPosition, targetPosition, "meters")
        routeAnimator.duration = distance.toLong() // speed depends on the distance
        routeAnimator.interpolator = LinearInterpolator()
        // The end listener chains the segments: each finished animator calls animateNextSegment,
        // which creates and starts the next one.
        routeAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                animateNextSegment()
            }
        })
        // Captured so the update listener passes this activity to updateDotPosition.
        val activity = this
        routeAnimator.addUpdateListener { animation: ValueAnimator -> updateDotPosition(activity, animation) }
        return routeAnimator
    }

    /**
     * Shows route animation coming point-by-point
     */
    private fun showRouteAnimation(fullyLoadedStyle: Style, featureCollection: FeatureCollection) {
        // Only the first feature is animated, and only when its geometry is a LineString.
        if (featureCollection.features() != null) {
            val route = featureCollection.features()!![0]
            val lineString = route.geometry() as LineString?
            if (lineString != null) {
                coordinates = lineString.coordinates()
                // Sources are added before the layers that reference them, and the animation
                // starts last so that updateDotPosition finds both sources.
                addRouteSources(fullyLoadedStyle, featureCollection)
                addDotLayer(fullyLoadedStyle)
                addRouteLineLayer(fullyLoadedStyle)
                animateNextSegment()
            }
        }
    }

    private fun addRouteLineLayer(loadedMapStyle: Style) {
        // Draws lineSource, which holds only the travelled points, so the line grows behind the
        // dot.
        val solidLineLayer = LineLayer(LINE_LAYER_ID, LINE_SOURCE_ID)
        solidLineLayer.withProperties(PropertyFactory.lineColor(Color.parseColor("#8B0000")),
                PropertyFactory.lineCap("round"),
                PropertyFactory.lineJoin("round"),
                PropertyFactory.lineWidth(4f))

        // adding line below label layer to enable markers show on top of it
        loadedMapStyle.addLayerBelow(solidLineLayer, "road-label")
    }

    private fun addRouteSources(loadedMapStyle: Style, featureCollection: FeatureCollection) {
        // The dot source starts with the whole route collection until the first animation frame
        // replaces it with a single point; the line source starts empty.
        dotSource = GeoJsonSource(DOT_SOURCE_ID, featureCollection)
        loadedMapStyle.addSource(dotSource!!)
        lineSource = GeoJsonSource(LINE_SOURCE_ID)
        loadedMapStyle.addSource(lineSource!!)
    }

    private fun addDotLayer(loadedMapStyle: Style) {
        // The drawable is registered under RED_MARKER, the name the symbol layer below uses for
        // its icon.
        loadedMapStyle.addImage(RED_MARKER, resources.getDrawable(R.drawable.moving_red_marker, theme))
        val symbolLayer = SymbolLayer(DOT_SYMBOL_LAYER_ID, DOT_SOURCE_ID)
        symbolLayer.withProperties(PropertyFactory.iconImage(RED_MARKER),
                PropertyFactory.iconSize(1f),
                PropertyFactory.iconOffset(arrayOf(5f, 0f)),
                PropertyFactory.iconIgnorePlacement(true),
                PropertyFactory.iconAllowOverlap(true))
        // This layer draws whatever dotSource holds, which becomes the moving dot.
        loadedMapStyle.addLayer(symbolLayer)
    }

    fun onCancelClick(v: View?) {
        // Closes the summary without touching MapBoxManager or starting navigation.
        finish()
    }

    fun onConfirmClick(v: View?) {
        //clear existing markers before starting MapBox navigation
        if (TAConfigurations.getBoolean("EnableMapBoxNavigation", false)) {
            MapUtilities.clearMarkers(this@RouteSummarizationActivity, CurrentMapObjects.getInstance().allMarkers)
        }

        val intent = Intent(this, TurnByTurnNavigationActivity::class.java)
        // The flag is set before the navigation activity starts, and finish removes this summary
        // from the back stack.
        MapBoxManager.isNavigationStart = true
        startActivity(intent)
        finish()
    }


    /**
     * Handles Road Events
     *
     * When user click on any one of them, it update going to EventListActivity and update them differently based on Event type.
     */
    fun onEventsClick(v: View) {
        // Copies the marker list that matches the clicked group into
        // MapBoxManager.currentSelectedEvents. EventListActivity starts in every case, so an
        // unmatched id or null routes leave the previous selection in place.
        MapBoxManager.currentRoutes?.let {
            val currentSelectedRoute: Routes? = it[MapBoxManager.currentSelectedPosition]

            when (v.id) {
                R.id.incident_group -> currentSelectedRoute?.run {
                    MapBoxManager.currentSelectedEvents = this.incidentMarkers
                }
                R.id.roadEvent_group -> currentSelectedRoute?.run {
                    MapBoxManager.currentSelectedEvents = this.roadworkMarkers
                }
                R.id.cameraEvents_group -> currentSelectedRoute?.run {
                    MapBoxManager.currentSelectedEvents = this.cameraMarkers
                }
                R.id.closureEvents_group -> currentSelectedRoute?.run {
                    MapBoxManager.currentSelectedEvents = this.closureMarkers
                }
                R.id.constructionEvents_group -> currentSelectedRoute?.run {
                    MapBoxManager.currentSelectedEvents = this.constructionMarkers
                }
                R.id.weatherEvents_group -> currentSelectedRoute?.run {
                    MapBoxManager.currentSelectedEvents = this.weatherMarkers
                }
                R.id.weatherIncidentEvents_group -> currentSelectedRoute?.run {
                    MapBoxManager.currentSelectedEvents = this.weatherIncidentMarkers
                }
            }
        }
        // EventListActivity starts whichever way the when block above ends.
        val intent = Intent(this, EventListActivity::class.java)
        startActivity(intent)
    }

    override fun update(observable: Observable?, arg: Any?) {
        // Notifications may come from any thread, so the refresh is posted to the main looper, the
        // only thread allowed to touch views.
        if (observable is MapBoxManager) {
            // be sure that this updates the UI from the UI/Main thread
            Handler(Looper.getMainLooper()).post { refreshEventsOnMainThread(this) }
        }
    }

    private fun refreshEventsOnMainThread(activity: RouteSummarizationActivity) {
        // Reuses the same refresh that onCreate runs.
        activity.updateEvents()
    }

    /**
     * Updates the road events
     */
    fun updateEvents() {
        // The views are looked up on every call, which also makes this safe to run before mapView
        // is assigned.
        val textViewEvents = findViewById<TextView>(R.id.tv_events)
        val tv_confirm_note = findViewById<TextView>(R.id.tv_confirm_note)
        val tv_loading = findViewById<TextView>(R.id.tv_loading)

        MapBoxManager.currentRoutes?.let {
            val currentSelectedRoute: Routes? = it[MapBoxManager.currentSelectedPosition]
            currentSelectedRoute?.run {
                val totalEvents = this.totalEvents
                // Zero passes this check, so the loading text is swapped for the total as soon as
                // counts exist; a negative total leaves the loading state showing.
                if (totalEvents >= 0) {
                    textViewEvents.text = "Total " + totalEvents + " events on your route"
                    textViewEvents.visibility = View.VISIBLE
                    tv_confirm_note.visibility = View.VISIBLE
                    tv_loading.visibility = View.GONE

                    // Each group is only ever made visible, so a category whose count later drops
                    // to zero keeps its earlier visibility and count text.
                    if (this.incidentEvents > 0) {
                        val incidentGroup = findViewById<ConstraintLayout>(R.id.incident_group)
                        val incidentCount = findViewById<TextView>(R.id.tv_incident_count)

                        incidentGroup.visibility = View.VISIBLE
                        incidentCount.text = this.incidentEvents.toString()
                    }

                    if (this.roadworkEvents > 0) {
                        val roadEventGroup = findViewById<ConstraintLayout>(R.id.roadEvent_group)
                        val roadEventCount = findViewById<TextView>(R.id.tv_roadEvent_count)

                        roadEventGroup.visibility = View.VISIBLE
                        roadEventCount.text = this.roadworkEvents.toString()
                    }

                    if (this.constructionEvents > 0) {
                        val constructionEventsGroup = findViewById<ConstraintLayout>(R.id.constructionEvents_group)
                        val constructionEventCount = findViewById<TextView>(R.id.tv_constructionEvents_count)

                        constructionEventsGroup.visibility = View.VISIBLE
                        constructionEventCount.text = this.constructionEvents.toString()
                    }

                    if (this.closureEvents > 0) {
                        val closureEventsGroup = findViewById<ConstraintLayout>(R.id.closureEvents_group)
                        val closureEventCount = findViewById<TextView>(R.id.tv_closureEvents_count)

                        closureEventsGroup.visibility = View.VISIBLE
                        closureEventCount.text = this.closureEvents.toString()
                    }

                    if (this.cameraEvents > 0) {
                        val cameraEventsGroup = findViewById<ConstraintLayout>(R.id.cameraEvents_group)
                        val cameraEventCount = findViewById<TextView>(R.id.tv_cameraEvents_count)

                        cameraEventsGroup.visibility = View.VISIBLE
                        cameraEventCount.text = this.cameraEvents.toString()
                    }

                    if (this.weatherEvents > 0) {
                        val weatherEventsGroup = findViewById<ConstraintLayout>(R.id.weatherEvents_group)
                        val weatherEventsCount = findViewById<TextView>(R.id.tv_weatherEvents_count)

                        weatherEventsGroup.visibility = View.VISIBLE
                        weatherEventsCount.text = this.weatherEvents.toString()
                    }

                    if (this.weatherIncidentEvents > 0) {
                        val weatherIncidentEventsGroup = findViewById<ConstraintLayout>(R.id.weatherIncidentEvents_group)
                        val weatherIncidentEventsCount = findViewById<TextView>(R.id.tv_weatherIncidentEvents_count)

                        weatherIncidentEventsGroup.visibility = View.VISIBLE
                        weatherIncidentEventsCount.text = this.weatherIncidentEvents.toString()
                    }
                }
            }
        }
    }

    /**
     * MapView lifecycle calls are forwarded so the map can start, pause, stop and free its
     * resources along with the activity.
     */
    override fun onResume() {
        super.onResume()
        mapView!!.onResume()
    }

    override fun onStart() {
        super.onStart()
        mapView!!.onStart()
    }

    override fun onStop() {
        super.onStop()
        mapView!!.onStop()
    }

    override fun onPause() {
        super.onPause()
        mapView!!.onPause()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView!!.onLowMemory()
    }

    /**
     * Lets the MapView keep its own state across recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView!!.onSaveInstanceState(outState)
    }

    /**
     * These ids tie the route sources to the layers that draw them and must stay distinct from the
     * other source and layer ids added to the style.
     */
    companion object {
        private const val LINE_LAYER_ID = "line-layer-id"
        private const val LINE_SOURCE_ID = "line-source-id"
        private const val DOT_SOURCE_ID = "dot-source-id"
        private const val DOT_SYMBOL_LAYER_ID = "symbol-layer-id"
        private const val RED_MARKER = "moving-red-marker"
    }
}
