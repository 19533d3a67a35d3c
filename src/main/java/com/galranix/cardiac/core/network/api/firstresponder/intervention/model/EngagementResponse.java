/*
 * Engagement answer for an alert, mapped by Gson to JSON names: alert id, notification token,
 * position, udid, language, device code, accept flag and an optional comment. It can be built
 * through the constructor or rebuilt from a Bundle through the Params keys. Those keys equal the
 * JSON names, so Bundle entries and serialized fields line up one to one.
 */
package com.galranix.cardiac.core.network.api.firstresponder.intervention.model;

import android.os.Bundle;
import android.util.Log;

import com.galranix.cardiac.core.network.api.firstresponder.intervention.Params;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class EngagementResponse implements Serializable {
    /**
     * Default alert id when the Bundle has no alertId entry, so a missing id reads as 0 instead of
     * failing.
     */
    public static final int NO_VALUE_FOUND = 0;

    @SerializedName("alertId")
    public long alertId;

    @SerializedName("notificationToken")
    public String notificationToken;

    @SerializedName("lon")
    public double lon;
    @SerializedName("lat")
    public double lat;
    @SerializedName("udid")
    public String udid;
    @SerializedName("language")
    public String language;
    @SerializedName("device")
    public int device;

    @SerializedName("accept")
    public boolean accept;

    @SerializedName("comment")
    public String comment;

    /**
     * Leaves comment null; the Bundle factory below sets it afterwards.
     */
    public EngagementResponse(long alertId, String notificationToken, double lon, double lat, String udid, String language, int device, boolean accept) {
        this.alertId = alertId;
        this.notificationToken = notificationToken;
        this.lon = lon;
        this.lat = lat;
        this.udid = udid;
        this.language = language;
        this.device = device;
        this.accept = accept;
    }

    public long getAlertId() {
        return alertId;
    }

    public String getNotificationToken() {
        return notificationToken;
    }

    public double getLon() {
        return lon;
    }

    public double getLat() {
        return lat;
    }

    public String getUdid() {
        return udid;
    }

    public String getLanguage() {
        return language;
    }

    public int getDevice() {
        return device;
    }

    public boolean isAccept() {
        return accept;
    }

    public static EngagementResponse getEngagementResponseFromBundle(Bundle bundle) {
        long alertId = bundle.getLong(Params.EXTRA_ALERT_ID, NO_VALUE_FOUND);
        String notificationToken = bundle.getString(Params.EXTRA_FIREBASE_TOKEN, null);
        // getDouble returns 0.0 for a missing key, so an absent position becomes 0,0 with no
        // error.
        double lon = bundle.getDouble(Params.EXTRA_LON);
        double lat = bundle.getDouble(Params.EXTRA_LAT);
        Log.d("TEST-NOTIF", "Extracting Lat after extr");
        String udid = bundle.getString(Params.EXTRA_UDID, null);
        String language = bundle.getString(Params.EXTRA_LANGUAGE, null);
        // A missing accept entry reads as false.
        boolean accept = bundle.getBoolean(Params.EXTRA_ACCEPT);
        // Device is always 1 here, whatever the Bundle holds; setDevice can change it later.
        EngagementResponse response = new EngagementResponse(alertId, notificationToken, lon, lat, udid, language, 1, accept);
        // A refusal may say why, e.g. "FAR" when the responder is outside the alert radius.
        response.comment = bundle.getString(Params.EXTRA_COMMENT, null);
        return response;
    }


    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setDevice(int device) {
        this.device = device;
    }

    public void setAccept(boolean accept) {
        this.accept = accept;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Takes an int that is widened to the long field, so an id above Integer.MAX_VALUE cannot be
     * set through this method.
     */
    public void setAlertId(int alertId) {
        this.alertId = alertId;
    }

    public void setNotificationToken(String notificationToken) {
        this.notificationToken = notificationToken;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }
}
