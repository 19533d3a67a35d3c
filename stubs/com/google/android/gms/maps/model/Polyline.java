// Stand-in for the Google Maps SDK (needs Google Play services): a line that the map keeps until it is removed.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<Polyline> owner;
    private List<LatLng> points;
    private int color;
    private float width;
    private boolean visible;
    private List<PatternItem> pattern;

    /** Used by the stand-in GoogleMap.addPolyline only. */
    public Polyline(List<Polyline> owner, PolylineOptions o) {
        this.owner = owner;
        points = new ArrayList<>(o.points);
        color = o.color;
        width = o.width;
        visible = o.visible;
        pattern = o.pattern;
    }

    public List<LatLng> getPoints() { return new ArrayList<>(points); }
    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    public float getWidth() { return width; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }

    public void remove() {
        owner.remove(this);
    }
}
