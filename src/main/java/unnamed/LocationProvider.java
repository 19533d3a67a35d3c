/*
 * Delivers device locations from the fused location client as RxJava observables of
 * MarkerPosition, either one fix or a continuing stream, and can also start background updates
 * tied to a PendingIntent. Each subscription first checks the location settings. On success it
 * registers a LocationCallback after a permission check. On a resolvable failure it shows the
 * resolution dialog from the Activity and checks again. Callbacks are kept in a list so
 * stopLocationUpdates can remove them, and subscription disposables go into one
 * CompositeDisposable. The context's application must be an ActivityHost.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.model.LatLng;

import org.aedmap.location.FusedLocationStandIn;

import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.CompositeDisposable;

public class LocationProvider {
    private static final String TAG = "[LocatorProvider]";

    public boolean balancedPower;
    public ActivityHost application;
    public Context context;
    /**
     * Overwritten by every callback on each result, so these hold the latest fix across all
     * subscriptions.
     */
    public Location lastLocation;
    public LatLng lastLatLng;
    /**
     * Every callback made by createCallback is appended here, and this class never removes
     * entries.
     */
    public ArrayList<LocationCallback> callbacks;

    public CompositeDisposable disposables;

    public FusedLocationProviderClient locationClient;
    public SettingsClient settingsClient;
    public LocationSettingsRequest locationSettings;
    public LocationRequest locationRequest;

    // Priority label used as prefix in the log output
    public String priorityLabel;

    public LocationProvider(Context context) {
        this(context, false);
    }

    /**
     * locationRequest must be assigned before buildLocationSettings, which reads it to build the
     * settings request.
     */
    public LocationProvider(Context ctx, boolean balanced) {
        initialize(ctx, balanced);
        this.locationRequest = balanced ? LocationUtils.createBalancedRequest() : LocationUtils.createHighAccuracyRequest();
        buildLocationSettings();
    }

    /**
     * interval only chooses between one fix (0) and a stream (any other value); it is not a time
     * period. Nothing happens until subscription, when checkSettingsAndRequest runs with the
     * emitter.
     */
    public Observable<MarkerPosition> getLocationUpdates(int interval) {
        Log.d(TAG, priorityLabel + " getLocationUpdates " + (interval == 0 ? "UNIQUE" : "MULTIPLE"));

        return Observable.<MarkerPosition>create(emitter -> checkSettingsAndRequest(emitter, interval))
                .doOnSubscribe(disposable -> disposables.add(disposable));
    }

    /**
     * Interval 0 makes the callback complete after the first fix. The disposable is added here and
     * again inside getLocationUpdates.
     */
    public Observable<MarkerPosition> requestSingleUpdate(final Context context) {
        return requestUpdates(context, 0)
                .doOnSubscribe(disposable -> disposables.add(disposable));
    }

    public Observable<MarkerPosition> requestUpdates(Context context, int interval) {
        Boolean.valueOf(true);
        return getLocationUpdates(interval);
    }

    public final void buildLocationSettings() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        locationSettings = builder.build();
    }

    /**
     * The application context is cast to ActivityHost, so an application of any other class throws
     * ClassCastException here.
     */
    public void initialize(Context context, boolean balancedPower) {
        this.context = context;
        application = (ActivityHost) context.getApplicationContext();
        locationClient = FusedLocationStandIn.getFusedLocationProviderClient(this.context);
        settingsClient = FusedLocationStandIn.getSettingsClient(this.context);
        Boolean.valueOf(false);
        this.balancedPower = balancedPower;
        priorityLabel = balancedPower ? "[BALANCED_POWER]" : "[HIGH_ACCURACY]";
        this.disposables = new CompositeDisposable();
        callbacks = new ArrayList<>();
    }

    /**
     * Updates requested here go to a PendingIntent rather than a callback, so they feed no
     * observable. Any earlier registration for the intent from LocationUtils is removed first. A
     * SecurityException from missing permission is printed and swallowed.
     */
    public void startLocationUpdates(View view) {
        try {
            Log.i("LOC-TEST", "Starting location updates");
            locationClient.removeLocationUpdates(LocationUtils.getPendingIntent(context));
            locationClient.requestLocationUpdates(locationRequest, LocationUtils.getPendingIntent(context));
        } catch (SecurityException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Both outcomes arrive later on listeners of the settings task, so the emitter receives
     * nothing until the check completes.
     */
    public void checkSettingsAndRequest(ObservableEmitter<MarkerPosition> emitter, final int interval) {
        Task<LocationSettingsResponse> taskLocationSettings = settingsClient.checkLocationSettings(locationSettings);

        taskLocationSettings.addOnSuccessListener((OnSuccessListener<LocationSettingsResponse>) settingsResponse -> {
                        Boolean.valueOf(true);

                        // Listener for location updates
                        LocationCallback callback = createCallback(emitter, interval);

                        // With neither fine nor coarse permission granted, this reports an error
                        // to the emitter and returns.
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            // tryOnError does not raise an undeliverable error when the subscriber
                            // has already disposed.
                            emitter.tryOnError(new SecurityException("Location permission not granted"));
                            return;
                        }
                        // Task listeners run on the main thread by default, so updates are
                        // delivered on the main looper.
                        locationClient.requestLocationUpdates(locationRequest, callback, Looper.myLooper());
        });

        taskLocationSettings.addOnFailureListener((OnFailureListener) ex -> {
                try {
                    // An exception that is not a StatusException fails this cast. The catch below
                    // prints it and passes it to the emitter.
                    int statusCode = ((ApiException) ex).getStatusCode();

                    // Status codes other than these two leave the emitter without any signal.
                    switch (statusCode) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            // This needs context to be an Activity. Otherwise the cast throws and
                            // the catch below passes it to the emitter.
                            resolveSettingsResolution(ex, (Activity) context, emitter, interval);

                            break;
                        // A dialog cannot fix this case, so the user sees a long toast and the
                        // stream ends with an error.
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            String errorMessage = "Location settings are inadequate, and cannot be fixed here. Fix in Settings.";
                            Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                            Boolean.valueOf(false);
                            Log.d("TEST-SUM", "Failure emitting position: " + lastLatLng);
                            emitter.onError(new Exception("Failure locator listener"));
                            emitter.onComplete();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.tryOnError(e);
                }
        });
    }

    /**
     * Launches the resolution PendingIntent from the Activity and waits for its result. RESULT_OK
     * runs checkSettingsAndRequest again with the same emitter, so a fresh check and callback
     * follow. Any other result calls this method again, so cancelling shows the dialog once more.
     */
    public void resolveSettingsResolution(Exception ex, Activity activity, ObservableEmitter<MarkerPosition> emitter, int interval) {
        ResolvableApiException resolvableLocationSettingsException = (ResolvableApiException) ex;
        PendingIntent pendingIntent = resolvableLocationSettingsException.getResolution();

        ActivityResults.from((Activity) context).startIntentSender(pendingIntent.getIntentSender(), null, 0, 0, 0)
                        .flatMap(activityResult -> {
                            if (activityResult.getResultCode() == Activity.RESULT_OK) {
                                return Observable.just(true);
                            }
                            return Observable.error(new Exception("Dialog canceled"));
                        })
                        .subscribe(isResolved -> checkSettingsAndRequest(emitter, interval), error -> {
                            resolveSettingsResolution(ex, activity, emitter, interval);
                        });
    }

    /**
     * A nonzero interval (1) keeps the callback emitting on every result instead of completing
     * after the first.
     */
    public Observable<MarkerPosition> requestContinuousUpdates(Context context) {
        return requestUpdates(context, 1)
                .doOnSubscribe(disposable -> disposables.add(disposable));

    }

    /**
     * Each callback is bound to one emitter but writes the shared lastLocation and lastLatLng
     * fields.
     */
    public final LocationCallback createCallback(ObservableEmitter<MarkerPosition> emitter, int interval) {
        LocationCallback callback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);


                lastLocation = locationResult.getLastLocation();
                lastLatLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                Log.d(TAG, priorityLabel + " => Emitting location: " + lastLocation.getLatitude() + ", " + lastLocation.getLongitude());
                emitter.onNext(new MarkerPosition(lastLatLng, lastLocation.getBearing(), LocationUtils.getAccuracy(lastLocation)));
                // Interval 0 means a single location: complete after the first one
                if (interval == 0) {
                    // Removing the callback stops further results before completion, though it
                    // stays in callbacks.
                    locationClient.removeLocationUpdates(this);
                    emitter.onComplete();
                }
            }
        };
        callbacks.add(callback);
        return callback;
    }


    public boolean hasLocationPermission() {
        return LocationUtils.hasPermissions(context);
    }

    /**
     * Runs only when first-responder preferences are activated and permission is held. It uses the
     * PendingIntent path, not the observables.
     */
    public void startBackgroundIfNeeded() {
        if (application.getUserSession().firstResponderPreferences.isActivated() && hasLocationPermission()) {
            Log.d("LOC-TEST", "startBackgroundLocationIfFirstResponder => LocatorProvider perms granted, starting background location updates");
            startLocationUpdates(null);
        }
    }

    /**
     * Removes every callback in the list but not the PendingIntent registration from
     * startLocationUpdates. The list is kept, so a later call removes the same callbacks again.
     */
    public void stopLocationUpdates() {
        Log.d("[LocatorProvider]", priorityLabel + " stopping location updates");
        if (locationClient != null) {
            if (!callbacks.isEmpty()) {
                for (LocationCallback cb : callbacks) {
                    locationClient.removeLocationUpdates(cb);
                }
                Boolean.valueOf(false);
            }
        }
    }
}
