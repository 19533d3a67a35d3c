/*
 * Tests of the bottom-sheet menu beneath the Search map, on the host and backend set up by
 * AppJobTest. They cover the account card before and after a signup, the menu block's FAQ,
 * statistics and place-search actions, and the add action's mode, which hands the action bar to
 * the mode's own toolbar. openMenu creates MainActivity on its first call and later returns the
 * navigator to Search; it then taps the menu button with touch events sent through the activity,
 * so every test step starts from an open menu. action finds a menu entry by its label text, and
 * current and lastLoaded read the fragment the navigator shows.
 */
package com.galranix.cardiac.core.screens.search.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.galranix.cardiac.core.network.api.firstresponder.signup.FirstResponderService;
import com.galranix.cardiac.core.screens.web.view.Web;
import com.galranix.cardiac.core.tools.view.map.custom_map.view.CustomMap;
import com.galranix.cardiac.main.view.MainActivity;
import com.galranix.cardiac.main.view.widgets.bottom_sheet.BottomSheetMenu;
import com.galranix.cardiac.main.view.widgets.bottom_sheet.menu.card_action_block.CardMenuAction;
import com.galranix.cardiac.main.view.widgets.bottom_sheet.menu.view.SignedUpCard;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.material.navigation.NavigationView;

import org.aedmap.swissheart.R;
import org.aedmap.swissheart.AppJobTest;
import org.aedmap.swissheart.TestBackend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import unnamed.UiUtils;

/** The bottom-sheet menu under the map — the account card and the AED block. */
@RunWith(RobolectricTestRunner.class)
public class MapMenuJobTest extends AppJobTest {

    /**
     * Used to start the signup and to fetch the SMS code the backend recorded for it.
     */
    private static final String PHONE = "+41791234567";

    /**
     * Created lazily by openMenu and reused by later calls within the same test.
     */
    private MainActivity activity;

