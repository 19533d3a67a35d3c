package unnamed;

/**
 * Maps each enum ordinal to a 1-based case number. Constants left unset stay 0.
 */
public final class SwitchMapHolder {
    public static final int[] MUTABILITY_SWITCH_MAP = new int[Mutability.values().length];
    public static final int[] NULLABILITY_SWITCH_MAP;

    static {
        MUTABILITY_SWITCH_MAP[Mutability.READ_ONLY.ordinal()] = 1;
        MUTABILITY_SWITCH_MAP[Mutability.MUTABLE.ordinal()] = 2;
        NULLABILITY_SWITCH_MAP = new int[Nullability.values().length];
        NULLABILITY_SWITCH_MAP[Nullability.NULLABLE.ordinal()] = 1;
        NULLABILITY_SWITCH_MAP[Nullability.NOT_NULL.ordinal()] = 2;
    }
}
