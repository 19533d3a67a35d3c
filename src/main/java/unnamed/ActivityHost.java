package unnamed;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galranix.cardiac.core.events.foreground.background.listener.ForegroundBackgroundListener;

/**
 * The process-wide host that screens, services and widgets reach through
 * {@code (ActivityHost) getApplication()}. com.galranix.cardiac.Application implements it.
 */
public interface ActivityHost {

    void initLocatorProvider(Context context);

    /** Called by MainActivity.onCreate: builds the screen navigator on that activity. */
    void attachActivity(AppCompatActivity mainActivity);

    /** The attached MainActivity, or null before one attaches. */
    AppCompatActivity getMainActivity();

    /** The screen navigator of the attached MainActivity (null before one attaches). */
    FragmentNavigator getNavigator();

    FragmentNavigator getMainScreen();

    void setLocatorListener(LocatorListener locatorListener);

    LocatorListener getLocatorListener();

    void startLocatorService(Bundle params);

    void stopLocatorService();

    Notifier getNotifier();

    LocationProvider getLocationProvider();

    AppLogger getLogger();

    ScreenFactory getScreenFactory();

    int getRequestCode();

    Context getContext();

    ForegroundBackgroundListener getForegroundListener();

    /** Tells whether the attached MainActivity is in the foreground (resumed). */
    FocusTracker getFocusTracker();

    /** Told of each request the app starts (ProgressDialogHelper.onSubscribeAnalytics). */
    SubscriptionListener getAnalytics();

    /** The backend services and connectivity. */
    AppDataSource getAppSettings();

    /** The stored preferences of the app. */
    Storage getUserSession();

    /** The country of this deployment (47 = France): setting aedmap.country.id, 0 (none) by default. */
    default int getCountryId() {
        return Integer.getInteger("aedmap.country.id", 0);
    }

    /** The site (deployment) new AEDs belong to: setting aedmap.site.id, 1 by default. */
    default Integer getSiteId() {
        return Integer.getInteger("aedmap.site.id", 1);
    }
}
