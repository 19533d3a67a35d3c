/*
 * Main AED model: Gson fills the public fields from the server JSON, and the class is Serializable
 * so it can travel in Bundles and intents. toBundle flattens it into a keyed Bundle, and
 * AedDetails extends both the fields and that Bundle. Integer flags such as alwaysOpened,
 * position, accessibility and validate are boxed, so null means the key was absent.
 */
package com.galranix.cardiac.core.network.api.aed.model;

import android.os.Bundle;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Aed implements Serializable {

    @SerializedName("id")
    @Expose
    public Long id;

    @SerializedName("name")
    @Expose
    public String name;

    @SerializedName("address")
    @Expose
    public String address;

    @SerializedName("address2")
    @Expose
    public String address2;

    @SerializedName("zipCode")
    @Expose
    public String zipCode;

    @SerializedName("city")
    @Expose
    public String city;

    @SerializedName("country")
    @Expose
    public String country;

    @SerializedName("lon")
    @Expose
    public Double lon;

    @SerializedName("lat")
    @Expose
    public Double lat;

    @SerializedName("alt")
    @Expose
    public Double alt;

    @SerializedName("description")
    @Expose
    public String description;

    @SerializedName("building")
    @Expose
    public String building;

    @SerializedName("floor")
    @Expose
    public String floor;

    /**
     * Boxed so a missing key stays null; toBundle turns null into 0 before writing it.
     */
    @SerializedName("alwaysOpened")
    @Expose
    public Integer alwaysOpened;

    @SerializedName("position")
    @Expose
    public Integer position;

    @SerializedName("accessibility")
    @Expose
    public Integer accessibility;

    @SerializedName("validate")
    @Expose
    public Integer validate;

    @SerializedName("partnerLogo")
    @Expose
    public String partnerLogo;

    @SerializedName("partnerName")
    @Expose
    public String partnerName;

    @SerializedName("state")
    @Expose
    public String state;

    @SerializedName("status")
    @Expose
    public String status;

    @SerializedName("idSite")
    @Expose
    public Integer idSite;

    /**
     * toBundle reads through these getters, so a subclass overriding one changes what is written.
     */
    public Integer getAccessibility() { return accessibility; }
    public String getAddress() { return address; }
    public String getAddress2() { return address2; }
    public Double getAlt() { return alt; }
    public Integer getAlwaysOpened() { return alwaysOpened; }
    public String getBuilding() { return building; }
    public String getCity() { return city; }
    public String getCountry() { return country; }
    public String getDescription() { return description; }
    public String getFloor() { return floor; }
    public Long getId() { return id; }
    public Double getLat() { return lat; }
    public Double getLon() { return lon; }
    public String getName() { return name; }
    public String getPartnerLogo() { return partnerLogo; }
    public String getPartnerName() { return partnerName; }
    public Integer getPosition() { return position; }
    public String getState() { return state; }
    public String getStatus() { return status; }
    public Integer getValidate() { return validate; }
    public String getZipCode() { return zipCode; }

    /**
     * Setters take boxed values, so null clears a field; AedDetails.setAed copies through them.
     */
    public void setAccessibility(Integer accessibility) { this.accessibility = accessibility; }
    public void setAddress(String address) { this.address = address; }
    public void setAddress2(String address2) { this.address2 = address2; }
    public void setAlt(Double alt) { this.alt = alt; }
    public void setAlwaysOpened(Integer alwaysOpened) { this.alwaysOpened = alwaysOpened; }
    public void setBuilding(String building) { this.building = building; }
    public void setCity(String city) { this.city = city; }
    public void setCountry(String country) { this.country = country; }
    public void setDescription(String description) { this.description = description; }
    public void setFloor(String floor) { this.floor = floor; }
    public void setId(Long id) { this.id = id; }
    public void setIdSite(Integer idSite) { this.idSite = idSite; }
    public void setLat(Double lat) { this.lat = lat; }
    public void setLon(Double lon) { this.lon = lon; }
    public void setName(String name) { this.name = name; }
    public void setPartnerLogo(String partnerLogo) { this.partnerLogo = partnerLogo; }
    public void setPartnerName(String partnerName) { this.partnerName = partnerName; }
    public void setPosition(Integer position) { this.position = position; }
    public void setState(String state) { this.state = state; }
    public void setStatus(String status) { this.status = status; }
    public void setValidate(Integer validate) { this.validate = validate; }
    public void setZipCode(String zipCode) { this.zipCode = zipCode; }

    /**
     * Writes each string field under its Bundle key; putString accepts null, so a missing string
     * becomes a null entry.
     */
    public Bundle toBundle() {
        Bundle out = new Bundle();
        out.putString("AED_NAME", getName());
        out.putString("FIRST_ADDRESS", getAddress());
        out.putString("ZIP_CODE", getZipCode());
        out.putString("CITY", getCity());
        out.putString("STATE", getState());
        out.putString("COUNTRY", getCountry());
        // putDouble and putLong unbox lon, lat and id, so these must be non-null here or a
        // NullPointerException is thrown.
        out.putDouble("lon", getLon());
        out.putDouble("lat", getLat());
        out.putLong("AED_ID", getId());

        out.putString("BUILDING", getBuilding());
        out.putString("FLOOR", getFloor());
        out.putString("SECOND_ADDRESS", getAddress2());

        out.putString("AED_DESCRIPTION", getDescription());

        // Partner
        out.putString("PARTNER_NAME", getPartnerName());
        out.putString("PARTNER_LOGO", getPartnerLogo());
        // Defaulting null to 0 also writes 0 back into the field, so the object itself changes on
        // the first call.
        if(alwaysOpened == null)
            alwaysOpened = 0;
        out.putInt("ALWAYS_OPEN", getAlwaysOpened());

        // These four keys are left out when their field is null, so a reader's getInt returns its
        // default for them; accessibility goes under AED_WHERE and position under AED_PROPERTY.
        if(getValidate() != null)
            out.putInt("VALIDATE", getValidate());
        if(getAccessibility() != null)
            out.putInt("AED_WHERE", getAccessibility());
        if(getStatus() != null)
            out.putString("STATUS", getStatus());
        if(getPosition() != null)
            out.putInt("AED_PROPERTY", getPosition());

        return out;
    }
}
