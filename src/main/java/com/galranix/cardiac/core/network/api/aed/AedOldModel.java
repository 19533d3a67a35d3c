/*
 * Gson model for an AED entry with id, name and coordinates, which toJson turns back into JSON.
 */
package com.galranix.cardiac.core.network.api.aed;

import android.os.Bundle;

import com.galranix.cardiac.core.network.api.aed.model.AedData;

import com.google.gson.annotations.Expose;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class AedOldModel {

    @SerializedName("id")
    @Expose
    public Integer id;

    @SerializedName("name")
    @Expose
    public String nom;

    /**
     * lat and lon start from fixed defaults, which toJson writes out when nothing else has set
     * them.
     */
    @SerializedName("lat")
    @Expose
    public Double lat = 2.38;

    @SerializedName("lon")
    @Expose
    public Double lon = 48.86;

    public AedOldModel(Bundle bundle) {

    }

    /**
     * Serialised with this class as the declared type.
     */
    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this, AedOldModel.class);
    }
}
