// Stand-in for the Google Maps SDK (needs Google Play services): builds camera moves.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    static final float MAX_ZOOM = 21f;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate((c, w, h) -> position);
    }

    public static CameraUpdate newLatLng(LatLng target) {
        return new CameraUpdate((c, w, h) -> new CameraPosition(target, c.zoom, c.tilt, c.bearing));
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate((c, w, h) -> new CameraPosition(target, zoom, c.tilt, c.bearing));
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate((c, w, h) -> new CameraPosition(c.target, zoom, c.tilt, c.bearing));
    }

    public static CameraUpdate zoomBy(float amount) {
        return new CameraUpdate((c, w, h) -> new CameraPosition(c.target, c.zoom + amount, c.tilt, c.bearing));
    }

    public static CameraUpdate zoomIn() {
        return zoomBy(1f);
    }

    public static CameraUpdate zoomOut() {
        return zoomBy(-1f);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((c, w, h) -> fit(c, bounds, w, h, padding));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate((c, w, h) -> fit(c, bounds, width, height, padding));
    }

    /** The highest zoom at which the bounds fit in the box less the padding (256 px tiles, Mercator width). */
    static CameraPosition fit(CameraPosition c, LatLngBounds b, int width, int height, int padding) {
        double w = Math.max(1, width - 2 * padding);
        double h = Math.max(1, height - 2 * padding);
        double lngSpan = b.northeast.longitude - b.southwest.longitude;
        double latSpan = mercY(b.northeast.latitude) - mercY(b.southwest.latitude);
        double zx = lngSpan <= 0 ? MAX_ZOOM : log2(w * 360.0 / (lngSpan * 256.0));
        double zy = latSpan <= 0 ? MAX_ZOOM : log2(h * 2 * Math.PI / (latSpan * 256.0));
        float zoom = (float) Math.max(0, Math.min(MAX_ZOOM, Math.min(zx, zy)));
        // Keeps the current tilt and bearing, whereas the SDK's bounds update sets both to 0. A
        // bounds that crosses the 180th meridian gives a span of zero or less here, so it lands on
        // zoom 21 instead of wrapping.
        return new CameraPosition(b.getCenter(), zoom, c.tilt, c.bearing);
    }

    private static double mercY(double lat) {
        double s = Math.sin(Math.toRadians(lat));
        return 0.5 * Math.log((1 + s) / (1 - s));
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }
}
