package com.galranix.cardiac.core.network.api.firebase.model;

import unnamed.q52;

/**
 * Field names differ from the capitalized keys ("Today", "FranceDepartments"). The q52 values, not
 * the field names, must match the data.
 */
public class FirstResponderCountStatisticsData {
    @q52("Today")
    public long today;
    @q52("Month")
    public long month;
    @q52("Trigger")
    public long trigger;
    @q52("FranceDepartments")
    public long franceDepartments;
    @q52("Country")
    public long country;

    /**
     * All five arguments are long, so swapping two still compiles. The order is today, month,
     * trigger, franceDepartments, country.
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
