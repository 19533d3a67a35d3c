/*
 * Shows a stored picture in whichever app views images, and falls back to the in-app full-screen
 * viewer when no such app exists.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/** Opens a stored picture in the viewer app, shared through the app's FileProvider. */
public class FileOpener {

    /**
     * Must match the authority of the FileProvider declared in the manifest, or getUriForFile
     * throws.
     */
    public static final String AUTHORITY = "org.aedmap.android.fileprovider.Responders";

    public static void open(Context context, String path) {
        Uri uri = FileProvider.getUriForFile(context, AUTHORITY, new File(path));
        // The read grant lets the viewer open the content URI, and NEW_TASK allows a context that
        // is not an activity.
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "image/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            FullScreenImage.open(context, path);
        }
    }
}
