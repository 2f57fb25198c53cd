/*
 * Tests how configuration reaches TAConfigurations and the application. It covers the splash
 * fetching from ServedAppTest's server, the splash falling back to the bundled file when no URL is
 * set, and the developer screen switching between a production and a staging server and saving a
 * typed device id. The shared idleFor and await helpers let background loading finish before each
 * assertion.
 */
package com.zenneren.mobile.ta.android;

import static com.zenneren.mobile.ta.android.Screens.*;
import static org.junit.Assert.*;

import com.zenneren.mobile.ta.android.managers.ConfigManager;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.stubs.server.TrafficServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The remote and bundled configuration as the splash loads it, and the developer configuration screen. */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationTest extends ServedAppTest {
    @Test
    public void splashStoresAndAppliesTheServedConfiguration() throws Exception {
        launch(WelcomeActivity.class);
        MyApplication.getInstance().configTheme = null; // set from the bundled configuration first
        boolean[] told = {false};
        // The flag is set when ConfigManager notifies its theme listeners, and await waits for it.
        ConfigManager.getInstance().addThemeListener(() -> told[0] = true);
        idleFor(10);
        await(() -> told[0]);
        // base_url is the test server's address plus /ext_api/, so the stored value came from the
        // served configuration.
        assertEquals(url(server) + "/ext_api/", TAConfigurations.getString("base_url", ""));
        assertTrue(TAConfigurations.getBoolean("enable_feature_advertisement", false));
        assertEquals("#1565C0", MyApplication.getInstance().configTheme.getColor().getPrimaryColor());
    }

    @Test
    public void firstStartWithoutServerLoadsTheBundledConfiguration() {
        // With the property cleared no configuration URL is set, which is the case where the
        // splash is expected to fall back to the bundled file.
        System.clearProperty("ibi.config.url");
        launch(WelcomeActivity.class);
        idleFor(10);
        assertNotNull(MyApplication.getInstance().configTheme);
        assertFalse(TAConfigurations.getString("theme", "").isEmpty());
        assertFalse(TAConfigurations.getString("feature", "").isEmpty());
        assertTrue(TAConfigurations.getBoolean("enable_feature_disclaimer", false));
        // Revision reads as "0", whether it was never stored and the default "0" applies or a "0"
        // was stored.
        assertEquals("0", TAConfigurations.getString("revision", "0"));
    }

    @Test
    public void configurationScreenSwitchesServerAndSavesTheDeviceIdOnBack() throws Exception {
        TrafficServer staging = TrafficServer.start(0);
        try {
            // Points the staging choice at the second server, so the two choices can be told apart
            // by the start of base_url.
            System.setProperty("ibi.config.url.staging", url(staging) + "/config");
            ConfigurationActivity screen = launch(ConfigurationActivity.class);
            screen.stagingLayout.performClick();
            idleFor(10);
            await(() -> TAConfigurations.getString("base_url", "").startsWith(url(staging)));
            screen.productionLayout.performClick();
            idleFor(10);
            await(() -> TAConfigurations.getString("base_url", "").startsWith(url(server)));

            screen.deviceIdEdit.setText("device-10");
            // Pressing back saves the device id, and the test expects it to read back unchanged as
            // the typed text.
            screen.onBackPressed();
            await(screen::isFinishing);
            assertEquals("device-10", TAContext.getHashedDeviceID());
        } finally {
            // Stops the staging server even when an assertion fails.
            staging.stop();
        }
    }
}
