// Stand-in for the Directions client library (not served on Maven Central): one instruction of a leg.
package com.akexorcist.googledirection.model;

import com.google.android.gms.maps.model.LatLng;

public final class Step {
    private final LatLng start, end;
    private final Info distance, duration;
    private final String maneuver, htmlInstruction;

    public Step(LatLng start, LatLng end, Info distance, Info duration, String maneuver, String htmlInstruction) {
        this.start = start;
        this.end = end;
        this.distance = distance;
        this.duration = duration;
        this.maneuver = maneuver;
        this.htmlInstruction = htmlInstruction;
    }

    public LatLng getStartLocation() { return start; }
    public LatLng getEndLocation() { return end; }
    public Info getDistance() { return distance; }
    public Info getDuration() { return duration; }
    public String getManeuver() { return maneuver; }
    public String getHtmlInstruction() { return htmlInstruction; }
}
