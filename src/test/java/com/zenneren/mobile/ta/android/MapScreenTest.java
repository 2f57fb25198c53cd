/*
 * Robolectric tests of MainActivity, with the served configuration loaded before each test. Each
 * test launches the map screen and idles long enough for the layer managers' first fetch. It then
 * reads the drawn objects back from the CurrentMapObjects cache and from the shadow map behind the
 * MapView. Covered are the incident feed, every enabled layer, marker taps handled by layer,
 * overlap groups at one spot, clustering by zoom, the open_marker and EXIT extras, and the
 * favourite-camera list, whose removal is checked on the server. Many assertions use fixed
 * coordinates and texts, so they depend on the content of the served feeds.
 */
package com.zenneren.mobile.ta.android;

import static com.zenneren.mobile.ta.android.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.managers.ClosuresManager;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.stubs.ShadowGoogleMap;
import com.zenneren.stubs.ShadowMapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URL;
import java.util.List;
import java.util.Map;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

/** The map screen against the server stand-in: layers, start extras, favourite cameras. */
@RunWith(RobolectricTestRunner.class)
public class MapScreenTest extends ServedAppTest {
    @Before
    public void loadConfig() throws Exception {
        // Runs before every test, so TAConfigurations already holds the served URLs and settings
        // when a screen launches and when the tests read feed URLs from it.
        loadServedConfig(server);
    }

    /**
     * Reaches the ShadowGoogleMap in two steps, first the shadow of the activity's MapView and
     * then the shadow of the map it holds, so tests can tap markers and read the camera directly.
     */
    static ShadowGoogleMap map(MainActivity main) {
        ShadowMapView view = Shadow.extract(main.mapView);
        return Shadow.extract(view.map);
    }

    @Test
    public void incidentFeedIsFetchedAndDrawnOnTheMap() throws Exception {
        MainActivity main = launch(MainActivity.class);
        idleFor(1100);
        // The expected count comes from the feed itself, fetched from the same URL the app builds.
        // Splitting on the "ID" key gives one more piece than there are occurrences, so a body
        // with 4 IDs splits into 5 pieces and yields 4.
        int incidents = new String(new URL(MapUtilities.constructFeedUrl(TAConfigurations.getString("incident_feed_url", ""))).openStream().readAllBytes(),
                StandardCharsets.UTF_8).split("\"ID\"").length - 1;
        await(() -> CurrentMapObjects.getInstance().getIncidentMarkers().size() == incidents);
        assertTrue(CurrentMapObjects.getInstance().getIncidentMarkers().stream().anyMatch(m -> m.getPosition().equals(new LatLng(53.4952, -113.5402))));
        // A later report replaces the layer's markers rather than adding to them.
        main.drawLayer(main.layers.get(0));
        // The size is compared with the count computed from the feed, so any marker kept from the
        // first draw would push it above that count.
        assertEquals(incidents, CurrentMapObjects.getInstance().getIncidentMarkers().size());
    }

