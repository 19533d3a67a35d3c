package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.activity.result.ActivityResult;
import androidx.fragment.app.Fragment;

import io.reactivex.Observable;

/**
 * Battery optimisation delays pushes while the phone sleeps, so responders are asked to exempt
 * the app: whether it is exempt, and the system request for it.
 */
public final class BatteryOptimizer {

    private BatteryOptimizer() {
    }

    public static boolean isIgnoring(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager != null && powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    /** Opens the system's exemption request; emits its result. */
    public static Observable<ActivityResult> request(Activity activity, Fragment fragment) {
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                Uri.parse("package:" + activity.getPackageName()));
        return ResultStarter.of(fragment).startForResult(intent);
    }
}
