package unnamed;

/**
 * Enum orientation
 */
public enum Orientation {
    /**
     * Two constants with no fields or behaviour of their own.
     */
    HORIZONTAL,
    VERTICAL
}
