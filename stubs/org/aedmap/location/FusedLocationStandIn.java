package org.aedmap.location;

import android.annotation.SuppressLint;
import android.content.Context;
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
 * known fix first, then its updates), and the settings check succeeds. Where Play services are
 * present, the real clients are returned.
 */
public final class FusedLocationStandIn {

    private FusedLocationStandIn() {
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
                    if (method.getName().equals("requestLocationUpdates") && first instanceof LocationCallback) {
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
