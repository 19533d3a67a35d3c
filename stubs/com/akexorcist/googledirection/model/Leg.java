// Stand-in for the Directions client library (not served on Maven Central): a leg between two points.
package com.akexorcist.googledirection.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class Leg {
    private final LatLng start, end;
    private final Info distance, duration;
    private final ArrayList<LatLng> points;
    private final List<Step> stepList;

    public Leg(LatLng start, LatLng end, Info distance, Info duration, List<LatLng> points, List<Step> stepList) {
        this.start = start;
        this.end = end;
        this.distance = distance;
        this.duration = duration;
        this.points = new ArrayList<>(points);
        this.stepList = new ArrayList<>(stepList);
    }

    public LatLng getStartLocation() { return start; }
    public LatLng getEndLocation() { return end; }
    public Info getDistance() { return distance; }
    public Info getDuration() { return duration; }
    public List<Step> getStepList() { return stepList; }
    /**
     * Returns a copy of the points given to the constructor, whereas the library builds this list
     * from its steps' polylines.
     */
    public ArrayList<LatLng> getDirectionPoint() { return new ArrayList<>(points); }
}
