package unnamed;

import android.location.Location;

public final class LocationUpdateDispatcher extends LocationListenerBinder {
    public ListenerRef<LocationUpdateListener> subscriber;

    /**
     * Forwards a newly provided location to the held listener.
     *
     * @param location The newly provided location.
     */
    @Override
    public final synchronized void onLocationChanged(Location location) {
        // Synchronized so updates reach the subscriber one at a time. subscriber must be assigned
        // before the first update.
        subscriber.notifyListener(new LocationNotifier(this, location));
    }
}
