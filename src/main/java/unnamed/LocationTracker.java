/*
 * Listens to every enabled LocationManager provider on the main looper, keeps the newest fix in
 * lastLocation and hands each update to the map as its own position. start registers the listener
 * and seeds lastLocation from the providers' cached fixes; stop unregisters it. The tracking flag
 * keeps a second start from registering twice and stop from removing a listener never added.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.galranix.cardiac.core.tools.view.map.custom_map.view.CustomMap;
import com.google.android.gms.maps.model.LatLng;

/**
 * Follows the device's position while a screen is shown and moves the map's own position with it.
 */
public class LocationTracker implements LocationListener {

    /**
     * Minimum milliseconds between updates per provider; the distance filter passed with it is 0,
     * so no minimum movement applies.
     */
    public static final long MIN_TIME_MS = 2000;

    public Context context;
    public CustomMap map;
    public LocationManager locationManager;
    public Location lastLocation;
    public boolean tracking;

    public LocationTracker(Context context, CustomMap map) {
        this.context = context;
        this.map = map;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    public void start() {
        // The MissingPermission suppression above rests on this check, which needs fine or coarse
        // location; a start while already tracking also returns here.
        if (tracking || locationManager == null || !LocationUtils.hasPermissions(context)) {
            return;
        }
        for (String provider : locationManager.getProviders(true)) {
            locationManager.requestLocationUpdates(provider, MIN_TIME_MS, 0f, this, Looper.getMainLooper());
            Location known = locationManager.getLastKnownLocation(provider);
            // Keeps the newest cached fix by timestamp, e.g. one at time 5000 over one at 3000; a
            // live update in onLocationChanged replaces it whatever its time.
            if (known != null && (lastLocation == null || known.getTime() > lastLocation.getTime())) {
                lastLocation = known;
            }
        }
        tracking = true;
    }

    public void stop() {
        if (tracking && locationManager != null) {
            locationManager.removeUpdates(this);
        }
        tracking = false;
    }

    /** The latest position, or null before the first fix. */
    public LatLng getLastLocation() {
        return lastLocation == null ? null : new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
    }

    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
        if (map != null) {
            map.setMyPosition(getLastLocation());
        }
    }
}
