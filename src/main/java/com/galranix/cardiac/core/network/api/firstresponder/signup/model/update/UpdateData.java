/*
 * Gson model that holds only the msg text of an update reply, read through getMsg.
 */
package com.galranix.cardiac.core.network.api.firstresponder.signup.model.update;

import com.google.gson.annotations.SerializedName;

public class UpdateData {

    @SerializedName("msg")
    public String msg;

    public String getMsg() {
        return msg;
    }

}
