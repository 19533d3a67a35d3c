/*
 * Drops every analytics event, only writing a Crashlytics log line saying it was skipped.
 */
package unnamed;

import android.os.Bundle;

public class NoOpFirebaseAnalyticsLogger implements AnalyticsLogger {

    @Override
    public void logEvent(String event, Bundle bundle) {
        CrashlyticsLogger.getInstance().log("Skipping logging Crashlytics event to Firebase, no Firebase Analytics");
    }
}
