/*
 * Records the strings given to it and reports repeats, keeping a parser or generator as its
 * source. The first two distinct values live in plain fields, and a HashSet is created only when a
 * third distinct value arrives. reset clears all three stores, and copy returns a fresh checker on
 * the same source with nothing recorded.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import java.util.HashSet;

public class DuplicateChecker {
    public String firstValue;
    public final Object source;
    public HashSet<String> seenValues;
    public String secondValue;

    public DuplicateChecker(Object obj) {
        source = obj;
    }

    public static DuplicateChecker wrap(JsonParser jsonValue2) {
        return new DuplicateChecker(jsonValue2);
    }

    public static DuplicateChecker wrap(JsonGenerator jsonOutput) {
        return new DuplicateChecker(jsonOutput);
    }

    public DuplicateChecker copy() {
        return new DuplicateChecker(source);
    }

    // Returns true if the value was already seen; tracks the first two values without a set.
    public boolean addValue(String str) throws JsonParseException {
        if (firstValue == null) {
            firstValue = str;
            return false;
        } else if (str.equals(firstValue)) {
            return true;
        } else {
            if (secondValue == null) {
                secondValue = str;
                return false;
            } else if (str.equals(secondValue)) {
                return true;
            } else {
                // Example: adding "a", "b", "a", "c" returns false, false, true, false, and the
                // set is created holding "a" and "b" before "c" is added.
                if (seenValues == null) {
                    seenValues = new HashSet<>(16);
                    seenValues.add(firstValue);
                    seenValues.add(secondValue);
                }
                return !seenValues.add(str);
            }
        }
    }

    public Object getSource() {
        return source;
    }

    public void reset() {
        firstValue = null;
        secondValue = null;
        seenValues = null;
    }
}
