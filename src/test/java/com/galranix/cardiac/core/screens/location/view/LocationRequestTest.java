package com.galranix.cardiac.core.screens.location.view;

import android.content.pm.PackageManager;
import android.os.Looper;

import com.galranix.cardiac.main.view.MainActivity;

import org.aedmap.swissheart.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationRequestTest {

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

        LocationRequest later = open();
        later.findViewById(R.id.laterButton).performClick();
        assertEquals(LocationNeeded.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }
}