    /** Back on Search (starting the app the first time), with its menu opened from the bottom bar. */
    private BottomSheetMenu openMenu() {
        if (activity == null) {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        } else {
            // Later calls reuse the running activity, so the map and its menu are those of the
            // same screen.
            host.getNavigator().returnToSearch();
        }
        TestBackend.settle();
        CustomMap map = ((Search) host.getNavigator().getCurrentFragment()).getMapView();
        TestBackend.settle();
        BottomSheetMenu menu = (BottomSheetMenu) map.findViewById(R.id.mapModeNormal).findViewById(R.id.bottomSheetMenuMain);
        // A finger's tap on the menu button, through the window
        int[] at = new int[2];
        menu.bottomNav.menuButton.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 2, at[1] + 2, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + 2, at[1] + 2, 0));
        TestBackend.settle();
        assertTrue(menu.isMenuOpen());
        return menu;
    }

    /**
     * Pre-order walk that appends the root too when it matches, then every matching descendant.
     */
    private static void collect(View view, Class<?> type, List<View> out) {
        if (type.isInstance(view)) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, out);
        }
    }

    /** The menu block's action with this label. */
    private static CardMenuAction action(BottomSheetMenu menu, int label) {
        List<View> actions = new ArrayList<>();
        collect(menu.mMenuForm, CardMenuAction.class, actions);
        for (View a : actions) {
            if (((CardMenuAction) a).mIconLabel.getText().toString().equals(menu.getContext().getString(label))) return (CardMenuAction) a;
        }
        throw new AssertionError("no action " + menu.getContext().getString(label));
    }

    private String current() {
        return host.getNavigator().getCurrentFragment().getClass().getSimpleName();
    }

    @Test
    public void theAccountCardOffersTheSignupToANewUserAndShowsASignedUpRespondersStatus() {
        SignedUpCard card = openMenu().mSignedUpCard;
        // Before any signup the card shows the not-signed-up layout, and its signup action must
        // open the PhoneNumber screen.
        assertEquals(View.VISIBLE, card.mNotSignedUpLayout.getVisibility());
        assertEquals(View.INVISIBLE, card.mSignedUpLayout.getVisibility());
        card.mSignupAction.wrapper.performClick();
        TestBackend.settle();
        assertEquals("PhoneNumber", current());

        // The person signs up (the steps ResponderSignupTest walks): validated by SMS, profile sent, trained.
        FirstResponderService service = host.getAppSettings().getFirstResponderSignupService();
        String token = service.init(PHONE, "+41", "CH", "fr", "fcm-1", 57, "android", 0).blockingGet().getToken();
        service.validation(backend.lastSmsCode(PHONE), token, UiUtils.getDeviceId(app)).blockingGet();
        Map<String, Object> profile = new HashMap<>();
        profile.put("udid", UiUtils.getDeviceId(app));
        profile.put("trained", 1);
        service.validateFormWithoutImage(profile).blockingGet();
        Bundle info = new Bundle();
        info.putString("firstName", "aNNA");
        info.putString("lastName", "Meier");
        host.getUserSession().firstResponderPreferences.setProfileInfo(info);
        host.getUserSession().firstResponderPreferences.activateResponder();

        // Reopening the menu refreshes the card. The stored names come back normalised: "aNNA"
        // shows as "Anna" (capitalised) and the last name in upper case.
        card = openMenu().mSignedUpCard;
        assertEquals(View.VISIBLE, card.mSignedUpLayout.getVisibility());
        assertEquals("Anna", card.mFirstNameText.getText().toString());
        assertEquals("MEIER", card.mLastNameText.getText().toString());
        assertEquals(app.getString(R.string.signed_up_card_validated), card.mStatusText.getText().toString());
        assertEquals(1, host.getUserSession().firstResponderPreferences.getTrainingState());
    }

    /** The web view of the shown Web screen: the page it loaded last, or the last script call it got. */
    private String lastLoaded() {
        return shadowOf(((Web) host.getNavigator().getCurrentFragment()).webView.webView).getLastLoadedUrl();
    }

    /**
     * Reads the whole asset as UTF-8; try-with-resources closes the stream.
     */
    private String asset(String name) throws IOException {
        try (InputStream page = app.getAssets().open(name)) {
            return new String(page.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void theMenuBlockOpensSearchFaqAndStatistics() throws IOException {
        // Two AEDs in CH at two places. The statistics call expected below follows from them:
        // today 2, month 2, global 2, and 1 country, matching updateStat's parameters.
        for (String place : new String[]{"\"lat\":46.9480,\"lon\":7.4474", "\"lat\":47.3769,\"lon\":8.5417"}) {
            host.getAppSettings().getAedService().add(RequestBody.create(MultipartBody.FORM, "{\"name\":\"Station\",\"country\":\"CH\","
                    + place + "}"), RequestBody.create(MultipartBody.FORM, "{}"), null, null).blockingFirst();
        }
        BottomSheetMenu menu = openMenu();
        // FAQ loads the local page at the AED_HOOK anchor; the asset check confirms that anchor
        // exists in the page.
        action(menu, R.string.menu_block_faq).mContentLayout.performClick();
        TestBackend.settle();
        assertEquals("file:///android_asset/faq.html#AED_HOOK", lastLoaded());
        assertTrue(asset("faq.html").contains("id=\"AED_HOOK\""));

        // Each action needs a fresh openMenu, which returns to Search and reopens the menu first.
        menu = openMenu();
        action(menu, R.string.menu_block_graph).mContentLayout.performClick();
        TestBackend.settle();
        assertTrue(asset("stat_aed.html").contains("function updateStat(today, month, global, countryCount)"));
        // The last load is a script call that passes the counts into the page, not the page URL
        // itself.
        assertEquals("javascript:updateStat('2','2','2','1');", lastLoaded());

        menu = openMenu();
        action(menu, R.string.menu_block_search).mContentLayout.performClick();
        TestBackend.settle();
        // Search starts the places autocomplete activity for a result.
        assertEquals(AutocompleteActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void theMenuBlocksAddShowsOnlyTheModesBarUntilTheModeIsLeft() {
        // The add action switches the map's mode to 1; leaving it through back returns to 0.
        action(openMenu(), R.string.menu_block_add).mContentLayout.performClick();
        TestBackend.settle();
        assertEquals(1, ((Search) host.getNavigator().getCurrentFragment()).getMapView().getModeManager().getMode());
        // One bar: the mode's own toolbar is the action bar; leaving the mode gives the main bar back.
        View mainBar = activity.findViewById(R.id.main_toolbar);
        assertEquals(View.GONE, mainBar.getVisibility());
        assertEquals(app.getString(R.string.aed_add_title), String.valueOf(activity.getSupportActionBar().getTitle()));
        // Another screen shows the main bar; back on the map in the mode, the mode's bar alone again.
        activity.onNavigationItemSelected(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_about));
        TestBackend.settle();
        assertEquals(View.VISIBLE, mainBar.getVisibility());
        activity.onBackPressed();
        TestBackend.settle();
        assertEquals(View.GONE, mainBar.getVisibility());
        assertEquals(app.getString(R.string.aed_add_title), String.valueOf(activity.getSupportActionBar().getTitle()));
        activity.onBackPressed();
        TestBackend.settle();
        assertEquals(0, ((Search) host.getNavigator().getCurrentFragment()).getMapView().getModeManager().getMode());
        assertEquals(View.VISIBLE, mainBar.getVisibility());
        assertEquals("Search Screen", String.valueOf(activity.getSupportActionBar().getTitle()));
    }
}
