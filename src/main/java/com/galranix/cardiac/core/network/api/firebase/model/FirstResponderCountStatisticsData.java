/*
 * Gson-mapped set of five first-responder counters, readable through getters and replaceable
 * through setters.
 */
package com.galranix.cardiac.core.network.api.firebase.model;

import com.google.gson.annotations.SerializedName;

/**
 * Field names differ from the capitalized keys ("Today", "FranceDepartments"). The @SerializedName values, not
 * the field names, must match the data.
 */
public class FirstResponderCountStatisticsData {
    /**
     * Each counter is a primitive long and so can never be null.
     */
    @SerializedName("Today")
    public long today;
    @SerializedName("Month")
    public long month;
    @SerializedName("Trigger")
    public long trigger;
    @SerializedName("FranceDepartments")
    public long franceDepartments;
    @SerializedName("Country")
    public long country;

    /**
     * Arguments follow the field order today, month, trigger, franceDepartments, country; since
     * all five are long, swapping two of them still compiles.
     */
    public FirstResponderCountStatisticsData(long today, long month, long trigger, long franceDepartments, long country) {
        this.today = today;
        this.month = month;
        this.trigger = trigger;
        this.franceDepartments = franceDepartments;
        this.country = country;
    }

    public long getCountry() {
        return country;
    }

    public long getFranceDepartments() {
        return franceDepartments;
    }

    public long getMonth() {
        return month;
    }

    public long getToday() {
        return today;
    }

    public long getTrigger() {
        return trigger;
    }

    public void setCountry(long country) {
        this.country = country;
    }

    public void setFranceDepartments(long franceDepartments) {
        this.franceDepartments = franceDepartments;
    }

    public void setMonth(long month) {
        this.month = month;
    }

    public void setToday(long today) {
        this.today = today;
    }

    public void setTrigger(long trigger) {
        this.trigger = trigger;
    }
}
