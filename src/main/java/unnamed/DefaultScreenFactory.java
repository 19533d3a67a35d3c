package unnamed;

import android.util.Log;

/**
 * The app's ScreenFactory over FragmentClassResolver's table: resolves an id to its class and
 * builds a screen through the class's no-argument constructor.
 */
public class DefaultScreenFactory<T> implements ScreenFactory {

    public BaseScreenRouter router = new FragmentClassResolver();

    @Override
    public Object createScreen(String id) {
        Class screenClass = resolveClass(id);
        if (screenClass == null) {
            Log.w("ScreenFactory", "no screen registered under " + id);
            return null;
        }
        try {
            return screenClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build screen " + id, e);
        }
    }

    @Override
    public Class resolveClass(String id) {
        return id == null ? null : router.findScreenClass(id);
    }
}
