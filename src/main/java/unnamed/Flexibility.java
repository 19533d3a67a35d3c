/*
 * Names three bound kinds: inflexible, flexible at the upper bound, flexible at the lower bound.
 */
package unnamed;

public enum Flexibility {
    INFLEXIBLE,
    FLEXIBLE_UPPER_BOUND,
    FLEXIBLE_LOWER_BOUND;

    /**
     * Constructeur
     */
    Flexibility() {
    }
}
