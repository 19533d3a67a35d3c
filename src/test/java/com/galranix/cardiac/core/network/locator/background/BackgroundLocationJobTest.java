/*
 * Runs background tracking end to end against a local backend started by TestBackend. setUp marks
 * the responder activated under a fixed UDID, refreshes the token, registers and SMS-validates an
 * account, and grants fine, coarse and background location. Each test first triggers tracking, by
 * a push message or by the boot broadcast, then moves the device with moveTo and reads back the
 * position the backend holds for the account. The token refresh runs before the signup calls, and
 * both finish before any position is sent.
 */
package com.galranix.cardiac.core.network.locator.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.galranix.cardiac.core.network.api.TokenService;
import com.galranix.cardiac.core.network.api.firstresponder.signup.FirstResponderService;
import com.galranix.cardiac.core.network.api.firstresponder.signup.model.code.Account;
import com.galranix.cardiac.core.network.firebase.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;


import org.aedmap.backend.BackendServer;
import org.aedmap.swissheart.TestBackend;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import unnamed.ActivityHost;

/**
 * Background location of an activated responder with location permission: once the app asks for
 * updates (the server's is-alive push, or the boot), each new position of the device reaches the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundLocationJobTest {

    private static final String UDID = "device-1";

    private BackendServer backend;
    private Application app;
    private FirstResponderService api;

    @Before
    public void setUp() throws IOException {
        TestBackend.runInline();
        TestBackend.runMainInline();
        backend = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        ActivityHost host = (ActivityHost) app;
        host.getUserSession().firstResponderPreferences.setUdid(UDID);
        host.getUserSession().firstResponderPreferences.saveActivated();
        // blockingFirst waits for the token, so the signup calls that follow run after it is in
        // place.
        TokenService.refreshToken(app).blockingFirst();
        api = host.getAppSettings().getFirstResponderSignupService();
        // init registers the phone number and returns a token; validation then replays the code
        // the backend recorded for that number, read with lastSmsCode, together with the token and
        // the UDID.
        String token = api.init("791234567", "41", "CH", "en", "fcm-1", 57, "ANDROID", 0).blockingGet().getToken();
        api.validation(backend.lastSmsCode("791234567"), token, UDID).blockingGet();
        // All three location permissions, background included, are granted before any test starts
        // tracking.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    @After
    public void tearDown() {
        TestBackend.stop(backend);
    }

    /** The device moves to the position; returns the responder's position as the stand-in holds it. */
    private Account moveTo(double lat, double lon) {
        // Idling the main looper lets the queued location delivery run before the account is
        // fetched, so the backend is read after the new position was sent.
        TestBackend.placeDevice(app, lat, lon);
        shadowOf(Looper.getMainLooper()).idle();
        return api.getFirstResponderInfo(UDID, "en").blockingGet().getAccount();
    }

    @Test
    public void afterTheIsAlivePushEachNewPositionReachesTheBackend() {
        // The push data carries localisation 11 and an alertId; the test relies on this
        // combination being the server's is-alive request that starts tracking.
        Map<String, String> data = new HashMap<>();
        data.put("localisation", "11");
        data.put("alertId", "1");
        MyFirebaseMessagingService fcm = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        fcm.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").setData(data).build());

        Account account = moveTo(46.2044, 6.1432);
        assertEquals(46.2044, account.getLat(), 1e-6);
        // A second move to 46.3 shows that updates keep reaching the backend after the first fix.
        assertEquals(46.3, moveTo(46.3, 6.2).getLat(), 1e-6);
    }

    @Test
    public void afterBootTheTrackingRestarts() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(BootLocatorService.class.getName(), start.getComponent().getClassName());
        // The service is built from the very intent the boot receiver started, and startCommand
        // runs it once; it is expected to stop itself afterwards.
        ServiceController<BootLocatorService> boot = Robolectric.buildService(BootLocatorService.class, start).create().startCommand(0, 1);
        assertTrue(shadowOf(boot.get()).isStoppedBySelf());

        // After boot the position still reaches the backend without any push message.
        assertEquals(46.2044, moveTo(46.2044, 6.1432).getLat(), 1e-6);
    }
}
