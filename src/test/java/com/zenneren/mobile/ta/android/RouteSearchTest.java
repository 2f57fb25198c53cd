/*
 * Runs the map screen's route search against the class's TrafficServer. A simulated GPS fix comes
 * first, then typed addresses resolved into way points, route rows with their event counts, a stop
 * added and removed, and a started route followed through its summary map, event list and spoken
 * turn-by-turn guidance. mapScreen() prepares the screen and choose() picks each address.
 * MapBoxManager.INSTANCE outlives each test's application, so it is cleared before every test. The
 * map assertions read Shadow classes that record sources, layers and the camera.
 */
package com.zenneren.mobile.ta.android;

import static com.zenneren.mobile.ta.android.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Geometry;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.zenneren.mobile.ta.android.cache.CurrentLocation;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.managers.LocationUpdatesService;
import com.zenneren.mobile.ta.android.managers.MapBoxManager;
import com.zenneren.stubs.AppStart;
import com.zenneren.stubs.ShadowGeoJsonSource;
import com.zenneren.stubs.ShadowMapboxMap;
import com.zenneren.stubs.ShadowMapboxStyle;
import com.zenneren.stubs.ShadowMapboxView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.util.List;

/** Route search on the map screen (J23), route summary and event list (J24), turn-by-turn with spoken turns and incidents (J25, J26). */
@RunWith(RobolectricTestRunner.class)
public class RouteSearchTest extends ServedAppTest {

    /**
     * JUnit runs the superclass's resetApp first, so these clears and the configuration load act
     * on the fresh application.
     */
    @Before
    public void servedConfig() throws Exception {
        MapBoxManager.INSTANCE.setMapboxNavigation(null); // the last test's, bound to its application
        MapBoxManager.INSTANCE.deleteObservers(); // the last test's screens
        loadServedConfig(server);
    }

