/*
 * Chooses a ViewGroup helper by platform level: API 18 and above use the Api18 classes, and older
 * devices use the Api14 ones, both for creating an overlay and for suppressing layout.
 */
package unnamed;

import android.os.Build;
import android.view.ViewGroup;

public class ViewGroupUtils {
    public static ViewGroupOverlay createOverlay(ViewGroup group) {
        if (Build.VERSION.SDK_INT >= 18) {
            return new ViewGroupOverlayApi18(group);
        }
        return ViewGroupOverlayApi14.createFrom(group);
    }

    public static void setSuppressLayout(ViewGroup group, boolean suppress) {
        if (Build.VERSION.SDK_INT >= 18) {
            ViewGroupUtilsApi18.setSuppressLayout(group, suppress);
        } else {
            ViewGroupUtilsApi14.setSuppressLayout(group, suppress);
        }
    }
}
