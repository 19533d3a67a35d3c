/*
 * Turns a map of string parameters into an Android Bundle that describes an alert, choosing its
 * fields from the integer "localisation" value. It also records the current time in seconds in the
 * "notification" preferences, and passes the last alert id to storage. buildAlertBundle throws on
 * malformed input, either through a failed number parse or through throwInvalid.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;

public class AlertNotificationHelper {
    /**
     * Stores whole seconds, not milliseconds (12345 ms becomes 12), and returns the stored value
     * so the caller need not read it back.
     */
    public static long saveTimestamp(Context context) {
        Long timestamp = Long.valueOf(System.currentTimeMillis() / 1000);
        PreferencesHelper.putLong(context, "ts", timestamp.longValue(), "notification");
        return timestamp.longValue();
    }

    /**
     * "localisation" must be an integer string, or parsing throws. Value 4 skips every field
     * except alertId. Values 1, 2 and 9 add a new-alert position block, 12 adds a position update,
     * and every value except 4 adds message, time, date, language, id_call and build_version.
     */
    public static Bundle buildAlertBundle(Map<String, String> params) throws Exception {
        Bundle bundle = new Bundle();
        int localisation = Integer.parseInt(params.get("localisation"));
        bundle.putInt("localisation", localisation);
        if (localisation != 4) {
            if (localisation == 2 || localisation == 1 || localisation == 9) {
                // lon, lat and radius have no default, so a missing or malformed value makes the
                // parse throw.
                double lon = Double.parseDouble(params.get("lon"));
                double lat = Double.parseDouble(params.get("lat"));
                bundle.putDouble("lon", lon);
                bundle.putDouble("lat", lat);
                // The victim coordinates are the same values as lon and lat, stored under a second
                // pair of keys.
                bundle.putDouble("victimLon", lon);
                bundle.putDouble("victimLat", lat);
                bundle.putString("address", params.get("address"));
                bundle.putString("accuracy", params.get("accuracy"));
                bundle.putString("EXTRA_ALERT_STATUS", "NEW");
                bundle.putFloat("radius", Float.parseFloat(params.get("radius")));
                String alertType = params.get("alertType");
                // alertType defaults to 1, notTrained to 0 and testMode to 1 when the key is
                // absent. A value that is present but not numeric still throws.
                if (alertType == null) {
                    alertType = "1";
                }
                bundle.putInt("alertType", Integer.parseInt(alertType));
                String notTrained = params.get("notTrained");
                if (notTrained == null) {
                    notTrained = "0";
                }
                bundle.putInt("notTrained", Integer.parseInt(notTrained));
                String testMode = params.get("testMode");
                if (testMode == null) {
                    testMode = "1";
                }
                bundle.putInt("testMode", Integer.parseInt(testMode));
                String waypoint = params.get("waypoint");
                int waypointFlag = waypoint == null ? 0 : Integer.parseInt(waypoint);
                bundle.putInt("waypoint", waypointFlag);
                // The waypoint fields are read only when the flag is non-zero, and then
                // waypointLon and waypointLat are required.
                if (waypointFlag != 0) {
                    double waypointLon = Double.parseDouble(params.get("waypointLon"));
                    double waypointLat = Double.parseDouble(params.get("waypointLat"));
                    bundle.putDouble("waypointLon", waypointLon);
                    bundle.putDouble("waypointLat", waypointLat);
                    bundle.putString("waypointAddress", params.get("waypointAddress"));
                    bundle.putString("waypointId", params.get("waypointId"));
                }
            }
            // This is checked apart from the block above. It marks the status as UPDATE and
            // carries position, but no radius, type or waypoint.
            if (localisation == 12) {
                double lon = Double.parseDouble(params.get("lon"));
                double lat = Double.parseDouble(params.get("lat"));
                bundle.putDouble("lon", lon);
                bundle.putDouble("lat", lat);
                bundle.putDouble("victimLon", lon);
                bundle.putDouble("victimLat", lat);
                bundle.putString("address", params.get("address"));
                bundle.putString("accuracy", params.get("accuracy"));
                bundle.putString("EXTRA_ALERT_STATUS", "UPDATE");
            }
            bundle.putString("message", params.get("message"));
            bundle.putString("alertTime", params.get("alertTime"));
            bundle.putString("alertDate", params.get("alertDate"));
            bundle.putString("language", params.get("language"));
            String idCall = params.get("id_call");
            // id_call and build_version become 0 when absent, for example a missing id_call gives
            // 0.
            bundle.putInt("id_call", Integer.parseInt(idCall == null ? "0" : idCall));
            String buildVersion = params.get("build_version");
            bundle.putInt("build_version", Integer.parseInt(buildVersion != null ? buildVersion : "0"));
        }
        // A missing or malformed alertId leaves -1, which is stored. Only an explicit 0 is
        // rejected.
        long alertId = -1;
        try {
            alertId = Long.parseLong(params.get("alertId"));
        } catch (NumberFormatException unused) {
        }
        if (alertId == 0) {
            throwInvalid("alertId");
            // throwInvalid always throws, so this statement is never reached; it only ends the
            // branch for the compiler.
            throw null;
        }
        bundle.putLong("alertId", alertId);
        Log.d("TEST_NOTIFICATION", "params: ");
        UiUtils.logBundle(bundle, "TEST_NOTIFICATION");
        return bundle;
    }

    /**
     * Builds the message from the field name, for example "alertId not valid".
     */
    public static void throwInvalid(String field) throws Exception {
        throw new Exception(field + " not valid");
    }

    /**
     * Logs the id, then saves it through the storage's alert preferences.
     */
    public static void saveLastAlertId(Storage storage, long alertId) {
        Logger.log("TEST-NOTIF2", "saving new received alertId: " + alertId);
        storage.alertPreferences.saveAlertId(alertId);
    }
}
