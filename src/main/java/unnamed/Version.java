/*
 * A BinaryVersion built from a list of int components. The constructor copies the array, so later
 * changes to the caller's array cannot alter the version. The static initializer sets DEFAULT.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.metadata.deserialization.BinaryVersion;
import java.util.Arrays;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Version extends BinaryVersion
{
    public static final Version DEFAULT;
    
    /**
     * Varargs, so a call with no arguments passes an empty array and produces a version with zero
     * components.
     */
    public Version(final int... array) {
        super(Arrays.copyOf(array, array.length));
    }
    
    static {
        // The Companion instance is created and then discarded, because no field holds it.
        new Companion(null);
        // the constructed 1.0.2 instance is not kept; DEFAULT holds no numbers
        new Version(1, 0, 2);
        DEFAULT = new Version();
    }
    
    public static final class Companion
    {
        public Companion() {
        }

        public Companion(final DefaultConstructorMarker marker) {
            this();
        }
    }
}
