package unnamed;

import android.content.Context;

import com.galranix.cardiac.core.tools.view.map.custom_map.view.CustomMap;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * The route mode's camera: on the user's position at street zoom, turned to the heading of the
 * last location fix.
 */
public class CameraHelper {

    public static final float ZOOM = 18f;

    public final Context context;
    public final CustomMap map;

    public CameraHelper(Context context, CustomMap map) {
        this.context = context;
        this.map = map;
    }

    public CameraUpdate getCameraUpdate() {
        LatLng position = map.getMyPosition();
        MarkerPosition last = map.getLastLocationUpdate();
        float bearing = last != null ? last.bearing : 0f;
        return CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                .target(position).zoom(ZOOM).bearing(bearing).build());
    }
}
