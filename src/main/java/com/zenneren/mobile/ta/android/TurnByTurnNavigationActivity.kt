/*
 * Runs a turn-by-turn navigation screen on a Mapbox map. Once location permission is granted,
 * onCreate builds the puck, navigation camera, maneuver, trip-progress, speech and route-line
 * components, and starts MapBoxManager's selected route if there is one. The route, progress,
 * location and voice observers are registered in onStart and removed in onStop. They feed each
 * update into the viewport data source, the map style layers and the instruction views.
 * startNavigation can be called here or by a router callback. Reaching the destination or tapping
 * stop ends in endNavigation, and the navigationReleased flag makes onDestroy's cleanup run at
 * most once.
 */
package com.zenneren.mobile.ta.android

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.content.res.Resources
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.zenneren.mobile.ta.android.managers.AlertManager
import com.zenneren.mobile.ta.android.managers.MapBoxManager
import com.zenneren.mobile.ta.android.utilities.Utilities
import com.mapbox.android.core.permissions.PermissionsListener
import com.mapbox.android.core.permissions.PermissionsManager
import com.mapbox.api.directions.v5.models.DirectionsRoute
import com.mapbox.api.directions.v5.models.VoiceInstructions
import com.mapbox.bindgen.Expected
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.plugin.LocationPuck2D
import com.mapbox.maps.plugin.animation.camera
import com.mapbox.maps.plugin.locationcomponent.location
import com.mapbox.navigation.base.formatter.DistanceFormatterOptions
import com.mapbox.navigation.base.trip.model.RouteProgress
import com.mapbox.navigation.base.trip.model.RouteProgressState
import com.mapbox.navigation.core.MapboxNavigation
import com.mapbox.navigation.core.directions.session.RoutesObserver
import com.mapbox.navigation.core.directions.session.RoutesUpdatedResult
import com.mapbox.navigation.core.formatter.MapboxDistanceFormatter
import com.mapbox.navigation.core.trip.session.LocationMatcherResult
import com.mapbox.navigation.core.trip.session.LocationObserver
import com.mapbox.navigation.core.trip.session.RouteProgressObserver
import com.mapbox.navigation.core.trip.session.VoiceInstructionsObserver
import com.mapbox.navigation.ui.base.util.MapboxNavigationConsumer
import com.mapbox.navigation.ui.maneuver.api.MapboxManeuverApi
import com.mapbox.navigation.ui.maneuver.view.MapboxManeuverView
import com.mapbox.navigation.ui.maps.camera.NavigationCamera
import com.mapbox.navigation.ui.maps.camera.data.MapboxNavigationViewportDataSource
import com.mapbox.navigation.ui.maps.camera.lifecycle.NavigationBasicGesturesHandler
import com.mapbox.navigation.ui.maps.camera.state.NavigationCameraState
import com.mapbox.navigation.ui.maps.camera.view.MapboxRecenterButton
import com.mapbox.navigation.ui.maps.camera.view.MapboxRouteOverviewButton
import com.mapbox.navigation.ui.maps.location.NavigationLocationProvider
import com.mapbox.navigation.ui.maps.route.arrow.api.MapboxRouteArrowApi
import com.mapbox.navigation.ui.maps.route.arrow.api.MapboxRouteArrowView
import com.mapbox.navigation.ui.maps.route.arrow.model.RouteArrowOptions
import com.mapbox.navigation.ui.maps.route.line.api.MapboxRouteLineApi
import com.mapbox.navigation.ui.maps.route.line.api.MapboxRouteLineView
import com.mapbox.navigation.ui.maps.route.line.model.MapboxRouteLineOptions
import com.mapbox.navigation.ui.maps.route.line.model.RouteLine
import com.mapbox.navigation.ui.tripprogress.api.MapboxTripProgressApi
import com.mapbox.navigation.ui.tripprogress.model.DistanceRemainingFormatter
import com.mapbox.navigation.ui.tripprogress.model.EstimatedTimeToArrivalFormatter
import com.mapbox.navigation.ui.tripprogress.model.PercentDistanceTraveledFormatter
import com.mapbox.navigation.ui.tripprogress.model.TimeRemainingFormatter
import com.mapbox.navigation.ui.tripprogress.model.TripProgressUpdateFormatter
import com.mapbox.navigation.ui.tripprogress.view.MapboxTripProgressView
import com.mapbox.navigation.ui.voice.api.MapboxSpeechApi
import com.mapbox.navigation.ui.voice.api.MapboxVoiceInstructionsPlayer
import com.mapbox.navigation.ui.voice.model.SpeechAnnouncement
import com.mapbox.navigation.ui.voice.model.SpeechError
import com.mapbox.navigation.ui.voice.model.SpeechValue
import com.mapbox.navigation.ui.voice.model.SpeechVolume
import com.mapbox.navigation.ui.voice.view.MapboxSoundButton

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Most collaborators are lateinit and are only assigned inside the permission block of onCreate.
 * Callbacks that reach them before that block runs would throw.
 */
