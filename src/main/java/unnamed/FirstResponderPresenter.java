/*
 * Presenter for the first-responder menu: it fetches first-responder details from the signup
 * service and turns menu item ids into fragment tags for the navigator. Navigation passes the
 * shared extras bundle, which setArguments replaces and the pin-placer case fills with the last
 * known location.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.galranix.cardiac.core.network.api.firstresponder.signup.model.code.Data;

import org.aedmap.swissheart.R;

import io.reactivex.Observable;

public class FirstResponderPresenter extends BasePresenter {

    public FragmentNavigator navigator;

    public FirstResponderPresenter(ActivityHost host, Context context, FirstResponderArgs args) {
        super(host, context);
        this.navigator = host.getNavigator();
    }


    public Observable<Data> fetchFirstResponderInfo(String firstResponderId, String firstResponderLoginCode) {
        return host.getAppSettings().getFirstResponderSignupService().getFirstResponderInfo(firstResponderId, firstResponderLoginCode).toObservable()
                .compose(ProgressDialogHelper.applyIoSchedulers());
    }

    public void navigateToMenuItem(int menuItemId) {
        // The two arrays are parallel, so index i of each belongs together; for example,
        // R.id.nav_faq at index 1 maps to "FRAGMENT_FAQ". Any edit must keep both arrays in the
        // same order.
        int[] menuItemsIds = {R.id.nav_add, R.id.nav_faq, R.id.nav_signup, R.id.nav_how_works, R.id.nav_gestures, R.id.nav_tuto, R.id.nav_about};
        String[] fragmentNames = {"FRAGMENT_PIN_PLACER", "FRAGMENT_FAQ",
                "FRAGMENT_FIRST_RESPONDER_PHONE_NUMBER", "FRAGMENT_FIRST_RESPONDER_INFO",
                "FRAGMENT_GESTURES", "FRAGMENT_PAGER", "FRAGMENT_ABOUT"};

        // A registered first responder opens the profile instead of the sign-up screen
        if (host.getUserSession().firstResponderPreferences.isActivated()) {
            // Index 2 is the slot paired with R.id.nav_signup.
            fragmentNames[2] = "FRAGMENT_FIRST_RESPONDER_PROFILE";
        }
        String fragmentToNavigate = null;

        // The loop does not break, so if two ids are equal the last match wins.
        for (int i = 0; i < menuItemsIds.length; i++) {
            if (menuItemId == menuItemsIds[i]) fragmentToNavigate = fragmentNames[i];
        }
        // Ids not in the table are ignored without navigating.
        if (fragmentToNavigate == null) {
            return;
        }
        if (fragmentToNavigate.equals("FRAGMENT_PIN_PLACER") && host.getLocationProvider().lastLatLng != null) {
            // Coordinates are written into the existing extras bundle, so they stay in place for
            // later navigations until setArguments replaces the bundle.
            if (extras == null) extras = new Bundle();
            extras.putDouble("lon", host.getLocationProvider().lastLatLng.longitude);
            extras.putDouble("lat", host.getLocationProvider().lastLatLng.latitude);
        }
        // Without a location fix, extras passes through unchanged and may be null.
        navigator.navigateWithArgs(fragmentToNavigate, extras);
    }

    @Override
    public void setArguments(Bundle arguments) {
        this.extras = arguments;
    }
}
