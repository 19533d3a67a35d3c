package unnamed;

/**
 * Channel that only sends. offer always throws, and subclasses cannot override it.
 */
public abstract class SendOnlyChannel<T> implements TypedSource<T> {
    @Override
    public final boolean offer(T element) {
        throw new UnsupportedOperationException("Should not be called");
    }
}
