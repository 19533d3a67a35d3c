/*
 * Wraps the aeds array of the around-me response and looks entries up by id.
 */
package com.galranix.cardiac.core.network.api.aed.model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AedResponse {
    @SerializedName("aeds")
    @Expose
    public List<Aed> aeds = null;

    public List<Aed> getAeds() { return aeds; }
    public void setAeds(List<Aed> aeds) { this.aeds = aeds; }

    /**
     * Compares the int values of both ids and returns the first match, or null when none matches;
     * aeds, id and each entry's id must be non-null.
     */
    public Aed getDataById(Integer id) {
        for(Aed data : aeds) {
            if(data.getId().intValue() == id.intValue())
                return data;
        }
        return null;
    }
}
