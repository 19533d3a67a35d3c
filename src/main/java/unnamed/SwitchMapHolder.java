/*
 * Maps each MutabilityQualifier and NullabilityQualifier ordinal to a small case number, so code
 * can switch on plain ints. READ_ONLY and NULLABLE map to 1, MUTABLE and NOT_NULL map to 2, and
 * any other constant keeps the array default of 0.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.MutabilityQualifier;
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.NullabilityQualifier;

public final class SwitchMapHolder {
    public static final int[] MUTABILITY_SWITCH_MAP = new int[MutabilityQualifier.values().length];
    public static final int[] NULLABILITY_SWITCH_MAP;

    static {
        MUTABILITY_SWITCH_MAP[MutabilityQualifier.READ_ONLY.ordinal()] = 1;
        MUTABILITY_SWITCH_MAP[MutabilityQualifier.MUTABLE.ordinal()] = 2;
        // The array is sized by the enum's own values, so every ordinal is a valid index.
        NULLABILITY_SWITCH_MAP = new int[NullabilityQualifier.values().length];
        NULLABILITY_SWITCH_MAP[NullabilityQualifier.NULLABLE.ordinal()] = 1;
        NULLABILITY_SWITCH_MAP[NullabilityQualifier.NOT_NULL.ordinal()] = 2;
    }
}
