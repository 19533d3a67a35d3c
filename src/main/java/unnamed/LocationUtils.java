/*
 * Builds the two fused location requests the app uses, which share a 60 s interval and 30 s
 * minimum interval and differ only in priority, and the broadcast PendingIntent that carries
 * background results to LocationUpdatesBroadcastReceiver under ACTION_PROCESS_UPDATES. Also reads
 * a fix's accuracy with a 0 fallback and tells whether fine or coarse location is granted.
 */
package unnamed;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.galranix.cardiac.core.network.locator.background.LocationUpdatesBroadcastReceiver;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.Priority;

/**
 * Location requests and the PendingIntent that delivers background updates to
 * LocationUpdatesBroadcastReceiver.
 */
public final class LocationUtils {

    public static final String ACTION_PROCESS_UPDATES =
            "com.galranix.cardiac.core.network.locator.background.action.PROCESS_UPDATES";
    /**
     * Milliseconds: the requests ask for a fix about every 60 s but take updates as often as every
     * 30 s.
     */
    public static final long UPDATE_INTERVAL_MS = 60000;
    public static final long FASTEST_INTERVAL_MS = 30000;

    private LocationUtils() {
    }

    public static LocationRequest createHighAccuracyRequest() {
        return new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, UPDATE_INTERVAL_MS)
                .setMinUpdateIntervalMillis(FASTEST_INTERVAL_MS)
                .build();
    }

    public static LocationRequest createBalancedRequest() {
        return new LocationRequest.Builder(Priority.PRIORITY_BALANCED_POWER_ACCURACY, UPDATE_INTERVAL_MS)
                .setMinUpdateIntervalMillis(FASTEST_INTERVAL_MS)
                .build();
    }

    /** The same PendingIntent on every call, so a later request replaces the earlier one. */
    public static PendingIntent getPendingIntent(Context context) {
        Intent intent = new Intent(context, LocationUpdatesBroadcastReceiver.class);
        intent.setAction(ACTION_PROCESS_UPDATES);
        // With the same component, action and request code 0 on every call, FLAG_UPDATE_CURRENT
        // makes getBroadcast return the existing PendingIntent and update it instead of creating
        // another.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The location service fills in the result, so the intent must stay mutable.
            flags |= PendingIntent.FLAG_MUTABLE;
        }
        return PendingIntent.getBroadcast(context, 0, intent, flags);
    }

    /** Horizontal accuracy in metres, 0 when the fix has none. */
    public static float getAccuracy(Location location) {
        // A null location also yields 0, so callers cannot tell a missing fix from one without
        // accuracy.
        return location != null && location.hasAccuracy() ? location.getAccuracy() : 0f;
    }

    public static boolean hasPermissions(Context context) {
        // Either fine or coarse suffices here, while LocationPermissions.isGranted needs fine
        // location.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
