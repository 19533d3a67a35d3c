package com.galranix.cardiac.core.network.api.aed.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of an AED confirmation: the AED's id and its validate flag after the confirmation.
 */
public class Validate {

    @SerializedName("id")
    public Long id;

    @SerializedName("validate")
    public int validate;

    public Long getId() { return id; }

    public int getValidate() { return validate; }
}
