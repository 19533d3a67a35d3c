package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * Crash reporting start-up. No crash-report service is reached from here: crashes are shown by
 * the crash screen (CustomErrorActivity, installed by Application) and written to the log.
 */
public final class CrashReporter {

    private CrashReporter() {
    }

    public static void init(Context context) {
        Log.i("CrashReporter", "crash screen installed for " + context.getPackageName());
    }
}
