package unnamed;

import android.util.Log;

import com.google.android.gms.maps.GoogleMap;

/**
 * The end of an animated camera move, logged for the map or mode that asked for it.
 */
public class CameraCallback implements GoogleMap.CancelableCallback {

    public final Object owner;

    public CameraCallback(Object owner) {
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        Log.d("[Camera]", "move finished for " + owner.getClass().getSimpleName());
    }

    @Override
    public void onCancel() {
        Log.d("[Camera]", "move cancelled for " + owner.getClass().getSimpleName());
    }
}
