package com.galranix.cardiac.core.network.api.google.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Distance matrix reply: one row per origin, one element per destination, each with a distance
 * in metres and a duration in seconds. status is "OK" when the rows are filled.
 */
public class DistanceResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("rows")
    public List<Row> rows;

    public String getStatus() { return status; }

    public List<Row> getRows() { return rows; }

    public static class Row {
        @SerializedName("elements")
        public List<Element> elements;

        public List<Element> getElements() { return elements; }
    }

    public static class Element {
        @SerializedName("status")
        public String status;

        @SerializedName("distance")
        public Value distance;

        @SerializedName("duration")
        public Value duration;

        public String getStatus() { return status; }

        public Value getDistance() { return distance; }

        public Value getDuration() { return duration; }
    }

    public static class Value {
        @SerializedName("value")
        public Integer value;

        @SerializedName("text")
        public String text;

        public Integer getValue() { return value; }

        public String getText() { return text; }
    }
}
