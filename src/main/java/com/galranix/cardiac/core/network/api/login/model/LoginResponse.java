/*
 * Gson model for a sign-in reply that holds a Data payload and a Boolean error flag.
 */
package com.galranix.cardiac.core.network.api.login.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginResponse {

    @SerializedName("data")
    @Expose
    public Data data;

    @SerializedName("error")
    @Expose
    public Boolean error;


    public Data getData() {
        return data;
    }

    public Boolean getError() {
        return error;
    }

    public void setData(Data data) {
        this.data = data;
    }


    public void setError(Boolean error) {
        this.error = error;
    }

    /**
     * Joins the payload's status and token with a comma, so data must be set before this is
     * called.
     */
    @Override
    public String toString() {
        return data.getStatus()  + ", " + data.getToken();
    }
}
