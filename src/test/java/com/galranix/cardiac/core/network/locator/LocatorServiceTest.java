/*
 * Exercises LocatorService under Robolectric by handing it an alert bundle and a position
 * directly, then checking whether it opens the intervention dialog, records the alert in storage,
 * or builds a refusal body. setUp fills the service's alertBundle and locationSubscription fields
 * before any test calls onLocationUpdate, so every test starts from the same alert at 46.2, 6.1
 * with radius 1.
 */
package com.galranix.cardiac.core.network.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import com.galranix.cardiac.core.screens.firstresponder.intervention.engagement_dialog.view.InterventionDialog;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.disposables.Disposables;
import okio.Buffer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ActivityHost;
import unnamed.Storage;

/**
 * The proximity check of a new alert: in range the alert is kept and its dialog opens; out of
 * range the alert is refused as too far.
 */
@RunWith(RobolectricTestRunner.class)
public class LocatorServiceTest {

    private Application app;
    private Storage storage;
    private LocatorService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The application is cast to ActivityHost to reach its Storage; the tests read
        // alertPreferences through it to see whether the alert was kept.
        storage = ((ActivityHost) app).getUserSession();
        service = Robolectric.buildService(LocatorService.class).create().get();
        Bundle alert = new Bundle();
        alert.putLong("alertId", 5);
        alert.putDouble("lat", 46.2);
        alert.putDouble("lon", 6.1);
        alert.putFloat("radius", 1f);
        alert.putInt("alertType", 3);
        alert.putString("alertTime", "1700000000");
        // The bundle is assigned to the field directly, so the location tests skip starting the
        // service with an intent.
        service.alertBundle = alert;
        // An empty disposable gives the service a subscription object without any real location
        // source behind it.
        service.locationSubscription = Disposables.empty();
    }

    @Test
    public void responderInRangeGetsTheAlertDialog() {
        // As the location subscriber does: the first fix is kept, then checked.
        service.samaritainLocation = new LatLng(46.2045, 6.1);
        // The fix lies 0.0045 degrees of latitude, about 500 m, north of the alert, which the test
        // expects to fall inside the radius of 1.
        service.onLocationUpdate(service.samaritainLocation);
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(InterventionDialog.class.getName(), dialog.getComponent().getClassName());
        assertEquals(5L, dialog.getLongExtra("alertId", 0));
        assertEquals(3, dialog.getIntExtra("alertType", 0));
        // The dialog carries the responder's own latitude under latSamaritain, compared to within
        // 1e-9.
        assertEquals(46.2045, dialog.getDoubleExtra("latSamaritain", 0), 1e-9);
        assertTrue(storage.alertPreferences.hasInterventionAlert());
    }

    @Test
    public void responderOutOfRangeRefusesAsTooFar() throws Exception {
        // 46.25 is 0.05 degrees of latitude, about 5.6 km, north of the alert, so no activity
        // opens and no intervention alert is stored.
        service.onLocationUpdate(new LatLng(46.25, 6.1));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(storage.alertPreferences.hasInterventionAlert());

        Buffer body = new Buffer();
        // The refusal body is rebuilt from createEngagementBundle with the same alert id and
        // position, written by toRequestBody into an okio Buffer and parsed back as JSON to check
        // accept, comment and alertId.
        service.toRequestBody(service.createEngagementBundle(5, 46.25, 6.1, "u-1")).writeTo(body);
        JsonObject json = JsonParser.parseString(body.readUtf8()).getAsJsonObject();
        assertFalse(json.get("accept").getAsBoolean());
        assertEquals("FAR", json.get("comment").getAsString());
        assertEquals(5L, json.get("alertId").getAsLong());
    }

    @Test
    public void startWithoutAnAlertStopsTheService() {
        // A null intent carries no alert bundle, and the test expects the service to stop itself.
        service.onStartCommand(null, 0, 1);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
