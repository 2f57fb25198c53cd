/*
 * Checks JSON-backed models without the app's own start-up: route polyline decoding and its
 * precision switch, destination profile equality, order and saving, and Gson parsing of a config
 * layer feature and a traffic header colour.
 */
package com.zenneren.mobile.ta.android;

import static org.junit.Assert.*;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.json.DestinationProfile;
import com.zenneren.mobile.ta.android.json.Point;
import com.zenneren.mobile.ta.android.json.Routes;
import com.zenneren.mobile.ta.android.json.TrafficResponse;
import com.zenneren.mobile.ta.android.json.config.LayerFeature;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.Utilities;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonModelsTest {

    @Before
    public void setUp() {
        // ins is the cached instance, and clearing it makes getConfigurations build a new one, so
        // flags set by an earlier test do not carry over.
        TAConfigurations.ins = null;
        // The app context is set before getConfigurations, which needs it to load.
        TAContext.setAppContext(RuntimeEnvironment.getApplication());
        TAConfigurations.getConfigurations();
    }

    @Test
    public void routePolylinesDecodeWithTheConfiguredPrecision() {
        Routes routes = new Routes();
        // (38.5, -120.2), (40.7, -120.95) at precision 5
        routes.decodePolylines(new ArrayList<>(Arrays.asList("_p~iF~ps|U_ulLnnqC", "")));
        // The empty string adds no route, so two inputs give one decoded polyline.
        assertEquals(1, routes.getDecodedPolylines().size());
        Point first = routes.getSortedPoints().get(0);
        assertEquals(38.5, first.getLat(), 1e-6);
        assertEquals(-120.2, first.getLog(), 1e-6);
        assertEquals(40.7, routes.getSortedPoints().get(1).getLat(), 1e-6);

        TAConfigurations.setBoolean("EnableMapBoxNavigation", true);
        routes.decodePolylines(new ArrayList<>(Arrays.asList("_p~iF~ps|U")));
        // With EnableMapBoxNavigation on, the same first point decodes as 3.85, which is 38.5
        // divided by ten, the result of reading at precision 6 instead of 5.
        assertEquals(3.85, routes.getSortedPoints().get(0).getLat(), 1e-6);
    }

    @Test
    public void profilesCompareAndSaveToTheirFile() {
        DestinationProfile a = new Gson().fromJson("{\"destination_id\":\"Home\",\"recentTime\":5}", DestinationProfile.class);
        DestinationProfile b = new Gson().fromJson("{\"destination_id\":\"home\",\"recentTime\":9}", DestinationProfile.class);
        // The ids differ only in case yet the profiles compare equal.
        assertEquals(a, b);
        // b, with recentTime 9, sorts before a, with 5, so the larger time comes first.
        assertTrue(b.compareTo(a) < 0);

        a.setRecentTime(42);
        // The file read back is Home.json, matching a's destination_id, and it already holds the
        // new time after the setter.
        String saved = Utilities.readFromFile(RuntimeEnvironment.getApplication(), "Home.json");
        assertEquals(42, new Gson().fromJson(saved, DestinationProfile.class).getRecentTime());
    }

    @Test
    public void configAndTrafficResponsesParse() {
        LayerFeature feature = new Gson().fromJson(
                "{\"layerName\":\"incidents\",\"detail\":{\"is_enabled\":true,\"layer\":{\"layer_title\":\"Incidents\"}}}",
                LayerFeature.class);
        assertTrue(feature.getDetail().isEnabled());
        assertEquals("Incidents", feature.getDetail().getLayer().getLayerTitle());

        TrafficResponse response = new TrafficResponse();
        response.setHeaderColor("0xFF0000");
        // "0xFF0000" gives 16711680 (0xFF0000), so the 0x prefix is accepted.
        assertEquals(0xFF0000, response.getHeaderColorInt());
    }
}