class TurnByTurnNavigationActivity : AppCompatActivity()
{
    private lateinit var mapboxMap: MapboxMap
    private lateinit var mapView: MapView
    /**
     * Comes from MapBoxManager rather than being built here, so this screen uses whatever instance
     * that manager hands out.
     */
    private lateinit var mapboxNavigation: MapboxNavigation
    private lateinit var alertManager: AlertManager
    private lateinit var navigationCamera : NavigationCamera
    private lateinit var viewportDataSource: MapboxNavigationViewportDataSource
    /**
     * Kept as a field only while a permission request is pending, so onRequestPermissionsResult
     * can forward the system result to it. It stays null when permission was already granted.
     */
    private var permissionsManager : PermissionsManager? = null
    private lateinit var tripProgressApi : MapboxTripProgressApi
    private var isMuted : Boolean = false //for muting voice instructions
    /**
     * Set by endNavigation or onDestroy, whichever runs first. It makes the mapView, speech,
     * player and alert release happen once.
     */
    private var navigationReleased : Boolean = false
    private lateinit var maneuverApi : MapboxManeuverApi
    private lateinit var speechApi : MapboxSpeechApi
    private lateinit var voiceInstructionsPlayer : MapboxVoiceInstructionsPlayer
    private lateinit var routeLineApi: MapboxRouteLineApi
    private lateinit var routeLineView: MapboxRouteLineView
    private lateinit var routeArrowView : MapboxRouteArrowView
    /**
     * Both location callbacks push positions into this provider, and the location component reads
     * from it to draw the puck.
     */
    private val locationProvider = NavigationLocationProvider()

    /**
     * Uses the system display density, so every padding below is in dp converted to pixels. For
     * example, at density 2.0 the 140 dp top inset becomes 280 px. Mapbox EdgeInsets take top,
     * left, bottom, right in that order.
     */
    private val density = Resources.getSystem().displayMetrics.density

    /**
     * Portrait overview insets: 140 dp top, 120 dp bottom and 40 dp on each side, keeping the
     * whole route clear of the maneuver banner and the trip card.
     */
    private val overviewPaddingPortrait by lazy {
        EdgeInsets(
            140.0 * density,
            40.0 * density,
            120.0 * density,
            40.0 * density
        )
    }

    /**
     * When the route overview button is pressed
     * There will be an offset from the left of the screen for the route to appear
     */
    private val overviewPaddingLandscape by lazy {
        // Left inset is 380 dp. At density 3.0 that is 1140 px of screen kept clear on the left,
        // while top, bottom and right stay narrow.
        EdgeInsets(
            30.0 * density,
            380.0 * density,
            20.0 * density,
            20.0 * density

        )
    }

    /**
     * Portrait following insets are larger vertically than the overview ones (180/150 dp against
     * 140/120), which shifts where the puck sits while following.
     */
    private val followingPaddingPortrait by lazy {
        EdgeInsets(
            180.0 * density,
            40.0 * density,
            150.0 * density,
            40.0 * density
        )
    }

