/*
 * Gson model for a status reply: enabled is an integer read from the enabled field and msg is a
 * text message, each with a plain getter and setter.
 */
package com.galranix.cardiac.core.network.api.firstresponder.signup.model.profile;

import com.google.gson.annotations.SerializedName;

public class StatusData {

    @SerializedName("enabled")
    public int enabled;

    @SerializedName("msg")
    public String msg;

    public int getEnabled() {
        return enabled;
    }

    public String getMsg() {
        return msg;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
