package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** Where downloaded AED files (partner logos) are kept: the app's pictures folder. */
public class FileStorage {

    public static File getFile(Context context, String fileName) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = new File(context.getFilesDir(), "Pictures");
        dir.mkdirs();
        return new File(dir, fileName);
    }
}
