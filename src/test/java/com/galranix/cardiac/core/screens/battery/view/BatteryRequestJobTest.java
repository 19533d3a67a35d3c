/*
 * Drives the device test's validate action in MainActivity against a local test backend and checks
 * the order of the screens it opens. The location screen opens first, BatteryRequest opens only
 * once that screen returns, and the battery screen then sends the system request to ignore battery
 * optimisation. Robolectric does not run the started activities, so each result is fed back by
 * hand with receiveResult, keyed by the intent that started it. idle() after each step lets posted
 * and delayed work run before the next assertion.
 */
package com.galranix.cardiac.core.screens.battery.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.widget.Toolbar;

import com.galranix.cardiac.core.screens.location.view.LocationAlwaysNeeded;
import com.galranix.cardiac.main.view.MainActivity;

import org.aedmap.backend.BackendServer;
import org.aedmap.swissheart.R;
import org.aedmap.swissheart.TestBackend;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import unnamed.ActivityHost;

/** The device test's validation asks to leave battery optimisation, then goes on to the map. */
@RunWith(RobolectricTestRunner.class)
public class BatteryRequestJobTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        TestBackend.runInline();
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        TestBackend.stop(backend);
    }

    /**
     * Advances the main looper's clock by two seconds, running tasks posted with delays up to that
     * point, not only those already due.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void anOptimisedPhoneIsAskedForTheExemptionAndTheSignUpEndsOnTheMap() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityHost host = (ActivityHost) app;
        // A responder at the end of the sign-up.
        host.getUserSession().firstResponderPreferences.setTelephone("0791234567");
        host.getUserSession().firstResponderPreferences.setUdid("BS-1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The screen is opened directly by its navigator key, skipping the earlier sign-up steps,
        // which is why the session is filled in by hand just above.
        host.getNavigator().navigateTo("FRAGMENT_FIRST_RESPONDER_TESTING_DEVICE");
        idle();
        Toolbar bar = main.findViewById(R.id.main_toolbar);
        // Fires the toolbar's validate item as a menu tap would, without needing the menu to be
        // drawn.
        bar.getMenu().performIdentifierAction(R.id.action_validate, 0);
        idle();

        // Without always-on location only the location screen opens; leaving it leads to the battery check.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LocationAlwaysNeeded.class.getName(), started.intent.getComponent().getClassName());
        // A null here shows the battery screen is not started alongside the location screen, only
        // after its result.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        // A cancelled result still moves the flow on, so the location screen does not have to
        // succeed for the battery check to follow.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        idle();
        started = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("BatteryRequest not opened", started);
        assertEquals(BatteryRequest.class.getName(), started.intent.getComponent().getClassName());

        // The battery screen is built from the exact intent main started, so it receives the same
        // extras.
        BatteryRequest request = Robolectric.buildActivity(BatteryRequest.class, started.intent).setup().get();
        request.findViewById(R.id.settingsButton).performClick();
        idle();
        ShadowActivity.IntentForResult ask = shadowOf(request).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, ask.intent.getAction());
        // The data URI carries this app's package, which is how the system request names the app
        // to exempt.
        assertEquals("package:" + app.getPackageName(), String.valueOf(ask.intent.getData()));

        shadowOf(request).receiveResult(ask.intent, Activity.RESULT_OK, null);
        idle();
        assertTrue(request.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(request).getResultCode());

        // The battery screen's OK is handed to main under the same intent, which lets main finish
        // the flow and show the search screen.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(host.getScreenFactory().resolveClass("FRAGMENT_SEARCH"), host.getNavigator().getCurrentFragment().getClass());
    }
}
