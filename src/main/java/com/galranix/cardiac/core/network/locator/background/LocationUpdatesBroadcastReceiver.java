/*
 * Receives batched location results for the PROCESS_UPDATES action, forwards the newest fix to
 * LocationRepository and stores the whole batch in LocationResultStore.
 */
package com.galranix.cardiac.core.network.locator.background;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.util.Log;

import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import unnamed.ActivityHost;
import unnamed.LocationRepository;
import unnamed.LocationResultStore;

public class LocationUpdatesBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "com.galranix.cardiac.core.network.locator.background.action.PROCESS_UPDATES".equals(intent.getAction())) {
            LocationResult result = LocationResult.extractResult(intent);
            // extractResult returns null when the intent carries no location result, in which case
            // nothing is stored.
            if (result != null) {
                List<Location> locations = result.getLocations();
                Location location = findLatestLocation(locations);
                if (location != null) {
                    handleLocation(context, location);
                }
                LocationResultStore.save(context, locations);
                Log.i("LOC-TEST", "BROADCAST: " + LocationResultStore.read(context));
            }
        }
    }

    /**
     * Picks the fix with the greatest timestamp: for times 100, 300, 200 it returns the one at
     * 300. Returns null for an empty list; fixes with time 0 or less are never chosen, and on
     * equal times the first one wins.
     */
    public Location findLatestLocation(List<Location> locations) {
        long ms = 0;
        Location location = null;
        for (Location l : locations) {
            if (l.getTime() > ms) {
                ms = l.getTime();
                location = l;
            }
        }
        return location;
    }

    public void handleLocation(Context context, Location location) {
        ActivityHost application = (ActivityHost) context.getApplicationContext();
        new LocationRepository(application, context).updateLocation(new LatLng(location.getLatitude(), location.getLongitude()));
    }
}
