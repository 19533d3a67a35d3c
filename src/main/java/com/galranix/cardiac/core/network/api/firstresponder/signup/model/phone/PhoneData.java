package com.galranix.cardiac.core.network.api.firstresponder.signup.model.phone;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the account init: the token that the SMS code validation sends back.
 */
public class PhoneData {

    @SerializedName("msg")
    public String msg;

    @SerializedName("token")
    public String token;

    public String getMsg() { return msg; }

    public String getToken() { return token; }
}
