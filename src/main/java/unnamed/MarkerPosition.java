/*
 * Holds a marker's LatLng and bearing; the constructor's middle float is discarded.
 */
package unnamed;

import com.google.android.gms.maps.model.LatLng;

public class MarkerPosition
{
    public LatLng position;
    public float bearing;
    
    public MarkerPosition(final LatLng position, final float ignored, final float bearing) {
        super();
        this.position = position;
        this.bearing = bearing;
    }
}
