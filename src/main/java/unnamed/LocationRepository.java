package unnamed;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Sends the responder's background position to the server, so alerts can be dispatched to
 * responders nearby.
 */
public class LocationRepository extends BaseApiService {

    public LocationRepository(ActivityHost host, Context context) {
        super(host, context);
    }

    /** Sent only for an activated responder; returns null when nothing is sent. */
    public Disposable updateLocation(LatLng position) {
        FirstResponderPreferences preferences = host.getUserSession().firstResponderPreferences;
        if (position == null || !preferences.isActivated()) {
            return null;
        }
        return host.getAppSettings().getFirstResponderSignupService()
                .sendLocationUpdate(preferences.getUdid(), String.valueOf(position.longitude), String.valueOf(position.latitude))
                .subscribeOn(Schedulers.io())
                .subscribe(
                        body -> Log.d("LOC-TEST", "location update sent"),
                        error -> Log.d("LOC-TEST", "location update failed: " + error));
    }
}