    @Test
    public void everyServedLayerIsFetchedByItsManagerAndDrawn() throws Exception {
        MainActivity main = launch(MainActivity.class);
        idleFor(1100);
        CurrentMapObjects o = CurrentMapObjects.getInstance();
        // The layers drawn as lines clear and keep their own polylines.
        Map<String, List<?>> lines = Map.of("closures_polyline", o.getClosurePolylines(), "detour", o.getDetourPolylines(),
                "evacuationroutes", o.getEvacuationRoutesPolylines(), "parkways", o.getParkwayPolylines(), "towzone", o.getTowZonePolylines(),
                "winterroadzone", o.getWinterRoadZonePolylines(), "weather_restrictions", o.getWeatherRestrictionPolylines(),
                "seasonal_load", o.getSeasonalLoadPolylines());
        for (MainActivity.Layer<?> layer : main.layers) {
            // Disabled layers are skipped because they are never fetched; the forcasteddriving
            // prefix is skipped too, matched with the spelling it has in code.
            if (!main.isLayerEnabled(layer) || layer.prefix.equals("forcasteddriving")) continue;
            // Every remaining layer must get data; a layer with a markers supplier must also get
            // markers, and a line layer its polylines.
            await(() -> !layer.data.get().isEmpty());
            if (layer.markers != null) await(() -> !layer.markers.get().isEmpty());
            if (lines.containsKey(layer.prefix)) await(() -> !lines.get(layer.prefix).isEmpty());
        }
        // Paused, the screen no longer listens: a new report of the closures draws nothing new.
        main.onPause();
        // The first closure marker object is kept so that identity, not equality, shows whether a
        // later redraw happened.
        Object drawn = o.getClosureMarkers().get(0);
        ClosuresManager.getInstance().immediatelyRefresh();
        // Thread.sleep gives any background refresh real time to run, while idleFor advances
        // looper time; the test uses both so work queued either way has a chance to land.
        Thread.sleep(500);
        idleFor(1000);
        // Seeing the same object means the refresh drew no new closure markers while paused.
        assertSame(drawn, o.getClosureMarkers().get(0));
    }

    /** The map's own marker at the position, once the map shows it unclustered. */
    static Marker shown(ShadowGoogleMap map, LatLng at) {
        // get() throws NoSuchElementException when no visible marker sits at exactly that
        // position, so a missing marker fails the test at the lookup itself.
        return map.markers.stream().filter(m -> m.isVisible() && at.equals(m.getPosition())).findFirst().get();
    }

    @Test
    public void markerTapsDoWhatTheirLayersTriggerTypeSays() throws Exception {
        MainActivity main = launch(MainActivity.class);
        idleFor(1100);
        await(() -> !CurrentMapObjects.getInstance().getIncidentMarkers().isEmpty() && !CurrentMapObjects.getInstance().getConstructionMarkers().isEmpty()
                && !CurrentMapObjects.getInstance().getCameraMarkers().isEmpty());
        ShadowGoogleMap map = map(main);
        // Zooms to 15 around the current target so the markers show individually; shown matches
        // only visible markers.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(map.camera.target, 15));
        idleFor(100);

        // Incidents open a detail box with the page at their content address.
        map.tapMarker(shown(map, new LatLng(53.4952, -113.5402)));
        // The incident box appears asynchronously and is awaited here, while the construction box
        // below is checked right after its tap.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Description: Collision on Whitemud Dr EB near 122 St."));
        // Reset clears the latest dialog so the construction check cannot read the incident box by
        // mistake.
        ShadowAlertDialog.reset();
        // Construction opens an alert box with the item's description.
        map.tapMarker(shown(map, new LatLng(53.5335, -113.5045)));
        assertEquals("Bridge deck rehabilitation on 105 St Bridge. One lane each way.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A camera opens the camera screen, whose result centres the map on the camera shown last.
        Marker camera = map.markers.stream().filter(m -> m.isVisible() && "Camera".equals(m.getTitle())).findFirst()
                .orElseGet(() -> shown(map, CurrentMapObjects.getInstance().getCameraMarkers().get(0).getPosition()));
        map.tapMarker(camera);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(NewTrafficCameraActivity.class.getName(), open.getComponent().getClassName());
        // camera_data must be the same string the cache gives for the tapped marker's coordinates.
        assertEquals(CurrentServerResponses.getInstance().getCameraData(camera.getPosition().latitude, camera.getPosition().longitude),
                open.getStringExtra("camera_data"));
        // Delivers the result as if the camera screen had returned; the map must then centre on
        // the coordinates it carries, 53.5 and -113.6.
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, new Intent().putExtra("selectedCameraLatitude", 53.5).putExtra("selectedCameraLongitude", -113.6));
        assertEquals(new LatLng(53.5, -113.6), map.camera.target);
    }

