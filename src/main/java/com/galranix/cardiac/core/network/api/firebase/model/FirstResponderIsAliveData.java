/*
 * Gson-mapped message of three strings, udid, data and mobile, plus an int idCall. Every field
 * carries @Expose, so a Gson limited to exposed fields still reads and writes all four.
 */
package com.galranix.cardiac.core.network.api.firebase.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FirstResponderIsAliveData {
    @Expose
    @SerializedName("udid")
    public String udid;
    @Expose
    @SerializedName("data")
    public String data;
    @Expose
    @SerializedName("mobile")
    public String mobile;
    /**
     * idCall is a primitive int, so unlike the three string fields it cannot be null.
     */
    @Expose
    @SerializedName("idCall")
    public int idCall;

    public String getData() {
        return data;
    }

    public int getIdCall() {
        return idCall;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUdid() {
        return udid;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setIdCall(int idCall) {
        this.idCall = idCall;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }
}
