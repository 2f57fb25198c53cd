/*
 * Robolectric tests that step through the start screens in the order each one opens the next:
 * splash, disclaimer, permissions, alert filter, push channels, login and ad. They run against the
 * inherited TrafficServer. Each test launches one screen with the Screens helpers, clicks its
 * views and then checks two things: the flags the screen stored in TAConfigurations, which the
 * splash reads to pick the first unmet step, and the class of the next activity started. Work that
 * finishes on other threads is awaited by polling conditions, and the looper is advanced by hand.
 */
package com.zenneren.mobile.ta.android;

import static com.zenneren.mobile.ta.android.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import com.zenneren.stubs.server.TrafficServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/** The start and onboarding screens, each as the previous one opens it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest extends ServedAppTest {
    @Test
    public void splashHandsOnAfterThreeSecondsToTheFirstUnmetScreen() throws Exception {
        // The clock is read before the launch, because launching the splash already advances it.
        long start = SystemClock.uptimeMillis();
        WelcomeActivity splash = launch(WelcomeActivity.class);
        idleFor(start + 2900 - SystemClock.uptimeMillis()); // the splash animation has already moved the clock on
        // At 2.9 s after the start no screen has been opened yet.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // 100 ms more reaches 3 s. With no step done, the disclaimer comes first.
        idleFor(100);
        assertEquals(DisclaimerActivity.class.getName(), next(splash));

        // A later start, with the served configuration stored and the first three steps done.
        await(() -> !TAConfigurations.getString("revision", "0").equals("0"));
        TAConfigurations.setBoolean("disclaimer_agreed", true);
        TAConfigurations.setBoolean("permission_requested", true);
        TAConfigurations.setBoolean("auto_alert_shown", true);
        splash = launch(WelcomeActivity.class);
        idleFor(3000);
        // With the first three flags set, push channels is the first unmet screen.
        assertEquals(ChoosePushChannelsActivity.class.getName(), next(splash));
    }

    @Test
    public void disclaimerStaysOnDisagreeAndStoresAgreement() throws Exception {
        DisclaimerActivity disclaimer = launch(DisclaimerActivity.class);
        // Disagreeing only shows a dialog; no screen is started.
        disclaimer.findViewById(R.id.tv_disagree).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(disclaimer).getNextStartedActivity());

        disclaimer.findViewById(R.id.tv_agree).performClick();
        assertTrue(TAConfigurations.getBoolean("disclaimer_agreed", false));
        assertEquals(PermissionsActivity.class.getName(), next(disclaimer));
    }

    @Test
    public void allowingLocationAndNotificationsOpensTheAlertFilter() throws Exception {
        loadServedConfig(server);
        PermissionsActivity permissions = launch(PermissionsActivity.class);
        // Each allow click is followed by allow(), which answers the permission request the click
        // raised.
        permissions.findViewById(R.id.tv_location_permission_allow).performClick();
        allow(permissions);
        permissions.findViewById(R.id.tv_push_permission_allow).performClick();
        allow(permissions);
        // A third click, after both grants, is what moves on to the next screen.
        permissions.findViewById(R.id.tv_push_permission_allow).performClick();
        assertTrue(TAConfigurations.getBoolean("permission_requested", false));
        assertEquals(AutoAlertFilterActivity.class.getName(), next(permissions));
    }

    @Test
    public void alertFilterStoresASwitchedOffRowAndOpensPushChannels() throws Exception {
        loadServedConfig(server);
        AutoAlertFilterActivity filter = launch(AutoAlertFilterActivity.class);
        // The incident row starts on, and one click switches it off.
        assertTrue(filter.incidentSwitch.isChecked());
        filter.incidentSwitch.performClick();
        filter.findViewById(R.id.tv_save).performClick();
        // The read defaults to true, so this passes only if false was actually written.
        assertFalse(TAConfigurations.getBoolean("auto_alert_incident_toggle", true));
        // The read defaults to false, so the flag must have been set to true.
        assertTrue(TAConfigurations.getBoolean("auto_alert_shown", false));
        assertEquals(ChoosePushChannelsActivity.class.getName(), next(filter));
    }

    @Test
    public void pushChannelsComeFromTheServerAndTheChoiceIsSubscribed() throws Exception {
        loadServedConfig(server);
        // The server's private subscriptions map is read by reflection to see what the app
        // subscribed.
        Field kept = TrafficServer.class.getDeclaredField("subscriptions");
        kept.setAccessible(true);
        Map<?, ?> subscriptions = (Map<?, ?>) kept.get(server);
        // With the newer API the screen waits for the server's echo; a user who has gone back
        // meanwhile is not taken on when it comes.
        TAConfigurations.setBoolean("enable_new_subscribe_channel_api", true);
        ChoosePushChannelsActivity left = launch(ChoosePushChannelsActivity.class);
        await(() -> left.hintView.getText().toString().contains("3 regions and 2 highways"));
        left.findViewById(R.id.tv_save).performClick();
        left.onBackPressed();
        // Waits until the server has received a subscription request, which is the point where the
        // echo follows.
        await(() -> String.valueOf(subscriptions).contains("type"));
        // The looper is pumped for about a second of real time, so that a late reply, posted from
        // another thread, would have run before the checks below.
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(20)) idleFor(0);
        assertNull(shadowOf(left).getNextStartedActivity());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        TAConfigurations.setBoolean("enable_new_subscribe_channel_api", false);

        ChoosePushChannelsActivity channels = launch(ChoosePushChannelsActivity.class);
        await(() -> channels.hintView.getText().toString().contains("3 regions and 2 highways"));
        channels.findViewById(R.id.tv_save).performClick();
        assertTrue(TAConfigurations.getBoolean("push_channel_chose", false));
        assertEquals(LoginActivity.class.getName(), next(channels));
        // List.equals depends on order, so the server must hold exactly these two regions in this
        // order under the hashed device id.
        await(() -> List.of("reg_north", "reg_downtown").equals(subscriptions.get(TAContext.getHashedDeviceID())));
    }

    @Test
    public void loginAsGuestGoesOnAndLaterLoginShowsErrorsAndStoresTheToken() throws Exception {
        loadServedConfig(server);
        LoginActivity guest = launch(LoginActivity.class);
        guest.findViewById(R.id.tv_guest).performClick();
        assertEquals(AdsActivity.class.getName(), next(guest));
        // A guest login leaves the stored token as the empty string.
        assertEquals("", MyApplication.getInstance().getToken());

        LoginActivity login = launch(LoginActivity.class);
        login.userNameEdit.setText("demo");
        login.passwordEdit.setText("wrong");
        login.findViewById(R.id.tv_log_in).performClick();
        // The error text is set asynchronously, after the server answers.
        await(() -> login.errorText.getVisibility() == View.VISIBLE);
        assertEquals("Incorrect username or password.", login.errorText.getText().toString());

        login.passwordEdit.setText("demo123");
        login.findViewById(R.id.tv_log_in).performClick();
        // The screen finishes with RESULT_OK instead of starting another one.
        await(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertFalse(MyApplication.getInstance().getToken().isEmpty());
    }

    @Test
    public void closingTheAdOpensTheMap() throws Exception {
        loadServedConfig(server);
        AdsActivity ads = launch(AdsActivity.class);
        ads.findViewById(R.id.tv_close).performClick();
        assertEquals(MainActivity.class.getName(), next(ads));
    }

    @Test
    public void splashUploadsTheStoredReportLogAndDownloadsTheTtsTable() throws Exception {
        loadServedConfig(server);
        Context app = RuntimeEnvironment.getApplication();
        // A report log is written before the splash starts, so there is one for it to upload.
        Utilities.writeReportLogToFile(app, "report 31");
        launch(WelcomeActivity.class);
        // The stored log reads back as null once the splash has handled it.
        await(() -> Utilities.readReportLogFromFile(app) == null);
        // Asks the server for its received report logs, using the stored base_url and api_key.
        String logs = new String(new URL(TAConfigurations.getString("base_url", "") + "demo511/report_logs?api_key="
                + TAConfigurations.getString("api_key", "")).openStream().readAllBytes(), StandardCharsets.UTF_8);
        // The body doubles as the failure message.
        assertTrue(logs, logs.contains("report 31"));
        // The table is downloaded asynchronously, so the test waits until it loads.
        await(() -> Utilities.loadTTSTable(app) != null);
        assertTrue(Utilities.loadTTSTable(app).contains("eastbound"));
    }
}
