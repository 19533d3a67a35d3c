/*
 * Copies a Bundle into six typed maps so Gson can write it and toBundle can rebuild it. The
 * constructor sorts each value by its runtime type. Any other non-null value, such as a nested
 * Bundle or an array, is stored as its String.valueOf text and comes back as a string, and null
 * values are dropped.
 */
package unnamed;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * A Bundle in a form Gson can write and read back: one map per value type, so each value keeps
 * its type. Values of other types are kept as their text.
 */
public class BundleWrapper {

    public Map<String, String> strings = new HashMap<>();
    public Map<String, Integer> ints = new HashMap<>();
    public Map<String, Long> longs = new HashMap<>();
    public Map<String, Double> doubles = new HashMap<>();
    public Map<String, Float> floats = new HashMap<>();
    public Map<String, Boolean> booleans = new HashMap<>();

    public BundleWrapper(Bundle bundle) {
        // A null bundle leaves every map empty, so toBundle then yields an empty Bundle.
        if (bundle == null) return;
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof Integer) ints.put(key, (Integer) value);
            else if (value instanceof Long) longs.put(key, (Long) value);
            else if (value instanceof Double) doubles.put(key, (Double) value);
            else if (value instanceof Float) floats.put(key, (Float) value);
            else if (value instanceof Boolean) booleans.put(key, (Boolean) value);
            else if (value != null) strings.put(key, String.valueOf(value));
        }
    }

    /**
     * A map that is null is skipped, so a wrapper read back without some maps still rebuilds. A
     * key found in several maps keeps the value of the last map written, in the order strings,
     * ints, longs, doubles, floats, booleans.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (strings != null) for (Map.Entry<String, String> e : strings.entrySet()) bundle.putString(e.getKey(), e.getValue());
        if (ints != null) for (Map.Entry<String, Integer> e : ints.entrySet()) bundle.putInt(e.getKey(), e.getValue());
        if (longs != null) for (Map.Entry<String, Long> e : longs.entrySet()) bundle.putLong(e.getKey(), e.getValue());
        if (doubles != null) for (Map.Entry<String, Double> e : doubles.entrySet()) bundle.putDouble(e.getKey(), e.getValue());
        if (floats != null) for (Map.Entry<String, Float> e : floats.entrySet()) bundle.putFloat(e.getKey(), e.getValue());
        if (booleans != null) for (Map.Entry<String, Boolean> e : booleans.entrySet()) bundle.putBoolean(e.getKey(), e.getValue());
        return bundle;
    }
}
