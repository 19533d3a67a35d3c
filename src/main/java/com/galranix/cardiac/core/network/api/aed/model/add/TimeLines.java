package com.galranix.cardiac.core.network.api.aed.model.add;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import unnamed.WeekdayRange;
import com.google.gson.annotations.SerializedName;

/**
 * Wrapper class for holding multiple timelines.
 */
public class TimeLines implements Serializable {

    @SerializedName("openHours")
    public List<TimeLine> times;

    public TimeLines(){}

    public TimeLines(List<TimeLine> times) {
        this.times = times;
    }

    public List<TimeLine> getTimes() {
        return times;
    }

    public void setTimes(List<TimeLine> times) {
        this.times = times;
    }

    /**
     * Only indices of this list are walked, so extra elements in the other list are not compared.
     * An empty list is never equal. Elements match by TimeLine.equals, so separately built
     * timelines with the same day, hours and enabled flag match. Any exception, such as a null
     * argument or a shorter other list, yields false.
     */
    @Override
    public boolean equals(Object object) {
        try {
            if (getClass() != object.getClass()) return false;
            if (this.times.size() == 0) return false;
            for (int i = 0; i < this.times.size(); i++) {
                if (!Objects.equals(this.times.get(i), ((TimeLines) object).getTimes().get(i))) {
                    return false;
                }
            }
            return true;
        } catch ( Exception e){
            return false;
        }
    }

    /**
     * Groups the timelines into time ranges, which are used for displaying times.
     */
    public ArrayList<WeekdayRange> toTimeRangeList() {
        // Ranges keep the order of the timeline that created them. A timeline left unclaimed
        // starts a new range. An empty list gives no ranges, and null times throws
        // NullPointerException.
        ArrayList<WeekdayRange> timeRanges = new ArrayList<>();
        for (int i = 0; i < times.size(); i++) {
            boolean timeRangeFound = false;
            for (int k = 0; k < timeRanges.size(); k++) {
                timeRangeFound = timeRanges.get(k).addDayIfMatches(times.get(i));
                Log.d("TEST_TIMES", (timeRangeFound) ? "Time Range updated ..." : "TimeRange not found ...");
                if (timeRangeFound) break;
            }
            if (!timeRangeFound) {
                WeekdayRange timeRange = new WeekdayRange(times.get(i));
                Log.d("TEST_TIMES", "Creating time range: " + timeRange.toString());
                timeRanges.add(timeRange);
            }
        }
        return timeRanges;
    }

}
