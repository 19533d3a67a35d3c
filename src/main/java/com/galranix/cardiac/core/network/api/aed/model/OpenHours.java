/*
 * Gson-mapped opening hours made of an untyped times list and an alwaysOpened value kept as text;
 * id has no annotation and no accessors.
 */
package com.galranix.cardiac.core.network.api.aed.model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OpenHours {
    @Expose
    @SerializedName("times")
    public List<Object> times = null;
    @Expose
    @SerializedName("alwaysOpened")
    public String alwaysOpened;

    public Long id;

    public String getAlwaysOpened() {
        return alwaysOpened;
    }

    public void setAlwaysOpened(String alwaysOpened) {
        this.alwaysOpened = alwaysOpened;
    }

    public List<Object> getTimes() {
        return times;
    }

    public void setTimes(List<Object> times) {
        this.times = times;
    }

}
