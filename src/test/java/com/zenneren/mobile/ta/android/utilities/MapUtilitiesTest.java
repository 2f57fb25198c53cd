/*
 * Checks how MapUtilities.constructFeedUrl expands feed paths. setUp resets the shared
 * configuration and sets the base URL, app identifier, API key and language, and each assertion
 * covers one form of path.
 */
package com.zenneren.mobile.ta.android.utilities;

import static org.junit.Assert.*;

import android.app.Application;

import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.setup.TAContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapUtilitiesTest {

    @Before
    public void setUp() {
        TAContext.setAppContext(RuntimeEnvironment.getApplication());
        // Clearing ins before getConfigurations forces a fresh configuration, so values left by
        // other tests cannot leak in.
        TAConfigurations.ins = null;
        TAConfigurations.getConfigurations();
        TAConfigurations.setString("base_url", "http://127.0.0.1:8080/ext_api/");
        TAConfigurations.setString("app_identifier", "app1");
        TAConfigurations.setString(APIResource.KEY_API_KEY, "K");
        TAConfigurations.setString("language_setting", "fr");
    }

    @Test
    public void feedUrlsGetServerKeyAndLanguage() {
        // A relative path gets the base URL plus the app identifier in front and api_key at the
        // end, after ? or, when a query is already present, after &.
        assertEquals("http://127.0.0.1:8080/ext_api/app1/incident_feed?api_key=K",
                MapUtilities.constructFeedUrl(APIResource.URL_INCIDENT_FEED));
        assertEquals("http://127.0.0.1:8080/ext_api/app1/feeds/x?lang=fr&api_key=K",
                MapUtilities.constructFeedUrl("feeds/x?lang=[langCode]"));
        // $<base_url> expands to the same base with the app identifier, and $<lang_code>, like
        // [langCode], becomes fr.
        assertEquals("http://127.0.0.1:8080/ext_api/app1/roads?l=fr&api_key=K",
                MapUtilities.constructFeedUrl("$<base_url>/roads?l=$<lang_code>"));
        // An absolute URL that already carries api_key comes back unchanged.
        assertEquals("https://h.example/a?api_key=Z", MapUtilities.constructFeedUrl("https://h.example/a?api_key=Z"));
    }
}
