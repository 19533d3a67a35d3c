/*
 * Hosts LocationAlwaysNeededFragment and reports the background-location outcome to the caller
 * through setResult. RESULT_OK is set after background location starts, and RESULT_CANCELED when
 * it is refused. The back button is swallowed, so the screen closes only through finishGranted or
 * finishDenied, called either from the fragment or from the permission callback here.
 */
package com.galranix.cardiac.core.screens.location.view;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import org.aedmap.swissheart.R;

import unnamed.LocationPermissions;
import unnamed.LocationProvider;
import androidx.fragment.app.FragmentTransaction;
import unnamed.UiUtils;

public class LocationAlwaysNeeded extends AppCompatActivity {
    public static final String TAG = LocationAlwaysNeeded.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_always_needed_activity);
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the existing one.
        if(savedInstanceState == null){
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, LocationAlwaysNeededFragment.newInstance());
            transaction.commit();
        }
    }

    public void finishGranted(){
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored, so the caller always receives a result from one of the finish
        // methods.
        return;
    }

    public void finishDenied(){
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Returns true on devices below Android 10, whatever the results. Otherwise it needs
     * isAndroid10 to hold and the first result to be zero, which is PERMISSION_GRANTED.
     */
    public boolean hasBackgroundPermission(int[] grantResults){
        return (UiUtils.isAndroid10() && UiUtils.isZero(grantResults[0])) ||
                UiUtils.isBelowAndroid10();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.i(TAG, "onRequestPermissionResult");
        // Only REQUEST_BACKGROUND_LOCATION is handled. Other codes set no result.
        if (requestCode == LocationPermissions.REQUEST_BACKGROUND_LOCATION) {
            // A cancelled prompt yields an empty array: no result is set and the screen stays
            // open.
            if (grantResults.length <= 0) {
                Log.i(TAG, "User interaction was cancelled.");
            } else if (hasBackgroundPermission(grantResults)){
                Log.d("LOC-TEST", "onRequestPermissionsResult => starting background location ...");
                startBackgroundLocation();
                finishGranted();
            }  else {
                Log.d("LOC-TEST", "onRequestPermissionsResult denied => background location not starting");
                finishDenied();
            }
        }
    }

    public void startBackgroundLocation(){
        LocationProvider locationProvider = new LocationProvider(this, true);
        locationProvider.startBackgroundIfNeeded();
    }
}
