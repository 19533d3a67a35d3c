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
 * extra that LocationResult.extractResult reads; these registrations are the process's, as the
 * provider's are, whichever client made them. Where Play services are present, the real clients
 * are returned.
 */
public final class FusedLocationStandIn {

    /** The extra in which the fused provider hands a LocationResult to a PendingIntent. */
    static final String EXTRA_LOCATION_RESULT = "com.google.android.gms.location.EXTRA_LOCATION_RESULT";

    private static final Map<PendingIntent, LocationListener> PENDING_INTENTS = new HashMap<>();

    private FusedLocationStandIn() {
    }

    /** Each fix of the enabled providers is sent to the PendingIntent; a new request replaces the old one. */
    @SuppressLint("MissingPermission")
    private static void requestUpdates(Context context, LocationManager manager, PendingIntent pendingIntent) {
        removeUpdates(manager, pendingIntent);
        Context app = context.getApplicationContext();
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                Intent fillIn = new Intent().putExtra(EXTRA_LOCATION_RESULT, LocationResult.create(Collections.singletonList(location)));
                try {
                    pendingIntent.send(app, 0, fillIn);
                } catch (PendingIntent.CanceledException e) {
                    removeUpdates(manager, pendingIntent);
                }
            }
        };
        synchronized (PENDING_INTENTS) {
            PENDING_INTENTS.put(pendingIntent, listener);
        }
        for (String provider : manager.getProviders(true)) {
            manager.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper());
        }
    }

    private static void removeUpdates(LocationManager manager, PendingIntent pendingIntent) {
        LocationListener listener;
        synchronized (PENDING_INTENTS) {
            listener = PENDING_INTENTS.remove(pendingIntent);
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
        Map<LocationCallback, LocationListener> listeners = new HashMap<>();
        return (FusedLocationProviderClient) Proxy.newProxyInstance(FusedLocationProviderClient.class.getClassLoader(),
                new Class<?>[]{FusedLocationProviderClient.class}, (proxy, method, args) -> {
                    Object first = args != null && args.length > 0 ? args[args.length == 1 ? 0 : 1] : null;
                    if (method.getName().equals("requestLocationUpdates") && first instanceof PendingIntent) {
                        requestUpdates(context, manager, (PendingIntent) first);
                    } else if (method.getName().equals("removeLocationUpdates") && first instanceof PendingIntent) {
                        removeUpdates(manager, (PendingIntent) first);
                    } else if (method.getName().equals("requestLocationUpdates") && first instanceof LocationCallback) {
                        LocationCallback callback = (LocationCallback) first;
                        Looper looper = args[2] instanceof Looper ? (Looper) args[2] : Looper.getMainLooper();
                        LocationListener listener = location -> callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
                        listeners.put(callback, listener);
                        Location last = lastKnown(manager);
                        for (String provider : manager.getProviders(true)) {
                            manager.requestLocationUpdates(provider, 0L, 0f, listener, looper);
                        }
                        if (last != null) {
                            Location fix = last;
                            new Handler(looper).post(() -> callback.onLocationResult(LocationResult.create(Collections.singletonList(fix))));
                        }
                    } else if (method.getName().equals("removeLocationUpdates") && first instanceof LocationCallback) {
                        LocationListener listener = listeners.remove(first);
                        if (listener != null) {
                            manager.removeUpdates(listener);
                        }
                    } else if (method.getName().equals("getLastLocation")) {
                        return Tasks.forResult(lastKnown(manager));
                    }
                    return plain(proxy, method, args);
                });
    }
}
