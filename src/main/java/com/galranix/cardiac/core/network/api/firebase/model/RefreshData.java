package com.galranix.cardiac.core.network.api.firebase.model;

import unnamed.o52;
import unnamed.q52;

/**
 * samaritain stays null unless set, so callers reading its token must check it first.
 */
public class RefreshData {
    @o52
    @q52("msg")
    public String msg;
    @o52
    @q52("samaritain")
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
