package unnamed;

import android.location.Location;

public final class GeoUtils {

    private GeoUtils() {
    }

    /** Distance in metres between two positions on the WGS84 ellipsoid. */
    public static float distance(double lat1, double lon1, double lat2, double lon2) {
        float[] results = new float[1];
        Location.distanceBetween(lat1, lon1, lat2, lon2, results);
        return results[0];
    }
}
