package com.galranix.cardiac.core.network.api.firebase.model;

import unnamed.o52;
import unnamed.q52;

/**
 * With no constructor, the string fields start null. idCall is a primitive int, so it reads 0
 * rather than null when unset.
 */
public class FirstResponderIsAliveData {
    @o52
    @q52("udid")
    public String udid;
    @o52
    @q52("data")
    public String data;
    @o52
    @q52("mobile")
    public String mobile;
    @o52
    @q52("idCall")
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
