/*
 * Turns a batch of locations into one text block, a header with the count and the current
 * date-time followed by one "(latitude, longitude)" line per location, and stores it under a
 * single key in the LOCATION_UPDATES file through PreferencesHelper. read gives that text back,
 * turning a null from PreferencesHelper into an empty string.
 */
package unnamed;

import android.content.Context;
import android.location.Location;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

/**
 * Keeps the last batch of background locations as text, for the log.
 */
public final class LocationResultStore {

    public static final String KEY_LOCATION_UPDATES_RESULT = "location-update-result";
    public static final String FILE = "LOCATION_UPDATES";

    private LocationResultStore() {
    }

    public static void save(Context context, List<Location> locations) {
        StringBuilder sb = new StringBuilder();
        // Example: two locations give "2 location(s) at " plus the formatted time, then two
        // coordinate lines; an empty list stores only the header, with count 0.
        sb.append(locations.size()).append(" location(s) at ")
                .append(DateFormat.getDateTimeInstance().format(new Date()));
        for (Location location : locations) {
            sb.append("\n(").append(location.getLatitude()).append(", ")
                    .append(location.getLongitude()).append(")");
        }
        PreferencesHelper.putString(context, KEY_LOCATION_UPDATES_RESULT, sb.toString(), FILE);
    }

    public static String read(Context context) {
        String result = PreferencesHelper.getString(context, KEY_LOCATION_UPDATES_RESULT, FILE);
        return result != null ? result : "";
    }
}
