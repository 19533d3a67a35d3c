/*
 * Gson fills each field from its JSON key. lat and lon are boxed Doubles, so a centre sent without
 * coordinates leaves them null; they have no getters.
 */
package com.galranix.cardiac.core.network.api.training.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One training centre of the search around a point.
 */
public class TrainingCenter {

    @SerializedName("id")
    @Expose
    public Integer id;

    @SerializedName("name")
    @Expose
    public String name;

    @SerializedName("lat")
    @Expose
    public Double lat;

    @SerializedName("lon")
    @Expose
    public Double lon;

    public Integer getId() { return id; }

    public String getName() { return name; }
}
