/*
 * Gson-mapped reply holding a msg string and a nested Samaritain object read from "samaritain";
 * both fields carry @Expose.
 */
package com.galranix.cardiac.core.network.api.firebase.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RefreshData {
    @Expose
    @SerializedName("msg")
    public String msg;
    @Expose
    @SerializedName("samaritain")
    public Samaritain samaritain;

    public String getMsg() {
        return msg;
    }

    public Samaritain getSamaritain() {
        return samaritain;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSamaritain(Samaritain samaritain) {
        this.samaritain = samaritain;
    }
}
