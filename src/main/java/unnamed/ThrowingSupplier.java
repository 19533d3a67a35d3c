package unnamed;

/**
 * A method that will create a new value.
 *
 * @param <T> type of value that can be created
 * @param <E> type of potential checked exception thrown when creating the value
 */
public interface ThrowingSupplier<T, E extends Throwable> {
    /**
     * Create a new instance of {@code T}.
     *
     * @return the instance that was created
     */
    T create() throws E;
}