    @Test
    public void itemsOnOneSpotShowOneMarkerWhoseRowsOpenEachItem() throws Exception {
        MainActivity main = launch(MainActivity.class);
        idleFor(1100);
        // The two points differ by 0.0001 in latitude and 0.0002 in longitude, about 11 m and 13 m
        // at this latitude. The wait below needs them to fall into one overlap group under the
        // served settings.
        LatLng spot = new LatLng(53.5531, -113.5422), camera = new LatLng(53.5530, -113.5420);
        CurrentMapObjects o = CurrentMapObjects.getInstance();
        // The camera beside the incident has no marker of its own; the incident's stands for both.
        await(() -> o.getCameraMarkers().size() > 1 && o.getIncidentMarkers().stream().anyMatch(m -> m.getPosition().equals(spot))
                && o.getCameraMarkers().stream().noneMatch(m -> m.getPosition().equals(camera)));
        ShadowGoogleMap map = map(main);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(spot, 15));
        idleFor(100);
        map.tapMarker(shown(map, spot));
        ListView rows = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // One row for each item in the group: the incident and the camera.
        assertEquals(2, rows.getAdapter().getCount());
        // A row opens its item as the item's own marker would: the incident's detail box, the camera screen.
        rows.performItemClick(null, 0, 0);
        await(() -> ShadowAlertDialog.getLatestAlertDialog().getListView() == null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Description: Stalled vehicle on Groat Rd NB"));
        map.tapMarker(shown(map, spot));
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        // Row 1 opens the camera screen, whose camera_data must name the camera with id 103--1.
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("camera_data").contains("\"Id\":\"103--1\""));

