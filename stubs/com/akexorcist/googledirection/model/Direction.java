// Stand-in for the Directions client library (not served on Maven Central): a route result.
package com.akexorcist.googledirection.model;

import java.util.ArrayList;
import java.util.List;

public final class Direction {
    private final String status;
    private final List<Route> routeList;

    public Direction(String status, List<Route> routeList) {
        this.status = status;
        this.routeList = new ArrayList<>(routeList);
    }

    public boolean isOK() { return "OK".equals(status); }
    public String getStatus() { return status; }
    public List<Route> getRouteList() { return routeList; }

    @Override
    public String toString() {
        return "{\"status\":\"" + status + "\",\"routes\":" + routeList.size() + "}";
    }
}
