/*
 * Wraps a Resources object so that each drawable loaded through getDrawable(int) is also stored in
 * DrawableCache under the context and id. The context is held only weakly, so once it is
 * collected, drawables are still returned but no longer cached.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

public class CachingResources extends ResourcesWrapper {

    public final WeakReference<Context> contextRef;

    public CachingResources(Context context, Resources res) {
        super(res);
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public Drawable getDrawable(int id) throws Resources.NotFoundException {
        Drawable drawable = super.getDrawable(id);

        Context context = this.contextRef.get();
        // Caching is skipped when the drawable is null or the context has been collected.
        if (drawable != null && context != null) {
            DrawableCache.getInstance();
            DrawableCache.put(context, id, drawable);
        }
        return drawable;
    }
}
