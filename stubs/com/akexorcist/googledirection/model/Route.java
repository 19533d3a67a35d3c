// Stand-in for the Directions client library (not served on Maven Central): one route.
package com.akexorcist.googledirection.model;

import java.util.ArrayList;
import java.util.List;

public final class Route {
    private final List<Leg> legList;

    public Route(List<Leg> legList) {
        this.legList = new ArrayList<>(legList);
    }

    public List<Leg> getLegList() { return legList; }
}
