package com.galranix.cardiac.core.network.api.aed.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the AED count request: the number of AEDs the server holds.
 */
public class CountData {

    @SerializedName("count")
    public int count;

    public int getCount() { return count; }
}
