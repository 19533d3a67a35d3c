package unnamed;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ContextNotifier {
    public volatile Context context = null;
    /**
     * The copy-on-write set lets attach iterate while listeners are added or removed on other
     * threads.
     */
    public final Set<t> listeners = new CopyOnWriteArraySet<>();

    public void clearContext() {
        this.context = null;
    }

    public void attach(Context context) {
        this.context = context;
        for (t t : this.listeners) {
            t.a(context);
        }
    }

    public void addListener(t listener) {
        // A listener added after attach receives the current context at once. A duplicate is
        // notified again but stored once.
        if (this.context != null) {
            listener.a(this.context);
        }
        this.listeners.add(listener);
    }

    public Context getContext() {
        return this.context;
    }

    public void removeListener(t listener) {
        this.listeners.remove(listener);
    }
}
