/*
 * Top-level sign-up reply from the server, mapped by Gson: form configuration flags kept as
 * strings, a result and error message, a token, the account section and a list of available
 * skills. toBundle flattens config, skills and account into one Bundle. printBundle logs that
 * Bundle except the token and skills entries.
 */
package com.galranix.cardiac.core.network.api.firstresponder.signup;

import android.os.Bundle;

import com.galranix.cardiac.core.network.api.firstresponder.signup.model.code.Skill;

import java.io.Serializable;
import java.util.List;

import unnamed.Logger;
import com.google.gson.annotations.SerializedName;

public class ServerResponse {

    public static final String CONFIG_DISPLAY_GENDER = "displayGender";
    public static final String CONFIG_DISPLAY_ZIP_CODE = "displayZipCode";
    public static final String CONFIG_ZIP_CODE_NUMERIC = "zipCodeNumeric";
    public static final String CONFIG_ZIP_CODE_LENGTH = "zipCodeLength";
    public static final String CONFIG_TOKEN = "token";
    public static final String CONFIG_DISPLAY_AED = "displayAED";
    public static final String CONFIG_DISPLAY_NALOXONE = "displayNALOXONE";
    public static final String CONFIG_AVAILABLE_SKILLS = "CONFIG_AVAILABLE_SKILLS";

    public static final String EXTRA_ACCOUNT = "EXTRA_ACCOUNT";

    @SerializedName("cgu")
    public String cgu;
    @SerializedName("displayZipCode")
    public String displayZipCode;
    @SerializedName("displayGender")
    public String displayGender;
    @SerializedName("zipCodeNumeric")
    public String zipCodeNumeric;
    @SerializedName("zipCodeLength")
    public String zipCodeLength;
    /**
     * result and msgErr are exposed through getters but not copied into the Bundle.
     */
    @SerializedName("result")
    public String result;
    @SerializedName("msgErr")
    public String msgErr;
    @SerializedName("displayNALOXONE")
    public String displayNALOXONE;
    @SerializedName("displayAED")
    public String displayAED;
    @SerializedName("token")
    public String token;
    @SerializedName("account")
    public ServerAccountResponse account;
    @SerializedName("skill")
    public List<Skill> skill;

    public String getCgu() {
        return cgu;
    }

    public String getdDisplayZipCode() {
        return displayZipCode;
    }

    public String getDisplayGender() {
        return displayGender;
    }

    public String getZipCodeNumeric() {
        return zipCodeNumeric;
    }

    public String getZipCodeLength() {
        return zipCodeLength;
    }

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return msgErr;
    }

    public String getDisplayNALOXONE() {
        return displayNALOXONE;
    }

    public String getDisplayAED() {
        return displayAED;
    }

    public String getToken() {
        return token;
    }

    public ServerAccountResponse getAccount() {
        return account;
    }

    public List<Skill> getSkill() {
        return skill;
    }

    /**
     * Skips CONFIG_AVAILABLE_SKILLS because its value is a list rather than a string, and logs the
     * skill names in a separate loop.
     */
    public void printBundle() {
        Bundle bundle = toBundle();
        // the token is never written to the log
        for (String key : bundle.keySet())
            if (!key.equals(CONFIG_AVAILABLE_SKILLS) && !key.equals(CONFIG_TOKEN))
                Logger.log("TEST102", key + " == " + bundle.getString(key));
        Logger.log("TEST102", "Skills: ");
        // Iterates the skill list directly, so a reply without a skill array throws
        // NullPointerException here.
        for (Skill skill : getSkill())
            Logger.log("TEST47", skill.getName());
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // cgu uses a literal key with no matching constant.
        bundle.putString("cgu", getCgu());
        bundle.putString(CONFIG_DISPLAY_GENDER, getDisplayGender());
        bundle.putString(CONFIG_DISPLAY_ZIP_CODE, getdDisplayZipCode());
        bundle.putString(CONFIG_ZIP_CODE_NUMERIC, getZipCodeNumeric());
        bundle.putString(CONFIG_ZIP_CODE_LENGTH, getZipCodeLength());
        bundle.putString(CONFIG_TOKEN, getToken());
        // The cast needs the list to be Serializable; Gson fills a List field with an ArrayList,
        // which is.
        bundle.putSerializable(CONFIG_AVAILABLE_SKILLS, (Serializable) getSkill());
        bundle.putString(CONFIG_DISPLAY_AED, getDisplayAED());
        bundle.putString(CONFIG_DISPLAY_NALOXONE, getDisplayNALOXONE());
        // Merged last, so an account key equal to a config key would overwrite it; none is shared
        // now. The account's string skill key and the list under CONFIG_AVAILABLE_SKILLS both
        // survive. A null account throws NullPointerException here.
        bundle.putAll(getAccount().toBundle());
        return bundle;
    }
}