    /** The map screen of a device whose GPS has a fix at 159 St & 87 Ave NW, its route search panel open. */
    private static MainActivity mapScreen() throws Exception {
        // Nulled so that the wait below is satisfied by this test's fix, not by a location cached
        // from an earlier test.
        CurrentLocation.instance = null;
        Application app = RuntimeEnvironment.getApplication();
        // The service is created here and registered for bindService, so MainActivity's bind to
        // LocationUpdatesService receives this instance's binder.
        LocationUpdatesService service = Robolectric.setupService(LocationUpdatesService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationUpdatesService.class), service.onBind(new Intent()));
        // Permissions are granted before launch, so the activity starts with location access
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(LocationTrackingTest.fix(53.5200, -113.5950));
        MainActivity main = launch(MainActivity.class);
        // Advances the looper clock by 1.1 s, so work posted with a delay at launch runs before
        // the wait.
        idleFor(1100);
        // The incident layer's feed, which the events on a route are counted from.
        await(() -> CurrentLocation.getInstance().getCurrentLocation() != null && !CurrentServerResponses.getInstance().getIncidents().isEmpty());
        // Opens the search panel whose views choose() and the tests use.
        main.findViewById(R.id.tv_route_search).performClick();
        return main;
    }

    /** A row of the map screen's list as the list shows it. */
    private static View row(MainActivity main, int list, int position) {
        // The adapter builds a new view for the position with no view to reuse, so the text is
        // what the adapter binds, whether or not the ListView has laid out.
        ListView view = main.findViewById(list);
        return view.getAdapter().getView(position, null, view);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Types the text, taps the one address found and waits for the routes through the places chosen. */
    private static ListView choose(MainActivity main, String text) throws Exception {
        ((TextView) main.findViewById(R.id.et_route_search)).setText(text);
        ListView found = main.findViewById(R.id.lv_search_list);
        // choose() depends on a unique match: zero or several addresses keep the count off 1, and
        // await then fails after 30 s.
        await(() -> found.getAdapter().getCount() == 1);
        // Tapping the only address adds it as a way point, which starts the route fetch awaited
        // next.
        row(main, R.id.lv_search_list, 0).performClick();
        ListView routes = main.findViewById(R.id.lv_routes);
        await(() -> routes.getAdapter().getCount() > 0);
        return routes;
    }

    @Test
    public void mapScreenListsTheRoutesToATypedDestinationWithTheEventsEachPasses() throws Exception {
        MainActivity main = mapScreen();
        TextView message = main.findViewById(R.id.tv_search_message);
        ((TextView) main.findViewById(R.id.et_route_search)).setText("Atlantis");
        // An address with no match shows the message panel, which is then hidden again after a
        // successful search.
        await(() -> message.getVisibility() == View.VISIBLE);
        assertEquals("No address found for \"Atlantis\".", message.getText().toString());

        ListView routes = choose(main, "whitemud 111 st");
        assertEquals(View.GONE, message.getVisibility());
        assertEquals(2, routes.getAdapter().getCount()); // the direct route and, along the grid, south then east on Whitemud Dr
        assertEquals("Whitemud Dr & 111 St NW, Edmonton, AB", text(row(main, R.id.lv_way_points, 0), R.id.tv_way_point_address));
        assertEquals("0 events", text(row(main, R.id.lv_routes, 0), R.id.tv_route_detail));
        assertEquals("1 event", text(row(main, R.id.lv_routes, 1), R.id.tv_route_detail));
        // Expanding the second route fills the trip list, where row 1 holds the turn onto Whitemud
        // Dr with its distance in kilometres.
        row(main, R.id.lv_routes, 1).findViewById(R.id.ll_route_detail).performClick();
        assertEquals("Turn left to head east · 5.29 km", text(row(main, R.id.lv_trip_detail, 1), R.id.tv_trip_detail_instruction));

        // Starting a route opens the summary screen and records its index, 1, as the selected
        // route.
        row(main, R.id.lv_routes, 1).findViewById(R.id.ll_start_route).performClick();
        assertEquals(RouteSummarizationActivity.class.getName(), next(main));
        assertEquals(1, MapBoxManager.INSTANCE.getCurrentSelectedPosition());
    }

    @Test
    public void aStopOnTheWayAddsItsLegWithItsEventsUntilItIsRemoved() throws Exception {
        MainActivity main = mapScreen();
        // The first address becomes the stop and the second the destination, so routes run through
        // 159 St before turning east.
        choose(main, "whitemud 159");
        ListView routes = choose(main, "whitemud 111");
        // Due south to the stop, then east on Whitemud Dr past the collision.
        assertEquals("1 event", text(row(main, R.id.lv_routes, 0), R.id.tv_route_detail));
        row(main, R.id.lv_routes, 0).findViewById(R.id.ll_route_detail).performClick();
        ListView steps = main.findViewById(R.id.lv_trip_detail);
        // The last step of the trip is the arrival, shown with 0.00 km.
        assertEquals("You have arrived at your destination · 0.00 km", text(row(main, R.id.lv_trip_detail, steps.getAdapter().getCount() - 1), R.id.tv_trip_detail_instruction));

        // Removing way point 0, the stop, fetches the routes again, and only the destination is
        // left in the way point list.
        row(main, R.id.lv_way_points, 0).findViewById(R.id.iv_way_point_remove).performClick();
        await(() -> routes.getAdapter().getCount() > 0);
        assertEquals("Whitemud Dr & 111 St NW, Edmonton, AB", text(row(main, R.id.lv_way_points, 0), R.id.tv_way_point_address));
        assertEquals("0 events", text(row(main, R.id.lv_routes, 0), R.id.tv_route_detail));
    }

    /** The geometries of the source's features. */
    private static List<Geometry> geometries(ShadowMapboxStyle style, String source) {
        // Extracts the shadow of the named GeoJSON source from the shadow style and maps each
        // feature to its geometry, so the tests can compare drawn points with the route's path.
        return ((ShadowGeoJsonSource) Shadow.extract(style.sources.get(source))).features.stream().map(Feature::geometry).toList();
    }

    @Test
    @Config(qualifiers = "xxhdpi") // a phone's 3 px a dp: at mdpi the 140 px padding leaves the 220 dp high map no room
    public void startedRouteShowsItsEventsThenSpeaksTheTurnsAndTheIncidentAhead() throws Exception {
        MainActivity main = mapScreen();
        choose(main, "Whitemud Dr & 111 St");
        // The user starts the second route.
        row(main, R.id.lv_routes, 1).findViewById(R.id.ll_start_route).performClick();
        // The selected route's geometry is a polyline encoded at precision 6. Its decoded points
        // are the path that the map assertions compare against and that drive() replays.
        List<Point> path = LineString.fromPolyline(MapBoxManager.INSTANCE.getCurrentSelectedRoute().geometry(), 6).coordinates();

        // Robolectric only records activity starts, so the summary is built from the intent that
        // main started.
        RouteSummarizationActivity summary = Robolectric.buildActivity(RouteSummarizationActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Total 1 events on your route", ((TextView) summary.findViewById(R.id.tv_events)).getText().toString());
        assertEquals("1", ((TextView) summary.findViewById(R.id.tv_incident_count)).getText().toString());
        // Its map, at the route's bounds with the origin and destination; once the animation has run,
        // the dot at the route's end and the trail along the route.
        idleFor(60_000);
        // The map is reached through two shadows: the map view's shadow holds the map, whose own
        // shadow records the camera and style.
        ShadowMapboxMap map = Shadow.extract(((ShadowMapboxView) Shadow.extract(summary.getMapView())).map);
        ShadowMapboxStyle style = Shadow.extract(map.style);
        // Centred on the route's bounds, whose 0.08° of longitude fill the 304 dp wide map less its
        // padding (2 × 140 px at 3 px a dp) at zoom 10.85.
        assertEquals(53.5076, map.camera.target.getLatitude(), 1e-4);
        assertEquals(-113.555, map.camera.target.getLongitude(), 1e-6);
        assertEquals(10.85, map.camera.zoom, 0.01);
        // The order in which the summary added its layers.
        assertEquals(List.of("layer-id", "layer-id2", "symbol-layer-id", "line-layer-id"), style.layers.stream().map(Layer::getId).toList());
        assertEquals(List.of(path.get(0)), geometries(style, "source-origin"));
        assertEquals(List.of(path.get(path.size() - 1)), geometries(style, "source-destination"));
        assertEquals(List.of(path.get(path.size() - 1)), geometries(style, "dot-source-id"));
        List<Point> trail = ((LineString) geometries(style, "line-source-id").get(0)).coordinates();
        // The trail starts at the route's first point and ends at its last, which shows the
        // animation ran to the end.
        assertEquals(List.of(path.get(0), path.get(path.size() - 1)), List.of(trail.get(0), trail.get(trail.size() - 1)));
        summary.findViewById(R.id.incident_group).performClick();
        EventListActivity events = Robolectric.buildActivity(EventListActivity.class, shadowOf(summary).getNextStartedActivity()).setup().get();
        RecyclerView list = events.findViewById(R.id.event_recycler);
        // The RecyclerView is measured and laid out at 480 × 800 so that it binds rows. Without a
        // layout, findViewHolderForAdapterPosition has no holder to return.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("Collision on Whitemud Dr EB near 122 St. Right lane blocked.",
                ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.description)).getText().toString());
        // The event list is finished before the summary's confirm button is used.
        events.finish();

        summary.findViewById(R.id.btn_confirm).performClick();
        Intent navigation = shadowOf(summary).getNextStartedActivity();
        assertEquals(TurnByTurnNavigationActivity.class.getName(), navigation.getComponent().getClassName());
        // The navigation screen is built from the summary's intent. The strings drive(path)
        // returns are then checked in order as the guidance spoken along the path.
        Robolectric.buildActivity(TurnByTurnNavigationActivity.class, navigation).setup();
        List<String> said = AppStart.drive(path);
        // Four turn instructions come first, the incident comes at index 4, and the arrival lines
        // follow. said.get(4) is passed as the failure message, so a mismatch shows what was
        // actually spoken.
        assertEquals(List.of("Head south for 1.7 miles", "In 650 feet, turn left to head east", "Turn left to head east", "Continue for 3.3 miles"), said.subList(0, 4));
        assertTrue(said.get(4), said.get(4).contains("COLLISION ON WHITEMUD DR EB"));
        assertEquals(List.of("In 650 feet, you will arrive at your destination", "You have arrived at your destination"), said.subList(5, said.size()));
    }
}
