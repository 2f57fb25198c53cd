/*
 * Covers language choice, the report log file and name-to-resource lookups. The shared
 * configuration is reset before each test, and the JVM default locale is set back to US after each
 * one. The language test walks the fallback order: the device language when support_language lists
 * it, else en, with a stored language_setting above both.
 */
package com.zenneren.mobile.ta.android.utilities;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;

import com.zenneren.mobile.ta.android.R;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.setup.TAContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilitiesTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        TAContext.setAppContext(context);
        TAConfigurations.ins = null;
        TAConfigurations.getConfigurations();
    }

    @After
    public void tearDown() {
        // Locale.setDefault changes the whole JVM, so without this reset later tests would run in
        // French.
        Locale.setDefault(Locale.US);
    }

    @Test
    public void languageIsTheChosenOneElseTheSupportedDeviceOneElseTheDefault() {
        Locale.setDefault(Locale.FRENCH);
        TAConfigurations.setString("support_language", "en,fr");
        // fr is listed in support_language, so the device language wins.
        assertEquals("fr", Utilities.getCurrentLanguageCode());
        assertFalse(Utilities.isCurrentLanguageDefault());
        TAConfigurations.setString("support_language", "en");
        // With only en supported, the French device language falls back to en.
        assertEquals("en", Utilities.getCurrentLanguageCode());
        TAConfigurations.setString("language_setting", "es");
        // A stored language_setting overrides both, even es, which support_language does not list.
        assertEquals("es", Utilities.getCurrentLanguageCode());
        // setLocaleOnAttach returns a context whose configuration has that code as its first
        // locale.
        assertEquals("es", Utilities.setLocaleOnAttach(context).getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void reportLogCollectsLinesUntilDeleted() {
        Utilities.writeReportLogToFile(context, "Timeout");
        Utilities.writeReportLogToFile(context, "Network issue");
        String log = Utilities.readReportLogFromFile(context);
        assertTrue(log.contains("Timeout") && log.contains("Network issue"));
        Utilities.deleteReportLogFile(context);
        // Once the file is deleted, reading gives null, not an empty string.
        assertNull(Utilities.readReportLogFromFile(context));
    }

    @Test
    public void configuredNamesResolveToResources() {
        assertEquals(Integer.valueOf(R.drawable.ic_marker_incident), Utilities.titleIconMapping.get("ic_marker_incident"));
        TAConfigurations.setString("incident_feature_data", "{\"is_enabled\":true,\"layer\":{\"layer_icon\":\"ic_marker_incident\"}}");
        assertEquals(R.drawable.ic_marker_incident, Utilities.getLayerIconByLayerID("incident"));
        // ferry has no feature data set here, so the lookup gives 0.
        assertEquals(0, Utilities.getLayerIconByLayerID("ferry"));
    }
}
