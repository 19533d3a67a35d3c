package unnamed;

import android.content.Context;

/**
 * Pages shipped in the app's assets, as URLs a web view opens.
 */
public class AssetUtils {

    public static String getAssetUrl(Context context, String fileName) {
        return "file:///android_asset/" + fileName;
    }
}
