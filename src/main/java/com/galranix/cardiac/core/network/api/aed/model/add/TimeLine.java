/*
 * Gson-mapped opening hours for one weekday, with open and close strings, enabled and userAdded
 * flags, a server id and a local aedId. Hours can hold seconds, as in "08:30:00"; getOpenHour and
 * getCloseHour cut such eight-character values to "08:30", and equals, hashCode and isEqualTo all
 * compare through that cut form. Both constructors start with enabled true.
 */
package com.galranix.cardiac.core.network.api.aed.model.add;

import android.util.Log;

import java.io.Serializable;
import java.util.Objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Represents openHours for an aed in single row view
 */
public class TimeLine implements Serializable {

    @Expose
    @SerializedName("id")
    public Long id;

    @SerializedName("enabled")
    public boolean enabled;

    @SerializedName("weekDay")
    public int weekDay;
    @SerializedName("openHour")
    public String openHour;
    @SerializedName("closeHour")
    public String closeHour;

    @SerializedName("userAdded")
    public boolean userAdded;

    public Long aedId;

    public TimeLine() {
        this.enabled = true;
    }

    /**
     * userAdded is set false explicitly; id and aedId stay null.
     */
    public TimeLine(int weekDay, String openHour, String closeHour) {
        this.weekDay = weekDay;
        this.openHour = openHour;
        this.closeHour = closeHour;
        this.enabled = true;
        this.userAdded = false;
    }

    public Long getAedId() {
        return aedId;
    }

    public String getCloseHour() {
        // Only an eight-character value is cut, dropping its last three characters: "17:45:00"
        // becomes "17:45", while "17:45" comes back unchanged. closeHour must be non-null, since
        // length() is called on it.
        if(closeHour.length() == 8) return closeHour.substring(0, closeHour.length() -3);
        return closeHour;
    }

    public Long getId() {
        return id;
    }

    public String getOpenHour() {
        if(openHour.length() == 8) return openHour.substring(0, openHour.length() -3);
        return openHour;
    }

    public int getWeekDay() {
        return weekDay;
    }


    public boolean isEnabled() {
        return enabled;
    }

    public boolean isUserAdded() {
        return userAdded;
    }

    public void setAedId(Long aedId) {
        this.aedId = aedId;
    }

    public void setCloseHour(String closeHour) {
        this.closeHour = closeHour;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setOpenHour(String openHour) {
        this.openHour = openHour;
    }

    public void setUserAdded(boolean userAdded) {
        this.userAdded = userAdded;
    }

    public void setWeekDay(int weekDay) {
        this.weekDay = weekDay;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so seconds still show here even though the getters cut them.
        return weekDay + ": " + openHour + " - " + closeHour + ", enabled: " + enabled;
    }

    /**
     * Equal when the fields isEqualTo compares match: weekDay, both hours as their getters give
     * them (so "08:30:00" equals "08:30") and enabled. id, aedId and userAdded are not compared.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof TimeLine)) return false;
        TimeLine time = (TimeLine) object;
        // The null checks keep null hours away from the getters, whose length() call would throw;
        // two null hours count as equal.
        return weekDay == time.weekDay && enabled == time.enabled
                && Objects.equals(openHour == null ? null : getOpenHour(), time.openHour == null ? null : time.getOpenHour())
                && Objects.equals(closeHour == null ? null : getCloseHour(), time.closeHour == null ? null : time.getCloseHour());
    }

    @Override
    public int hashCode() {
        // Hashes the same cut hours that equals compares, so "08:30:00" and "08:30" hash alike and
        // equal timelines stay consistent in hash sets and maps.
        return Objects.hash(weekDay, openHour == null ? null : getOpenHour(), closeHour == null ? null : getCloseHour(), enabled);
    }

    /**
     * Checks weekDay, open hour, close hour and enabled in that order and logs the first field
     * that differs under TEST_TIMES_C. Unlike equals, it always cuts three characters from this
     * timeline's hours before comparing them with the other's getters, so this side must hold the
     * seconds form. For example, "08:30:00" against "08:30" matches, but "08:30" here becomes "08"
     * and fails. Hours that are null or shorter than three characters throw.
     */
    public boolean isEqualTo(TimeLine time){
        if(this.weekDay != time.getWeekDay()) {
            Log.d("TEST_TIMES_C", "not equal " + this.weekDay + " and " + time.getWeekDay());
            Log.d("TEST_TIMES_C", "weekDay");
            return false;
        }
        if(!this.openHour.substring(0, this.openHour.length()-3).equals(time.getOpenHour())) {
            Log.d("TEST_TIMES_C", "not equal " + this.openHour + " and " + time.getOpenHour());
            Log.d("TEST_TIMES_C", "openHour");
            return false;
        }
        if(!this.closeHour.substring(0, this.closeHour.length()-3).equals(time.getCloseHour())){
            Log.d("TEST_TIMES_C", "not equal " + this.closeHour + " and " + time.getCloseHour());
            Log.d("TEST_TIMES_C", "closeHour");
            return false;
        }
        if(this.enabled != time.isEnabled()){
            Log.d("TEST_TIMES_C", "not equal " + this.enabled + " and " + time.isEnabled());
            Log.d("TEST_TIMES_C", "enabled");
            return false;
        }
        return true;
    }
}
