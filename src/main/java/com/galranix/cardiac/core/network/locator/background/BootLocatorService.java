/*
 * Runs briefly after boot to restart location updates for an activated first responder.
 * onStartCommand promotes the service to foreground, creates a new LocationProvider, starts its
 * updates only when the responder is activated and location permission is granted, and then
 * requests its own stop in the same call. The foreground notification is built from appContext, so
 * that field is set before startForegroundIfNecessary runs.
 */
package com.galranix.cardiac.core.network.locator.background;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import unnamed.ActivityHost;
import unnamed.Logger;
import com.galranix.cardiac.core.notification.NotificationHelper;
import unnamed.LocationProvider;

public class BootLocatorService extends Service {
    public Context appContext;


    public final void startForegroundIfNecessary() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.d("LOC-TEST", "startForegroundIfNecessary");
            long currentTime = System.currentTimeMillis();
            Notification notification = new NotificationHelper(appContext)
                    .createBuilder(
                                    "Localising samaritain position",
                                 "Device position is needed to be engaged",
                                    0,
                                    currentTime,
                            "notification_bon_samaritain",
                                    null)
                    .build();

            startForeground(1, notification);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        Log.d("LOC-TEST", "StartLocatorService: onDestroy called, cleaning up");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Set before startForegroundIfNecessary, which builds the notification from appContext.
        appContext = this;
        startForegroundIfNecessary();
        Logger.debug("LOC-TEST", "BootLocatorService: onStartCommand");
        LocationProvider mLocatorProvider = new LocationProvider(this, true);
        Log.d("LOC-TEST", "BootLocatorService: going to check location permissions");
        // Both checks must pass; if either fails, no updates are started and the service just
        // stops.
        if (((ActivityHost) getApplication()).getUserSession().firstResponderPreferences.isActivated() && mLocatorProvider.hasLocationPermission()) {
            Log.d("LOC-TEST", "BootLocatorService location permissions granted, starting to locate device");
            mLocatorProvider.startLocationUpdates(null);
        }

        // Stops whether or not updates were started; START_NOT_STICKY keeps the system from
        // restarting it.
        stopSelf();

        return START_NOT_STICKY;
    }
}
