/*
 * Checks the two background-location receivers on their own, calling onReceive directly with
 * hand-built intents. fix builds a fused Location with only latitude, longitude and time set.
 */
package com.galranix.cardiac.core.network.locator.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Location;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.location.LocationResult;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.LocationResultStore;
import unnamed.LocationUtils;

/**
 * Background location: updates delivered to the receiver, and the restart after boot.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundLocationTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static Location fix(double lat, double lon, long time) {
        Location l = new Location("fused");
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(time);
        return l;
    }

    @Test
    public void updatesReachTheReceiverAndAreKept() {
        Intent intent = new Intent(LocationUtils.ACTION_PROCESS_UPDATES);
        // The three fixes are out of time order (1000, 3000, 2000 ms), so the latest by time, 46.3
        // at 3000 ms, is neither first nor last in the list.
        intent.putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT",
                LocationResult.create(Arrays.asList(fix(46.1, 6.1, 1000), fix(46.3, 6.3, 3000), fix(46.2, 6.2, 2000))));
        LocationUpdatesBroadcastReceiver receiver = new LocationUpdatesBroadcastReceiver();
        receiver.onReceive(app, intent);
        // The store is read as text, and the check only asks that 46.3 appears in it.
        assertTrue(LocationResultStore.read(app).contains("46.3"));
        // findLatestLocation picks by time, so with the list above it returns the 3000 ms fix at
        // 46.3, compared with zero tolerance.
        assertEquals(46.3, receiver.findLatestLocation(LocationResult.extractResult(intent).getLocations()).getLatitude(), 0);
    }

    @Test
    public void bootRestartsTheLocatorOnlyOnBootCompleted() {
        BootBroadcastReceiver receiver = new BootBroadcastReceiver();
        // An unrelated action must start no service; only ACTION_BOOT_COMPLETED starts
        // BootLocatorService.
        receiver.onReceive(app, new Intent("other.ACTION"));
        assertNull(shadowOf(app).getNextStartedService());
        receiver.onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(BootLocatorService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
