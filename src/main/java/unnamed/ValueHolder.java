/*
 * Exposes a single value as an Object.
 */
package unnamed;

public interface ValueHolder extends Named3 {
    Object getValue();
}
