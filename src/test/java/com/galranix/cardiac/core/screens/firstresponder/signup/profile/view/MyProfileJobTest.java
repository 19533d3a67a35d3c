/*
 * Drives the MyProfile screen under Robolectric for a responder whose account setUp brings to the
 * state a finished signup leaves: SMS-validated through the service, terms link stored, trained
 * and activated. It then checks that the screen's switches, device test, alert simulation and
 * terms card each reach the backend, the stored preferences or the navigator. setUp must run in
 * its written order: server and device location first, then the token, init and validation calls,
 * then the account fields, and only then MainActivity and its sign-up item. The helpers find views
 * by type and result key, click them and advance the main looper so queued work lands before
 * assertions. lastPush reads what the server recorded.
 */
package com.galranix.cardiac.core.screens.firstresponder.signup.profile.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galranix.cardiac.Application;
import com.galranix.cardiac.core.network.api.TokenService;
import com.galranix.cardiac.core.network.api.firstresponder.signup.FirstResponderService;
import com.galranix.cardiac.core.network.api.firstresponder.signup.model.code.Data;
import com.galranix.cardiac.core.network.api.firstresponder.signup.model.code.MedicalEquipment;
import com.galranix.cardiac.core.network.firebase.MyFirebaseMessagingService;
import com.galranix.cardiac.core.screens.aed.add.view.widget.CardAction;
import com.galranix.cardiac.core.screens.web.view.Web;
import com.galranix.cardiac.core.tools.view.pearform.model.fields.Switch;
import com.galranix.cardiac.main.view.MainActivity;
import com.google.firebase.messaging.RemoteMessage;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


import org.aedmap.backend.BackendServer;
import org.aedmap.swissheart.TestBackend;
import org.aedmap.swissheart.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.ActivityHost;
import unnamed.FirstResponderPreferences;
import unnamed.UiUtils;

