package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;

/**
 * Runtime permission checks and requests.
 */
public class PermissionUtils {

    /** True when fine or coarse location is granted. */
    public static boolean hasLocationPermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /** True when every result is granted (and there is at least one). */
    public static boolean isAllGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Asks for what picking an image from storage needs; emits whether all was granted. */
    public Observable<Boolean> requestPickPermissions(Activity activity) {
        return new RxPermissions(activity).request(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Asks for what taking a picture needs; emits whether all was granted. */
    public Observable<Boolean> requestCapturePermissions(Activity activity) {
        return new RxPermissions(activity).request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
