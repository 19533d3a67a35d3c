package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.galranix.cardiac.core.screens.search.view.Search;

/**
 * The intervention is over: OK forgets the alert, ends the map's alert mode and closes the screen.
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
        // The map, when the main screen shows it, leaves the alert.
        Fragment screen = host.getNavigator() == null ? null : host.getNavigator().getCurrentFragment();
        if (screen instanceof Search && ((Search) screen).getModeManager() != null) {
            ((Search) screen).getModeManager().endAlert();
        }
        if (view instanceof Activity) {
            ((Activity) view).finish();
        }
    }
}
