package unnamed;

import android.app.Activity;
import android.os.Bundle;

/**
 * The extras a screen was opened with, taken from its activity's intent.
 */
public class BundleFactory {

    /** Null when the activity or its intent carries none. */
    public static Bundle fromActivity(Activity activity) {
        return activity != null && activity.getIntent() != null ? activity.getIntent().getExtras() : null;
    }
}
