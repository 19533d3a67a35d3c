/*
 * Gson-mapped pair of strings, status and udid, both marked @Expose so that a Gson limited to
 * exposed fields still covers them.
 */
package com.galranix.cardiac.core.network.api.firebase.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FirstResponderUpdateVersionData {
    @Expose
    @SerializedName("status")
    public String status;
    @Expose
    @SerializedName("udid")
    public String udid;

    public String getStatus() {
        return status;
    }

    public String getUdid() {
        return udid;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }
}
