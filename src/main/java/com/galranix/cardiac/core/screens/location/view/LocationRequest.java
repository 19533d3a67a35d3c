/*
 * Hosts LocationRequestFragment and handles the result of the location permission prompt. When the
 * first two results are both granted, it calls LocationNavigator.requestLocation with 1500, 1200
 * and false. Otherwise it shows the permission-denied screen. Other request codes and empty
 * results are ignored.
 */
package com.galranix.cardiac.core.screens.location.view;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import org.aedmap.swissheart.R;

import unnamed.LocationNavigator;
import unnamed.LocationPermissions;
import androidx.fragment.app.FragmentTransaction;
import unnamed.UiUtils;

public class LocationRequest extends AppCompatActivity {
    public static final String TAG = LocationRequest.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_request_activity);
        // Adds the fragment only on a fresh start; after recreation the restored fragment is kept.
        if(savedInstanceState == null){
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, LocationRequestFragment.newInstance());
            transaction.commit();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The super call forwards the result to the activity's fragments before it is handled
        // here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i(TAG, "onRequestPermissionResult");
        // Only REQUEST_LOCATION with a non-empty result is handled. An empty array from a cancelled prompt
        // leaves the screen unchanged.
        if (requestCode == LocationPermissions.REQUEST_LOCATION && grantResults.length > 0) {
            // Reads indexes 0 and 1, so the request must have asked for at least two permissions.
            // Both must be zero (granted): [0, -1] takes the denied path.
            if (UiUtils.isZero(grantResults[0]) && UiUtils.isZero(grantResults[1])) {
                Log.d("LOC-TEST", "onRequestPermissionsResult => starting background location ...");
                LocationNavigator.requestLocation(this, 1500, 1200, false);
            } else {
                Log.d("LOC-TEST", "Permission is denied ...");
                LocationNavigator.showPermissionDenied(this);
            }
        }
    }
}
