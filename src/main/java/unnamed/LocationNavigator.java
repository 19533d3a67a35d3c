package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.galranix.cardiac.core.screens.location.view.LocationNeeded;

/**
 * Moves between the location screens and on to the main screen.
 */
public final class LocationNavigator {

    private LocationNavigator() {
    }

    /** Opens screen; with finishCurrent the calling screen closes. */
    public static void navigateTo(Activity activity, Class<? extends Activity> screen, boolean finishCurrent) {
        activity.startActivity(new Intent(activity, screen));
        if (finishCurrent) {
            activity.finish();
        }
    }

    /** Opens the app's page in the system settings, where permissions are granted. */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Location is granted: goes on to the main screen, which starts the location updates
     * (interval and fastest interval in ms). The location screens close; with clearTask every
     * screen of the task below (the first location request under LocationNeeded) closes too.
     */
    public static void requestLocation(Activity activity, int intervalMs, int fastestIntervalMs, boolean clearTask) {
        StartupNavigator.openMainScreen(activity);
        if (clearTask) {
            activity.finishAffinity();
        } else {
            activity.finish();
        }
    }

    /** Location was refused: the app cannot go on without it (LocationNeeded). */
    public static void showPermissionDenied(Activity activity) {
        navigateTo(activity, LocationNeeded.class, true);
    }
}
