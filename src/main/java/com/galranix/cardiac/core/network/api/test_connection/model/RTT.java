package com.galranix.cardiac.core.network.api.test_connection.model;

import com.google.gson.annotations.SerializedName;

/**
 * Round trip of a device test: the time from its start to its end.
 */
public class RTT {

    @SerializedName("milliseconds")
    public long milliseconds;
}
