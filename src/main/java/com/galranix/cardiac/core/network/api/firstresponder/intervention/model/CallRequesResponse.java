/*
 * Gson-mapped pair of an alert id and a udid. Being Serializable lets it travel in a Bundle or
 * Intent, and the accessors only read and write the public fields.
 */
package com.galranix.cardiac.core.network.api.firstresponder.intervention.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class CallRequesResponse implements Serializable {

    @SerializedName("alertId")
    public long alertId;

    @SerializedName("udid")
    public String udid;

    public void setAlertId(long alertId) {
        this.alertId = alertId;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public long getAlertId() {
        return alertId;
    }

    public String getUdid() {
        return udid;
    }
}
