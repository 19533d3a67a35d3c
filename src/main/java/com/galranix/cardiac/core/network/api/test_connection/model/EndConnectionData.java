/*
 * Gson model for the end of a connection test, holding the start and end times as strings plus an
 * RTT object. RTT has no SerializedName, so Gson maps it from a JSON field named RTT.
 */
package com.galranix.cardiac.core.network.api.test_connection.model;

import com.google.gson.annotations.SerializedName;

public class EndConnectionData {

    @SerializedName("endTime")
    public String endTime;

    @SerializedName("startTime")
    public String startTime;

    public RTT RTT;

    public String getEndTime() {
        return endTime;
    }

    public RTT getRTT() {
        return RTT;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setRTT(RTT RTT) {
        this.RTT = RTT;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
