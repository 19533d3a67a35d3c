/*
 * Holds a JSON status reply as two values read and written through plain accessors: whether the
 * account is validated and a trained value. Gson fills the public fields by their serialized
 * names; because they carry no @Expose, they are read only when the Gson instance does not exclude
 * unannotated fields.
 */
package com.galranix.cardiac.core.network.api.firstresponder.signup.model;

import com.google.gson.annotations.SerializedName;

public class AccountStatus {

    // ================================================================================
    // Fields
    // ================================================================================

    @SerializedName("validated")
    public boolean validated;

    /**
     * Boxed, so it stays null when the JSON has no trained key, whereas validated then stays
     * false; anyone unboxing getTrained must check for null first.
     */
    @SerializedName("trained")
    public Integer trained;

    // ================================================================================
    // Constructors
    // ================================================================================

    public AccountStatus() {}

    public AccountStatus(boolean validated) {
        this.validated = validated;
    }

    // ================================================================================
    // Getters
    // ================================================================================

    public Integer getTrained() {
        return trained;
    }

    public boolean isValidated() {
        return validated;
    }

    // ================================================================================
    // Setters
    // ================================================================================

    public void setTrained(Integer trained) {
        this.trained = trained;
    }

    public void setValidated(boolean validated) {
        this.validated = validated;
    }

}
