package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * The intervention is over: OK forgets the alert and closes the screen.
 */
public class InterventionEndPresenter {

    public ActivityHost host;
    public Context context;
    public InterventionEndView view;
    public Bundle extras;

    public InterventionEndPresenter(ActivityHost host, Context context, InterventionEndView view) {
        this.host = host;
        this.context = context;
        this.view = view;
    }

    public void init(Bundle extras) {
        this.extras = extras;
    }

    public void onOkClicked(View v) {
        host.getUserSession().alertPreferences.clear();
        if (view instanceof Activity) {
            ((Activity) view).finish();
        }
    }
}
