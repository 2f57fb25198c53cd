/*
 * Helpers shared by the screen tests. reset() clears the statics that survive Robolectric's
 * per-test application. loadServedConfig() points the app at a TrafficServer and waits until its
 * configuration is stored. await() and idleFor() advance the paused main looper while HTTP runs on
 * other threads. launch(), signIn(), next() and allow() drive screens and read what they start.
 * Most tests call reset() first, then loadServedConfig(), then launch a screen and await its
 * results.
 */
package com.zenneren.mobile.ta.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import app.alerts.PrefsHelper;

import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.managers.ConfigManager;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.stubs.server.TrafficServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared steps of the screen tests: fresh app statics, the served configuration, launching and waiting. */
final class Screens {

    /** Robolectric gives each test a new application, but these statics outlive it. */
    static void reset() {
        // After the old instance is dropped, getConfigurations() builds a new one right away
        // against this test's application.
        TAConfigurations.ins = null;
        TAConfigurations.getConfigurations();
        ConfigManager.instance = null;
        TAContext.setCurrentActivity(null);
        CurrentServerResponses.instance = null;
        CurrentMapObjects.instance = null;
        CurrentFavouriteLists.instance = null;
        PrefsHelper.prefs = null;
    }

    static String url(TrafficServer server) {
        // The server listens on the loopback address, at the port it chose when started with 0.
        return "http://127.0.0.1:" + server.port();
    }

    /** Runs the main looper until the condition holds (the app's HTTP runs on its own threads). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each pass, so one that already holds returns at once.
        // Each pass fails once 30 s have passed, runs what other threads posted to the main
        // looper, then sleeps 20 ms so those threads can progress.
        for (long end = System.currentTimeMillis() + 30_000; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void idleFor(long millis) {
        // Advances the paused looper's clock, running everything posted with a delay within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The server's configuration, fetched and stored by ConfigManager as at start. */
    static void loadServedConfig(TrafficServer server) throws InterruptedException {
        // Both URLs are set before the fetch starts. The wait ends once "revision" holds anything
        // other than its default "0", which shows the served configuration was stored.
        System.setProperty("ibi.config.url", url(server) + "/config");
        System.setProperty("ts.api.url", url(server) + "/ts/");
        ConfigManager.getInstance().getConfigInfo();
        await(() -> !TAConfigurations.getString("revision", "0").equals("0"));
    }

    static <T extends Activity> T launch(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        // setup() runs the lifecycle through resume; idling afterwards runs what the screen posted
        // while starting.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Signs the seeded user in through the login screen, the onboarding's disclaimer agreed. */
    static void signIn() throws InterruptedException {
        // The disclaimer is marked agreed beforehand, so the login screen is used without the
        // onboarding.
        TAConfigurations.setBoolean("disclaimer_agreed", true);
        LoginActivity login = launch(LoginActivity.class);
        login.userNameEdit.setText("demo");
        login.passwordEdit.setText("demo123");
        login.findViewById(R.id.tv_log_in).performClick();
        // The login screen finishes once sign-in succeeds. A failed sign-in leaves it open, and
        // await then fails after 30 s.
        await(login::isFinishing);
    }

    /** The class name of the screen the activity opens (waits for it). */
    static String next(Activity activity) throws InterruptedException {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so a second call waits for a
        // further start rather than returning the same one.
        await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0].getComponent().getClassName();
    }

    /** Answers the system permission dialog that the activity opened with "Allow". */
    static void allow(Activity activity) {
        Intent dialog = shadowOf(activity).getNextStartedActivity();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        // The results array is left at zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // requested permission comes back as allowed.
        shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[request.requestedPermissions.length]));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
