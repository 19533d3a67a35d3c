package com.galranix.cardiac.core.network.api.google.model;

/**
 * Duration (seconds) and distance (metres) of one route, as the distance matrix gives them.
 */
public class RouteResponse {

    public Integer duration;
    public Integer distance;

    public RouteResponse(Integer duration, Integer distance) {
        this.duration = duration;
        this.distance = distance;
    }

    public Integer getDuration() { return duration; }

    public Integer getDistance() { return distance; }
}
