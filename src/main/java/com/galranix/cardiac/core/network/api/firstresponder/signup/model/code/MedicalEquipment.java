package com.galranix.cardiac.core.network.api.firstresponder.signup.model.code;

import java.io.Serializable;

import unnamed.o52;
import unnamed.q52;

/**
 * Serializable so it can travel inside Account and the bundle. The constructor boxes an int, yet
 * setStatus accepts null.
 */
public class MedicalEquipment implements Serializable {

    @o52
    @q52("tag")
    public String tag;

    @o52
    @q52("status")
    public Integer status;

    public MedicalEquipment(String tag, int status) {
        this.tag = tag;
        this.status = status;
    }

    public Integer getStatus() {
        return status;
    }

    public String getTag() {
        return tag;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

}
