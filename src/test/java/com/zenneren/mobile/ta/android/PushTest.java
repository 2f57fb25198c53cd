/*
 * Drives the app's Firebase messaging service and the swipe-away service directly, then checks
 * what the shadowed notification manager holds. A data message that carries a route opens
 * MainActivity with that route's extras. A plain message opens EmptyActivity, and a repeated one
 * is not posted twice. A new token reaches a locally started TrafficServer, and removing the task
 * clears the background notification. Each test starts with the statics reset and a newly created
 * service.
 */
package com.zenneren.mobile.ta.android;

import static com.zenneren.mobile.ta.android.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.zenneren.mobile.ta.android.gcm.FirebaseMessagingService;
import com.zenneren.mobile.ta.android.managers.LocationUpdatesService;
import com.zenneren.mobile.ta.android.managers.OnClearFromRecentService;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.NotificationHelper;
import com.zenneren.stubs.server.TrafficServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/** Push messages become notifications that open the right screen; token refresh; swipe-away clears. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    FirebaseMessagingService service;

    @Before
    public void setUp() {
        // Statics are cleared before the service is created, so configuration, caches and the
        // current activity left by an earlier test cannot reach it.
        reset();
        service = Robolectric.buildService(FirebaseMessagingService.class).create().get();
    }

    /**
     * Asserts that exactly one notification is showing before returning it, so the same call both
     * reads the notification and proves that no duplicate was posted.
     */
    private static Notification only() {
        List<Notification> shown = shadowOf(NotificationHelper.getManager()).getAllNotifications();
        assertEquals(1, shown.size());
        return shown.get(0);
    }

    @Test
    public void messageWhileTheAppRunsOpensTheRouteOnTheMapOrElseTheTrampoline() {
        // A current activity is set, so the message arrives as if the app were in the foreground.
        TAContext.setCurrentActivity(Robolectric.buildActivity(Activity.class).setup().get());
        service.onMessageReceived(new RemoteMessage.Builder("to").addData("message", "Commute")
                .addData("default", "{\"route_id\":7,\"msg\":\"Crash on Main St\"}").addData("profileId", "p1")
                .addData("routeName", "Home").addData("travelTime", "1500").build());
        Intent tap = shadowOf(only().contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(7, tap.getIntExtra("route_id", 0));
        // The travelTime of "1500" is formatted as minutes: 1500 = 25 × 60 with 0 left over, which
        // gives "25 h 0 min".
        assertEquals("25 h 0 min", tap.getStringExtra("notificationTravelTime"));
        assertTrue(tap.getBooleanExtra("from_notification", false));
        assertEquals("Crash on Main St", only().extras.getString(Notification.EXTRA_TEXT));

        // Cleared first, so only() sees only what the next messages post.
        NotificationHelper.getManager().cancelAll();
        for (int i = 0; i < 2; i++) { // the repeat is dropped
            service.onMessageReceived(new RemoteMessage.Builder("to").addData("default", "Road open").build());
        }
        // These messages carry no route_id, so the tap targets EmptyActivity instead of
        // MainActivity.
        assertEquals(EmptyActivity.class.getName(), shadowOf(only().contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void newTokenIsRegisteredWithTheServer() throws Exception {
        // Port 0 lets the server take any free port, which url() later reads back through port().
        TrafficServer server = TrafficServer.start(0);
        try {
            loadServedConfig(server);
            service.onNewToken("token-42");
            // Registrations are read from the server's "devices" field through reflection, keyed
            // by the hashed device ID. await polls because the registration does not finish inside
            // onNewToken.
            Field kept = TrafficServer.class.getDeclaredField("devices");
            kept.setAccessible(true);
            Map<?, ?> devices = (Map<?, ?>) kept.get(server);
            await(() -> String.valueOf(devices.get(TAContext.getHashedDeviceID())).contains("token-42"));
        } finally {
            // Runs even when an assertion fails, so the server's port is released and the config
            // URL set by loadServedConfig does not leak into later tests.
            server.stop();
            System.clearProperty("ibi.config.url");
        }
    }

    @Test
    public void swipingTheTaskAwayClearsTheBackgroundNotification() {
        // The notification is posted under LocationUpdatesService's background id, the one that
        // onTaskRemoved, called here as the system would on a swipe, must cancel.
        NotificationHelper.notify(LocationUpdatesService.NOTIFICATION_BACKGROUND, NotificationHelper.getNotification1("t", "b", null, null));
        Robolectric.buildService(OnClearFromRecentService.class).create().get().onTaskRemoved(new Intent());
        assertTrue(shadowOf(NotificationHelper.getManager()).getAllNotifications().isEmpty());
    }
}
