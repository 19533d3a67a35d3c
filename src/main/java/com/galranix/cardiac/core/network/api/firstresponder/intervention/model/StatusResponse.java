/*
 * A plain Gson body with public fields and setters only. Each field is written under the JSON name
 * in its annotation, and because the class is Serializable it can travel in a Bundle or Intent
 * extra.
 */
package com.galranix.cardiac.core.network.api.firstresponder.intervention.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * Body of an intervention status: where the responder is and what state the intervention is in.
 */
public class StatusResponse implements Serializable {

    @SerializedName("alertId")
    public long alertId;

    @SerializedName("udid")
    public String udid;

    @SerializedName("lat")
    public double lat;

    @SerializedName("lon")
    public double lon;

    @SerializedName("status")
    public String status;

    @SerializedName("value")
    public String value;

    /**
     * There are setters but no getters, so values are read through Gson or straight from the
     * public fields.
     */
    public void setAlertId(long alertId) { this.alertId = alertId; }

    public void setUdid(String udid) { this.udid = udid; }

    public void setLat(double lat) { this.lat = lat; }

    public void setLon(double lon) { this.lon = lon; }

    public void setStatus(String status) { this.status = status; }

    public void setValue(String value) { this.value = value; }
}
