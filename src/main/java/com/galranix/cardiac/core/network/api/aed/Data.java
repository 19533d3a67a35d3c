/*
 * Gson model for an AED list entry read from capitalised JSON keys (Lon, Lat, Nom) plus an id and
 * a distance, with bean accessors over the public fields.
 */
package com.galranix.cardiac.core.network.api.aed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("Lon")
    @Expose
    public Double lon;

    @SerializedName("Lat")
    @Expose
    public Double lat;

    @SerializedName("idData")
    @Expose
    public Integer idData;

    @SerializedName("Nom")
    @Expose
    public String nom;

    @SerializedName("distance")
    @Expose
    public Double distance;

    public Double getLon() {
        return this.lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public Double getLat() {
        return this.lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Integer getIdData() {
        return this.idData;
    }

    public void setIdData(Integer idData) {
        this.idData = idData;
    }

    public String getNom() {
        return this.nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public Double getDistance() { return distance; }

    public void setDistance(Double distance) { this.distance = distance; }

    /**
     * These three return fixed strings and read none of the fields.
     */
    public String getFirstAddress() { return "Test First Address"; }
    public String getZipCode() { return "75000"; }
    public String getCity() { return "Test City"; }
}
