package unnamed;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import org.aedmap.swissheart.R;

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

    private static Tracker tracker;

    /** The app's tracker (configured by R.xml.app_tracker), built once. */
    public static synchronized Tracker getTracker(Context context) {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(context).newTracker(R.xml.app_tracker);
        }
        return tracker;
    }
}
