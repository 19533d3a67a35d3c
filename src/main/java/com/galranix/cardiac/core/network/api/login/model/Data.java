package com.galranix.cardiac.core.network.api.login.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Sign-in reply: the status and the JWT that the JWT client then sends.
 */
public class Data {

    @SerializedName("status")
    @Expose
    public String status;

    @SerializedName("token")
    @Expose
    public String token;

    public String getStatus() { return status; }

    public String getToken() { return token; }
}
