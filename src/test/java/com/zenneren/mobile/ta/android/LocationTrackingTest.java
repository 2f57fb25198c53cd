/*
 * Robolectric tests that start the app process, bind the location service and drive the map
 * screen. The first test sends a simulated GPS fix through the LocationManager shadow and follows
 * it into the CurrentLocation cache, the my-location marker and the map camera. It then checks
 * that a fix sent after onStop is ignored. The second test stops the screen and watches the unique
 * WorkManager work named by LocationUpdatesService.TAG run under the background notification, then
 * end once the screen restarts. Both tests grant ACCESS_FINE_LOCATION after the process starts and
 * before the screen launches. They use the shared await and idleFor helpers to let queued and
 * background work catch up.
 */
package com.zenneren.mobile.ta.android;

import static com.zenneren.mobile.ta.android.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.location.Location;
import android.location.LocationManager;
import android.service.notification.StatusBarNotification;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.android.gms.maps.model.LatLng;
import com.zenneren.mobile.ta.android.cache.CurrentLocation;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.managers.LocationUpdatesService;
import com.zenneren.stubs.AppProcess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import unnamed.LocationUpdatesState;

/** The map screen binds the location service and keeps each fix it broadcasts as the current location; LocationWork tracks while the screen is away. */
@RunWith(RobolectricTestRunner.class)
public class LocationTrackingTest extends ServedAppTest {

    /**
     * Builds a GPS-provider fix at the given coordinates, stamped with the current wall-clock time
     * so each call yields a fix newer than the previous one.
     */
    static Location fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void mapScreenKeepsEachDeviceFixTheServiceBroadcasts() throws Exception {
        // Clearing the singleton first means the await below can only pass on a fix delivered in
        // this test, not one left in the cache by an earlier test in the same JVM.
        CurrentLocation.instance = null;
        Application app = RuntimeEnvironment.getApplication();
        // The device creates the bound service and hands its binder to the client. Its first
        // request, made before the permission, fails; the screen asks again once it is held.
        AppProcess.start();
        LocationUpdatesService service = AppProcess.bound(LocationUpdatesService.class);
        assertFalse(LocationUpdatesState.isRequestingUpdates(app));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        MainActivity main = launch(MainActivity.class);
        // The screen must hold the very instance the process bound, not a service object of its
        // own.
        assertSame(service, main.locationService);
        assertTrue(LocationUpdatesState.isRequestingUpdates(app));
        LocationManager manager = app.getSystemService(LocationManager.class);
        // The fix enters through the LocationManager shadow, so it reaches the app by the same
        // path a device fix would take rather than being written into the cache directly.
        shadowOf(manager).simulateLocation(fix(53.5461, -113.4938));
        await(() -> CurrentLocation.getInstance().getCurrentLocation() != null);
        // The 1e-9 tolerance makes this an exact comparison up to floating rounding.
        assertEquals(53.5461, CurrentLocation.getInstance().getCurrentLocation().getLatitude(), 1e-9);
        // The my-location marker stands at the fix and, with follow-me on, the map follows it.
        LatLng here = new LatLng(53.5461, -113.4938);
        assertEquals(here, CurrentMapObjects.getInstance().getMyLocationMarker().getPosition());
        assertEquals(here, main.googleMap.getCameraPosition().target);

        // Once the screen has stopped, its receiver is gone.
        main.onStop();
        shadowOf(manager).simulateLocation(fix(53.6, -113.4));
        // The second fix has latitude 53.6, so after idling the cached latitude must still read
        // 53.5461 for the check to pass.
        idleFor(100);
        assertEquals(53.5461, CurrentLocation.getInstance().getCurrentLocation().getLatitude(), 1e-9);
    }

    /**
     * Returns the state of the first WorkInfo under the unique name, or null when nothing is
     * enqueued. get() blocks on the future, and any exception it throws is rethrown as an
     * AssertionError so callers need not declare it.
     */
    static WorkInfo.State work(Application app) {
        try {
            List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork(LocationUpdatesService.TAG).get();
            return infos.isEmpty() ? null : infos.get(0).getState();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void inTheBackgroundLocationWorkTracksUnderItsNotificationUntilTheMapScreenIsBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppProcess.start();
        AppProcess.bound(LocationUpdatesService.class);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Built with ActivityController rather than launch so the test can drive pause, stop and
        // restart on this same activity instance.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> LocationUpdatesState.isRequestingUpdates(app));
        NotificationManager notifications = app.getSystemService(NotificationManager.class);

        // Home: the screen stops and unbinds; LocationWork tracks under its own notification, alone.
        screen.pause().stop();
        // Each poll calls AppProcess.run() so the process's queued work moves on between checks;
        // the wait ends as soon as any notification is active.
        await(() -> { AppProcess.run(); return notifications.getActiveNotifications().length > 0; });
        assertEquals(WorkInfo.State.RUNNING, work(app));
        // The active notification ids must equal exactly the background id, so a second
        // notification of any kind fails this check.
        assertEquals(List.of(LocationUpdatesService.NOTIFICATION_BACKGROUND), Arrays.stream(notifications.getActiveNotifications()).map(StatusBarNotification::getId).toList());

        // Back to the map screen: it binds again, and the work ends with its notification.
        screen.restart();
        // This wait needs every notification to be gone, not only the background one.
        await(() -> { AppProcess.run(); return notifications.getActiveNotifications().length == 0; });
        // CANCELLED, rather than SUCCEEDED, shows the work was stopped from outside instead of
        // finishing on its own.
        assertEquals(WorkInfo.State.CANCELLED, work(app));
    }
}
