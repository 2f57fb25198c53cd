/*
 * Checks, under Robolectric, that connecting the location service marks updates as requested and
 * that a fix handed to its location callback is both broadcast locally and kept as lastLocation.
 * The test grants fine location, builds the service and registers a receiver for the service's
 * broadcast action. It then drives onConnected and the callback by hand, idling the main looper
 * before it checks what arrived.
 */
package com.zenneren.mobile.ta.android.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.LocationResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.LocationUpdatesState;

@RunWith(RobolectricTestRunner.class)
public class LocationUpdatesServiceTest {

    @Test
    public void requestingSetsTheFlagAndEachFixIsBroadcast() {
        // The grant comes before the service is built, so onConnected later runs with fine
        // location already allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationUpdatesService service = Robolectric.setupService(LocationUpdatesService.class);
        AtomicReference<Location> received = new AtomicReference<>();
        LocalBroadcastManager.getInstance(service).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.set(intent.getParcelableExtra(LocationUpdatesService.getExtraLocation()));
            }
        }, new IntentFilter(LocationUpdatesService.getActionBroadcast()));

        service.onConnected(null);
        assertTrue(LocationUpdatesState.isRequestingUpdates(service));

        Location fix = new Location("fused");
        fix.setLatitude(53.5);
        fix.setLongitude(-113.5);
        service.locationCallback.onLocationResult(LocationResult.create(List.of(fix)));
        // LocalBroadcastManager delivers on the main looper, so without idling it here received
        // would still be null.
        shadowOf(Looper.getMainLooper()).idle();
        // A delta of 0 demands exactly 53.5 back out of the broadcast extra.
        assertEquals(53.5, received.get().getLatitude(), 0);
        assertEquals(fix, service.lastLocation);
    }
}
