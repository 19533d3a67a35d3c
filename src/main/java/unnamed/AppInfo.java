package unnamed;

import android.content.Context;

import com.galranix.cardiac.Application;
import com.google.android.gms.analytics.Tracker;

/**
 * The app's version (as in the manifest: versionName, versionCode) and its analytics tracker.
 */
public final class AppInfo {

    public static final String VERSION_NAME = "1.0";
    public static final String BUILD_NUMBER = "1";

    private AppInfo() {
    }

    public static String getVersionName() {
        return VERSION_NAME;
    }

    /** The build number (versionCode) as text. */
    public static String getBuildNumber() {
        return BUILD_NUMBER;
    }

    /** The application's APP_TRACKER, or null when the context's application is not the app's. */
    public static Tracker getTracker(Context context) {
        Context app = context.getApplicationContext();
        if (app instanceof Application) {
            return ((Application) app).getTracker(Application.TrackerId.APP_TRACKER);
        }
        return null;
    }
}
