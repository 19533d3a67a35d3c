/*
 * Carries one account record of the signup code reply: Gson fills the public fields from the JSON
 * keys named in @SerializedName, and Data.toBundle later reads a subset through the getters. Most
 * values are boxed and stay null when their key is absent, while status, skillId and
 * skillSpecialityId are primitives that stay 0. Only getBirthDate and getTrained replace null with
 * 0, so their results can be unboxed directly; every other getter and setter passes the field
 * through unchanged. It is Serializable so it can travel in a Bundle or Intent, provided the
 * values it holds are serializable too.
 */
package com.galranix.cardiac.core.network.api.firstresponder.signup.model.code;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Account implements Serializable {

    @Expose
    @SerializedName("id")
    public Integer id;

    @Expose
    @SerializedName("firstName")
    public String firstName;

    @Expose
    @SerializedName("lastName")
    public String lastName;

    @Expose
    @SerializedName("registrationToken")
    public String registrationToken;

    @Expose
    @SerializedName("email")
    public String email;

    @Expose
    @SerializedName("type")
    public Integer type;

    @Expose
    @SerializedName("accept")
    public String accept;

    @Expose
    @SerializedName("document")
    public String document;

    /**
     * Held as a boxed Long, so an absent key is null here rather than 0, though getBirthDate hides
     * that difference from callers.
     */
    @Expose
    @SerializedName("birthDate")
    public Long birthDate;

    @Expose
    @SerializedName("language")
    public String language;

    @Expose
    @SerializedName("ind")
    public String ind;

    @Expose
    @SerializedName("udid")
    public String udid;

    @Expose
    @SerializedName("zipcode")
    public String zipcode;

    @Expose
    @SerializedName("mobile")
    public String mobile;

    @Expose
    @SerializedName("tel")
    public String tel;

    @Expose
    @SerializedName("debug")
    public Integer debug;

    @Expose
    @SerializedName("sandbox")
    public Integer sandbox;

    @Expose
    @SerializedName("appVersion")
    public Integer appVersion;

    @Expose
    @SerializedName("registerId")
    public String registerId;

    @Expose
    @SerializedName("credentialsToken")
    public String credentialsToken;

    /**
     * Primitive int, so a missing or null key leaves it at 0, and a status of 0 cannot be told
     * apart from no status at all.
     */
    @Expose
    @SerializedName("status")
    public int status;

    @Expose
    @SerializedName("created")
    public String created;

    @Expose
    @SerializedName("certified")
    public Integer certified;

    @Expose
    @SerializedName("lastUpdate")
    public String lastUpdate;

    @Expose
    @SerializedName("refused")
    public Integer refused;

    @Expose
    @SerializedName("activated")
    public Integer activated;

    @Expose
    @SerializedName("lon")
    public Double lon;

    @Expose
    @SerializedName("lat")
    public Double lat;

    @Expose
    @SerializedName("idSite")
    public Integer idSite;

    @Expose
    @SerializedName("gender")
    public Integer gender;

    /**
     * Declared as Object, so Gson keeps the raw JSON shape: a string arrives as String, a number
     * as Double and an object as a map, and callers must check the runtime type before casting.
     */
    @Expose
    @SerializedName("skillExpirationDate")
    public Object skillExpirationDate;

    /**
     * Like status, skillId and skillSpecialityId are primitives that default to 0 when the key is
     * missing, which lets Data.toBundle put them without unboxing.
     */
    @Expose
    @SerializedName("skillId")
    public int skillId;

    @Expose
    @SerializedName("skillSpecialityId")
    public int skillSpecialityId;

    @Expose
    @SerializedName("trained")
    public Integer trained;

    /**
     * Null until Gson finds a medicalEquipment array; Data.toBundle stores this list in the Bundle
     * as is, whether null or filled.
     */
    @Expose
    @SerializedName("medicalEquipment")
    public List<MedicalEquipment> medicalEquipment = null;

    @Expose
    @SerializedName("emailSend")
    public Integer emailSend;

    @Expose
    @SerializedName("idUser")
    public Integer idUser;

    public String getAccept() {
        return accept;
    }

    public Integer getActivated() {
        return activated;
    }

    public Integer getAppVersion() {
        return appVersion;
    }

    /**
     * Returns 0L for a missing birth date so callers such as Data.toBundle can pass the result to
     * Bundle.putLong without an unboxing NullPointerException; for example null gives 0 and 1000
     * passes through as 1000.
     */
    public Long getBirthDate() {
        if (birthDate != null) {
            return birthDate;
        } else return 0L;
    }

    public Integer getCertified() {
        return certified;
    }

    public String getCreated() {
        return created;
    }

    public String getCredentialsToken() {
        return credentialsToken;
    }

    public Integer getDebug() {
        return debug;
    }

    public String getDocument() {
        return document;
    }

    public String getEmail() {
        return email;
    }

    public Integer getEmailSend() {
        return emailSend;
    }

    public String getFirstName() {
        return firstName;
    }

    /**
     * Can return null; Data.toBundle unboxes this value when the config enables gender, so in that
     * case the account must carry a gender key.
     */
    public Integer getGender() {
        return gender;
    }

    public Integer getId() {
        return id;
    }

    public Integer getIdSite() {
        return idSite;
    }

    public Integer getIdUser() {
        return idUser;
    }

    public String getInd() {
        return ind;
    }

    public String getLanguage() {
        return language;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }

    public List<MedicalEquipment> getMedicalEquipment() {
        return medicalEquipment;
    }

    public String getMobile() {
        return mobile;
    }

    public Integer getRefused() {
        return refused;
    }

    public String getRegisterId() {
        return registerId;
    }

    public String getRegistrationToken() {
        return registrationToken;
    }

    public Integer getSandbox() {
        return sandbox;
    }

    public Object getSkillExpirationDate() {
        return skillExpirationDate;
    }

    public int getSkillId() {
        return skillId;
    }

    public int getSkillSpecialityId() {
        return skillSpecialityId;
    }

    public int getStatus() {
        return status;
    }

    public String getTel() {
        return tel;
    }

    /**
     * Maps null to 0 for the same reason as getBirthDate, since Data.toBundle unboxes the result
     * into putInt: a JSON trained of 2 returns 2, and an absent key returns 0 rather than null.
     */
    public Integer getTrained() {
        return trained == null ? 0 : trained;
    }

    public Integer getType() {
        return type;
    }

    public String getUdid() {
        return udid;
    }

    public String getZipcode() {
        return zipcode;
    }
    
    public void setAccept(String accept) {
        this.accept = accept;
    }

    public void setActivated(Integer activated) {
        this.activated = activated;
    }

    public void setAppVersion(Integer appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * Null is accepted here; getBirthDate will then report 0.
     */
    public void setBirthDate(Long birthDate) {
        this.birthDate = birthDate;
    }

    public void setCertified(Integer certified) {
        this.certified = certified;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setCredentialsToken(String credentialsToken) {
        this.credentialsToken = credentialsToken;
    }

    public void setDebug(Integer debug) {
        this.debug = debug;
    }

    public void setDocument(String document) {
        this.document = document;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailSend(Integer emailSend) {
        this.emailSend = emailSend;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIdSite(Integer idSite) {
        this.idSite = idSite;
    }

    public void setIdUser(Integer idUser) {
        this.idUser = idUser;
    }

    public void setInd(String ind) {
        this.ind = ind;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getMedicalEquipment and in any Bundle built afterwards.
     */
    public void setMedicalEquipment(List<MedicalEquipment> medicalEquipment) {
        this.medicalEquipment = medicalEquipment;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setRefused(Integer refused) {
        this.refused = refused;
    }

    public void setRegisterId(String registerId) {
        this.registerId = registerId;
    }

    public void setRegistrationToken(String registrationToken) {
        this.registrationToken = registrationToken;
    }

    public void setSandbox(Integer sandbox) {
        this.sandbox = sandbox;
    }

    public void setSkillExpirationDate(Object skillExpirationDate) {
        this.skillExpirationDate = skillExpirationDate;
    }

    public void setSkillId(int skillId) {
        this.skillId = skillId;
    }

    public void setSkillSpecialityId(int skillSpecialityId) {
        this.skillSpecialityId = skillSpecialityId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    /**
     * Null is accepted here; getTrained reads it back as 0.
     */
    public void setTrained(Integer trained) {
        this.trained = trained;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

}
