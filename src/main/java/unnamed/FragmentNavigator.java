package unnamed;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Opens the app's screens (fragments by screen id, FragmentClassResolver) inside MainActivity.
 * ScreenNavigator implements it; ActivityHost.getNavigator() hands it out.
 */
public interface FragmentNavigator {

    void setActivity(AppCompatActivity mainActivity);

    /** Opens the screen registered under screenId. */
    void navigateTo(String screenId);

    /** Opens the screen registered under screenId with args as its arguments. */
    void navigateWithArgs(String screenId, Bundle args);

    void register(NavEvent event);

    void unregister(NavEvent event);

    void onBackPressed();

    /** Pops every screen above the first one. */
    void popAllScreens();

    /** Pops every screen. */
    void clearBackStack();

    void resetToSearch();

    void handleBack();

    EventDispatcher getDispatcher();

    /** Pops every screen and opens FRAGMENT_SEARCH (the map, the home screen). */
    void returnToSearch();

    Fragment getSearchFragment();

    /** The screen on top, or null. */
    Fragment getCurrentFragment();
}
