/*
 * Holds only the server's message, which Gson reads from the "msg" JSON key.
 */
package com.galranix.cardiac.core.network.api.firstresponder.signup.model.profile;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of an account deletion.
 */
public class DeleteData {

    @SerializedName("msg")
    public String msg;

    public String getMsg() { return msg; }
}
