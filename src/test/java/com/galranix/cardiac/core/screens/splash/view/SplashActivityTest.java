/*
 * Starts SplashActivity with and without the fine location permission and checks which screen it
 * starts next. Without the permission that is LocationRequest, which shows its turn-on button
 * while the splash finishes; with it, MainActivity.
 */
package com.galranix.cardiac.core.screens.splash.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.galranix.cardiac.core.screens.location.view.LocationRequest;
import com.galranix.cardiac.main.view.MainActivity;

import org.aedmap.swissheart.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void withoutLocationPermissionTheStartEndsOnTheLocationRequestScreen() {
        // No permission is granted in this test, and Robolectric treats permissions as denied
        // until they are granted.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LocationRequest.class.getName(), next.getComponent().getClassName());
        // The splash must finish itself once it hands over.
        assertTrue(splash.isFinishing());

        Activity request = Robolectric.buildActivity(LocationRequest.class, next).setup().get();
        // Idles the main looper so work the screen posts at start runs before its button is read.
        shadowOf(Looper.getMainLooper()).idle();
        Button turnOn = request.findViewById(R.id.turnOnButton);
        assertEquals(request.getString(R.string.location_bt_turn_on), turnOn.getText().toString());
        assertTrue(turnOn.isShown());
    }

    @Test
    public void withLocationPermissionTheStartOpensTheMainScreen() {
        // Granted before the splash is built, so its start-up check already sees it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
