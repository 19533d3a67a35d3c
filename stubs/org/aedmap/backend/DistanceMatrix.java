/*
 * Stand-in (stubs/) for the Google Distance Matrix web API (maps/api/distancematrix/json), part of
 * BackendServer: the distance and travel time between each origin and destination ("lat,lng",
 * several joined by "|"), computed from the positions: the straight line lengthened by a detour
 * factor, travelled at a set speed per mode.
 */
package org.aedmap.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Locale;

final class DistanceMatrix {

    /** Path length over straight-line length. */
    static final double DETOUR = 1.3;

    private DistanceMatrix() {
    }

    /** Metres per second of a travel mode, or -1 for an unknown one. */
    static double speed(String mode) {
        switch (mode == null ? "driving" : mode) {
            case "walking": return 5 / 3.6;
            case "bicycling": return 15 / 3.6;
            case "transit": return 25 / 3.6;
            case "driving": return 50 / 3.6;
            default: return -1;
        }
    }

    static Object answer(BackendServer.Call call) {
        JsonObject answer = new JsonObject();
        String[] origins = split(call.param("origins"));
        String[] destinations = split(call.param("destinations"));
        double speed = speed(call.param("mode"));
        JsonArray rows = new JsonArray();
        JsonArray originAddresses = new JsonArray();
        JsonArray destinationAddresses = new JsonArray();
        if (origins == null || destinations == null || speed < 0) {
            answer.addProperty("status", "INVALID_REQUEST");
            answer.add("rows", rows);
            return answer;
        }
        for (String d : destinations) destinationAddresses.add(d);
        for (String o : origins) {
            originAddresses.add(o);
            JsonArray elements = new JsonArray();
            for (String d : destinations) elements.add(element(o, d, speed));
            JsonObject row = new JsonObject();
            row.add("elements", elements);
            rows.add(row);
        }
        answer.add("origin_addresses", originAddresses);
        answer.add("destination_addresses", destinationAddresses);
        answer.add("rows", rows);
        answer.addProperty("status", "OK");
        return answer;
    }

    private static JsonObject element(String origin, String destination, double speed) {
        JsonObject element = new JsonObject();
        double[] a = position(origin);
        double[] b = position(destination);
        if (a == null || b == null) {
            element.addProperty("status", "NOT_FOUND");
            return element;
        }
        int metres = (int) Math.round(Geo.metres(a[0], a[1], b[0], b[1]) * DETOUR);
        int seconds = (int) Math.round(metres / speed);
        JsonObject distance = new JsonObject();
        distance.addProperty("value", metres);
        distance.addProperty("text", metres < 1000 ? metres + " m" : String.format(Locale.ROOT, "%.1f km", metres / 1000.0));
        JsonObject duration = new JsonObject();
        duration.addProperty("value", seconds);
        duration.addProperty("text", Math.max(1, Math.round(seconds / 60.0)) + " min");
        element.add("distance", distance);
        element.add("duration", duration);
        element.addProperty("status", "OK");
        return element;
    }

    private static String[] split(String value) {
        return value == null || value.isEmpty() ? null : value.split("\\|");
    }

    /** "lat,lng" as two numbers, or null when it is not a position. */
    private static double[] position(String text) {
        String[] p = text.split(",");
        if (p.length != 2) return null;
        try {
            double lat = Double.parseDouble(p[0].trim());
            double lon = Double.parseDouble(p[1].trim());
            return Math.abs(lat) <= 90 && Math.abs(lon) <= 180 ? new double[]{lat, lon} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
