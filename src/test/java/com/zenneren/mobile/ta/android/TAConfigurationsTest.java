/*
 * Checks how TAConfigurations stores preferences. Typed values round-trip through its setters and
 * getters, while the raw SharedPreferences keep them under the key plus "_v2" without the plain
 * text. Shipped defaults that cannot be read fall back to the caller's default. Plain values are
 * moved to the "_v2" key when read, and very long text is stored plain. Each test clears the
 * singleton and sets the app context first, so the store is rebuilt from this test's application.
 */
package com.zenneren.mobile.ta.android;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import com.zenneren.mobile.ta.android.setup.TAContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TAConfigurationsTest {

    private SharedPreferences pref;

    @Before
    public void setUp() {
        // Clearing ins forces getConfigurations to build a new store; the context must be set
        // before that call.
        TAConfigurations.ins = null;
        TAContext.setAppContext(RuntimeEnvironment.getApplication());
        pref = TAConfigurations.getConfigurations();
    }

    @Test
    public void valuesAreStoredEncryptedAndReadBack() {
        TAConfigurations.setString("base_url", "http://localhost/ext_api/");
        TAConfigurations.setBoolean("enable_logger", true);
        TAConfigurations.setInt("count", 5000);
        TAConfigurations.setFloat("current_lat", 2.5f);
        TAConfigurations.setLong("stamp", 12L);

        assertEquals("http://localhost/ext_api/", TAConfigurations.getString("base_url", ""));
        assertTrue(TAConfigurations.getBoolean("enable_logger", false));
        assertEquals(5000, TAConfigurations.getInt("count", 0));
        assertEquals(2.5f, TAConfigurations.getFloat("current_lat", 0f), 0f);
        assertEquals(12L, TAConfigurations.getLong("stamp", 0L));
        // The stored form sits under "base_url_v2": it must be non-empty and must not contain the
        // host, and the bare key must not exist.
        String stored = pref.getString("base_url_v2", "");
        assertFalse(stored.isEmpty());
        assertFalse(stored.contains("localhost"));
        assertFalse(pref.contains("base_url"));
    }

    @Test
    public void shippedDefaultsThatCannotBeDecryptedGiveTheCallersDefault() {
        // A shipped value exists under revision_v2, yet the getter returns the caller's "0", so
        // unreadable stored values fall back to the default.
        assertTrue(pref.contains("revision_v2"));
        assertEquals("0", TAConfigurations.getString("revision", "0"));
        assertTrue(TAConfigurations.getBoolean("Enable511LogoOnSplash", true));
    }

    @Test
    public void plainValuesMigrateAndLongTextStaysPlain() {
        // Written plain under the bare key; one read through the getter must move it to
        // stored_radius_v2 and remove the bare key.
        pref.edit().putInt("stored_radius", 30).commit();
        assertEquals(30, TAConfigurations.getInt("stored_radius", 0));
        assertFalse(pref.contains("stored_radius"));
        assertTrue(pref.contains("stored_radius_v2"));

        StringBuilder big = new StringBuilder();
        // A 5000-character value is kept plain under the bare key and still reads back through the
        // getter unchanged.
        for (int i = 0; i < 5000; i++) big.append('x');
        TAConfigurations.setString("feature", big.toString());
        assertEquals(big.toString(), pref.getString("feature", ""));
        assertEquals(big.toString(), TAConfigurations.getString("feature", ""));
    }
}
