/*
 * Checks the map screen's saved routes list and weather radar against the class's TrafficServer. A
 * signed-in user's route is listed, drawn on tap and dropped on logout. A route_id handed to the
 * splash screen carries through to MainActivity, which draws that route and flags its row. Radar
 * frames are fetched and played one ground overlay at a time, with an HTML legend. Route drawing
 * is checked through the shadow map's polylines, and the radar through its ground overlays.
 */
package com.zenneren.mobile.ta.android;

import static com.zenneren.mobile.ta.android.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.json.RouteProfile;
import com.zenneren.mobile.ta.android.managers.WeatherRadarManager;
import com.zenneren.mobile.ta.android.utilities.PolylineEncoding;
import com.zenneren.stubs.ShadowGoogleMap;
import com.zenneren.stubs.ShadowGroundOverlay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

/** The map screen's routes panel and weather radar against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RoutesAndRadarTest extends ServedAppTest {
    @Before
    public void loadConfig() throws Exception {
        // reset() does not clear the radar manager's instance, so it is nulled here before the
        // configuration loads.
        WeatherRadarManager.instance = null;
        loadServedConfig(server);
    }

    @Test
    public void signedInUsersRouteIsListedAndTappingItDrawsIt() throws Exception {
        // Signing in first makes the routes fetched at launch those of the seeded user.
        signIn();

        MainActivity main = launch(MainActivity.class);
        ListView list = main.findViewById(R.id.lv_my_511_routes);
        await(() -> list.getAdapter().getCount() == 1);
        TextView title = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_title);
        assertEquals("Home to Downtown", title.getText().toString());
        // The click goes to a newly bound row view, so it is the row's own listener that draws the
        // route.
        list.getAdapter().getView(0, null, list).performClick();
        ShadowGoogleMap map = MapScreenTest.map(main);
        // The route drawn last is compared with the same encoded polyline decoded through
        // PolylineEncoding.
        assertEquals(PolylineEncoding.decode("_fpeIny|sT_|BgE_|BgE"), map.polylines.get(map.polylines.size() - 1).getPoints());

        main.menuHeader.tvLogout.performClick();
        // Logout empties the list without relaunching the screen.
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void routeIdAtStartDrawsThatFavouriteRouteAndItsRowShowsItsMonitor() throws Exception {
        // The splash receives route_id 7, as the main screen does when a route notification is
        // tapped.
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class, new Intent().putExtra("route_id", 7)).setup().get();
        // Advances the splash's delayed work by 3 s of looper time.
        idleFor(3000);
        // The splash hands on once the fetched routes have come in.
        Intent[] open = new Intent[1];
        await(() -> (open[0] = shadowOf(splash).getNextStartedActivity()) != null);
        await(() -> CurrentFavouriteLists.getInstance().notificationSetToRouteExist(7));
        // MainActivity is built from the splash's own intent, so the route_id reaches it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open[0]).setup().get();
        idleFor(100);
        RouteProfile route = CurrentFavouriteLists.getInstance().getFavouriteRoutes().stream().filter(r -> r.getId() == 7).findFirst().get();
        // Route 7 is drawn with one selection polyline for each polyline stored with it.
        assertEquals(route.getStoredPolylines().size(), CurrentMapObjects.getInstance().getRouteSelectionPolylines().size());
        ListView list = main.findViewById(R.id.lv_my_511_routes);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            RouteProfile row = (RouteProfile) list.getAdapter().getItem(i);
            // Only the row of route 7, the route with a monitor, shows the alert icon.
            assertEquals(row.getId() == 7 ? View.VISIBLE : View.GONE, list.getAdapter().getView(i, null, list).findViewById(R.id.iv_alert).getVisibility());
        }
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void radarFramesAreFetchedAndPlayedAsGroundOverlayWithTheLegend() throws Exception {
        MainActivity main = launch(MainActivity.class);
        ShadowGoogleMap map = MapScreenTest.map(main);
        // Radar frames are fetched off the main thread, so the test waits until a first overlay is
        // placed.
        await(() -> !map.groundOverlays.isEmpty());
        ShadowGroundOverlay overlay = Shadow.extract(map.groundOverlays.get(0));
        assertEquals(new LatLng(53.35, -113.75), overlay.bounds.southwest);
        assertEquals(6, WeatherRadarManager.getInstance().getData().times.size());
        // One overlay at a time while the frames play.
        idleFor(3000);
        assertEquals(1, map.groundOverlays.size());
        // An index past 1 shows that the frames advanced during the 3 s.
        assertTrue(WeatherRadarManager.getInstance().getFrameIndex() > 1);

        WebView legend = main.findViewById(R.id.wv_weather_redar_legend_detail);
        String html = shadowOf(legend).getLastLoadDataWithBaseURL().data;
        // The legend's HTML is loaded with its "$<LANG>" placeholder already replaced.
        assertTrue(html.contains("<table>") && !html.contains("$<LANG>"));
    }
}
