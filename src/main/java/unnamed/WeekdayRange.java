/*
 * Describes opening hours for a set of weekdays that share one open and close time, converted to
 * and from TimeLine records, one TimeLine per day. A range starts from one TimeLine and grows with
 * addDayIfMatches when another day has the same hours. toTimeLines expands it back into one
 * TimeLine per day. isOpenAt checks a given time against the days and hours.
 */
package unnamed;

import android.util.Log;

import com.galranix.cardiac.core.network.api.aed.model.add.TimeLine;

import java.io.Serializable;
import java.util.ArrayList;

public class WeekdayRange implements Serializable {
    public ArrayList<Integer> days;
    public boolean enabled = true;
    public TimeOfDay openHour;
    public TimeOfDay closeHour;
    public boolean userAdded = true;

    public WeekdayRange() {
    }

    /**
     * Starts a range holding only this line's weekday, with hours built from the line's strings.
     */
    public WeekdayRange(TimeLine timeLine) {
        this.days = new ArrayList<>();
        this.days.add(timeLine.getWeekDay());
        this.closeHour = new TimeOfDay(timeLine.getCloseHour());
        this.openHour = new TimeOfDay(timeLine.getOpenHour());
        this.enabled = timeLine.isEnabled();
        this.userAdded = timeLine.isUserAdded();
    }

    /**
     * Whether closing time first may end a range opened at second: it must come later. A time not
     * picked yet (null) is not checked.
     */
    public static boolean accepts(TimeOfDay first, TimeOfDay second) {
        return first == null || second == null || first.compareTo(second) > 0;
    }

    public WeekdayRange setDays(ArrayList<Integer> days) {
        this.days = days;
        return this;
    }

    public WeekdayRange setOpenHour(TimeOfDay openHour) {
        this.openHour = openHour;
        return this;
    }

    public ArrayList<Integer> getDays() {
        return this.days;
    }

    public TimeOfDay getOpenHour() {
        return this.openHour;
    }

    public TimeOfDay getCloseHour() {
        return this.closeHour;
    }

    public WeekdayRange setCloseHour(TimeOfDay closeHour) {
        this.closeHour = closeHour;
        return this;
    }

    public boolean addDayIfMatches(TimeLine timeLine) {

        // Hours match only by text, comparing each TimeOfDay's toString with the line's string. A
        // weekday already in the list is appended again.
        if (this.openHour.toString().equals(timeLine.getOpenHour()) && this.closeHour.toString().equals(timeLine.getCloseHour())) {

            this.days.add(timeLine.getWeekDay());
            return true;
        }
        return false;
    }


    public ArrayList<TimeLine> toTimeLines() {

        ArrayList<TimeLine> lines = new ArrayList<>();
        // Example: days [1, 3] give two TimeLines that share hours and flags and differ only in
        // weekday.
        for (int i = 0; i < this.days.size(); i++) {

            TimeLine line = new TimeLine();
            line.setWeekDay(this.days.get(i));
            line.setCloseHour(this.closeHour.toString());
            line.setOpenHour(this.openHour.toString());
            line.setEnabled(this.enabled);
            line.setUserAdded(this.userAdded);
            lines.add(line);
        }
        return lines;
    }

    public boolean isOpenAt(TimeOfDay currentTime) {
        Log.d("TEST_TIMES", "COMPARING DAY, current: " + currentTime.getValue() + ", days: " + this.days);
        // The weekday comes from currentTime.getValue() and must be in days. The time must then be
        // strictly after opening and strictly before closing, so the exact opening or closing
        // instant counts as closed. The enabled flag is not consulted here.
        if (!this.days.contains(currentTime.getValue())) {
            return false;
        } else {
            return this.openHour.compareTo(currentTime) < 0 && this.closeHour.compareTo(currentTime) > 0;
        }
    }

    public void disable() {
        this.enabled = false;
    }

    public void enable() {
        this.enabled = true;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isUserAdded() {
        return this.userAdded;
    }

    public void setUserAdded(boolean userAdded) {
        this.userAdded = userAdded;
    }

    @Override
    public String toString() {
        // Calls toString on both hours, so both must be set.
        return this.days + ": " + this.openHour.toString() + ", " + this.closeHour.toString() + ", enabled: " + this.enabled + ", userAdded: " + this.userAdded;
    }
}
