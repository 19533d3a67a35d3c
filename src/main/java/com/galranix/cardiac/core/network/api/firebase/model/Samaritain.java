/*
 * Gson-mapped object with a single @Expose'd credentialsToken string, nested inside RefreshData
 * under "samaritain".
 */
package com.galranix.cardiac.core.network.api.firebase.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Samaritain {
    @Expose
    @SerializedName("credentialsToken")
    public String credentialsToken;

    public String getCredentialsToken() {
        return credentialsToken;
    }

    public void setCredentialsToken(String credentialsToken) {
        this.credentialsToken = credentialsToken;
    }
}