    /**
     * Landscape following insets keep the same 380 dp left offset as the landscape overview, with
     * a 110 dp bottom inset.
     */
    private val followingPaddingLandscape by lazy {
        EdgeInsets(
            30.0 * density,
            380.0 * density,
            110.0 * density,
            40.0 * density

        )
    }

    /**
     * Unlike the other UI APIs, this one is built eagerly at construction. The progress observer
     * uses it to add arrows, and both observers use it to clear them.
     */
    private val routeArrowApi: MapboxRouteArrowApi = MapboxRouteArrowApi()

    /**
     * Responds to new sets of each voice instruction
     */
    private val voiceInstructionsObserver = object : VoiceInstructionsObserver
    {
        // Speech comes back asynchronously through speechCallback, which plays either the
        // generated announcement or its fallback.
        override fun onNewVoiceInstructions(voiceInstructions: VoiceInstructions)
        {
            //generate the speech
            speechApi.generate(voiceInstructions, speechCallback)
        }
    }

    //this is only needed for the voice announcer
    private val voiceInstructionsPlayerCallback =
        MapboxNavigationConsumer<SpeechAnnouncement> { value -> // remove already consumed [SpeechAnnouncement] from the list
            speechApi!!.clean(value)
        }

    //process the result of the speech announcer
    private val speechCallback = MapboxNavigationConsumer<Expected<SpeechError, SpeechValue>>{ expected -> handleSpeechResult(this, expected) }

    /**
     * Every update goes through the same path: move the puck, tell the viewport data source, call
     * evaluate so the camera frame is recomputed, then let the alert manager check the new
     * position.
     */
    private val locationObserver = object : LocationObserver
    {
        override fun onNewRawLocation(rawLocation: Location)
        {
            // A raw fix has no key points, so the puck jumps to it directly.
            locationProvider.changePosition(rawLocation)
            // onLocationChanged only stores the location; the camera target changes only after the
            // evaluate call below.
            viewportDataSource.onLocationChanged(rawLocation)
            viewportDataSource.evaluate()
            // alertManager is assigned at the end of the permission block in onCreate.
            alertManager.checkAndPlayIncident(rawLocation);
        }

        override fun onNewLocationMatcherResult(locationMatcherResult: LocationMatcherResult)
        {
            // The map-matched location and its key points let the provider animate the puck
            // between intermediate points instead of jumping.
            locationProvider.changePosition(locationMatcherResult.enhancedLocation, locationMatcherResult.keyPoints,)
            viewportDataSource.onLocationChanged(locationMatcherResult.enhancedLocation)
            viewportDataSource.evaluate()
            alertManager.checkAndPlayIncident(locationMatcherResult.enhancedLocation);
        }
    }