        // New incidents without the one there: the camera's layer is drawn again, with its marker.
        CurrentServerResponses.getInstance().getIncidents().removeIf(incident -> incident.getLatitude() == spot.latitude);
        main.drawLayer(main.layers.get(0));
        idleFor(100);
        assertTrue(o.getCameraMarkers().stream().anyMatch(m -> m.getPosition().equals(camera)));
        // With no overlap distance, even items on the very same spot are each drawn.
        LatLng stacked = new LatLng(53.537, -113.5396);
        // Before the overlap distance changes, the curve speed item at this spot is listed under
        // the closure's marker rather than drawn with its own.
        assertFalse(o.getCurveSpeedMarkers().stream().anyMatch(m -> m.getPosition().equals(stacked)));
        // The closure's marker there lists the curve speed item, which has no text: its row reads its marker's
        // title. The closure's layer opens nothing, so its row shows its title and text in a box.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(stacked, 15));
        idleFor(100);
        map.tapMarker(shown(map, stacked));
        rows = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // Reads the description field of row 1's view, which is built directly from the adapter
        // rather than taken from the screen.
        assertEquals("Curve Speed Warnings", ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.tv_overlapped_marker_description)).getText().toString());
        rows.performItemClick(null, 0, 0);
        assertEquals("Closures", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals("Groat Rd southbound right lane closed at Groat Bridge for utility work.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // With the overlap distance set to 0 and the layers redrawn, no overlap groups remain and
        // the curve speed item gets its own marker.
        TAConfigurations.setLong("overlap_marker_distance_meters", 0);
        main.drawLayer(main.layers.get(0));
        idleFor(100);
        assertTrue(main.overlapGroups.isEmpty());
        assertTrue(o.getCurveSpeedMarkers().stream().anyMatch(m -> m.getPosition().equals(stacked)));
    }

    @Test
    public void mapOpensAtTheConfiguredPlaceAndClustersBelowTheUnclusterZoom() throws Exception {
        MainActivity main = launch(MainActivity.class);
        ShadowGoogleMap map = map(main);
        // The expected centre is built from the configured default_lat and default_lon floats,
        // each with a fallback of 0.
        LatLng centre = new LatLng(TAConfigurations.getFloat("default_lat", 0), TAConfigurations.getFloat("default_lon", 0));
        assertEquals(centre, map.camera.target);
        // The cached bounds must contain the opening point.
        assertTrue(CurrentMapObjects.getInstance().getLatLngBounds().contains(centre));
        idleFor(1100);
        // Waits for the 4 incidents the served feed holds, so there are enough markers for
        // clustering to show.
        await(() -> CurrentMapObjects.getInstance().getIncidentMarkers().size() == 4);
        idleFor(100);
        // At the opening zoom, at least one displayed marker must be a cluster grouping more than
        // one marker.
        assertTrue(main.googleMap.getDisplayedMarkers().stream().anyMatch(m -> m.isCluster() && m.getMarkers().size() > 1));
        // At maximum_uncluster_zoom_level, which falls back to 14, no displayed marker may be a
        // cluster.
        main.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(centre, TAConfigurations.getFloat("maximum_uncluster_zoom_level", 14)));
        idleFor(100);
        assertFalse(main.googleMap.getDisplayedMarkers().stream().anyMatch(com.androidmapsextensions.Marker::isCluster));
    }

    @Test
    public void openMarkerExtraCentresTheMapOnThatMarkerOnceItsLayerIsLoaded() throws Exception {
        // The open_marker extra is a JSON object naming a layer id and a marker id within that
        // layer.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()
                .putExtra("open_marker", "{\"layer_id\":\"construction\",\"marker_id\":\"CON-2001\"}")).setup().get();
        idleFor(1100);
        // pendingMarker becomes null once the screen has acted on the request, which the test name
        // ties to the construction layer having loaded.
        await(() -> main.pendingMarker == null);
        ShadowGoogleMap map = map(main);
        assertEquals(new LatLng(53.5335, -113.5045), map.camera.target);
        // The marker at the camera target must also have its info window open.
        Marker opened = map.markers.stream().filter(m -> m.getPosition().equals(map.camera.target)).findFirst().get();
        assertTrue(opened.isInfoWindowShown());

        // An intent carrying EXIT, delivered to the running screen, must make it finish.
        main.onNewIntent(new Intent().putExtra("EXIT", true));
        assertTrue(main.isFinishing());
    }

    @Test
    public void favouriteCameraIsListedAndRemovedAfterConfirmation() throws Exception {
        // Signs in before launch so the screen can load the user's favourite cameras.
        signIn();

        MainActivity main = launch(MainActivity.class);
        ListView list = main.findViewById(R.id.lv_my_511_cameras);
        // The signed-in user starts with exactly one favourite camera.
        await(() -> list.getAdapter().getCount() == 1);
        TextView title = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_title);
        assertEquals("Whitemud Dr at 122 St", title.getText().toString());
        // Once the camera feed is in, a row opens the camera screen, which then steps through the favourite cameras.
        idleFor(1100);
        await(() -> !CurrentServerResponses.getInstance().getAmaCameras().isEmpty());
        // Rows can open the camera screen only once the camera feed is cached, so the click waits
        // for that.
        list.getAdapter().getView(0, null, list).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertTrue(open.getBooleanExtra("from_fav_camera_list", false));
        // camera_id must be the id of the first cached favourite camera.
        assertEquals(open.getStringExtra("camera_id"), CurrentServerResponses.getInstance().getFavCamerasData().get(0).getId());

        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_remove).performClick();
        // Removal happens only after the confirmation dialog's positive button is clicked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> list.getAdapter().getCount() == 0);
        assertTrue(CurrentFavouriteLists.getInstance().getMy511Cameras().isEmpty());
        URLConnection cameras = new URL(TAConfigurations.getString("web_url", "") + "api/my511/GetUserCameras").openConnection();
        cameras.setRequestProperty("Authorization", "Bearer " + MyApplication.getInstance().getToken());
        // After trimming, the server's list for the same bearer token must be empty, which shows
        // the removal reached the server as well as the cache.
        assertEquals("[]", new String(cameras.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim());
    }
}
