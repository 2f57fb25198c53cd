/*
 * Checks how CurrentServerResponses looks things up. PA weather stations and PA incidents are
 * found in their own lists and not the plain ones, bridges are found by position while airports
 * are null, and ferries default to an empty list. Each test resets the configuration and the
 * singleton, so nothing stored by another test carries over.
 */
package com.zenneren.mobile.ta.android.cache;

import static org.junit.Assert.*;

import android.app.Application;

import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.json.Bridge;
import com.zenneren.mobile.ta.android.json.Incidents;
import com.zenneren.mobile.ta.android.json.WeatherStation;
import com.zenneren.mobile.ta.android.setup.TAContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CurrentServerResponsesTest {
    private CurrentServerResponses responses;

    @Before
    public void setUp() {
        TAContext.setAppContext(RuntimeEnvironment.getApplication());
        TAConfigurations.ins = null;
        TAConfigurations.getConfigurations();
        CurrentServerResponses.instance = null;
        responses = CurrentServerResponses.getInstance();
    }

    @Test
    public void lookupsSearchTheirOwnLayer() {
        // Both stations share ID "7", but only the PA one has latitude 12.25, so finding "12.25"
        // proves the PA list was searched.
        WeatherStation plain = new WeatherStation();
        plain.setID("7");
        WeatherStation pa = new WeatherStation();
        pa.setID("7");
        pa.setLatitude(12.25);
        responses.setWeatherStations(new ArrayList<>(Collections.singletonList(plain)));
        responses.setPaWeatherStations(new ArrayList<>(Collections.singletonList(pa)));
        assertTrue(responses.getPAWeatherStationData("7").contains("12.25"));

        Incidents paIncident = new Incidents();
        paIncident.setLatitude(45.5);
        paIncident.setLongitude(-73.5);
        // With the plain incidents null, a match can only come from the PA list, and the lookup
        // must cope with the null list.
        responses.setIncidents(null);
        responses.setPaIncidents(new ArrayList<>(Collections.singletonList(paIncident)));
        assertNotNull(responses.getPAIncidentData(45.5, -73.5));

        Bridge bridge = new Bridge();
        bridge.setLatitude(45.5);
        bridge.setLongitude(-73.5);
        // Airports are null so the bridge lookup must find its match without relying on that list.
        responses.setAirports(null);
        responses.setBridges(new ArrayList<>(Collections.singletonList(bridge)));
        assertNotNull(responses.getBridgeData(45.5, -73.5));
    }

    @Test
    public void ferriesStartEmptyWithoutStoredData() {
        // With nothing stored, getFerries must return a non-null, empty list.
        assertNotNull(responses.getFerries());
        assertTrue(responses.getFerries().isEmpty());
    }
}
