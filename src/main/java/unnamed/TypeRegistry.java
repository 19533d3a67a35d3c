/*
 * Finds an adapter for a class and reports whether a class is supported.
 */
package unnamed;

public interface TypeRegistry {
    TypeAdapter findAdapter(Class<?> clazz);

    boolean supports(Class<?> clazz);
}
