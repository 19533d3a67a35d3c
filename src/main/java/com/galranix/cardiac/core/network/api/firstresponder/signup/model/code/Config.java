/*
 * Holds the signup form settings from the code reply: which optional fields to display, how a zip
 * code is checked, the cgu text and the list of selectable skills. Gson fills the fields by
 * serialized name, and Data.toBundle copies each of them into a Bundle through the getters.
 */
package com.galranix.cardiac.core.network.api.firstresponder.signup.model.code;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Config {

    @Expose
    @SerializedName("cgu")
    public String cgu;

    /**
     * The boolean flags default to false when their keys are missing, so an absent flag reads the
     * same as an explicit false.
     */
    @Expose
    @SerializedName("displayGender")
    public boolean displayGender;

    @Expose
    @SerializedName("displayZipCode")
    public boolean displayZipCode;

    @Expose
    @SerializedName("displayAED")
    public boolean displayAED;

    @Expose
    @SerializedName("displayNALOXONE")
    public boolean displayNALOXONE;

    @Expose
    @SerializedName("zipCodeNumeric")
    public boolean zipCodeNumeric;

    /**
     * Boxed so an absent length stays null; Data.toBundle then leaves zipCodeLength out of the
     * Bundle instead of writing 0.
     */
    @Expose
    @SerializedName("zipCodeLength")
    public Integer zipCodeLength;

    /**
     * A tree of Skill objects, each possibly holding its own speciality list; null when the key is
     * absent, and toBundle stores it as is.
     */
    @Expose
    @SerializedName("skill")
    public List<Skill> skill = null;

    public String getCgu() {
        return cgu;
    }

    public boolean getDisplayAED() {
        return displayAED;
    }

    public boolean getDisplayGender() {
        return displayGender;
    }

    public boolean getDisplayNALOXONE() {
        return displayNALOXONE;
    }

    public boolean getDisplayZipCode() {
        return displayZipCode;
    }

    public List<Skill> getSkill() {
        return skill;
    }

    public Integer getZipCodeLength() {
        return zipCodeLength;
    }

    public boolean getZipCodeNumeric() {
        return zipCodeNumeric;
    }

    public void setCgu(String cgu) {
        this.cgu = cgu;
    }

    public void setDisplayAED(boolean displayAED) {
        this.displayAED = displayAED;
    }

    public void setDisplayGender(boolean displayGender) {
        this.displayGender = displayGender;
    }

    public void setDisplayNALOXONE(boolean displayNALOXONE) {
        this.displayNALOXONE = displayNALOXONE;
    }

    public void setDisplayZipCode(boolean displayZipCode) {
        this.displayZipCode = displayZipCode;
    }

    public void setSkill(List<Skill> skill) {
        this.skill = skill;
    }

    public void setZipCodeLength(Integer zipCodeLength) {
        this.zipCodeLength = zipCodeLength;
    }

    public void setZipCodeNumeric(boolean zipCodeNumeric) {
        this.zipCodeNumeric = zipCodeNumeric;
    }

}
