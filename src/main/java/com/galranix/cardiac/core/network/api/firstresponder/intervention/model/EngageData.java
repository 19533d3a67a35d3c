/*
 * Gson-mapped reply of sendEngagementResponse, carrying a video session id and token. A key
 * missing from the JSON leaves its field null, and being Serializable lets the object go into a
 * Bundle.
 */
package com.galranix.cardiac.core.network.api.firstresponder.intervention.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class EngageData implements Serializable {

    @SerializedName("videoSessionId")
    public String videoSessionId;
    @SerializedName("videoToken")
    public String videoToken;

    public void setVideoSessionId(String videoSessionId) {
        this.videoSessionId = videoSessionId;
    }

    public void setVideoToken(String videoToken) {
        this.videoToken = videoToken;
    }

    public String getVideoSessionId() {
        return videoSessionId;
    }

    public String getVideoToken() {
        return videoToken;
    }
}
