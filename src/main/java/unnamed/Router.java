package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * What the SMS-code screen hands its entered code to for the next step. Validation itself goes
 * through CodeValidationPresenter, so this only records the step.
 */
public final class Router {

    private Router() {
    }

    public static void navigate(Context context, String code) {
        Log.d("Router", "next step with a code of " + (code != null ? code.length() : 0) + " digits");
    }
}
