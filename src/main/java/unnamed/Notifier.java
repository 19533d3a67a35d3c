package unnamed;

import android.app.Application;

import com.galranix.cardiac.core.notification.NotificationHelper;

/**
 * The host's notifier (ActivityHost.getNotifier): holds the application that notifications are
 * posted from, and posts them (NotificationHelper).
 */
public class Notifier extends NotificationHelper {

    public Application application;

    public Notifier(Application application) {
        super(application);
        this.application = application;
    }
}
