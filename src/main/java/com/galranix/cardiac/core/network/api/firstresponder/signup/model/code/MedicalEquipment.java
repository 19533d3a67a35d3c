/*
 * Pairs an equipment tag with a status value; it is Serializable so Data.toBundle can store an
 * Account's list of them in a Bundle.
 */
package com.galranix.cardiac.core.network.api.firstresponder.signup.model.code;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MedicalEquipment implements Serializable {

    @Expose
    @SerializedName("tag")
    public String tag;

    @Expose
    @SerializedName("status")
    public Integer status;

    /**
     * The int argument is boxed, so a status set here is never null, although setStatus can still
     * store null later.
     */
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
