package unnamed;

/**
 * Exception that wraps another throwable.
 */

public class WrappedException extends BaseException {

    /**
     * Creator of WrappedException
     * @param throwable - throwable to wrap
     */
    public WrappedException(Throwable throwable) {
        // Passes the throwable to BaseException; nothing else is stored here.
        super(throwable);

    }
}
