package com.galranix.cardiac.core.network.api.firebase.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of an alert simulation: the id of the simulated alert and the server's message.
 */
public class FirstResponderAlertSimulationData {

    @Expose
    @SerializedName("alertId")
    public long alertId;

    @Expose
    @SerializedName("msg")
    public String msg;

    public long getAlertId() { return alertId; }

    public String getMsg() { return msg; }
}
