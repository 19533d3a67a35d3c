/*
 * Checks how MyFirebaseMessagingService reacts to each push type, chosen by the "localisation"
 * data value, for a responder that setUp marks activated and trained. Each test builds the FCM
 * data through push or pushAlert and hands it to onMessageReceived. It then reads what Robolectric
 * recorded: started services and activities, posted notifications, local broadcasts or stored
 * preferences. RxJava's computation scheduler is replaced by a TestScheduler, so delayed steps run
 * only when a test advances it, and tearDown resets the plugins afterwards.
 */
package com.galranix.cardiac.core.network.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.robolectric.RuntimeEnvironment;

import com.galranix.cardiac.core.network.locator.LocatorService;
import com.galranix.cardiac.core.screens.firstresponder.intervention.engagement_end.view.InterventionEnd;
import com.galranix.cardiac.main.view.MainActivity;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.aedmap.swissheart.TestBackend;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import unnamed.ActivityHost;
import unnamed.AppInfo;
import unnamed.Storage;

/**
 * A push as the host delivers it (onMessageReceived with the FCM data), one branch per
 * "localisation" type, for an activated and trained responder.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private Application app;
    private Storage storage;
    private MyFirebaseMessagingService service;
    /**
     * Clock for every computation-scheduler task; nothing scheduled on it runs until advanceTimeBy
     * moves it.
     */
    private TestScheduler timer;

    @Before
    public void setUp() {
        timer = new TestScheduler();
        // From here on, every call to Schedulers.computation() returns timer, so a three-second
        // delay in the service passes only through timer.advanceTimeBy.
        RxJavaPlugins.setComputationSchedulerHandler(s -> timer);
        TestBackend.runInline();
        TestBackend.runMainInline();
        app = RuntimeEnvironment.getApplication();
        storage = ((ActivityHost) app).getUserSession();
        // Most tests expect an activated responder with training state 1; tests for other cases
        // change these flags themselves.
        storage.firstResponderPreferences.saveActivated();
        storage.firstResponderPreferences.setTrainingState(1);
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    @After
    public void tearDown() {
        // Both plugin sets are reset so the scheduler hooks installed in setUp do not reach other
        // tests.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private void push(String... keyValues) {
        Map<String, String> data = new HashMap<>();
        // Arguments are read as key, value pairs: push("localisation", "5", "alertId", "41") gives
        // the map {localisation=5, alertId=41}. An odd count throws at keyValues[i + 1].
        for (int i = 0; i < keyValues.length; i += 2) data.put(keyValues[i], keyValues[i + 1]);
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").setData(data).build());
    }

    private void pushAlert(String type, String alertId, String... more) {
        // Every alert from pushAlert sits at lat 46.2, lon 6.1 with radius 2 and alertType 1.
        String[] base = {"localisation", type, "alertId", alertId, "lat", "46.2", "lon", "6.1", "radius", "2", "alertType", "1"};
        String[] all = new String[base.length + more.length];
        System.arraycopy(base, 0, all, 0, base.length);
        // The extra pairs follow the base ones, so a repeated key takes the later value when push
        // fills the map.
        System.arraycopy(more, 0, all, base.length, more.length);
        push(all);
    }

    private Intent nextService() {
        // Hands back the oldest started service not yet read, or null, so each call consumes one
        // start.
        return shadowOf(app).getNextStartedService();
    }

    private Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    private void engageIn(long alertId, long deadlineFromNow) {
        storage.alertPreferences.saveAlertId(alertId);
        storage.alertPreferences.engageSamaritan();
        // The stored alert time is in epoch seconds: engageIn(7, 600) leaves the deadline ten
        // minutes ahead, while engageIn(7, -10) puts it ten seconds in the past.
        storage.alertPreferences.saveAlertTime(System.currentTimeMillis() / 1000 + deadlineFromNow);
    }

    private int notifications() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications().size();
    }

    @Test
    public void newAlertStartsTheLocatorWithTheAlert() {
        pushAlert("9", "42");
        Intent started = nextService();
        assertNotNull(started);
        assertEquals(LocatorService.class.getName(), started.getComponent().getClassName());
        // The string data "42" and "2" must reach the locator as a long alertId and a float
        // radius.
        assertEquals(42L, started.getLongExtra("alertId", 0));
        assertEquals(2f, started.getFloatExtra("radius", 0), 0f);
    }

    @Test
    public void newAlertIsIgnoredWhileAnotherIsInProgress_butNotAfterItsDeadline() {
        engageIn(7, 600);
        pushAlert("9", "42");
        // The engaged alert's deadline is still ahead, so the new alert starts no service.
        assertNull(nextService());

        engageIn(7, -10);
        pushAlert("9", "43");
        assertNotNull(nextService());
        // Once the deadline has passed, the new alert is taken and the old engagement is cleared.
        assertFalse(storage.alertPreferences.isSamaritanEngaged());
    }

    @Test
    public void untrainedResponderGetsOnlyAlertsOpenToThem() {
        storage.firstResponderPreferences.setTrainingState(0);
        pushAlert("9", "42");
        assertNull(nextService());
        // The "notTrained" flag set to "1" opens the alert to an untrained responder.
        pushAlert("9", "43", "notTrained", "1");
        assertNotNull(nextService());
    }

    @Test
    public void disabledResponderGetsNoAlert() {
        storage.firstResponderPreferences.disable();
        pushAlert("9", "42");
        assertNull(nextService());
    }

    @Test
    public void closeEndsOnlyTheAlertInProgress() {
        engageIn(42, 600);
        push("localisation", "5", "alertId", "41");
        assertTrue(storage.alertPreferences.isSamaritanEngaged());
        // A close push for another alert id leaves the engagement in place and starts no screen.
        assertNull(nextActivity());

        push("localisation", "5", "alertId", "42");
        assertFalse(storage.alertPreferences.isSamaritanEngaged());
        assertEquals(InterventionEnd.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void endClearsTheAlertThenShowsTheEndScreen() {
        engageIn(42, 600);
        push("localisation", "0", "alertId", "42");
        assertFalse(storage.alertPreferences.isSamaritanEngaged());
        // The alert is cleared at once, but the end screen only starts after three seconds of
        // timer time.
        assertNull(nextActivity());
        timer.advanceTimeBy(3, TimeUnit.SECONDS);
        assertEquals(InterventionEnd.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void mapPushOpensTheMainScreenInAlertMode() {
        pushAlert("2", "42", "waypoint", "1", "waypointLat", "46.21", "waypointLon", "6.11", "waypointId", "3");
        // A type 2 push engages the responder at once; the main screen waits for the timer.
        assertTrue(storage.alertPreferences.isSamaritanEngaged());
        timer.advanceTimeBy(3, TimeUnit.SECONDS);
        Intent main = nextActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("EXTRA_ACTION_ENGAGE_RESPONDER_AED", main.getStringExtra("EXTRA_ACTION"));
        assertEquals("FRAGMENT_SEARCH", main.getStringExtra("EXTRA_START_SCREEN"));
    }

    @Test
    public void victimMovedStoresThePositionAndReopensTheMap() {
        engageIn(42, 600);
        push("localisation", "12", "alertId", "42", "lat", "46.3", "lon", "6.2", "address", "Rue 1");
        // The victim's new latitude is stored as a float, so the comparison allows a tolerance of
        // 0.0001.
        assertEquals(46.3f, app.getSharedPreferences(MyFirebaseMessagingService.NOTIFICATION_KEY, Context.MODE_PRIVATE)
                .getFloat("victimLat", 0), 0.0001f);
        assertEquals(1, notifications());
        timer.advanceTimeBy(3, TimeUnit.SECONDS);
        Intent main = nextActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("UPDATE", main.getStringExtra("EXTRA_ALERT_STATUS"));
    }

    @Test
    public void popupIsShownOnlyInTheDeviceLanguage() {
        // A popup in a language other than the device's posts nothing.
        push("localisation", "3", "alertId", "1", "language", "xx", "message", "Ignored");
        assertEquals(0, notifications());
        push("localisation", "3", "alertId", "2", "language", Locale.getDefault().getLanguage(), "message", "Hello");
        assertEquals(1, notifications());
        assertEquals("Hello", storage.firstResponderPreferences.getUnreadNotificationMessage());
    }

    @Test
    public void testPushIsRelayedToTheDeviceTestScreen() {
        List<Long> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getLongExtra("alertId", 0));
            }
        }, new IntentFilter(MyFirebaseMessagingService.TEST_NOTIFICATION_INTENT_ACTION));
        push("localisation", "4", "alertId", "77");
        // LocalBroadcastManager delivers through the main looper, so it must be idled before the
        // receiver has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        assertEquals(77L, (long) received.get(0));
    }

    @Test
    public void updatePushPromptsOnlyForANewerBuild() {
        int installed = Integer.parseInt(AppInfo.getBuildNumber());
        push("localisation", "7", "alertId", "1", "build_version", String.valueOf(installed));
        assertEquals(0, notifications());
        // The installed build number itself prompts nothing; one higher posts the update
        // notification.
        push("localisation", "7", "alertId", "2", "build_version", String.valueOf(installed + 1));
        assertEquals(1, notifications());
    }

    @Test
    public void migrationPushAsksANotMigratedResponderToOpenTheApp() {
        push("localisation", "10", "alertId", "1");
        assertEquals(1, notifications());
    }

    @Test
    public void noPushTypeEndsTheProcess() {
        // Types with no branch and the non-numeric "x" must all pass without an exception or a
        // started activity; so must a type 9 push that lacks every alert field.
        for (String type : new String[]{"1", "6", "8", "11", "13", "x"}) {
            pushAlert(type, "5");
        }
        push("localisation", "9");
        ShadowApplication shadow = shadowOf(app);
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void newTokenIsStored() {
        // A refreshed token replaces the stored one.
        service.onNewToken("token-2");
        assertEquals("token-2", storage.firstResponderPreferences.getFirebaseToken());
    }
}
