package unnamed;

import android.content.Context;

/**
 * Resources looked up by name at run time.
 */
public class ResourceUtils {

    /** The dimension resource called name, in pixels. */
    public static int getDimension(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "dimen", context.getPackageName());
        return context.getResources().getDimensionPixelSize(id);
    }
}
