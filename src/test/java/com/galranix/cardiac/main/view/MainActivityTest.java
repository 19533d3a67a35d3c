/*
 * Robolectric tests of MainActivity: the first-start tunnel, routing from notification intents,
 * drawer navigation, a screen drawn over others, back handling, and the toolbar. Each test builds
 * its own activity through start(), which runs the main looper idle so that fragment changes are
 * done before the checks. The connection and migration tests also start the backend, run requests
 * inline, and stop the backend in finally. They seed the old install's default shared preferences
 * and then check what start() leaves in the ActivityHost's user session.
 */
package com.galranix.cardiac.main.view;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.galranix.cardiac.core.network.api.TokenService;
import com.galranix.cardiac.core.network.api.firstresponder.signup.FirstResponderService;
import com.google.firebase.iid.FirebaseInstanceId;

import com.galranix.cardiac.core.screens.gestures.view.Gestures;
import com.galranix.cardiac.core.screens.gestures.view.Massage;
import com.galranix.cardiac.core.screens.tunnel_init.view.Tunnel2;
import com.google.android.material.navigation.NavigationView;
import com.galranix.cardiac.core.screens.tunnel_init.view.Tunnel3;

import org.aedmap.backend.BackendServer;
import org.aedmap.swissheart.R;
import org.aedmap.swissheart.TestBackend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.plugins.RxJavaPlugins;

