/*
 * Serializable contact record for an AED, read from the JSON id and phone keys; toBundle exposes
 * only the phone, under AED_PHONE_CONTACT.
 */
package com.galranix.cardiac.core.network.api.aed.model;

import android.os.Bundle;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AedContact implements Serializable {
    /**
     * Carries no Gson annotations and is not written by toBundle; it is set through setAedId.
     */
    public Long aedId = null;

    @SerializedName("id")
    @Expose
    public Long id;

    @SerializedName("phone")
    @Expose
    public String phone;

    public Long getAedId() { return aedId; }

    public Long getId() { return id; }

    public String getPhone() { return phone; }

    public void setAedId(Long aedId) {
        this.aedId = aedId;
    }

    public void setId(Long id) { this.id = id; }

    public void setPhone(String phone) { this.phone = phone; }

    public Bundle toBundle() {
        Bundle out = new Bundle();
        out.putString("AED_PHONE_CONTACT", phone);
        return out;
    }
}
