package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Location permission checks and requests of the location screens. Foreground location is asked
 * with request code 35 (LocationRequest reads two results: fine and coarse), background location
 * with code 36 (LocationAlwaysNeeded).
 */
public final class LocationPermissions {

    public static final int REQUEST_LOCATION = 35;
    public static final int REQUEST_BACKGROUND_LOCATION = 36;

    private LocationPermissions() {
    }

    /** Asks for fine and coarse location (code 35). */
    public static void enableLocation(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
    }

    /** True when fine location is granted. */
    public static boolean isGranted(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** True when location is granted all the time (before Android 10: when it is granted). */
    public static boolean isBackgroundGranted(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return isGranted(activity);
        }
        return isGranted(activity) && ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for location all the time: from Android 10 the background permission (code 36), before
     * it the foreground ones under the same code.
     */
    public static void openLocationSettings(Activity activity) {
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                ? new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}
                : new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_BACKGROUND_LOCATION);
    }
}