    /**
    Update the relevant viewport data source with the latest route progress and
    Ask the route arrow API to create arrows relevant to the current route progress
    This is the core method that drives the user experience, providing up to date directions along the route
     */
    private val routeProgressObserver = object : RouteProgressObserver
    {
        // Order of work per progress update: camera data, maneuver arrow, maneuver banner, trip
        // card, then the arrival check.
        override fun onRouteProgressChanged(routeProgress: RouteProgress)
        {
            // Progress (distance to the next maneuver and similar values) changes the following
            // frame, so evaluate must follow.
            viewportDataSource.onRouteProgressChanged(routeProgress)
            viewportDataSource.evaluate()
            // The arrow update is computed every time but only drawn when the style is loaded.
            // Before loadStyleUri finishes, style is null and the update is dropped.
            val arrowUpdate = routeArrowApi.addUpcomingManeuverArrow(routeProgress)
            mapboxMap.style?.let { style -> routeArrowView.renderManeuverUpdate(style, arrowUpdate) }
            // Returns an Expected. On error a short toast shows the message; on success the banner
            // is made visible and given the whole Expected to render.
            val maneuvers = maneuverApi.getManeuvers(routeProgress)
            maneuvers.fold(
                { error -> Toast.makeText(this@TurnByTurnNavigationActivity, error.errorMessage, Toast.LENGTH_SHORT).show() },
                {
                    findViewById<MapboxManeuverView>(R.id.maneuverView).visibility = View.VISIBLE
                    findViewById<MapboxManeuverView>(R.id.maneuverView).renderManeuvers(maneuvers)
                }
            )
            // Trip progress is formatted by the formatters set up in onCreate and rendered on
            // every update, including the final one.
            findViewById<MapboxTripProgressView>(R.id.tripProgressView).render(tripProgressApi.getTripProgress(routeProgress))

            // Use when at destination to stop
            if (routeProgress.currentState == RouteProgressState.COMPLETE)
            {
                // On arrival the trip card is hidden, and the route line and arrows are cleared if
                // a style is loaded.
                findViewById<MapboxTripProgressView>(R.id.tripProgressView).visibility = View.INVISIBLE
                mapboxMap.style?.let { style ->
                    /*
                    hide the route line and route arrow at this point
                     */
                    routeLineApi.clearRouteLine { value ->
                        routeLineView.renderClearRouteLineValue(
                            style,
                            value
                        )
                    }
                    // clearArrows removes every maneuver arrow, not just the current one.
                    routeArrowView.render(style, routeArrowApi.clearArrows())
                }
                // Stops location tracking before the dialog appears, so no further progress
                // updates arrive while it is shown.
                mapboxNavigation.stopTripSession()
                try
                {
                    // The dialog cannot be dismissed by back or outside taps. Its only button
                    // calls endNavigation, which releases everything and finishes the activity.
                    val builder = AlertDialog.Builder(this@TurnByTurnNavigationActivity)
                    builder.setTitle("Destination")
                    builder.setMessage("You have reached your destination")
                    builder.setPositiveButton(android.R.string.yes) { dialog, which -> endNavigation() }
                    builder.setCancelable(false)
                    builder.show()
                }
                catch (e: Exception)
                {
                 // Any exception from building or showing the dialog is swallowed, leaving the
                 // activity open with the session stopped.
                 e.stackTrace
                }
            }
        }
    }

    /**
        An observer for reacting to route changes.
     */
    private val routesObserver: RoutesObserver = object : RoutesObserver
    {
        // Called whenever the navigation instance's routes change, including the empty list that
        // endNavigation sets.
        override fun onRoutesChanged(routesUpdatedResult: RoutesUpdatedResult)
        {
            // Only the first route is ever drawn or given to the camera; alternatives in the list
            // are ignored.
            val routes = routesUpdatedResult.routes

            // Show line if a route was found, else clear line
            if (routes.isNotEmpty())
            {
                // Drawing runs on the main dispatcher. The render is skipped if the style is still
                // null when the callback fires.
                CoroutineScope(Dispatchers.Main).launch()
                {
                    // draw the line of the first route
                    routeLineApi.setRoutes(listOf(RouteLine(routes.first(),null))) { value ->
                        mapboxMap.style?.let { style -> routeLineView.renderRouteDrawData(style, value) }
                    }
                }
                // Resets the camera data to the new route geometry; evaluate applies it.
                viewportDataSource.onRouteChanged(routes.first())
                viewportDataSource.evaluate()
            }
            else
            {
                // Remove lines and hide the arrow
                mapboxMap.style?.let { style ->
                    routeLineApi.clearRouteLine { value -> routeLineView.renderClearRouteLineValue(style, value) }
                    routeArrowView.render(style, routeArrowApi.clearArrows())
                }

                // With no routes, the camera falls back to framing location data only.
                viewportDataSource.clearRouteData()
                viewportDataSource.evaluate()
            }
        }
    }

