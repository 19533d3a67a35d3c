/*
 * Stand-in for the support library's ExifInterface, which Picasso 2.71828 (the image loader the
 * app uses) calls to read a picture file's rotation. The support library is not served by any
 * registry reachable here; this hands the reading on to the platform's android.media.ExifInterface.
 * Only the members Picasso calls.
 */
package android.support.media;

import java.io.IOException;

public class ExifInterface {

    public static final String TAG_ORIENTATION = android.media.ExifInterface.TAG_ORIENTATION;
    public static final int ORIENTATION_NORMAL = android.media.ExifInterface.ORIENTATION_NORMAL;

    private final android.media.ExifInterface exif;

    public ExifInterface(String filename) throws IOException {
        exif = new android.media.ExifInterface(filename);
    }

    public int getAttributeInt(String tag, int defaultValue) {
        return exif.getAttributeInt(tag, defaultValue);
    }
}
