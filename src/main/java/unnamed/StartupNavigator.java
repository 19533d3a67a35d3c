package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.galranix.cardiac.core.screens.location.view.LocationRequest;
import com.galranix.cardiac.main.view.MainActivity;

/**
 * Where the entry screen (SplashActivity) sends the user.
 */
public final class StartupNavigator {

    private StartupNavigator() {
    }

    public static void openMainScreen(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    /**
     * The intro before the app asks for location: the location request screen explains it. The
     * intro is then recorded as seen.
     */
    public static void openIntro(Activity activity) {
        ((ActivityHost) activity.getApplication()).getUserSession().firstResponderPreferences.setIntroPending(false);
        activity.startActivity(new Intent(activity, LocationRequest.class));
    }
}
