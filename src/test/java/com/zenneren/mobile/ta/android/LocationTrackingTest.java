package com.zenneren.mobile.ta.android;

import static com.zenneren.mobile.ta.android.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.model.LatLng;
import com.zenneren.mobile.ta.android.cache.CurrentLocation;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.managers.LocationUpdatesService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.LocationUpdatesState;

/** The map screen binds the location service and keeps each fix it broadcasts as the current location. */
@RunWith(RobolectricTestRunner.class)
public class LocationTrackingTest extends ServedAppTest {

    static Location fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void mapScreenKeepsEachDeviceFixTheServiceBroadcasts() throws Exception {
        CurrentLocation.instance = null;
        Application app = RuntimeEnvironment.getApplication();
        // The device creates the bound service and hands its binder to the client. Its first
        // request, made before the permission, fails; the screen asks again once it is held.
        LocationUpdatesService service = Robolectric.setupService(LocationUpdatesService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationUpdatesService.class), service.onBind(new Intent()));
        assertFalse(LocationUpdatesState.isRequestingUpdates(app));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        MainActivity main = launch(MainActivity.class);
        assertSame(service, main.locationService);
        assertTrue(LocationUpdatesState.isRequestingUpdates(app));
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).simulateLocation(fix(53.5461, -113.4938));
        await(() -> CurrentLocation.getInstance().getCurrentLocation() != null);
        assertEquals(53.5461, CurrentLocation.getInstance().getCurrentLocation().getLatitude(), 1e-9);
        // The my-location marker stands at the fix and, with follow-me on, the map follows it.
        LatLng here = new LatLng(53.5461, -113.4938);
        assertEquals(here, CurrentMapObjects.getInstance().getMyLocationMarker().getPosition());
        assertEquals(here, main.googleMap.getCameraPosition().target);

        // Once the screen has stopped, its receiver is gone.
        main.onStop();
        shadowOf(manager).simulateLocation(fix(53.6, -113.4));
        idleFor(100);
        assertEquals(53.5461, CurrentLocation.getInstance().getCurrentLocation().getLatitude(), 1e-9);
    }
}
