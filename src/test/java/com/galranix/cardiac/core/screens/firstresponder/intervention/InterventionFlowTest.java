/*
 * Runs the first-responder alert path end to end in Robolectric against a local test backend.
 * setUp registers this device through init and validation. The backend's alert simulation then
 * produces a push, which is handed to MyFirebaseMessagingService; the LocatorService it starts is
 * given a fixed position and opens InterventionDialog. acceptAt taps accept and feeds the
 * resulting intent to one MainActivity controller kept in the field main, so later alerts in the
 * same test reach the running activity through newIntent. What the app sent is checked by reading
 * the backend's records for the alert back through alert() and reports().
 */
package com.galranix.cardiac.core.screens.firstresponder.intervention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;

import org.robolectric.RuntimeEnvironment;

import com.galranix.cardiac.core.network.api.TokenService;
import com.galranix.cardiac.core.network.api.firstresponder.signup.FirstResponderService;
import com.galranix.cardiac.core.network.firebase.MyFirebaseMessagingService;
import com.galranix.cardiac.core.network.locator.LocatorService;
import com.galranix.cardiac.core.screens.firstresponder.intervention.engagement_dialog.view.InterventionDialog;
import com.galranix.cardiac.core.screens.firstresponder.intervention.engagement_end.view.InterventionEnd;
import com.galranix.cardiac.core.screens.search.view.Search;
import com.galranix.cardiac.core.network.api.aed.model.AedDetails;
import com.galranix.cardiac.core.tools.view.map.custom_map.view.mode.modes.alert.ModeAlert;
import com.galranix.cardiac.core.tools.view.map.custom_map.view.mode.modes.alert.ModeAlertAed;
import com.galranix.cardiac.main.view.MainActivity;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposables;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.aedmap.backend.BackendServer;
import org.aedmap.swissheart.TestBackend;
import org.aedmap.swissheart.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.ActivityHost;
import unnamed.MapModeManager;
import unnamed.Storage;

/**
 * A responder signed up with the backend stand-in gets a simulated alert as a push, is found in
 * range, and answers the alert dialog; then the intervention ends.
 */
@RunWith(RobolectricTestRunner.class)
public class InterventionFlowTest {

    private static final String UDID = "device-1";

    private BackendServer backend;
    private Application app;
    private Storage storage;
    /**
     * Id the backend returned for the AED added in acceptAlertWithAedOnTheWay; the no-AED test
     * compares it with the report's idAed.
     */
    private long aedId;
    /**
     * Null until the first acceptAt of a test. After that it is reused, so each further alert
     * arrives as a new intent to the running activity.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws IOException {
        TestBackend.runInline();
        TestBackend.runMainInline();
        backend = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        storage = ((ActivityHost) app).getUserSession();
        // Local preferences mark this device as an activated responder with its UDID, FCM token
        // and training state 1 before any push arrives.
        storage.firstResponderPreferences.setUdid(UDID);
        storage.firstResponderPreferences.setFirebaseToken("fcm-1");
        storage.firstResponderPreferences.saveActivated();
        storage.firstResponderPreferences.setTrainingState(1);
        // Fetches an API token first, since the sign-up service calls below go through it.
        TokenService.refreshToken(app).blockingFirst();
        FirstResponderService api = ((ActivityHost) app).getAppSettings().getFirstResponderSignupService();
        // init registers the number with FCM token "fcm-1" and returns the token that validation
        // needs next.
        String token = api.init("791234567", "41", "CH", "en", "fcm-1", 57, "ANDROID", 0).blockingGet().getToken();
        // Validation uses the SMS code the backend recorded for that number, binding the account
        // to UDID.
        api.validation(backend.lastSmsCode("791234567"), token, UDID).blockingGet();
    }

    @After
    public void tearDown() {
        TestBackend.stop(backend);
    }

    /** The push of an alert the stand-in simulates at the position. */
    private Map<String, String> simulatedAlert(LatLng alert) {
        ((ActivityHost) app).getAppSettings().getFirstResponderSignupService()
                .alertSimulation(storage.firstResponderPreferences.getUdid(), alert.longitude, alert.latitude).blockingGet();
        // The simulation's push is the most recent one the backend sent.
        List<Map<String, String>> pushes = backend.sentPushes();
        // The map is copied so the target token "to" can be removed, leaving only the data FCM
        // delivers to the app; callers may also add waypoint keys to the copy.
        Map<String, String> data = new HashMap<>(pushes.get(pushes.size() - 1));
        data.remove("to");
        return data;
    }

