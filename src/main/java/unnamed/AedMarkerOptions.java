package unnamed;

import com.galranix.cardiac.core.network.api.aed.model.Aed;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;

/**
 * A marker to draw for an AED: the AED, where, and its icon.
 */
public class AedMarkerOptions {

    public final Aed aed;
    public final LatLng position;
    public final BitmapDescriptor icon;

    public AedMarkerOptions(Aed aed, LatLng position, BitmapDescriptor icon) {
        this.aed = aed;
        this.position = position;
        this.icon = icon;
    }
}
