package org.aedmap.location;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Play services' fused location where Play services are missing (this host
 * plays the phone without them): the fused client hands on to Android's LocationManager (its last
 * known fix first, then its updates), and the settings check succeeds. Updates requested with a
 * PendingIntent are sent to it as the fused provider does, each fix as a LocationResult in the
 * extra that LocationResult.extractResult reads. Requests are the process's, as the provider's
 * are: one registration per LocationCallback or PendingIntent, whichever client made it. Where
 * Play services are present, the real clients are returned.
 */
public final class FusedLocationStandIn {

    /** The extra in which the fused provider hands a LocationResult to a PendingIntent. */
    static final String EXTRA_LOCATION_RESULT = "com.google.android.gms.location.EXTRA_LOCATION_RESULT";

    /** The listeners on the LocationManager, under the LocationCallback or PendingIntent they serve. */
    private static final Map<Object, LocationListener> LISTENERS = new HashMap<>();

    private FusedLocationStandIn() {
    }

    /** Each fix of the enabled providers goes to listener, registered under key; a new request under a key replaces the old one. */
    @SuppressLint("MissingPermission")
    private static void listen(LocationManager manager, Object key, LocationListener listener, Looper looper) {
        stopListening(manager, key);
        synchronized (LISTENERS) {
            LISTENERS.put(key, listener);
        }
        for (String provider : manager.getProviders(true)) {
            manager.requestLocationUpdates(provider, 0L, 0f, listener, looper);
        }
    }

    private static void stopListening(LocationManager manager, Object key) {
        LocationListener listener;
        synchronized (LISTENERS) {
            listener = LISTENERS.remove(key);
        }
        if (listener != null) {
            manager.removeUpdates(listener);
        }
    }

    private static boolean playServicesMissing(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS;
    }

    public static SettingsClient getSettingsClient(Context context) {
        if (!playServicesMissing(context)) {
            return LocationServices.getSettingsClient(context);
        }
        return (SettingsClient) Proxy.newProxyInstance(SettingsClient.class.getClassLoader(), new Class<?>[]{SettingsClient.class},
                (proxy, method, args) -> method.getName().equals("isGoogleLocationAccuracyEnabled") ? Tasks.forResult(true) : plain(proxy, method, args));
    }

    /** The newest last known fix of the enabled providers, or null. */
    @SuppressLint("MissingPermission")
    private static Location lastKnown(LocationManager manager) {
        Location last = null;
        for (String provider : manager.getProviders(true)) {
            Location known = manager.getLastKnownLocation(provider);
            if (known != null && (last == null || known.getTime() > last.getTime())) {
                last = known;
            }
        }
        return last;
    }

    /** Any other call: a task done at once, or Object's own answers. */
    private static Object plain(Object proxy, java.lang.reflect.Method method, Object[] args) {
        switch (method.getName()) {
            case "equals": return proxy == args[0];
            case "hashCode": return System.identityHashCode(proxy);
            case "toString": return "FusedLocationStandIn";
            default: return com.google.android.gms.tasks.Task.class.isAssignableFrom(method.getReturnType()) ? Tasks.forResult(null) : null;
        }
    }

    @SuppressLint("MissingPermission")
    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        if (!playServicesMissing(context)) {
            return LocationServices.getFusedLocationProviderClient(context);
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return (FusedLocationProviderClient) Proxy.newProxyInstance(FusedLocationProviderClient.class.getClassLoader(),
                new Class<?>[]{FusedLocationProviderClient.class}, (proxy, method, args) -> {
                    Object first = args != null && args.length > 0 ? args[args.length == 1 ? 0 : 1] : null;
                    if (method.getName().equals("requestLocationUpdates") && first instanceof PendingIntent) {
                        PendingIntent pendingIntent = (PendingIntent) first;
                        Context app = context.getApplicationContext();
                        listen(manager, pendingIntent, location -> {
                            Intent fillIn = new Intent().putExtra(EXTRA_LOCATION_RESULT, LocationResult.create(Collections.singletonList(location)));
                            try {
                                pendingIntent.send(app, 0, fillIn);
                            } catch (PendingIntent.CanceledException e) {
                                stopListening(manager, pendingIntent);
                            }
                        }, Looper.getMainLooper());
                    } else if (method.getName().equals("requestLocationUpdates") && first instanceof LocationCallback) {
                        LocationCallback callback = (LocationCallback) first;
                        Looper looper = args[2] instanceof Looper ? (Looper) args[2] : Looper.getMainLooper();
                        listen(manager, callback, location -> callback.onLocationResult(LocationResult.create(Collections.singletonList(location))), looper);
                        Location last = lastKnown(manager);
                        if (last != null) {
                            Location fix = last;
                            new Handler(looper).post(() -> callback.onLocationResult(LocationResult.create(Collections.singletonList(fix))));
                        }
                    } else if (method.getName().equals("removeLocationUpdates") && (first instanceof PendingIntent || first instanceof LocationCallback)) {
                        stopListening(manager, first);
                    } else if (method.getName().equals("getLastLocation")) {
                        return Tasks.forResult(lastKnown(manager));
                    }
                    return plain(proxy, method, args);
                });
    }
}
