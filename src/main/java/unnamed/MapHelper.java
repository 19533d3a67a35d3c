package unnamed;

import android.content.Context;

import com.galranix.cardiac.core.network.api.aed.model.Aed;
import com.galranix.cardiac.core.tools.view.map.custom_map.view.CustomMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;

/**
 * The alert modes' view of the map: the area holding the user and the AEDs shown, and the zoom
 * the camera has.
 */
public class MapHelper {

    public final Context context;
    public final CustomMap map;

    public MapHelper(Context context, CustomMap map) {
        this.context = context;
        this.map = map;
    }

    /** The user's position and every AED shown; null when none of them is known. */
    public LatLngBounds getArea() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        boolean any = false;
        if (map.getMyPosition() != null) {
            builder.include(map.getMyPosition());
            any = true;
        }
        List<Aed> aeds = map.getAedList();
        if (aeds != null) {
            for (Aed aed : aeds) {
                if (aed.getLat() != null && aed.getLon() != null) {
                    builder.include(new LatLng(aed.getLat(), aed.getLon()));
                    any = true;
                }
            }
        }
        return any ? builder.build() : null;
    }

    public float getZoomLevel() {
        return map.googleMap != null ? map.googleMap.getCameraPosition().zoom : map.zoomLevel;
    }
}
