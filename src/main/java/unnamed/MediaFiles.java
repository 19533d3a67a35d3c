package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps downloaded AED pictures: the app's external pictures directory.
 */
public class MediaFiles {

    public static File getFile(Context context, String fileName) {
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);
    }
}
