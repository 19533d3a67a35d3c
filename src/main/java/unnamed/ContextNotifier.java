/*
 * Keeps an Android Context and passes it to registered listeners. attach stores the context first
 * and then notifies each listener. addListener calls a new listener at once if a context is
 * already held, then registers it. clearContext notifies nobody.
 */
package unnamed;

import androidx.activity.contextaware.OnContextAvailableListener;
import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ContextNotifier {
    public volatile Context context = null;
    /**
     * CopyOnWriteArraySet lets attach iterate safely while listeners are added or removed, and it
     * drops duplicate registrations.
     */
    public final Set<OnContextAvailableListener> listeners = new CopyOnWriteArraySet<>();

    public void clearContext() {
        this.context = null;
    }

    public void attach(Context context) {
        this.context = context;
        for (OnContextAvailableListener t : this.listeners) {
            t.onContextAvailable(context);
        }
    }

    public void addListener(OnContextAvailableListener listener) {
        if (this.context != null) {
            listener.onContextAvailable(this.context);
        }
        this.listeners.add(listener);
    }

    public Context getContext() {
        return this.context;
    }

    public void removeListener(OnContextAvailableListener listener) {
        this.listeners.remove(listener);
    }
}
