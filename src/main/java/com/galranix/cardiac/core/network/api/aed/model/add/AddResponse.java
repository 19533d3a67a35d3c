package com.galranix.cardiac.core.network.api.aed.model.add;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of an AED addition: the id the server gave the new AED.
 */
public class AddResponse {

    @SerializedName("id")
    public Long id;

    public Long getId() { return id; }
}
