package unnamed;

import android.content.Context;
import android.os.Bundle;

/**
 * Base of the app's presenters: the host they reach the app through, and their context. The host
 * is kept under both names the presenters use.
 */
public class BasePresenter {

    public ActivityHost activityHost;
    public ActivityHost host;
    public Context context;
    /** The screen's arguments the presenter works on (init / setArguments). */
    public Bundle extras;

    public BasePresenter(ActivityHost host, Context context) {
        this.activityHost = host;
        this.host = host;
        this.context = context;
    }

    public void init(Bundle extras) {
        this.extras = extras;
    }

    public void setArguments(Bundle arguments) {
        init(arguments);
    }
}