    /**
     * Ask for location permission
     * If the permissions are already granted, the provided block is called directly
     * If they are refused, the activity is closed
     */
    private fun runWithLocationPermission(block: () -> Unit)
    {
        // The fast path runs the block synchronously, inside onCreate.
        if (PermissionsManager.areLocationPermissionsGranted(this))
        {
            block()
        }
        else
        {
            // The block is captured by the listener and run later, when the system reports the
            // user's choice through onRequestPermissionsResult.
            permissionsManager = PermissionsManager(object : PermissionsListener
            {
                override fun onExplanationNeeded(permissionsToExplain: MutableList<String>)
                {
                    // Only informs the user; the request itself still continues.
                    Toast.makeText(this@TurnByTurnNavigationActivity, "You need to accept location permissions.", Toast.LENGTH_SHORT).show()
                }

                override fun onPermissionResult(granted: Boolean)
                {
                    if (granted)
                    {
                        block()
                    }
                    else
                    {
                        // Denial closes the screen without running the block, so the lateinit
                        // components are never assigned. onDestroy checks for that.
                        finish()
                    }
                }
            })
            // Needs onRequestPermissionsResult to forward the result, or this listener is never
            // called.
            permissionsManager!!.requestLocationPermissions(this)
        }
    }

    /**
     * Clears the routes and stops trip session, which ends location tracking
     * Close mapView ( which releases MapView layers and extensions held by the MapView)
     * Cancels any in-progress speech-generating requests and stops/releases any resources
     * Hides the navigation controls and closes the activity
     */
    private fun endNavigation()
    {
        // The routes are cleared before the trip session is stopped, and the map view is destroyed
        // here so onDestroy does not release it again.
        mapboxNavigation.setRoutes(listOf<DirectionsRoute>())
        mapboxNavigation.stopTripSession()
        // After this call, onDestroy sees navigationReleased set and does not touch mapView again.
        mapView.onDestroy()
        speechApi.cancel()
        voiceInstructionsPlayer.shutdown()
        // The alert manager is released here too, so no incident alerts play after the stop button
        // or the arrival dialog.
        alertManager.onDestroy()
        navigationReleased = true
        findViewById<MapboxSoundButton>(R.id.soundButton).visibility = View.INVISIBLE
        findViewById<MapboxManeuverView>(R.id.maneuverView).visibility = View.INVISIBLE
        findViewById<MapboxRouteOverviewButton>(R.id.routeOverview).visibility = View.INVISIBLE
        findViewById<CardView>(R.id.tripProgressCard).visibility = View.INVISIBLE
        // Finishing leads to onStop, which unregisters the four observers, and then onDestroy.
        finish()
    }

    /**
     * When a route has been found, set this route on the navigation object
     * Make routeOverview button, tripProgressCard, and soundButton visible
     * Switch the camera to following mode after a short delay
     */
    fun startNavigation(route: DirectionsRoute)
    {
        // Setting routes makes routesObserver draw the line and reframe the camera.
        mapboxNavigation.setRoutes(listOf<DirectionsRoute>(route))
        findViewById<MapboxSoundButton>(R.id.soundButton).visibility = View.VISIBLE
        findViewById<MapboxRouteOverviewButton>(R.id.routeOverview).visibility = View.VISIBLE
        findViewById<CardView>(R.id.tripProgressCard).visibility = View.VISIBLE
        // The 2000 ms passed to both buttons matches the camera delay below.
        findViewById<MapboxRouteOverviewButton>(R.id.routeOverview).showTextAndExtend(2000)
        findViewById<MapboxSoundButton>(R.id.soundButton).unmuteAndExtend(2000)
        val activity = this
        // A Handler with no looper argument binds to the calling thread's looper, here the main
        // thread. After 2 s the camera switches from its current frame to following the puck.
        Handler().postDelayed({requestFollowingCamera(activity) }, 2000)
    }

