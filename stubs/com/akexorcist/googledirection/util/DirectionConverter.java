// Stand-in for the Directions client library (not served on Maven Central): turns route points into a line.
package com.akexorcist.googledirection.util;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

public final class DirectionConverter {
    private DirectionConverter() {
    }

    /** width is in dp. */
    public static PolylineOptions createPolyline(Context context, ArrayList<LatLng> points, int width, int color) {
        float px = width * context.getResources().getDisplayMetrics().density;
        return new PolylineOptions().addAll(points).width(px).color(color);
    }
}
