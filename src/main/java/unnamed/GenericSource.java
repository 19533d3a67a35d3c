/*
 * Subtype of ValueSource<T> that adds no members of its own.
 */
package unnamed;

public interface GenericSource<T> extends ValueSource<T> {
}
