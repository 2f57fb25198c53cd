package com.zenneren.mobile.ta.android;

import static com.zenneren.mobile.ta.android.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.api.directions.v5.models.RouteOptions;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.navigation.base.route.RouterCallback;
import com.mapbox.navigation.base.route.RouterFailure;
import com.mapbox.navigation.base.route.RouterOrigin;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.cache.MapBoxRoutesResponse;
import com.zenneren.mobile.ta.android.json.Incidents;
import com.zenneren.mobile.ta.android.json.Routes;
import com.zenneren.mobile.ta.android.managers.MapBoxManager;
import com.zenneren.mobile.ta.android.managers.TrafficIncidentManager;
import com.zenneren.stubs.AppStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

/** Route search (J23), route summary and event list (J24), turn-by-turn with spoken turns and incidents (J25, J26). */
@RunWith(RobolectricTestRunner.class)
public class RouteSearchTest extends ServedAppTest {

    @Before
    public void servedConfigAndIncidents() throws Exception {
        MapBoxManager.INSTANCE.setMapboxNavigation(null); // the last test's, bound to its application
        loadServedConfig(server);
        // The incident layer's feed, as its manager stores it while the map shows.
        TrafficIncidentManager.getInstance().getIncidentResponse(body -> CurrentServerResponses.getInstance().setIncidents(
                new Gson().fromJson(body, new TypeToken<ArrayList<Incidents>>() { }.getType())), null);
        await(() -> !CurrentServerResponses.getInstance().getIncidents().isEmpty());
    }

    /** What the map screen does: geocode the places, findRoute with the avoid defaults, count the events on each route. */
    private static List<Routes> searchRoutes(String from, String to) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Point> points = new ArrayList<>();
        for (String name : new String[] {from, to}) {
            Address place = new Geocoder(app).getFromLocationName(name, 5).get(0);
            points.add(Point.fromLngLat(place.getLongitude(), place.getLatitude()));
        }
        boolean[] counted = new boolean[1];
        Observer observer = (o, arg) -> counted[0] = true;
        MapBoxManager.INSTANCE.addObserver(observer);
        MapBoxManager.INSTANCE.findRoute(app, points, TAConfigurations.getBoolean("default_avoid_toll_road", true),
                TAConfigurations.getBoolean("default_avoid_highway", true), new RouterCallback() {
            public void onRoutesReady(List<? extends DirectionsRoute> routes, RouterOrigin origin) {
                ArrayList<Routes> found = new MapBoxRoutesResponse().dataMapRoutes(new ArrayList<>(routes));
                for (Routes route : found) {
                    route.decodePolylines(route.getPolylines());
                }
                MapBoxManager.INSTANCE.setCurrentMapBoxRoutes(new ArrayList<>(routes));
                MapBoxManager.INSTANCE.setCurrentRoutes(found);
                MapBoxManager.INSTANCE.calculateEventsOnAllRouts();
            }
            public void onFailure(List<RouterFailure> reasons, RouteOptions options) { }
            public void onCanceled(RouteOptions options, RouterOrigin origin) { }
        });
        await(() -> counted[0]);
        MapBoxManager.INSTANCE.deleteObserver(observer);
        return MapBoxManager.INSTANCE.getCurrentRoutes();
    }

    @Test
    public void routesToAGeocodedDestinationCountTheServedIncidentsEachPasses() throws Exception {
        List<Routes> routes = searchRoutes("159 St & 87 Ave", "whitemud 111 st");

        assertEquals(2, routes.size()); // the direct route and, along the grid, south then east on Whitemud Dr
        assertEquals(0, routes.get(0).getTotalEvents());
        assertEquals(1, routes.get(1).getIncidentEvents());
        assertEquals("Collision on Whitemud Dr EB near 122 St. Right lane blocked.", routes.get(1).getIncidentMarkers().get(0).getDescription());
        assertEquals(List.of("Head south", "Turn left to head east", "You have arrived at your destination"), routes.get(1).getLegsInstructions());
    }

    @Test
    public void startedRouteShowsItsEventsThenSpeaksTheTurnsAndTheIncidentAhead() throws Exception {
        searchRoutes("159 St & 87 Ave", "Whitemud Dr & 111 St");
        // The user starts the second route.
        DirectionsRoute chosen = MapBoxManager.INSTANCE.getCurrentMapBoxRoutes().get(1);
        MapBoxManager.INSTANCE.setCurrentSelectedPosition(1);
        MapBoxManager.INSTANCE.setCurrentSelectedRoute(chosen);
        List<Point> path = LineString.fromPolyline(chosen.geometry(), 6).coordinates();
        MapBoxManager.INSTANCE.setCurrentCoordinates(path);

        RouteSummarizationActivity summary = launch(RouteSummarizationActivity.class);
        assertEquals("Total 1 events on your route", ((TextView) summary.findViewById(R.id.tv_events)).getText().toString());
        assertEquals("1", ((TextView) summary.findViewById(R.id.tv_incident_count)).getText().toString());
        summary.findViewById(R.id.incident_group).performClick();
        EventListActivity events = Robolectric.buildActivity(EventListActivity.class, shadowOf(summary).getNextStartedActivity()).setup().get();
        RecyclerView list = events.findViewById(R.id.event_recycler);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("Collision on Whitemud Dr EB near 122 St. Right lane blocked.",
                ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.description)).getText().toString());
        events.finish();

        shadowOf(summary.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        summary.findViewById(R.id.btn_confirm).performClick();
        Intent navigation = shadowOf(summary).getNextStartedActivity();
        assertEquals(TurnByTurnNavigationActivity.class.getName(), navigation.getComponent().getClassName());
        Robolectric.buildActivity(TurnByTurnNavigationActivity.class, navigation).setup();
        List<String> said = AppStart.drive(path);
        assertEquals(List.of("Head south for 1.7 miles", "In 650 feet, turn left to head east", "Turn left to head east", "Continue for 3.3 miles"), said.subList(0, 4));
        assertTrue(said.get(4), said.get(4).contains("COLLISION ON WHITEMUD DR EB"));
        assertEquals(List.of("In 650 feet, you will arrive at your destination", "You have arrived at your destination"), said.subList(5, said.size()));
    }
}
