package unnamed;

import android.content.Context;
import android.os.Bundle;

/**
 * Resolves what a notification or return intent of the main screen acts on.
 */
public final class ActionResolver {

    private ActionResolver() {
    }

    /**
     * The id of the AED an "add AED" return carries (extra AED_ID), or null when it carries none,
     * and then there is nothing to show.
     */
    public static Long resolveAction(ActivityHost host, Context context, Bundle extras) {
        if (extras == null || !extras.containsKey("AED_ID")) {
            return null;
        }
        return extras.getLong("AED_ID");
    }
}
