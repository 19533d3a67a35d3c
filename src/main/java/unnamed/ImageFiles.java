package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** A new file for a camera picture, in the app's pictures folder (shared through the FileProvider). */
public class ImageFiles {

    public static File createImageFile(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = new File(context.getFilesDir(), "Pictures");
        dir.mkdirs();
        return new File(dir, "AED_" + System.currentTimeMillis() + ".jpg");
    }
}
