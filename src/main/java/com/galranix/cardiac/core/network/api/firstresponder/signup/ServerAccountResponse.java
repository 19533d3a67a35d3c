/*
 * Account section of the server's sign-up reply, mapped by Gson with every field kept as a String.
 * toBundle copies ten of those fields into a Bundle under the ACCOUNT_ keys, and printBundle dumps
 * that Bundle to the debug log.
 */
package com.galranix.cardiac.core.network.api.firstresponder.signup;

import android.os.Bundle;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

public class ServerAccountResponse {

    /**
     * Bundle keys; toBundle writes none of ACCOUNT_UDID, ACCOUNT_JUSTIF_LOCAL,
     * ACCOUNT_PHONE_NUMBER, ACCOUNT_ID_SITE or ACCOUNT_ENABLED.
     */
    public static final String ACCOUNT_GENDER = "gender";
    public static final String ACCOUNT_LAST_NAME = "lastName";
    public static final String ACCOUNT_FIRST_NAME = "firstName";
    public static final String ACCOUNT_PHONE = "phone";
    public static final String ACCOUNT_DATE = "skillExpirationDate";
    public static final String ACCOUNT_STATUS = "status";
    public static final String ACCOUNT_SKILL = "skill";
    public static final String ACCOUNT_EMAIL = "email";
    public static final String ACCOUNT_ZIP_CODE = "zipCode";
    public static final String ACCOUNT_UDID = "udid";
    public static final String ACCOUNT_JUSTIF = "justif";
    public static final String ACCOUNT_JUSTIF_LOCAL = "ACCOUNT_JUSTIF_LOCAL";
    public static final String ACCOUNT_PHONE_NUMBER = "phoneNumber";
    public static final String ACCOUNT_ID_SITE = "idSite";
    public static final String ACCOUNT_ENABLED = "enable";

    @SerializedName("justif")
    public String justif;
    @SerializedName("skillExpirationDate")
    public String date;
    @SerializedName("skill")
    public String skill;
    @SerializedName("gender")
    public String gender;
    /**
     * The JSON names zipcode, lastname and firstname are all lower case, while their Bundle keys
     * are zipCode, lastName and firstName, so the two name sets differ for these fields.
     */
    @SerializedName("zipcode")
    public String zipcode;
    @SerializedName("email")
    public String email;
    @SerializedName("lastname")
    public String lastname;
    @SerializedName("firstname")
    public String firstname;
    @SerializedName("phone")
    public String phone;
    @SerializedName("status")
    public String status;
    /**
     * enable is read from JSON but left out of toBundle.
     */
    @SerializedName("enable")
    public String enable;

    public String getJustif() {
        return justif;
    }

    public String getDate() {
        return date;
    }

    public String getSkill() {
        return skill;
    }

    public String getGender() {
        return gender;
    }

    public String getEnable() {
        return enable;
    }

    public String getZipcode() {
        return zipcode;
    }

    public String getEmail() {
        return email;
    }

    public String getLastname() {
        return lastname;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getPhone() {
        return phone;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Reads each value back with getString, which works because toBundle stores only strings; a
     * null field logs as null.
     */
    public void printBundle() {
        Bundle bundle = toBundle();
        for (String key : bundle.keySet())
            Log.d("TEST47", key + " == " + bundle.getString(key));
    }

    /**
     * Null fields are still put, so their keys exist in the Bundle with null values.
     * ServerResponse merges this Bundle into its own alongside its config keys.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(ACCOUNT_JUSTIF, getJustif());
        bundle.putString(ACCOUNT_DATE, getDate());
        bundle.putString(ACCOUNT_SKILL, getSkill());
        bundle.putString(ACCOUNT_GENDER, getGender());
        bundle.putString(ACCOUNT_ZIP_CODE, getZipcode());
        bundle.putString(ACCOUNT_EMAIL, getEmail());
        bundle.putString(ACCOUNT_LAST_NAME, getLastname());
        bundle.putString(ACCOUNT_FIRST_NAME, getFirstname());
        bundle.putString(ACCOUNT_PHONE, getPhone());
        bundle.putString(ACCOUNT_STATUS, getStatus());
        return bundle;
    }
}
