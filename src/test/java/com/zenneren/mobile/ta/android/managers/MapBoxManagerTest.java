package com.zenneren.mobile.ta.android.managers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.api.directions.v5.models.RouteOptions;
import com.mapbox.geojson.Point;
import com.mapbox.navigation.base.route.RouterCallback;
import com.mapbox.navigation.base.route.RouterFailure;
import com.mapbox.navigation.base.route.RouterOrigin;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.Cameras;
import com.zenneren.mobile.ta.android.json.Closure;
import com.zenneren.mobile.ta.android.json.Incidents;
import com.zenneren.mobile.ta.android.json.Routes;
import com.zenneren.mobile.ta.android.setup.TAContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapBoxManagerTest {

    @Test
    public void countsTheEventsNearARouteFoundBetweenPoints() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TAContext.setAppContext(app);
        TAConfigurations.ins = null;
        TAConfigurations.getConfigurations();
        TAConfigurations.setBoolean("EnableMapBoxNavigation", true);
        CurrentServerResponses.instance = null;
        CurrentServerResponses responses = CurrentServerResponses.getInstance();
        Incidents onRoute = new Incidents();      // halfway along the first leg
        onRoute.setLatitude(45.405);
        onRoute.setLongitude(-75.695);
        Cameras nearRoute = new Cameras();        // about 10 m from the second point
        nearRoute.setLatitude(45.4101);
        nearRoute.setLongitude(-75.69);
        Closure farAway = new Closure();          // about 1 km off the route
        farAway.setLatitude(45.42);
        farAway.setLongitude(-75.70);
        responses.setIncidents(new ArrayList<>(Collections.singletonList(onRoute)));
        responses.setAmaCameras(new ArrayList<>(Collections.singletonList(nearRoute)));
        responses.setClosures(new ArrayList<>(Collections.singletonList(farAway)));

        List<DirectionsRoute> found = new ArrayList<>();
        MapBoxManager.INSTANCE.findRoute(app, Arrays.asList(Point.fromLngLat(-75.70, 45.40),
                Point.fromLngLat(-75.69, 45.41), Point.fromLngLat(-75.67, 45.42)), false, false, new RouterCallback() {
            public void onRoutesReady(List<? extends DirectionsRoute> routes, RouterOrigin origin) { found.addAll(routes); }
            public void onFailure(List<RouterFailure> reasons, RouteOptions options) { }
            public void onCanceled(RouteOptions options, RouterOrigin origin) { }
        });
        shadowOf(Looper.getMainLooper()).idle();

        Routes route = new Routes();
        route.decodePolylines(new ArrayList<>(Collections.singletonList(found.get(0).geometry())));
        MapBoxManager.INSTANCE.setCurrentRoutes(Collections.singletonList(route));
        CountDownLatch counted = new CountDownLatch(1);
        MapBoxManager.INSTANCE.addObserver((o, arg) -> counted.countDown());
        MapBoxManager.INSTANCE.calculateEventsOnAllRouts();
        assertTrue(counted.await(10, TimeUnit.SECONDS));
        MapBoxManager.INSTANCE.deleteObservers();

        assertEquals(2, route.getTotalEvents());
        assertEquals(1, route.getIncidentEvents());
        assertEquals(1, route.getCameraEvents());
        assertEquals(0, route.getClosureEvents());
    }
}
