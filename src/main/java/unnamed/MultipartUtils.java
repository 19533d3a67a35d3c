package unnamed;

import android.content.Context;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** The picture part of the AED uploads; no path (or no such file) gives no part (null). */
public class MultipartUtils {

    public static MultipartBody.Part createFilePart(Context context, String path, String name) {
        if (path == null) return null;
        File file = new File(path);
        if (!file.exists()) return null;
        RequestBody body = RequestBody.create(MediaType.parse("image/jpeg"), file);
        return MultipartBody.Part.createFormData(name, file.getName(), body);
    }
}
