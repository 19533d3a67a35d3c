// Stand-in for the Directions client library (not served on Maven Central): a route request. execute computes
// a walking route straight from origin to destination (great-circle distance, 5 km/h) with one step, and hands
// it to the callback on the main thread, as the library does after its network call.
package com.akexorcist.googledirection;

import android.os.Handler;
import android.os.Looper;

import com.akexorcist.googledirection.model.Direction;
import com.akexorcist.googledirection.model.Info;
import com.akexorcist.googledirection.model.Leg;
import com.akexorcist.googledirection.model.Route;
import com.akexorcist.googledirection.model.Step;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public final class DirectionRequest {
    static final double WALKING_METRES_PER_SECOND = 5000.0 / 3600.0;

    private final String serverKey;
    private LatLng origin;
    private LatLng destination;
    private String language = "en";
    private String transportMode = "driving";

    DirectionRequest(String serverKey) {
        this.serverKey = serverKey;
    }

    public DirectionRequest from(LatLng origin) { this.origin = origin; return this; }
    public DirectionRequest to(LatLng destination) { this.destination = destination; return this; }
    public DirectionRequest language(String language) { this.language = language; return this; }
    public DirectionRequest transportMode(String transportMode) { this.transportMode = transportMode; return this; }

    public void execute(DirectionCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (origin == null || destination == null) {
                callback.onDirectionFailure(new IllegalArgumentException("origin and destination are required"));
                return;
            }
            // Only origin and destination reach compute, so the language and transport mode set
            // above are never read, whereas the library sends both with its request; every call
            // here yields the same walking route.
            Direction d = compute(origin, destination);
            callback.onDirectionSuccess(d, d.toString());
        });
    }

    static Direction compute(LatLng from, LatLng to) {
        int metres = (int) Math.round(distanceMetres(from, to));
        int seconds = (int) Math.round(metres / WALKING_METRES_PER_SECOND);
        Info distance = new Info(metres, metres < 1000 ? metres + " m" : String.format(Locale.US, "%.1f km", metres / 1000.0));
        Info duration = new Info(seconds, Math.max(1, Math.round(seconds / 60f)) + " min");
        ArrayList<LatLng> points = new ArrayList<>();
        points.add(from);
        points.add(to);
        Step step = new Step(from, to, distance, duration, "straight", "Walk straight to the destination (" + distance.getText() + ")");
        Leg leg = new Leg(from, to, distance, duration, points, Collections.singletonList(step));
        return new Direction("OK", Collections.singletonList(new Route(Collections.singletonList(leg))));
    }

    /** Great-circle distance (haversine, mean Earth radius). */
    public static double distanceMetres(LatLng a, LatLng b) {
        double r = 6371008.8;
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLon = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
