// Stand-in for the Google Maps SDK (needs Google Play services): a marker that the map keeps until it is removed.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> owner;
    private final String id;
    private LatLng position;
    private BitmapDescriptor icon;
    private String title;
    private float alpha;
    private float rotation;
    private float zIndex;
    private boolean visible;
    private boolean infoWindowShown;
    private Object tag;

    /** Used by the stand-in GoogleMap.addMarker only. */
    public Marker(List<Marker> owner, String id, MarkerOptions o) {
        this.owner = owner;
        this.id = id;
        position = o.position;
        icon = o.icon;
        title = o.title;
        alpha = o.alpha;
        rotation = o.rotation;
        zIndex = o.zIndex;
        visible = o.visible;
    }

    public String getId() { return id; }
    public LatLng getPosition() { return position; }
    public void setPosition(LatLng position) { this.position = position; }
    public BitmapDescriptor getIcon() { return icon; }
    public void setIcon(BitmapDescriptor icon) { this.icon = icon; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public void setAlpha(float alpha) { this.alpha = alpha; }
    public void setRotation(float rotation) { this.rotation = rotation; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public Object getTag() { return tag; }
    public void setTag(Object tag) { this.tag = tag; }
    /**
     * This only sets a flag that nothing here reads, while the real Marker draws the info window
     * and also has isInfoWindowShown and hideInfoWindow, which this stub lacks.
     */
    public void showInfoWindow() { infoWindowShown = true; }

    public void remove() {
        owner.remove(this);
    }
}
