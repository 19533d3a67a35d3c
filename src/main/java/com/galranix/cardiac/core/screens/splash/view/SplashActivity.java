/*
 * Routes startup and then closes itself. onCreate reads the user session from the application and
 * opens the main screen when location permission is granted. Without permission it opens the intro
 * if that is still pending, otherwise the location request screen. onResume reports a screen view
 * to the analytics tracker when one is available.
 */
package com.galranix.cardiac.core.screens.splash.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.galranix.cardiac.core.screens.location.view.LocationRequest;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import unnamed.ActivityHost;
import unnamed.AppInfo;
import unnamed.PermissionUtils;
import unnamed.StartupNavigator;
import unnamed.Storage;

public class SplashActivity extends AppCompatActivity {

    public Storage appState;
    public Context context;

    public void openLocationRequest() {
        Intent intent = new Intent(this, LocationRequest.class);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Holds the activity itself. onResume later passes it to AppInfo.getTracker.
        this.context = this;
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // The cast requires the application class to implement ActivityHost.
        appState = ((ActivityHost) getApplication()).getUserSession();
        if (PermissionUtils.hasLocationPermission(this)) {
            StartupNavigator.openMainScreen(this);
        } else {
            // The intro check is reached only without location permission; with permission the
            // intro is skipped even if pending.
            if (appState.firstResponderPreferences.isIntroPending()) {
                StartupNavigator.openIntro(this);
            } else {
                openLocationRequest();
            }
        }
        // Only dispatches: closed so that back from the next screen does not land here.
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        Tracker tracker = AppInfo.getTracker(context);
        // No hit is sent when getTracker returns null.
        if (tracker != null) {
            // The screen name is the class simple name, "SplashActivity".
            tracker.setScreenName(SplashActivity.class.getSimpleName());
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
}
