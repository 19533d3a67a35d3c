package com.galranix.cardiac.core.network.api.aed.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of an AED problem report: the id the server gave the report.
 */
public class Report {

    @SerializedName("id")
    public Long id;

    public Long getId() { return id; }
}