/**
 * The profile: a trained, activated responder opens the drawer's sign-up item and gets
 * MyProfile; its switches, device test, alert simulation and terms, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MyProfileJobTest {

    /**
     * Used both to start the signup and to look up the SMS code the server recorded for this
     * number.
     */
    private static final String PHONE = "0791234567";

    /**
     * Started fresh for each test and stopped in tearDown; tests read recorded SMS codes and sent
     * pushes from it.
     */
    private BackendServer backend;
    private ActivityHost host;
    /**
     * The session's preferences object, the one the screen writes to, so assertions on it see what
     * a switch changed.
     */
    private FirstResponderPreferences account;
    private FirstResponderService service;
    /**
     * The terms link returned by validation; it is stored on the account and expected as the URL
     * the terms page loads.
     */
    private String cgu;
    private MyProfile profile;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        TestBackend.runInline();
        Application app = (Application) RuntimeEnvironment.getApplication();
        host = (ActivityHost) app;
        account = host.getUserSession().firstResponderPreferences;
        // Permissions are granted before MainActivity is built; the placed coordinates come back
        // as lat and lon in the alert simulation push.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        TestBackend.placeDevice(app, 46.2, 6.14);

        // The account as the signup leaves it (ResponderSignupTest walks those steps): validated by
        // SMS, terms link kept, trained, activated.
        TokenService.refreshToken(app).blockingFirst();
        service = host.getAppSettings().getFirstResponderSignupService();
        // The same "fcm-1" is stored as the account's Firebase token below, so pushes the server
        // sends to this phone carry it in "to".
        String token = service.init(PHONE, "+41", "CH", "fr", "fcm-1", 57, "android", 0).blockingGet().getToken();
        Data data = service.validation(backend.lastSmsCode(PHONE), token, UiUtils.getDeviceId(app)).blockingGet();
        cgu = data.getConfig().getCgu();
        account.setFirebaseToken("fcm-1");
        account.setCguLink(cgu);
        account.setTrainingState(1);
        account.activateResponder();

        // The nav item is chosen only after the account is activated; the test expects that state
        // to make the sign-up item show MyProfile, and the assertion message prints whatever
        // fragment appeared instead.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onNavigationItemSelected(new RoboMenuItem(R.id.nav_signup));
        idle();
        assertTrue(String.valueOf(host.getNavigator().getCurrentFragment()), host.getNavigator().getCurrentFragment() instanceof MyProfile);
        profile = (MyProfile) host.getNavigator().getCurrentFragment();
    }

    @After
    public void tearDown() {
        TestBackend.stop(backend);
    }

    /**
     * Advances the main looper 2000 ms in twenty steps of 100 ms, so work posted with delays
     * inside that window runs before the caller goes on.
     */
    private static void idle() {
        // CardAction ignores a click within a second of the last one, so time moves on first.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Depth-first, pre-order search that returns the first match or null. A non-null key casts the
     * candidate to Switch to compare resultKey, so a key is only meaningful together with type
     * Switch.
     */
    private static <T extends View> T find(View root, Class<T> type, String key) {
        if (type.isInstance(root) && (key == null || key.equals(((Switch) root).resultKey))) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, key);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A touch on the switch, as the user gives it. */
    private static void press(Switch field) {
        // The toggle reports pressed only for the duration of the click, as during a touch; the
        // idle afterwards lets the switch's dialog or backend call run before the caller asserts.
        field.toggle.setPressed(true);
        field.toggle.performClick();
        field.toggle.setPressed(false);
        idle();
    }

    private static void click(View card) {
        // Idling first puts two seconds between this click and any earlier one. The first
        // CardAction inside the card is the one clicked, through its wrapper view.
        idle();
        find(card, CardAction.class, null).wrapper.performClick();
        idle();
    }

    /**
     * Returns a mutable copy of the newest recorded push, so a test can remove keys without
     * changing the server's list.
     */
    private Map<String, String> lastPush() {
        List<Map<String, String>> pushes = backend.sentPushes();
        return new HashMap<>(pushes.get(pushes.size() - 1));
    }

    @Test
    public void statusEquipmentAndDoNotDisturbSwitchesReachTheBackendAndAreStored() {
        TextView status = profile.signedUpCard.findViewById(R.id.signupTrainingState);
        // setUp set training state 1, and the card's status is expected to read the trained
        // string.
        assertEquals(profile.getString(R.string.bs_trained), status.getText().toString());

        // One press on the switch keyed ACCOUNT_AED must set the stored flag and make the
        // backend's account info list AED first, with status 1.
        press(find(profile.equipmentCard, Switch.class, "ACCOUNT_AED"));
        assertTrue(account.getAed());
        List<MedicalEquipment> held = service.getFirstResponderInfo(account.getUdid(), "fr").blockingGet().getAccount().getMedicalEquipment();
        assertEquals("AED", held.get(0).getTag());
        assertEquals(1, held.get(0).getStatus().intValue());

        Switch doNotDisturb = find(profile.notificationSettingsCard, Switch.class, "ACCOUNT_BOTHER");
        // Turning do-not-disturb on opens a dialog; its second radio button picks the duration and
        // the positive button confirms it.
        press(doNotDisturb);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        RadioGroup durations = dialog.findViewById(R.id.radioGroup);
        ((RadioButton) durations.getChildAt(1)).setChecked(true);  // 4 hours
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(account.isDisabled());
        // The countdown is an epoch time in seconds: now plus 4 × 3600 = 14400 s, within 2 s to
        // absorb the time spent in the test.
        assertEquals(System.currentTimeMillis() / 1000 + 4 * 3600, account.getCountdownBother(), 2.0);
        assertTrue(doNotDisturb.label.getText().toString().startsWith("Do not disturb until"));

        // A second press switches it off without a dialog: the flag clears, the countdown returns
        // to 0 and the label drops its "until" part.
        press(doNotDisturb);
        assertFalse(account.isDisabled());
        assertEquals(0L, account.getCountdownBother().longValue());
        assertEquals("Do not disturb", doNotDisturb.label.getText().toString());
    }

    @Test
    public void deviceTestMakesTheRoundTripAndTheAlertSimulationIsPushedToThisPhone() {
        // The device test must make the server push to this phone; the test expects "4" in its
        // "localisation" field.
        click(profile.testingDeviceCard);
        Map<String, String> test = lastPush();
        assertEquals("4", test.get("localisation"));
        // "to" is removed so the data handed to the messaging service holds only the message
        // fields; building the service and calling onMessageReceived delivers it as an incoming
        // push.
        assertEquals("fcm-1", test.remove("to"));
        MyFirebaseMessagingService fcm = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        fcm.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").setData(test).build());
        idle();
        // All three status icons become visible only after that push arrives, which closes the
        // round trip.
        assertEquals(View.VISIBLE, profile.serverCommunicationBlock.statusIcon.getVisibility());
        assertEquals(View.VISIBLE, profile.notificationsBlock.statusIcon.getVisibility());
        assertEquals(View.VISIBLE, profile.connectionTestBlock.statusIcon.getVisibility());

        // The alert simulation push must target the same token and carry the coordinates placed in
        // setUp, compared within 1e-6.
        click(profile.alertSimulationCard);
        Map<String, String> alert = lastPush();
        assertEquals("9", alert.get("localisation"));
        assertEquals("fcm-1", alert.get("to"));
        assertEquals(46.2, Double.parseDouble(alert.get("lat")), 1e-6);
        assertEquals(6.14, Double.parseDouble(alert.get("lon")), 1e-6);
    }

    @Test
    public void termsOpenTheTermsPageKeptAtSignup() {
        // The terms card must open a Web screen whose inner web view last loaded the link kept
        // from validation.
        click(profile.cguCard);
        assertTrue(host.getNavigator().getCurrentFragment() instanceof Web);
        Web web = (Web) host.getNavigator().getCurrentFragment();
        assertNotNull(web.webView);
        assertEquals(cgu, shadowOf(web.webView.webView).getLastLoadedUrl());
    }
}