    /** The stand-in simulates an alert at the position; its push is delivered as FCM would. */
    private Intent alertDialogNear(LatLng alert, LatLng responder) {
        return alertDialog(simulatedAlert(alert), responder);
    }

    /** The push, delivered as FCM would. */
    private void deliver(Map<String, String> data) {
        // A fresh service instance is created for each delivery, and onMessageReceived is called
        // on it directly.
        MyFirebaseMessagingService fcm = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        fcm.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").setData(data).build());
    }

    private Intent alertDialog(Map<String, String> data, LatLng responder) {
        deliver(data);

        // The push is expected to start LocatorService, and its start intent is taken from the
        // app's queue of started services.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(LocatorService.class.getName(), start.getComponent().getClassName());
        // The service is not started through the real location path, so the fields its update
        // reads are set by hand: the alert's extras, an empty subscription and the responder's
        // position.
        LocatorService locator = Robolectric.buildService(LocatorService.class, start).create().get();
        locator.alertBundle = start.getExtras();
        locator.locationSubscription = Disposables.empty();
        locator.samaritainLocation = responder;
        // With these positions, alert 46.2 and responder 46.203 on the same longitude are 0.003
        // degrees of latitude apart, about 330 m.
        locator.onLocationUpdate(responder);
        // Returns the activity LocatorService started, which is the alert dialog when the
        // responder counts as near.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * The device is at the position; the alert's dialog is accepted and the main screen, which
     * reopens itself with the alert (singleTask: a new intent, also when it already runs), shows
     * the map in alert mode.
     */
    private MapModeManager acceptAt(LatLng position, Intent dialogIntent) {
        ((ActivityHost) app).getUserSession().setupPrefs.setTunnelFinished(true);
        // Location permissions and a placed device let the main screen's map start at the given
        // position.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        TestBackend.placeDevice(app, position.latitude, position.longitude);
        InterventionDialog dialog = Robolectric.buildActivity(InterventionDialog.class, dialogIntent).setup().get();
        dialog.findViewById(R.id.accept).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent engaged = shadowOf(app).getNextStartedActivity();
        // On the first accept, MainActivity is built from the engage intent; it relaunches itself
        // with the alert, and that second intent is the one taken from it here.
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class, engaged).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            engaged = shadowOf(main.get()).getNextStartedActivity();
        }
        // Whether main is new or already running, the alert reaches it through newIntent, as a
        // singleTask activity receives it.
        main.newIntent(engaged);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The current fragment is expected to be Search, and its mode manager tells which map mode
        // is shown.
        return (MapModeManager) ((Search) ((ActivityHost) app).getNavigator().getCurrentFragment()).getModeManager();
    }

    /** The statuses the stand-in got for the alert in progress. */
    private List<String> statuses() {
        List<String> steps = new ArrayList<>();
        // The statuses come in the order the backend recorded them, for the alert id the app
        // stored when it engaged.
        for (JsonElement status : backend.alert(storage.alertPreferences.getAlertId()).getAsJsonArray("statuses")) {
            steps.add(status.getAsJsonObject().get("status").getAsString());
        }
        return steps;
    }

    @Test
    public void acceptedAlertOpensTheMainScreenInAlertMode() {
        // The responder is about 330 m north of the alert.
        Intent dialogIntent = alertDialogNear(new LatLng(46.2, 6.1), new LatLng(46.203, 6.1));
        assertEquals(InterventionDialog.class.getName(), dialogIntent.getComponent().getClassName());
        ActivityController<InterventionDialog> controller = Robolectric.buildActivity(InterventionDialog.class, dialogIntent).setup();
        InterventionDialog dialog = controller.get();
        assertEquals(app.getString(R.string.message_samaritain_1), dialog.mAlertTypeText.getText().toString());

        dialog.findViewById(R.id.accept).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The accept tells MainActivity to engage the responder through the EXTRA_ACTION extra.
        assertEquals("EXTRA_ACTION_ENGAGE_RESPONDER", main.getStringExtra("EXTRA_ACTION"));
        assertTrue(storage.alertPreferences.isSamaritanEngaged());
        assertNotNull(storage.alertPreferences.getAlertVideoSessionId());
        // After the accept no intervention alert is pending any more, while the engagement and its
        // video session id stay stored.
        assertFalse(storage.alertPreferences.hasInterventionAlert());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void inAlertModeTheStepsAndTheCallRequestReachTheBackend() {
        LatLng here = new LatLng(46.203, 6.1);
        MapModeManager modes = acceptAt(here, alertDialogNear(new LatLng(46.2, 6.1), here));
        // Mode 2 is the plain alert mode, held in modes.alert.
        assertEquals(2, modes.getMode());
        ModeAlert alertMode = modes.alert;
        assertTrue(alertMode.session.isConnected());

        // The first tap sends ON_MY_WAY and turns the label to "arrived", and the second tap sends
        // ARRIVED.
        alertMode.mFloatingActionLayout.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(app.getString(R.string.engagement_arrived), alertMode.mFloatingActionText.getText().toString());
        assertTrue(alertMode.mFloatingActionLayout.isClickable());
        alertMode.mFloatingActionLayout.performClick();
        alertMode.mRequestEmergencyContact.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(Arrays.asList("ON_MY_WAY", "ARRIVED"), statuses());
        JsonObject record = backend.alert(storage.alertPreferences.getAlertId());
        // The first status carries the device's latitude, 46.203, placed in acceptAt, compared
        // within 1e-6.
        assertEquals(46.203, record.getAsJsonArray("statuses").get(0).getAsJsonObject().get("lat").getAsDouble(), 1e-6);
        // The call request is recorded under this device's UDID.
        assertEquals(storage.firstResponderPreferences.getUdid(), record.getAsJsonArray("callRequests").get(0).getAsJsonObject().get("udid").getAsString());
    }

    /** An accepted alert whose push names an AED on the way (as a dispatching server sends it): the map in mode 5. */
    private ModeAlertAed acceptAlertWithAedOnTheWay(String address) {
        // The AED is added through the AED service so the backend holds an id for the waypoint;
        // that id is kept for the report check.
        AedDetails aed = new AedDetails();
        aed.setName("Station");
        aed.setBuilding("Hall B");
        aed.setFloor("0");
        aed.setLat(46.2015);
        aed.setLon(6.1);
        aed.setCountry("CH");
        // The AED's JSON goes as one form part and "{}" as a second, with no image parts.
        aedId = ((ActivityHost) app).getAppSettings().getAedService().add(RequestBody.create(MultipartBody.FORM, new Gson().toJson(aed)),
                RequestBody.create(MultipartBody.FORM, "{}"), null, null).blockingFirst().getId();
        Map<String, String> push = simulatedAlert(new LatLng(46.2, 6.1));
        // The waypoint keys added to the push point at the added AED, at 46.2015, halfway between
        // the alert at 46.2 and the responder at 46.203.
        push.put("waypoint", "1");
        push.put("waypointLat", "46.2015");
        push.put("waypointLon", "6.1");
        push.put("waypointId", String.valueOf(aedId));
        push.put("waypointAddress", address);
        LatLng here = new LatLng(46.203, 6.1);
        MapModeManager modes = acceptAt(here, alertDialog(push, here));
        // Mode 5 is the alert-with-AED mode, held in modes.alertAed.
        assertEquals(5, modes.getMode());
        return modes.alertAed;
    }

    @Test
    public void anAlertWithAnAedOnTheWayLeadsToTheAedThenToTheVictim() {
        ModeAlertAed aedMode = acceptAlertWithAedOnTheWay("Station square");
        assertTrue(aedMode.session.isConnected());
        assertEquals("Station", aedMode.aed.getName());

        // The first tap sends ON_MY_WAY_TO_AED and shows the AED yes/no buttons.
        aedMode.mFloatingActionLayout.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, aedMode.mAedButton.getVisibility());
        // Answering yes sends AT_AED and brings back the main action, whose tap sends ON_MY_WAY.
        aedMode.mFloatingActionLayoutYesAed.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, aedMode.mFloatingActionLayout.getVisibility());
        aedMode.mFloatingActionLayout.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(Arrays.asList("ON_MY_WAY_TO_AED", "AT_AED", "ON_MY_WAY"), statuses());
        // The AT_AED status, at index 1, records "1" when the AED was found.
        assertEquals("1", backend.alert(storage.alertPreferences.getAlertId()).getAsJsonArray("statuses").get(1).getAsJsonObject().get("value").getAsString());
        assertEquals(app.getString(R.string.engagement_arrived), aedMode.mFloatingActionText.getText().toString());
    }

    /** At the AED point the responder answers "no AED here": the dialog's reason goes to the stand-in as a report, the waypoint as missing, and the way on leads to the victim. */
    @Test
    public void noAedAtTheWaypointIsReportedAndTheResponderGoesOnToTheVictim() {
        ModeAlertAed aedMode = acceptAlertWithAedOnTheWay("Station square");
        aedMode.mFloatingActionLayout.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        aedMode.mFloatingActionLayoutNoAed.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // OK stays disabled until a reason is picked in the dialog.
        assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        ((RadioGroup) dialog.findViewById(R.id.radioGroup)).getChildAt(1).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        aedMode.mFloatingActionLayout.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(Arrays.asList("ON_MY_WAY_TO_AED", "AT_AED", "ON_MY_WAY"), statuses());
        // The AT_AED status records "-1" when the AED was missing.
        assertEquals("-1", backend.alert(storage.alertPreferences.getAlertId()).getAsJsonArray("statuses").get(1).getAsJsonObject().get("value").getAsString());
        List<JsonObject> reports = backend.reports();
        assertEquals(1, reports.size());
        assertEquals(aedId, reports.get(0).get("idAed").getAsLong());
        assertEquals("6", reports.get(0).get("problem").getAsString());
        assertEquals(app.getString(R.string.engagement_arrived), aedMode.mFloatingActionText.getText().toString());
    }

    /** The backend ends the alert in progress with a push of the type; the end screen it opens gets its OK. */
    private void endedByPush(String type) {
        // The computation scheduler is replaced by a TestScheduler, so timers the app schedules on
        // it fire only when the clock is advanced below.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        Map<String, String> push = new HashMap<>();
        // "localisation" carries the push type: "0" and "5" are the types the tests pass.
        push.put("localisation", type);
        // The id of the alert in progress, so the push matches it.
        push.put("alertId", String.valueOf(storage.alertPreferences.getAlertId()));
        deliver(push);
        // Three seconds of virtual time fire the delay after which the end screen opens.
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        Intent end = shadowOf(app).getNextStartedActivity();
        assertEquals(InterventionEnd.class.getName(), end.getComponent().getClassName());
        Robolectric.buildActivity(InterventionEnd.class, end).setup().get().findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void afterTheEndOfAnAlertTheMapIsNormalAndBackLeavesIt() {
        LatLng here = new LatLng(46.203, 6.1);
        MapModeManager modes = acceptAt(here, alertDialogNear(new LatLng(46.2, 6.1), here));
        endedByPush("0");
        // After the end the map is back in mode 0, the normal one.
        assertEquals(0, modes.getMode());
        // After the end two back presses are enough to finish the activity, so no alert screen is
        // left in the way.
        main.get().onBackPressed();
        main.get().onBackPressed();
        assertTrue(main.get().isFinishing());
    }

    /** A first alert via an AED ends (a CLOSE push) after one step; the next one starts on its own first step. */
    @Test
    public void aSecondAlertWithAnAedStartsAtItsFirstStep() {
        // Only one step is sent for the first alert before the CLOSE push ("5") ends it.
        acceptAlertWithAedOnTheWay("Station square").mFloatingActionLayout.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        endedByPush("5");
        ModeAlertAed aedMode = acceptAlertWithAedOnTheWay("Station square");
        aedMode.mFloatingActionLayout.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Only the new alert's first status is recorded, so its steps started over rather than
        // going on from the earlier alert.
        assertEquals(Arrays.asList("ON_MY_WAY_TO_AED"), statuses());
        assertEquals(View.VISIBLE, aedMode.mAedButton.getVisibility());
    }

    /** A first alert via an AED ends while the FAQ is open, so its cards stay set up; the next one shows its own address. */
    @Test
    public void aSecondAlertWithAnAedShowsItsOwnAddress() {
        acceptAlertWithAedOnTheWay("Station square");
        NavigationView drawer = main.get().findViewById(R.id.nav_view);
        // The FAQ screen is open when the first alert ends.
        main.get().onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_faq));
        endedByPush("5");
        // Back leaves the FAQ before the next alert arrives.
        main.get().onBackPressed();
        ModeAlertAed aedMode = acceptAlertWithAedOnTheWay("Lake pier");
        // The AED card shows the second alert's address, not the first one's.
        assertEquals("Lake pier", aedMode.addressText.getText().toString());
    }

    @Test
    public void declinedAlertClosesTheDialog() {
        Intent dialogIntent = alertDialogNear(new LatLng(46.2, 6.1), new LatLng(46.203, 6.1));
        InterventionDialog dialog = Robolectric.buildActivity(InterventionDialog.class, dialogIntent).setup().get();
        dialog.findViewById(R.id.decline).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isFinishing());
        // A decline neither engages the responder nor keeps the alert pending.
        assertFalse(storage.alertPreferences.isSamaritanEngaged());
        assertFalse(storage.alertPreferences.hasInterventionAlert());
    }

    @Test
    public void unansweredAlertExpiresAfterTenMinutes() {
        Intent dialogIntent = alertDialogNear(new LatLng(46.2, 6.1), new LatLng(46.203, 6.1));
        InterventionDialog dialog = Robolectric.buildActivity(InterventionDialog.class, dialogIntent).setup().get();
        // After 75 seconds the elapsed time shows minutes ("m ") and the dialog is still open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(75));
        assertTrue(dialog.mTimeSince.getText().toString().contains("m "));
        assertFalse(dialog.isFinishing());
        // Ten more minutes, 11 min 15 s in all, pass the expiry, so the dialog finishes and the
        // alert is dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertTrue(dialog.isFinishing());
        assertFalse(storage.alertPreferences.hasInterventionAlert());
    }

    @Test
    public void newFirebaseTokenReachesTheBackend() {
        // The new token reaches the backend through onNewToken; the next simulated push is
        // addressed to "fcm-2", which shows it was stored there.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("fcm-2");
        ((ActivityHost) app).getAppSettings().getFirstResponderSignupService().alertSimulation(UDID, 6.1, 46.2).blockingGet();
        List<Map<String, String>> pushes = backend.sentPushes();
        assertEquals("fcm-2", pushes.get(pushes.size() - 1).get("to"));
    }

    @Test
    public void endOfInterventionForgetsTheAlert() {
        // The responder is engaged first, so the end screen has an engagement to clear.
        storage.alertPreferences.engageSamaritan();
        Intent intent = new Intent(app, InterventionEnd.class).putExtra("EXTRA_TEXT", "Over");
        InterventionEnd end = Robolectric.buildActivity(InterventionEnd.class, intent).setup().get();
        assertEquals("Over", end.extraText.getText().toString());
        end.findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(end.isFinishing());
        assertFalse(storage.alertPreferences.isSamaritanEngaged());
    }
}
