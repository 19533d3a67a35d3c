/*
 * Builds the two intents the picture picker launches: a camera capture that writes into a given
 * file through its FileProvider content URI, and a gallery request for any image type.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/** The intents of the picture picker: the camera writing into a file, and the gallery. */
public class PickerIntents {

    public static Intent createCaptureIntent(Context context, File file, String authority) {
        Uri uri = FileProvider.getUriForFile(context, authority, file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Both URI grants are needed so the camera app may write the photo into the provider URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    public static Intent createGalleryIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        return intent;
    }
}