import unnamed.ActivityHost;
import unnamed.FirstResponderPreferences;
import unnamed.TunnelInit1Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Runs every task queued on the main looper, so fragment transactions and posted work have
     * finished before a check.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    MainActivity start() {
        // setup() takes the activity through create, start and resume, so its first screen is
        // chosen.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    @Test
    public void theTunnelShowsUntilItIsClosedAndItsCloseIsRecorded() {
        MainActivity activity = start();
        ActivityHost host = activity.app;
        // With the tunnel not yet finished, the first screen is the tunnel's first step.
        assertTrue(host.getNavigator().getCurrentFragment() instanceof TunnelInit1Screen);
        assertFalse(host.getUserSession().setupPrefs.isTunnelFinished());

        activity.findViewById(R.id.startButton).performClick();
        idle();
        assertTrue(host.getNavigator().getCurrentFragment() instanceof Tunnel2);

        // Closing from the second step is what marks the tunnel finished.
        activity.findViewById(R.id.closeButton).performClick();
        idle();
        assertTrue(host.getUserSession().setupPrefs.isTunnelFinished());
    }

    @Test
    public void aNotificationIntentOpensTheScreenItNames() {
        MainActivity activity = start();
        // The screen is picked by the name in "EXTRA_START_SCREEN".
        activity.onNewIntent(new Intent().putExtra("EXTRA_START_SCREEN", "FRAGMENT_TUNNEL_INIT_3"));
        idle();
        assertTrue(activity.app.getNavigator().getCurrentFragment() instanceof Tunnel3);

        // Neither a missing screen nor a missing action breaks the routing.
        activity.onNewIntent(new Intent().putExtra("EXTRA_ACTION", "EXTRA_ACTION_ADD_AED"));
        // Neither intent changes the shown screen: the first names only an action, and the search
        // one leaves Tunnel3 in place.
        activity.onNewIntent(new Intent().putExtra("EXTRA_START_SCREEN", "FRAGMENT_SEARCH"));
        idle();
        assertTrue(activity.app.getNavigator().getCurrentFragment() instanceof Tunnel3);
    }

    @Test
    public void theDrawerItemsOpenTheirScreens() {
        MainActivity activity = start();
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        // Parallel arrays: item i must open screen i, so both hold seven entries in the same
        // order.
        int[] items = {R.id.nav_faq, R.id.nav_signup, R.id.nav_how_works, R.id.nav_tuto, R.id.nav_add, R.id.nav_gestures, R.id.nav_about};
        String[] screens = {"FRAGMENT_FAQ", "FRAGMENT_FIRST_RESPONDER_PHONE_NUMBER", "FRAGMENT_FIRST_RESPONDER_INFO", "FRAGMENT_PAGER",
                "FRAGMENT_PIN_PLACER", "FRAGMENT_GESTURES", "FRAGMENT_ABOUT"};
        for (int i = 0; i < items.length; i++) {
            // Every item is handled, so onNavigationItemSelected returns true for each.
            assertTrue(activity.onNavigationItemSelected(drawer.getMenu().findItem(items[i])));
            idle();
            // The screen name is the failure message, so a mismatch says which item went wrong.
            assertEquals(screens[i], activity.app.getScreenFactory().resolveClass(screens[i]),
                    activity.app.getNavigator().getCurrentFragment().getClass());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aScreenShownOverOthersShowsOnlyItselfAndTakesTheTapsOnIt() {
        MainActivity activity = start();
        View startButton = activity.findViewById(R.id.startButton);
        int[] at = new int[2];
        startButton.getLocationInWindow(at);
        // The centre of the tunnel's START button in window coordinates, taken before other
        // screens cover it.
        float x = at[0] + startButton.getWidth() / 2f;
        float y = at[1] + startButton.getHeight() / 2f;
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        // Opens the gestures screen, and the click on its second row opens the Massage step, as
        // the last check confirms.
        activity.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_gestures));
        idle();
        ((Gestures) activity.app.getNavigator().getCurrentFragment()).mBtnLayout.getChildAt(1).performClick();
        idle();

        // Drawn as the README's start command draws a screen, the content frame shows the step alone.
        View window = activity.getWindow().getDecorView();
        // The whole window, with every screen stacked in the content frame, drawn into one bitmap.
        Bitmap drawn = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(drawn));
        View frame = activity.findViewById(R.id.content_main);
        // Reuses the array, now for the frame's position.
        frame.getLocationInWindow(at);
        Bitmap alone = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        activity.app.getNavigator().getCurrentFragment().getView().draw(new Canvas(alone));
        // The window's pixels inside the frame equal those of the step drawn alone, so nothing
        // from the screens below shows through.
        assertTrue(Bitmap.createBitmap(drawn, at[0], at[1], frame.getWidth(), frame.getHeight()).sameAs(alone));

        // A tap where the tunnel's START and the steps' rows lie below stays on the step.
        long now = SystemClock.uptimeMillis();
        // A DOWN and then an UP 50 ms later at the START button's centre, sent through the
        // activity as a real tap would be.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        // The step is still shown, so neither START nor a gestures row below took the tap.
        assertTrue(activity.app.getNavigator().getCurrentFragment() instanceof Massage);
    }

    @Test
    public void backLeavesAScreenAndDoubleBackOnTheMapExits() {
        ((ActivityHost) org.robolectric.RuntimeEnvironment.getApplication()).getUserSession().setupPrefs.setTunnelFinished(true);
        MainActivity activity = start();
        Class<?> home = activity.app.getNavigator().getCurrentFragment().getClass();
        assertEquals(activity.app.getScreenFactory().resolveClass("FRAGMENT_SEARCH"), home);

        NavigationView drawer = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_faq));
        idle();
        // Back from the FAQ returns to the screen that was shown before it.
        activity.onBackPressed();
        idle();
        assertEquals(home, activity.app.getNavigator().getCurrentFragment().getClass());

        // The first back on the map does not exit; the second one, checked at once without idling,
        // finishes the activity.
        activity.onBackPressed();
        idle();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theShownScreenPutsItsMenuAndTitleInTheToolbar() {
        // After the tunnel, the map screen (whose add-AED mode has a toolbar of its own) shows first.
        ((ActivityHost) RuntimeEnvironment.getApplication()).getUserSession().setupPrefs.setTunnelFinished(true);
        MainActivity activity = start();
        Toolbar bar = activity.findViewById(R.id.main_toolbar);
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        // The add item opens the pin placer, whose menu must appear in the main toolbar.
        activity.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_add));
        idle();
        assertNotNull(bar.getMenu().findItem(R.id.action_next));

        activity.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_gestures));
        idle();
        // The gestures screen's title comes from its string resource.
        assertEquals(activity.getString(R.string.lifesavings), String.valueOf(bar.getTitle()));

        // Back shows the title of the screen below again, down to the map's.
        activity.onBackPressed();
        idle();
        // Each back restores the title of the screen now on top: first the pin placer's, then the
        // map's.
        assertEquals("Pick a Location", String.valueOf(bar.getTitle()));
        activity.onBackPressed();
        idle();
        assertEquals("Search Screen", String.valueOf(bar.getTitle()));
    }

    @Test
    public void theFirstConnectionSignsTheAppInAtTheBackend() throws Exception {
        BackendServer backend = TestBackend.start();
        // Requests run inline, so start() returns only after the sign-in has reached the backend.
        TestBackend.runInline();
        try {
            ActivityHost host = (ActivityHost) RuntimeEnvironment.getApplication();
            // No token before the first start; start() has to fetch one.
            assertNull(host.getUserSession().firstResponderPreferences.getToken());
            start();
            assertNotNull(host.getUserSession().firstResponderPreferences.getToken());
            // The token works for a backend call, and this backend holds no AEDs yet.
            assertEquals(0, host.getAppSettings().getAedService().aedCount().blockingFirst().getCount());
        } finally {
            TestBackend.stop(backend);
        }
    }

    @Test
    public void anOldInstallsActivatedAccountIsFetchedKeptAndGetsThisDevicesPushToken() throws Exception {
        BackendServer backend = TestBackend.start();
        TestBackend.runInline();
        try {
            Application app = RuntimeEnvironment.getApplication();
            ActivityHost host = (ActivityHost) app;
            // The old install's account on the backend. The app keeps the phone's ANDROID_ID as the
            // account's id, which lacks the current form, so the backend moves the account to a
            // current id and gets this install's push token.
            TokenService.refreshToken(app).blockingFirst();
            FirstResponderService service = host.getAppSettings().getFirstResponderSignupService();
            // Signs the old account up at the backend the way the old install would have, with a
            // code read from the backend's last SMS to that number and with "BS-old" as the
            // account id.
            String signup = service.init("0791234567", "+41", "CH", "fr", "old-push-token", 57, "android", 0).blockingGet().getToken();
            service.validation(backend.lastSmsCode("0791234567"), signup, "BS-old").blockingGet();
            Map<String, Object> profile = new HashMap<>();
            profile.put("udid", "BS-old");
            profile.put("firstName", "Ada");
            profile.put("lastName", "Lovelace");
            profile.put("trained", 1);
            service.validateFormWithoutImage(profile).blockingGet();
            // The old install's default shared preferences; commit() writes them at once, before
            // the start that reads them.
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("appVersion", "2.3")
                    .putString("SAMARITAIN_ACTIVATED", "true").putString("PHONE_IMEI_NUMBER", "BS-old")
                    .putString("phoneNumber", "0791234567").putString("USER_PIN_CODE", "1234").commit();

            start();
            FirstResponderPreferences account = host.getUserSession().firstResponderPreferences;
            assertTrue(account.isActivated());
            // The account now has a new id that still starts with "BS-", no longer the old one.
            assertTrue(account.getUdid().startsWith("BS-") && !account.getUdid().equals("BS-old"));
            assertEquals("0791234567", account.getTelephone());
            assertEquals("Ada", account.getProfileInfo().getString("firstName"));
            assertTrue(host.getUserSession().setupPrefs.isSignedUp());
            // Once read, the old preferences are emptied, and no error toast is shown.
            assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getAll().isEmpty());
            assertNull(ShadowToast.getTextOfLatestToast());

            // The backend now sends this account's alerts to this install's push token.
            service.alertSimulation(account.getUdid(), 6.14, 46.2).blockingGet();
            List<Map<String, String>> pushes = backend.sentPushes();
            // The latest push goes to this device's token, not to the old install's.
            assertEquals(FirebaseInstanceId.getInstance().getToken(), pushes.get(pushes.size() - 1).get("to"));
        } finally {
            TestBackend.stop(backend);
        }
    }

    @Test
    public void anOldInstallsAccountStaysForTheNextStartWhileTheBackendIsOutOfReach() throws Exception {
        // The backend is started and stopped at once, so every request fails.
        TestBackend.start().stop();
        TestBackend.runInline();
        try {
            Application app = RuntimeEnvironment.getApplication();
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("appVersion", "2.3")
                    .putString("SAMARITAIN_ACTIVATED", "true").putString("PHONE_IMEI_NUMBER", "BS-old").commit();
            start();
            // The old id is still stored, so a later start can try again.
            assertEquals("BS-old", PreferenceManager.getDefaultSharedPreferences(app).getString("PHONE_IMEI_NUMBER", null));
        } finally {
            // RxJavaPlugins is reset to its defaults here, since no running backend is left to
            // stop.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void oldInstallDataIsReadOnceAndAnAccountTheBackendLacksIsReported() throws Exception {
        BackendServer backend = TestBackend.start();
        TestBackend.runInline();
        try {
            Application app = RuntimeEnvironment.getApplication();
            ActivityHost host = (ActivityHost) app;
            // Not a responder: the old data is dropped and the tunnel still shows.
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("appVersion", "2.3").commit();
            assertTrue(start().app.getNavigator().getCurrentFragment() instanceof TunnelInit1Screen);
            assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getAll().isEmpty());
            // Dropping the old data does not sign the user up.
            assertFalse(host.getUserSession().setupPrefs.isSignedUp());

            // A responder the backend does not know: the user is told to sign in again.
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("appVersion", "2.3")
                    .putString("SAMARITAIN_ACTIVATED", "true").putString("PHONE_IMEI_NUMBER", "BS-gone").commit();
            // A second activity on the same application reads the new old-install data.
            start();
            // The account "BS-gone" was never created at the backend, so the user is told by a
            // toast.
            assertEquals(app.getString(R.string.error_account_desynchronized), ShadowToast.getTextOfLatestToast());
            assertFalse(host.getUserSession().firstResponderPreferences.isActivated());
            // The account is left inactive, and the old data is still cleared so it is read only
            // once.
            assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getAll().isEmpty());
        } finally {
            TestBackend.stop(backend);
        }
    }
}