    /**
     * Lint is quieted because startTripSession is only reached inside the permission block.
     */
    @SuppressLint("MissingPermission")
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_turn_by_turn_navigation)
        // mapView is assigned before the permission check, so onDestroy can release it even when
        // permission is refused.
        mapView = this.findViewById<MapView>(R.id.turn_by_turn_mapboxView)
        mapboxMap = mapView.getMapboxMap()
        mapboxNavigation = MapBoxManager.getMapBoxInstance(this)

        // Every lateinit field except mapView, mapboxMap and mapboxNavigation is assigned in this block. The lint
        // warning is suppressed because this wrapper guarantees location permission before
        // startTripSession runs.
        runWithLocationPermission {

            // show the navigation puck, fed by the navigation location provider
            val locationComponent = findViewById<MapView>(R.id.turn_by_turn_mapboxView).location
            // The puck shows only a bearing image, drawn from the location provider fed by both
            // location callbacks.
            locationComponent.locationPuck = LocationPuck2D(
                bearingImage = ContextCompat.getDrawable(
                    this@TurnByTurnNavigationActivity,
                    R.drawable.mapbox_navigation_puck_icon
                )
            )
            locationComponent.setLocationProvider(locationProvider)
            // Enabling the component starts drawing the puck; until a position arrives there is
            // nothing to show.
            locationComponent.enabled = true

            // camera driven by the viewport data source
            viewportDataSource = MapboxNavigationViewportDataSource(mapboxMap)
            // The camera takes its targets from the viewport data source, so each evaluate call
            // above can move it.
            navigationCamera = NavigationCamera(
                findViewById<MapView>(R.id.turn_by_turn_mapboxView).getMapboxMap(),
                findViewById<MapView>(R.id.turn_by_turn_mapboxView).camera,
                viewportDataSource
            )
            // Map gestures such as panning drop the navigation camera to idle, which the state
            // observer below turns into a visible recenter button.
            findViewById<MapView>(R.id.turn_by_turn_mapboxView).camera.addCameraAnimationsLifecycleListener(
                NavigationBasicGesturesHandler(navigationCamera)
            )
            // The recenter button is hidden whenever the camera is following or moving toward
            // following, and shown in every other listed state.
            navigationCamera.registerNavigationCameraStateChangeObserver{ navigationCameraState ->
                when (navigationCameraState)
                {

                    NavigationCameraState.TRANSITION_TO_FOLLOWING, NavigationCameraState.FOLLOWING ->
                        findViewById<MapboxRecenterButton>(R.id.recenter).visibility = View.INVISIBLE

                    NavigationCameraState.TRANSITION_TO_OVERVIEW, NavigationCameraState.OVERVIEW, NavigationCameraState.IDLE ->
                        findViewById<MapboxRecenterButton>(R.id.recenter).visibility = View.VISIBLE

                    else -> {}
                }
            }

            // center the map once on the first raw location
            mapboxNavigation.registerLocationObserver(object : LocationObserver {
                // A one-shot observer: the first raw fix centers the map at zoom 10, then the
                // observer unregisters itself, so later fixes only reach locationObserver.
                override fun onNewRawLocation(rawLocation: Location) {
                    val latLng = Point.fromLngLat(rawLocation.longitude, rawLocation.latitude)
                    val cameraPosition = CameraOptions.Builder().center(latLng).zoom(10.0).build()
                    mapboxMap.setCamera(cameraPosition)
                    mapboxNavigation.unregisterLocationObserver(this)
                }

                // Matched results are ignored; only the first raw fix is used.
                override fun onNewLocationMatcherResult(locationMatcherResult: LocationMatcherResult) {
                }
            })

            // padding for the current orientation
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE )
            {
                // Orientation is read once here, so both paddings stay fixed for the life of this
                // activity instance.
                viewportDataSource.overviewPadding = overviewPaddingLandscape
            } else {
                viewportDataSource.overviewPadding = overviewPaddingPortrait
            }

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE )
            {
                viewportDataSource.followingPadding = followingPaddingLandscape
            } else {
                viewportDataSource.followingPadding = followingPaddingPortrait
            }

            // distance formatter for the maneuver instructions
            val distanceFormatterOptions = DistanceFormatterOptions.Builder(this).build()
            // Maneuver distances use the default formatter options for this context, not the
            // navigation instance's options used by the trip formatter below.
            val maneuverApiOptions = MapboxDistanceFormatter(distanceFormatterOptions)
            maneuverApi = MapboxManeuverApi(maneuverApiOptions)

            // Automatically update current route time progress via formatters
            val tripProgressFormatter = TripProgressUpdateFormatter.Builder(this)
                .distanceRemainingFormatter(DistanceRemainingFormatter(mapboxNavigation.navigationOptions.distanceFormatterOptions))
                .timeRemainingFormatter(TimeRemainingFormatter(this))
                .percentRouteTraveledFormatter(PercentDistanceTraveledFormatter())
                .estimatedTimeToArrivalFormatter(EstimatedTimeToArrivalFormatter(this, -1))
                .build()
            // Turns each RouteProgress into the values shown on the trip progress card.
            tripProgressApi = MapboxTripProgressApi(tripProgressFormatter)

            // speech generated in US English
            speechApi = MapboxSpeechApi(this, getString(R.string.mapbox_access_token), Locale.US.language)

            // Play turn-by-turn instructions through the phone's speaker
            voiceInstructionsPlayer = MapboxVoiceInstructionsPlayer( this, getString(R.string.mapbox_access_token), Locale.US.language)

            // route line drawn below the road labels
            val mapboxRouteLineOptions = MapboxRouteLineOptions.Builder(this)
                .withRouteLineBelowLayerId("road-label")
                .build()
            // The line API computes route data and the line view draws it into the style; both
            // share the same options, including placement below the road label layer.
            routeLineApi = MapboxRouteLineApi(mapboxRouteLineOptions)
            routeLineView = MapboxRouteLineView(mapboxRouteLineOptions)

            // arrow for the upcoming maneuver
            val routeArrowOptions = RouteArrowOptions.Builder(this)
                .build()
            // Arrows use default options and are drawn into the style by the progress and routes
            // observers.
            routeArrowView = MapboxRouteArrowView(routeArrowOptions)

            // Loading is asynchronous. Until it completes, mapboxMap.style is null and every
            // render guarded by style?.let is skipped.
            mapboxMap.loadStyleUri("mapbox://styles/mapbox/streets-v11")

            // Stopping by hand goes through the same release path as confirming arrival.
            findViewById<ImageView>(R.id.stop).setOnClickListener { endNavigation() }

            // Requests the following camera right away, unlike the delayed request in
            // startNavigation.
            findViewById<MapboxRecenterButton>(R.id.recenter).setOnClickListener { requestFollowingCamera(this@TurnByTurnNavigationActivity) }

            findViewById<MapboxRouteOverviewButton>(R.id.routeOverview).setOnClickListener {
                // Going to overview shows the recenter button's text for 2000 ms. The state
                // observer has already made the button visible for the overview state.
                navigationCamera.requestNavigationCameraToOverview()
                findViewById<MapboxRecenterButton>(R.id.recenter).showTextAndExtend(2000)
            }

            findViewById<MapboxSoundButton>(R.id.soundButton).setOnClickListener {
                // Speech is never paused by this toggle. Volume goes to 0 when muted and back to 1
                // otherwise, so announcements keep being generated.
                isMuted = !isMuted
                if (isMuted)
                {
                    findViewById<MapboxSoundButton>(R.id.soundButton).muteAndExtend(2000)
                    voiceInstructionsPlayer.volume(SpeechVolume(0f))
                }
                else
                {
                    findViewById<MapboxSoundButton>(R.id.soundButton).unmuteAndExtend(2000)
                    voiceInstructionsPlayer.volume(SpeechVolume(1f))
                }
            }

            // grab the object from MapBoxManager
            val startingRoute = MapBoxManager.currentSelectedRoute
            // With no selected route, nothing is started here, and navigation waits for an
            // external call to startNavigation.
            startingRoute?.let { startingRoute ->
                startNavigation(startingRoute)
            }
            // The session starts after any starting route is set. Location, progress and voice
            // updates then flow to the observers registered in onStart.
            mapboxNavigation.startTripSession(false)
            // Keeps the display awake for the rest of the session.
            Utilities.keepScreenOn(this)
            // Created last in the block, so location updates that arrive before this line find
            // alertManager unassigned.
            alertManager = AlertManager(this)
        }
    }
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Null when no request was made; otherwise the result reaches the listener built in
        // runWithLocationPermission.
        permissionsManager?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun requestFollowingCamera(activity: TurnByTurnNavigationActivity)
    {
        // Moves the camera toward the puck using the following padding chosen in onCreate.
        activity.navigationCamera.requestNavigationCameraToFollowing()
    }

    private fun handleSpeechResult(
        activity: TurnByTurnNavigationActivity,
        expected: Expected<SpeechError, SpeechValue>
    )
    {
        // A SpeechError still carries a fallback announcement, so either branch plays something.
        expected.fold(
            { error -> // play the instruction via fallback text-to-speech engine
                playFallbackSpeech(activity, error)
            },
            { value -> // Play the instruction via mapboxNavigationSpeechPlayer
                playSpeech(activity, value)
            }
        )
    }

    private fun playFallbackSpeech(
        activity: TurnByTurnNavigationActivity,
        error: SpeechError
    )
    {
        // Both play paths pass the same callback, which asks speechApi to clean up each
        // announcement after the player has used it.
        activity.voiceInstructionsPlayer!!.play(
            error.fallback,
            voiceInstructionsPlayerCallback
        )
    }

    private fun playSpeech(activity: TurnByTurnNavigationActivity, value: SpeechValue)
    {
        // Plays the generated announcement at the volume set by the sound button.
        activity.voiceInstructionsPlayer!!.play(
            value.announcement,
            voiceInstructionsPlayerCallback
        )
    }

    override fun onLowMemory()
    {
        super.onLowMemory()
        // Passes the low-memory signal to the map view.
        mapView!!.onLowMemory()
    }

    override fun onStart()
    {
        super.onStart()
        // The four observers are registered here and removed in onStop, so the screen receives
        // updates only while it is started.
        mapView!!.onStart()
        mapboxNavigation!!.registerRoutesObserver(routesObserver)
        mapboxNavigation!!.registerRouteProgressObserver(routeProgressObserver)
        mapboxNavigation!!.registerLocationObserver(locationObserver)
        mapboxNavigation!!.registerVoiceInstructionsObserver(voiceInstructionsObserver)
    }

    override fun onStop()
    {
        super.onStop()
        // Unregistering mirrors onStart exactly. The same object instances must be used, or the
        // observers would stay attached.
        mapView!!.onStop()
        mapboxNavigation!!.unregisterRoutesObserver(routesObserver)
        mapboxNavigation!!.unregisterRouteProgressObserver(routeProgressObserver)
        mapboxNavigation!!.unregisterLocationObserver(locationObserver)
        mapboxNavigation!!.unregisterVoiceInstructionsObserver(voiceInstructionsObserver)
    }

    override fun onDestroy()
    {
        // Skipped when endNavigation has already released everything.
        if (!navigationReleased)
        {
            navigationReleased = true
            // Always safe to call here because mapView is set before the permission check.
            mapView.onDestroy()
            // The isInitialized checks cover a refused permission, where the block that assigns
            // these fields never ran.
            if (::speechApi.isInitialized) speechApi.cancel()
            if (::voiceInstructionsPlayer.isInitialized) voiceInstructionsPlayer.shutdown()
            if (::alertManager.isInitialized) alertManager.onDestroy()
        }
        // The superclass call comes after the releases, whichever branch was taken.
        super.onDestroy()
    }
}
