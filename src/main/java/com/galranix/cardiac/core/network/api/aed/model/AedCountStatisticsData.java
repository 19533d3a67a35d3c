/*
 * Holds the AED counters returned by the statistics endpoint, read by Gson from the capitalised
 * keys Global, Month, Today and CountryCount, with a getter and setter for each.
 */
package com.galranix.cardiac.core.network.api.aed.model;

import com.google.gson.annotations.SerializedName;

public class AedCountStatisticsData {

    /**
     * Primitive longs, so a key missing from the JSON leaves 0 rather than null.
     */
    @SerializedName("Global")
    public long global;

    @SerializedName("Month")
    public long month;

    @SerializedName("Today")
    public long today;

    @SerializedName("CountryCount")
    public long countryCount;

    /**
     * Argument order is today, month, global, countryCount, which differs from the field order.
     */
    public AedCountStatisticsData(long today, long month, long global, long countryCount) {
        this.today = today;
        this.month = month;
        this.global = global;
        this.countryCount = countryCount;
    }

    public long getCountryCount() {
        return countryCount;
    }

    public void setCountryCount(long countryCount) {
        this.countryCount = countryCount;
    }

    public long getGlobal() {
        return global;
    }

    public void setGlobal(long global) {
        this.global = global;
    }

    public long getMonth() {
        return month;
    }

    public void setMonth(long month) {
        this.month = month;
    }

    public long getToday() {
        return today;
    }

    public void setToday(long today) {
        this.today = today;
    }
}
