/*
 * Holds one location and passes it to each listener given to dispatch, which casts the listener to
 * LocationChangeListener; onComplete does nothing.
 */
package unnamed;

import android.location.Location;

/**
 * Delivers a location to a registered listener.
 */
public final class LocationCallback implements ListenerRegistry.Dispatcher {

  public final Location location;

  public LocationCallback(LocationUpdateDispatcher listener, Location location) {
    this.location = location;
  }

  @Override
  public final void dispatch(Object l) {
    ((LocationChangeListener) l).onLocationChanged(location);
  }

  @Override
  public final void onComplete() {
  }
}
