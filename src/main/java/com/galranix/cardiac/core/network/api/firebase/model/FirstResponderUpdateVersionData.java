package com.galranix.cardiac.core.network.api.firebase.model;

import unnamed.o52;
import unnamed.q52;

/**
 * Has no constructor, so status and udid both start null until set.
 */
public class FirstResponderUpdateVersionData {
    @o52
    @q52("status")
    public String status;
    @o52
    @q52("udid")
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
