/*
 * Offers InputStream loading for Uri models. a(Uri) defers to kl.c, and the four-argument a
 * returns a bo.a built from hs and ll.b only when kl.a accepts the size and the lp.d option equals
 * -1; otherwise it returns null. The Factory creates a fresh loader on every call.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

public class UriStreamLoader implements bo<Uri, InputStream> {

    public final Context appContext;

    public UriStreamLoader(Context context) {
        // Keeps only the application context, so the loader does not hold on to the caller's
        // context.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public boolean a(Uri uri) {
        return kl.c(uri);
    }

    @Override
    public bo.a<InputStream> a(Uri model, int width, int height, rk options) {
        if (kl.a(width, height) && isIgnoringFileSize(options)) {
            return new bo.a<>(new hs(model), ll.b(appContext, model));
        } else {
            return null;
        }
    }

    public final boolean isIgnoringFileSize(rk options){
        Long frameTimeMicros = options.a(lp.d);
        return frameTimeMicros != null && frameTimeMicros == -1;
    }

    public static class Factory implements co<Uri, InputStream> {
        public final Context context;

        public Factory(Context context) {
            this.context = context;
        }

        @Override
        public bo<Uri, InputStream> a(fo multiFactory) {
            return new UriStreamLoader( context);
        }
    }
}
