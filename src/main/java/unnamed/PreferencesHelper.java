package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * Static access to named SharedPreferences files: every call names its key and its file.
 */
public final class PreferencesHelper {

    private PreferencesHelper() {
    }

    public static SharedPreferences file(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String fileName) {
        try {
            return file(context, fileName).getString(key, null);
        } catch (ClassCastException e) {
            return null;
        }
    }

    public static void putString(Context context, String key, String value, String fileName) {
        file(context, fileName).edit().putString(key, value).commit();
    }

    /** 0 when absent or stored under another type. */
    public static long getLong(Context context, String key, String fileName) {
        try {
            return file(context, fileName).getLong(key, 0L);
        } catch (ClassCastException e) {
            return 0L;
        }
    }

    public static void putLong(Context context, String key, long value, String fileName) {
        file(context, fileName).edit().putLong(key, value).commit();
    }

    /** 0 when absent or stored under another type. */
    public static int getInt(Context context, String key, String fileName) {
        try {
            return file(context, fileName).getInt(key, 0);
        } catch (ClassCastException e) {
            return 0;
        }
    }

    public static void putInt(Context context, String key, int value, String fileName) {
        file(context, fileName).edit().putInt(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, String fileName) {
        try {
            return file(context, fileName).getBoolean(key, false);
        } catch (ClassCastException e) {
            return false;
        }
    }

    public static void saveFlag(Context context, String key, boolean value, String fileName) {
        file(context, fileName).edit().putBoolean(key, value).commit();
    }

    public static void remove(Context context, String key, String fileName) {
        file(context, fileName).edit().remove(key).commit();
    }

    /**
     * Writes each entry of the bundle under its own key and type (doubles as floats); other values
     * are written as their text. Nothing is written when keepExisting is true, so the values of an alert in
     * progress are not replaced by a later push.
     */
    public static void saveBundle(Context context, Bundle bundle, String fileName, boolean keepExisting) {
        if (keepExisting || bundle == null) {
            return;
        }
        SharedPreferences.Editor editor = file(context, fileName).edit();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Double) {
                // Coordinates, stored as float like saveLocationDetails does.
                editor.putFloat(key, ((Double) value).floatValue());
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value != null) {
                editor.putString(key, String.valueOf(value));
            } else {
                editor.remove(key);
            }
        }
        editor.commit();
    }
}
