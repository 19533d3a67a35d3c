package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the registered NavEvents in order; an update (on each register and unregister) puts the
 * title of the newest one that has a title on the activity.
 */
public class DefaultEventDispatcher implements EventDispatcher {

    public Context context;
    public ActivityHost host;
    public List<NavEvent> events = new ArrayList<>();

    public DefaultEventDispatcher(Context context, ActivityHost host) {
        this.context = context;
        this.host = host;
    }

    @Override
    public void register(NavEvent event) {
        events.remove(event);
        events.add(event);
        dispatchUpdate();
    }

    @Override
    public void unregister(NavEvent event) {
        events.remove(event);
        dispatchUpdate();
    }

    @Override
    public void dispatchUpdate() {
        for (int i = events.size() - 1; i >= 0; i--) {
            String title = events.get(i).title;
            if (title != null) {
                if (context instanceof Activity) {
                    ((Activity) context).setTitle(title);
                }
                return;
            }
        }
    }
}
