package com.galranix.cardiac.core.network.api.firebase.model;

import unnamed.o52;
import unnamed.q52;

/**
 * Holds only credentialsToken, which starts null until set.
 */
public class Samaritain {
    @o52
    @q52("credentialsToken")
    public String credentialsToken;

    public String getCredentialsToken() {
        return credentialsToken;
    }

    public void setCredentialsToken(String credentialsToken) {
        this.credentialsToken = credentialsToken;
    }
}
