/*
 * Drives three screens that only appear behind configuration switches, using Robolectric against
 * the served test server. Each test sets its switches through TAConfigurations, launches a screen,
 * clicks through to the next one, and checks what that screen shows or what the server recorded.
 * The follow helper waits for the intent the previous screen started, checks its target class and
 * builds the new screen from that same intent, so any extras carry over. loadServedConfig runs
 * before every test, so the switches each test sets are applied after it.
 */
package com.zenneren.mobile.ta.android;

import static com.zenneren.mobile.ta.android.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zenneren.mobile.ta.android.json.PushChannel;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.stubs.server.TrafficServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Screens behind switches that nothing in the app sets: each test turns its switch on itself. */
@RunWith(RobolectricTestRunner.class)
public class SwitchedScreensTest extends ServedAppTest {
    @Before
    public void loadConfig() throws Exception {
        loadServedConfig(server);
    }

    /** The screen that the activity opens, started from that intent. */
    static <T extends Activity> T follow(Activity from, Class<T> type) throws Exception {
        // A one-element array lets the lambda given to await store the intent it finds, since a
        // lambda can only capture effectively final locals.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns from Robolectric's queue, so
        // polling until it is non-null also covers screens that start the next activity later.
        await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        // setup takes the new screen through its create, start and resume steps before the caller
        // inspects it.
        T screen = Robolectric.buildActivity(type, started[0]).setup().get();
        // Gives posted main-looper work a pass before the screen is handed back.
        idleFor(0);
        return screen;
    }

    @Test
    public void legacyRegionsAreListedSubscribedAndLaterCarriedIntoTheChannels() throws Exception {
        // With this switch on, saving the alert filter is expected to open the legacy region list
        // instead of another screen.
        TAConfigurations.setBoolean("enable_legacy_push_channel", true);
        AutoAlertFilterActivity filter = launch(AutoAlertFilterActivity.class);
        filter.findViewById(R.id.tv_save).performClick();
        ChoosePushChannelsActivityLegacy regions = follow(filter, ChoosePushChannelsActivityLegacy.class);
        ListView list = regions.findViewById(R.id.lv_choose_push_channels);
        List<String> titles = new ArrayList<>();
        // Each row is built through the adapter's getView instead of the list's children, so the
        // titles can be read without depending on layout.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_channel_name)).getText().toString());
        }
        assertEquals(List.of("North", "South", "Downtown"), titles);
        // The South row's switch is clicked on a freshly built row view before saving.
        list.getAdapter().getView(1, null, list).findViewById(R.id.sw_channel_toggle).performClick();
        regions.findViewById(R.id.tv_save).performClick();
        // Saving the regions must lead on to the login screen.
        assertEquals(LoginActivity.class.getName(), next(regions));
        // The server keeps subscriptions in a private field, keyed by the hashed device ID, which
        // is read here by reflection.
        Field kept = TrafficServer.class.getDeclaredField("subscriptions");
        kept.setAccessible(true);
        Map<?, ?> subscriptions = (Map<?, ?>) kept.get(server);
        // The subscription request finishes asynchronously, so await polls until this device's
        // list equals the three lowercase region IDs in order.
        await(() -> List.of("north", "south", "downtown").equals(subscriptions.get(TAContext.getHashedDeviceID())));

        // A later version on the sectioned channels carries the chosen regions over.
        TAConfigurations.setBoolean("enable_legacy_push_channel", false);
        // The sectioned screen now opens, and with retrieval on it is expected to take over the
        // regions saved above.
        TAConfigurations.setBoolean("retrieve_legacy_push_regions", true);
        SettingActivity settings = launch(SettingActivity.class);
        settings.findViewById(R.id.ll_choose_push_channels).performClick();
        ChoosePushChannelsActivity channels = follow(settings, ChoosePushChannelsActivity.class);
        // The channel list fills asynchronously; five channels are served.
        await(() -> channels.channels.size() == 5);
        for (PushChannel channel : channels.channels) {
            // The channel ID is the failure message: a channel whose ID starts with "hwy" must be
            // off, and every other channel must be on.
            assertEquals(channel.getId(), !channel.getId().startsWith("hwy"), channel.isEnabled());
        }
    }

    @Test
    public void signUpAndForgotPasswordOpenTheServedPagesInTheApp() throws Exception {
        // The switch sends both login links to the in-app WebViewActivity; the two URL settings
        // are page names added after the server's /web/ path.
        TAConfigurations.setBoolean("enable_web_view_load_sign_up", true);
        TAConfigurations.setString("forgot_password_url", "ForgotPassword");
        TAConfigurations.setString("new_registration_url", "Register");
        LoginActivity login = launch(LoginActivity.class);
        // Rows match links by index: expected title, configured page name, and a phrase the served
        // HTML must contain.
        String[][] pages = {{"Forgot Password", "ForgotPassword", "Send reset link"}, {"Sign Up", "Register", "Create an account"}};
        int[] links = {R.id.tv_forgot_password, R.id.tv_new_registration};
        for (int i = 0; i < links.length; i++) {
            String[] page = pages[i];
            login.findViewById(links[i]).performClick();
            // follow removes each started intent from the queue, so the second click's intent is
            // the next one it finds.
            WebViewActivity web = follow(login, WebViewActivity.class);
            assertEquals(page[0], web.titleView.getText().toString());
            String url = shadowOf(web.webView).getLastLoadedUrl();
            // The URL is the server root, then /web/, the page name and a lang=en query, for
            // example ".../web/ForgotPassword?lang=en".
            assertEquals(url(server) + "/web/" + page[1] + "?lang=en", url);
            // The page is fetched over HTTP to confirm the server really serves it; the HTML
            // becomes the failure message.
            String html = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains(page[2]));
        }
    }

    @Test
    public void sideMenuOpensTheConfigurationScreen() throws Exception {
        // The Configuration entry tapped below is expected to appear in the side menu only with
        // this switch on.
        TAConfigurations.setBoolean("EnableDebugPanel", true);
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.iv_menu_button).performClick();
        ListView menu = main.findViewById(R.id.lv_menu);
        SideMenuTest.tap(menu, "Configuration");
        ConfigurationActivity configuration = follow(main, ConfigurationActivity.class);
        // The configuration screen must start with the hashed device ID in its edit field.
        assertEquals(TAContext.getHashedDeviceID(), configuration.deviceIdEdit.getText().toString());
    }
}
