/*
 * Wraps the reply to a signup code request: a message, the form Config and the prefilled Account.
 * toBundle flattens the config flags and selected account fields into an Android Bundle under
 * fixed string keys, storing the skill and equipment lists as serializable values, so any reader
 * must use those same keys.
 */
package com.galranix.cardiac.core.network.api.firstresponder.signup.model.code;

import android.os.Bundle;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    // ================================================================================
    // Constants
    // ================================================================================

    public static final String BUNDLE_KEY = "CODE_RESPONSE_KEY";

    // ================================================================================
    // Fields
    // ================================================================================

    @Expose
    @SerializedName("msg")
    public String msg;

    @Expose
    @SerializedName("config")
    public Config config;

    @Expose
    @SerializedName("account")
    public Account account;

    // ================================================================================
    // Getters
    // ================================================================================

    public Account getAccount() {
        return account;
    }

    public Config getConfig() {
        return config;
    }

    public String getMsg() {
        return msg;
    }

    // ================================================================================
    // Setters
    // ================================================================================

    public void setAccount(Account account) {
        this.account = account;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    // ================================================================================
    // Utility methods
    // ================================================================================

    public Bundle toBundle() {
        // Requires config and account to be non-null, because every put below dereferences them
        // directly without a check.
        Bundle bundle = new Bundle();

        // Configuration
        bundle.putString("cgu", this.getConfig().getCgu());
        bundle.putBoolean("displayGender", this.getConfig().getDisplayGender());
        bundle.putBoolean("displayZipCode", this.getConfig().getDisplayZipCode());
        bundle.putBoolean("zipCodeNumeric", this.getConfig().getZipCodeNumeric());
        // zipCodeLength is written only when present, so after a config without a length,
        // containsKey("zipCodeLength") is false and getInt("zipCodeLength") returns 0.
        if (this.getConfig().getZipCodeLength() != null) {
            bundle.putInt("zipCodeLength", this.getConfig().getZipCodeLength());
        }
        bundle.putBoolean("displayAED", this.getConfig().getDisplayAED());
        bundle.putBoolean("displayNALOXONE", this.getConfig().getDisplayNALOXONE());

        // Account
        bundle.putString("token", this.getAccount().getRegistrationToken());
        // The cast only tells the compiler the List is Serializable: a null list passes and is
        // stored as null, while a runtime list that does not implement Serializable makes the cast
        // throw ClassCastException.
        bundle.putSerializable("CONFIG_AVAILABLE_SKILLS", (Serializable) this.getConfig().getSkill());

        bundle.putInt("status", this.getAccount().getStatus());
        bundle.putString("firstName", this.getAccount().getFirstName());
        bundle.putString("lastName", this.getAccount().getLastName());
        bundle.putString("email", this.getAccount().getEmail());
        bundle.putString("zipCode", this.getAccount().getZipcode());
        bundle.putString("document", this.getAccount().getDocument());
        bundle.putString("udid", this.getAccount().getUdid());

        // getTrained never returns null, so this unboxing into putInt cannot fail on a missing
        // key; status and the two skill ids are primitives already.
        bundle.putInt("trained", this.getAccount().getTrained());
        bundle.putInt("skillSpecialityId", this.getAccount().getSkillSpecialityId());
        bundle.putInt("skillId", this.getAccount().getSkillId());
        bundle.putSerializable("ACCOUNT_AVAILABLE_EQUIPMENT", (Serializable) this.getAccount().getMedicalEquipment());

        // gender is written only when the config enables it, and getGender is then unboxed, so the
        // account must carry a gender in that case; otherwise the key is simply absent.
        if (this.getConfig().getDisplayGender()) {
            bundle.putInt("gender", this.getAccount().getGender());
        }
        // birthDate is always written, with 0 standing for a missing value because getBirthDate
        // maps null to 0L.
        bundle.putLong("birthDate", this.getAccount().getBirthDate());

        return bundle;
    }

}
