/*
 * A one-method function from T to R whose apply may throw checked exceptions.
 */
package unnamed;

public interface ThrowingFunction<T, R> {
   R apply(T value) throws Exception;
}
