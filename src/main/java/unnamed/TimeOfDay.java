package unnamed;

import java.io.Serializable;
import java.util.Locale;

/**
 * A time of day, printed "HH:mm" as TimeLine gives its hours, with the weekday it falls on when it stands for a moment of the week
 * (0 = Monday … 6 = Sunday, getValue). compareTo compares the time only.
 */
public class TimeOfDay implements Serializable, Comparable<TimeOfDay> {

    public int hour;
    public int minute;
    public int second;
    public int day;

    public TimeOfDay() {
    }

    public TimeOfDay(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    /** Reads "HH:mm" or "HH:mm:ss". */
    public TimeOfDay(String time) {
        String[] parts = time.trim().split(":");
        hour = Integer.parseInt(parts[0]);
        minute = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
        second = parts.length > 2 ? Integer.parseInt(parts[2]) : 0;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /** The weekday. */
    public int getValue() {
        return day;
    }

    public int toSeconds() {
        return hour * 3600 + minute * 60 + second;
    }

    @Override
    public int compareTo(TimeOfDay other) {
        return Integer.compare(toSeconds(), other.toSeconds());
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "%02d:%02d", hour, minute);
    }
}
