/*
 * Full detail record for one AED, as returned by the getDetails endpoint: it adds technical data,
 * contact, opening times and media to the Aed fields. setAed copies base fields from a list entry,
 * and toBundle extends the Aed Bundle with the detail keys.
 */
package com.galranix.cardiac.core.network.api.aed.model;

import android.os.Bundle;

import com.galranix.cardiac.core.network.api.aed.model.add.TimeLine;
import com.galranix.cardiac.core.network.api.aed.model.add.TimeLines;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class AedDetails extends Aed implements Serializable {
    @SerializedName("data")
    public AedData data;

    @SerializedName("contact")
    public AedContact contact;

    @SerializedName("openTimes")
    public List<TimeLine> openTimes;

    @SerializedName("media")
    public List<Media> medias;

    public AedContact getContact() {
        return contact;
    }

    public AedData getData() {
        return data;
    }

    public List<Media> getMedias() {
        return medias;
    }

    public List<TimeLine> getOpenTimes() {
        return openTimes;
    }

    /**
     * Copies through the setters; fields it does not set keep their current values. aed must be
     * non-null.
     */
    public void setAed(Aed aed) {
        setId(aed.getId());
        setName(aed.getName());
        setAddress(aed.getAddress());
        setZipCode(aed.getZipCode());
        setCity(aed.getCity());
        setCountry(aed.getCountry());
        setLon(aed.getLon());
        setLat(aed.getLat());
        setAlt(aed.getAlt());
        setDescription(aed.getDescription());

        setBuilding(aed.getBuilding());
        setFloor(aed.getFloor());
        setAlwaysOpened(aed.getAlwaysOpened());

        setPosition(aed.getPosition());
        setAccessibility(aed.getAccessibility());
        setValidate(aed.getValidate());

        setPartnerLogo(aed.getPartnerLogo());
        setPartnerName(aed.getPartnerName());
    }

    /**
     * Leaves all inherited Aed fields null until setAed or Gson fills them.
     */
    public AedDetails(AedData data, AedContact contact, List<TimeLine> openTimes, List<Media> medias) {
        this.data = data;
        this.contact = contact;
        this.openTimes = openTimes;
        this.medias = medias;
    }

    public AedDetails() {}

    public void setContact(AedContact contact) {
        this.contact = contact;
    }

    public void setData(AedData data) {
        this.data = data;
    }

    public void setMedias(List<Media> medias) {
        this.medias = medias;
    }

    public void setOpenTimes(List<TimeLine> openTimes) {
        this.openTimes = openTimes;
    }

    /**
     * Starts from Aed.toBundle, so the same non-null requirements for lon, lat and id apply.
     */
    @Override
    public Bundle toBundle() {
        Bundle out = super.toBundle();

        AedData aedData = getData();
        if(aedData != null) {
            String aedModel = aedData.getModel();
            int aedBrand = aedData.getIdBrand();
            // A missing childPad becomes -1 here.
            int aedChildPad = aedData.getChildPad();

            // Brand, model and child pad are written only when data exists, and AED_CHILD_PAD is
            // an int here.
            out.putString("AED_MODEL", aedModel);
            out.putInt("AED_BRAND", aedBrand);
            out.putInt("AED_CHILD_PAD", aedChildPad);

            // The phone is written only when both data and contact are present.
            if(contact != null)
                out.putString("AED_PHONE_CONTACT", contact.getPhone());
        }

        List<TimeLine> openTimes = getOpenTimes();
        // The TimeLines wrapper is built every time but added under AED_HOURS only when openTimes
        // is non-null.
        TimeLines timeLines = new TimeLines();
        timeLines.setTimes(openTimes);
        if(openTimes != null)
            out.putSerializable("AED_HOURS", timeLines);

        List<Media> medias = getMedias();
        // The cast throws ClassCastException if the list implementation is not Serializable.
        if(medias != null)
            out.putSerializable("AED_MEDIA", (Serializable)medias);
        return out;
    }
}
