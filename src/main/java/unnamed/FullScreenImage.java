package unnamed;

import android.content.Context;

/** Shows a picture file over the whole screen; a tap closes it (PictureViewer). */
public class FullScreenImage {

    public static void open(Context context, String path) {
        PictureViewer.open(context, path);
    }
}
