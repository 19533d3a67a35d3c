package unnamed;

import android.os.Bundle;

import java.util.Objects;

/** Null-safe comparisons of the form cards. */
public class StringUtils {

    public static boolean areEqual(String first, String second) {
        return Objects.equals(first, second);
    }

    public static boolean differ(String first, String second) {
        return !areEqual(first, second);
    }

    /** Whether any of the keys holds another value in the two bundles; false if one is null. */
    public static boolean compareBundles(Bundle first, Bundle second, String[] keys) {
        if (first == null || second == null) return false;
        for (String key : keys) {
            if (!Objects.equals(first.get(key), second.get(key))) return true;
        }
        return false;
    }
}
