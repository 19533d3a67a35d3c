/*
 * Decides, for one pushed alert, whether this device is close enough to be offered the
 * intervention. onStartCommand reads the alert from the intent extras, subscribes to a single
 * location fix with a 2-second timeout that is retried on timeout, and hands the first fix to
 * onLocationUpdate. That method compares the distance to the alert's lat/lon with its radius:
 * within range it logs the alert to the server and shows the intervention notification and dialog,
 * otherwise it posts a declined engagement marked FAR. alertBundle, targetLat/targetLon and
 * samaritainLocation carry state between these steps, and onCreate must have set app, appComponent
 * and appContext first.
 */
package com.galranix.cardiac.core.network.locator;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.galranix.cardiac.core.network.api.firstresponder.intervention.model.EngagementResponse;
import com.galranix.cardiac.core.screens.firstresponder.intervention.engagement_dialog.view.InterventionDialog;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.aedmap.swissheart.R;

import unnamed.AlertCards;
import unnamed.ActivityHost;
import unnamed.Logger;
import unnamed.GeoUtils;
import unnamed.LocationProvider;
import unnamed.ProgressDialogHelper;
import unnamed.UiUtils;
import unnamed.Storage;
import com.galranix.cardiac.core.notification.NotificationHelper;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class LocatorService extends Service {

    /**
     * Application cast to ActivityHost, set in onCreate; supplies the notifier, user session,
     * location provider and intervention service.
     */
    public ActivityHost app;
    public Storage appComponent;
    public LocationProvider locatorProvider;
    public Context appContext;
    /**
     * Current location request; it is disposed before a new one starts, on the first fix and in
     * onDestroy.
     */
    public Disposable locationSubscription;
    /**
     * Extras of the latest start intent, replaced on every start and read by onLocationUpdate and
     * showInterventionNotification.
     */
    public Bundle alertBundle;
    /**
     * Reset on each start so that at most one fix per start reaches onLocationUpdate.
     */
    public boolean samaritainNotified;
    /**
     * Alert position read from alertBundle in onLocationUpdate, then saved and forwarded by
     * showInterventionNotification.
     */
    public double targetLat;
    public double targetLon;
    /**
     * Device fix that triggered the check, forwarded as latSamaritain/lonSamaritain.
     */
    public LatLng samaritainLocation;

    public LocatorService() {

    }

    /**
     * Runs on every start; every path returns START_NOT_STICKY, so the system does not recreate
     * the service after killing it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug("TEST_NOTIF", " LocationService: ===>   onStartCommand");
        super.onStartCommand(intent, flags, startId);
        // Repeated here because a service started with startForegroundService on Android O and
        // later must call startForeground promptly, while onCreate runs only once per instance.
        startForegroundIfNecessary();
        try {
            Logger.debug("TEST_NOTIF", "LocationService: onStartCommandCalled");

            alertBundle = (intent == null) ? null : intent.getExtras();
            if (alertBundle == null) {
                // Started without an alert (e.g. restarted by the system): nothing to check.
                stopSelf();
                return START_NOT_STICKY;
            }

            Logger.debug("TEST_NOTIF", "intent == null ?" + (intent == null));

            // Upper bound on the service's life: it stops itself 60000 ms (60 s) after the latest
            // start even if no location ever arrives.
            Handler handler = new Handler();
            handler.postDelayed(() -> stopSelf(startId), 60000);

            Logger.debug("TEST_NOTIF", "mLocatorProvider: " + locatorProvider);
            // onCreate already tries this; it is repeated in case the provider was still null
            // then.
            if (locatorProvider == null) {
                app.initLocatorProvider(appContext);
                locatorProvider = app.getLocationProvider();
            }
            Logger.debug("TEST_NOTIF", "locator provider != null");
            // Cleared so the new alert is handled even if an earlier start already handled a fix.
            samaritainNotified = false;
            // Drops a request left from an earlier start, so only one subscription feeds
            // onLocationUpdate.
            if (locationSubscription != null && !locationSubscription.isDisposed()) {
                locationSubscription.dispose();
            }
            // Retry the location lookup whenever it times out
            locationSubscription = locatorProvider.requestSingleUpdate(appContext)
                    .compose(ProgressDialogHelper.applyIoSchedulers())
                    .timeout(2, TimeUnit.SECONDS)
                    .retryWhen(lg -> lg.flatMap(e -> {
                        // The emitted object only signals a retry; any other error ends the chain
                        // and reaches the error callback, which stops the service. Retries have no
                        // count limit, so only the 60 s handler bounds a device that never gets a
                        // fix.
                        if (e instanceof TimeoutException) {
                            return Observable.just(new Object());
                        }
                        return Observable.error(e);
                    }))
                    .subscribe(ob -> {
                        // Guards against a provider that emits more than once before the
                        // subscription is disposed.
                        if (!samaritainNotified) {
                            samaritainNotified = true;
                            samaritainLocation = ob.position;
                            onLocationUpdate(ob.position);
                        }
                        // Stops after the first emission whether or not it was handled.
                        stopSelf();
                        stopForeground(true);
                    }, e -> {
                        Log.d("TEST-LOAD", "LocatorService error occurred: " + e.toString());
                        stopSelf();
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return START_NOT_STICKY;
    }


    /**
     * Passes the alert card text from AlertCards, the given message, InterventionDialog as the
     * target class and the bundle to the app notifier.
     */
    public final void showInterventionDialog(Context context, Bundle mBundle, String message) {
        app.getNotifier().showNotification(context, AlertCards.buildAlertMessage(mBundle, appContext), message, InterventionDialog.class, mBundle, true);
    }


    /**
     * Shows the intervention dialog if the location is within the alert radius,
     * otherwise declines the engagement as too far.
     * @param location latitude and longitude
     */
    public void onLocationUpdate(LatLng location) {
        Log.d("TEST-LOCATOR","updateLocation -> location ");
        if(location != null) {
            // Stops further fixes from this request once one is being processed.
            if(!locationSubscription.isDisposed())
                locationSubscription.dispose();
            Logger.debug("TEST-NOTIF", "latitude: " + location.latitude + ", longitude: "
                    + location.longitude);

            // If the bundle is missing, radius stays 0 and targetLat/targetLon keep their previous
            // values, so only a fix exactly at that point would pass.
            float radius = 0;
            String mphone = "";

            if (alertBundle != null) {
                Logger.debug("TEST-NOTIF", "onLocationChange bundle NOT null, fetching from BUNDLE");
                radius = alertBundle.getFloat("radius");
                targetLat = alertBundle.getDouble("lat");
                targetLon = alertBundle.getDouble("lon");
                mphone = appComponent.firstResponderPreferences.getTelephone();
                Logger.debug("TEST-NOTIF", "[LocatorService] radius: " + radius);
                Logger.debug("TEST-NOTIF", "[LocatorService] lat: " + targetLat);
                Logger.debug("TEST-NOTIF", "[LocatorService] lon: " + targetLon);
                Logger.debug("TEST-NOTIF", "[LocatorService] phone: " + mphone);
            } else {
                Logger.debug("TEST-NOTIF", "[LocatorService] Error: Bundle is NULL");
            }

            // Distance from the device to the alert; it is compared below with radius * 1000, so
            // it is taken in metres.
            float distance = GeoUtils.distance(location.latitude, location.longitude, targetLat, targetLon);
            Logger.debug("TEST-NOTIF", "distance: " + distance);
            // The alert id, device id and the fix as strings are used by both outcomes.
            long alert_id = alertBundle.getLong("alertId");
            String udid = UiUtils.getDeviceId(appContext);
            String longitude = String.valueOf(location.longitude);
            String latitude = String.valueOf(location.latitude);

            // radius is given in kilometres
            if ((Float.compare(distance, (radius * 1000))) <= 0) {
                Logger.info("TEST-NOTIF", "Radius is : " + radius + " --> distance: " + distance);
                Logger.info("TEST-NOTIF", "Radius OK distance: " + radius + " between " + distance);
                // The last argument is the training state from the session, passed in the
                // parameter named alert_type.
                sendAlertLog(alert_id, udid, longitude, latitude, app.getUserSession().firstResponderPreferences.getTrainingState());
                showInterventionNotification();
                // The dialog activity has already been started, so the service can stop.
                stopSelf();
            }   else {
                Logger.debug("TEST-NOTIF", "distance check not working");
                // Out of range: posts a refusal whose callbacks stop the service.
                sendEngagementResponse(alert_id, location.latitude, location.longitude, udid);
            }
        }else{
            Logger.debug("TEST-NOTIF", "location is Null");
        }
    }


    /**
     * Builds the alert title and result bundle, stores the bundle, then both posts a notification
     * and starts InterventionDialog directly.
     */
    public final void showInterventionNotification() {

        // Stores the alert's target coordinates set in onLocationUpdate, not the device fix.
        appComponent.alertPreferences.saveCurrentLocation(targetLat, targetLon);

        Logger.debug("TEST-NOTIF", "showing Agaaaaaaaaaaaaain!!!!");
        Logger.debug("TEST_NOTIF_AM", "mBundle: " + alertBundle);

        int alert_type = 0;
        int test_mode = 0;
        String messageString = "";
        String dateString = null;
        String timeString = null;
        String message = null;
        long ts = 0;

        if (alertBundle != null) {
            UiUtils.logBundle(alertBundle, "TEST_NOTIF_AM");
            alert_type = alertBundle.getInt("alertType");
            test_mode = alertBundle.getInt("testMode");

            dateString = alertBundle.getString("alertDate", null);
            timeString = alertBundle.getString("alertTime", null);
            message = alertBundle.getString("message", null);
            ts = alertBundle.getLong("ts", 0);

            // alertType 1 to 7 picks the matching message; any other value, including the 0 that
            // getInt returns when the key is absent, uses the generic one.
            switch (alert_type) {
                case 1:
                    messageString = getString(R.string.message_samaritain_1);
                    break;
                case 2:
                    messageString = getString(R.string.message_samaritain_2);
                    break;
                case 3:
                    messageString = getString(R.string.message_samaritain_3);
                    break;
                case 4:
                    messageString = getString(R.string.message_samaritain_4);
                    break;
                case 5:
                    messageString = getString(R.string.message_samaritain_5);
                    break;
                case 6:
                    messageString = getString(R.string.message_samaritain_6);
                    break;
                case 7:
                    messageString = getString(R.string.message_samaritain_7);
                    break;
                default:
                    messageString = getString(R.string.message_samaritain);
                    break;
            }
        } else {
            Logger.debug("TEST-NOTIF", "showNotification: ON A UN PROBLEME");
        }

        // dateString stays null when alertDate is absent, giving a title that starts with "[ null
        // ] ".
        String title = "[ " + dateString + " ] " + messageString;

        // The alert as pushed (address, accuracy, waypoint) goes on to the dialog and the alert map.
        Bundle mResponse = new Bundle(alertBundle);
        // Overwrites the copied lat/lon with the values read in onLocationUpdate; the device fix
        // is added only when one was recorded.
        mResponse.putDouble("lat", targetLat);
        mResponse.putDouble("lon", targetLon);
        if (samaritainLocation != null) {
            mResponse.putDouble("latSamaritain", samaritainLocation.latitude);
            mResponse.putDouble("lonSamaritain", samaritainLocation.longitude);
        }

        // alertId, alertTime and alertDate are copied unchanged; type and test mode use the values
        // read above, which default to 0.
        mResponse.putLong("alertId", alertBundle.getLong("alertId"));
        mResponse.putString("alertTime", alertBundle.getString("alertTime"));
        mResponse.putString("alertDate", alertBundle.getString("alertDate"));
        mResponse.putInt("alertType", alert_type);
        mResponse.putInt("testMode", test_mode);
        // Persists the same bundle that the notification and the activity receive.
        app.getUserSession().alertPreferences.saveInterventionAlert(mResponse);
        showInterventionDialog(appContext, mResponse, title);
        Intent interventionIntent = new Intent(this, InterventionDialog.class);
        interventionIntent.putExtras(mResponse);
        // NEW_TASK is required to start an activity from a service context; EXCLUDE_FROM_RECENTS
        // keeps the dialog out of the recent apps list.
        interventionIntent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(interventionIntent);
    }


    /**
     * Converts the bundle to an EngagementResponse and serialises it with Gson into a JSON request
     * body.
     */
    public RequestBody toRequestBody(Bundle paramBundle) {
        EngagementResponse response = EngagementResponse.getEngagementResponseFromBundle(paramBundle);
        return RequestBody.create(MediaType.get("application/json"), (new Gson()).toJson(response));
    }

    /**
     * The result is only logged, and the subscription is not kept, so onDestroy cannot cancel this
     * call.
     */
    public void sendAlertLog(long alert_id, String udid, String longitude, String latitude, int alert_type) {
        app.getAppSettings().getInterventionService().sendAlertLog(alert_id, udid, longitude, latitude, alert_type)
                .compose(ProgressDialogHelper.applyAsyncSchedulers())
                .subscribe(data -> {
                    Log.d("TEST_ALERT_LOG", " Ok");
                }, e -> {
                    Log.d("TEST_ALERT_LOG", "Error occurred: " + e.toString());
                });
    }

    /**
     * Sends the FAR refusal built by createEngagementBundle; the service stops once the server
     * answers or the call fails.
     */
    public void sendEngagementResponse(long alertId, double lat, double lon, String udid) {
        Bundle bundle = createEngagementBundle(alertId, lat, lon, udid);
        app.getAppSettings().getInterventionService()
                .sendEngagementResponse(toRequestBody(bundle))
                .compose(ProgressDialogHelper.applyAsyncSchedulers())
                .subscribe(engagementResponse -> {
                    Log.d("Engagement", "response: " + engagementResponse);
                    stopSelf();
                }, e -> {
                    Log.d("Engagement", "Error occurred: " + e.toString());
                    stopSelf();
                });
    }

    /**
     * These keys are what toRequestBody turns into the JSON refusal; accept false with comment FAR
     * marks a decline for distance.
     */
    public Bundle createEngagementBundle(long alertId, double lat, double lon, String udid) {
        Bundle bundle = new Bundle();
        bundle.putLong("alertId", alertId);
        bundle.putDouble("lat", lat);
        bundle.putDouble("lon", lon);
        bundle.putString("udid", udid);
        bundle.putBoolean("accept", false);
        bundle.putString("comment", "FAR");
        return bundle;
    }

    /**
     * On O and later, promotes the service to foreground with id 1 and a NotificationHelper
     * notification; below O nothing happens. appContext must already be set, which onCreate does
     * before calling it.
     */
    public final void startForegroundIfNecessary() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.d("TEST_SERVICE", "startForegroundIfNecessary");
            long currentTime = System.currentTimeMillis();
            Notification notification = new NotificationHelper(appContext)
                    .createBuilder(  null, null, 0, currentTime, "notification_bon_samaritain", null)
                    .build();
            startForeground(1, notification);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding is not supported.
        return null;
    }

    @Override
    public void onDestroy() {
        // Cancels a pending location request so its callbacks do not run after the service is
        // gone.
        if (locationSubscription != null && !locationSubscription.isDisposed()) {
            locationSubscription.dispose();
        }
        super.onDestroy();
    }

    /**
     * Runs once per instance before the first onStartCommand and resolves the application-level
     * objects the other methods use.
     */
    @Override
    public void onCreate() {
        Logger.debug("TEST-LOCATOR", "HighAccuracyLocatorService: onCreate");
        appContext = getApplicationContext();
        startForegroundIfNecessary();
        app = (ActivityHost) getApplication();
        appComponent = ((ActivityHost) getApplication()).getUserSession();
        locatorProvider = ((ActivityHost) getApplication()).getLocationProvider();
        // Creates the provider on the application if it has none yet.
        if (locatorProvider == null) {
            app.initLocatorProvider(appContext);
            locatorProvider = app.getLocationProvider();
        }
        Logger.debug("TEST_NOTIF", "mLocatorProvider: " + locatorProvider);
        Logger.debug("TEST_NOTIF", "mApp: " + app);
        // No request exists until onStartCommand subscribes.
        locationSubscription = null;
    }
}
