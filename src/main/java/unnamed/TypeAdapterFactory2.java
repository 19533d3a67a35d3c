/*
 * Lets callers check whether a class is supported and obtain its TypeAdapter.
 */
package unnamed;

public interface TypeAdapterFactory2 {
    boolean supports(Class<?> type);
    TypeAdapter getAdapter(Class<?> type);
}
