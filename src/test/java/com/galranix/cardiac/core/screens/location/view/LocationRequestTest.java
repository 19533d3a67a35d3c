/*
 * Robolectric tests of the location-permission screens. LocationRequest asks for location and
 * routes to MainActivity when granted or to LocationNeeded otherwise. LocationNeeded sends the
 * user to the app's settings page and continues once the permission holds on resume.
 * LocationAlwaysNeeded finishes with a result code for its caller. Each activity is built fresh
 * and the main looper is idled after setup, so startup work posted to it runs before the test
 * interacts.
 */
package com.galranix.cardiac.core.screens.location.view;

import android.content.pm.PackageManager;
import android.os.Looper;

import com.galranix.cardiac.main.view.MainActivity;

import org.aedmap.swissheart.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationRequestTest {

    /**
     * setup takes the activity through create, start and resume; the idle then runs anything those
     * steps posted.
     */
    LocationRequest open() {
        LocationRequest activity = Robolectric.buildActivity(LocationRequest.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void turnOnAsksForFineAndCoarseLocationWithCode35() {
        LocationRequest activity = open();
        activity.findViewById(R.id.turnOnButton).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(35, request.requestCode);
        assertEquals(2, request.requestedPermissions.length);
    }

    @Test
    public void grantedLocationGoesOnToTheMainScreen() {
        LocationRequest activity = open();
        // The result is fed straight into the callback; with both entries granted the screen must
        // start MainActivity and finish.
        activity.onRequestPermissionsResult(35, new String[]{"fine", "coarse"},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedLocationAndLaterBothLeadToTheLocationNeededScreen() {
        LocationRequest activity = open();
        activity.onRequestPermissionsResult(35, new String[]{"fine", "coarse"},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(LocationNeeded.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A second, fresh screen checks the later button, which takes the same route without any
        // permission request.
        LocationRequest later = open();
        later.findViewById(R.id.laterButton).performClick();
        assertEquals(LocationNeeded.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void locationNeededOpensTheAppSettingsAndGoesOnOnceGranted() {
        org.robolectric.android.controller.ActivityController<LocationNeeded> screen = Robolectric.buildActivity(LocationNeeded.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        LocationNeeded activity = screen.get();
        // The settings button opens the application-details settings page and leaves this screen
        // open, so it can check again when the user returns.
        activity.findViewById(R.id.settingsButton).performClick();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(activity.isFinishing());

        // Granting the permissions and then pausing and resuming imitates coming back from
        // settings; on resume the screen must start MainActivity and finish.
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        screen.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void locationAlwaysNeededAnswersDeniedOrGrantedToItsCaller() {
        LocationAlwaysNeeded refused = Robolectric.buildActivity(LocationAlwaysNeeded.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // A denied background-location answer to request code 36 must finish the screen with
        // RESULT_CANCELED.
        refused.onRequestPermissionsResult(36, new String[]{android.Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(refused.isFinishing());
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(refused).getResultCode());

        LocationAlwaysNeeded later = Robolectric.buildActivity(LocationAlwaysNeeded.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Continuing without granting ends the same way, with RESULT_CANCELED.
        later.findViewById(R.id.continueWithoutGrantingPermissionsButton).performClick();
        assertTrue(later.isFinishing());
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(later).getResultCode());

        // Granting all three permissions changes the application for the rest of the test, so it
        // comes after the refused cases. With them already held, the screen finishes on its own
        // with RESULT_OK and no interaction.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        LocationAlwaysNeeded granted = Robolectric.buildActivity(LocationAlwaysNeeded.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(granted.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(granted).getResultCode());
    }
}
