/*
 * A checked exception that may wrap a cause. Only the Throwable constructor passes anything up to
 * Exception.
 */
package unnamed;

public class RequestException extends Exception {
    public RequestException() {
    }

    public RequestException(Throwable cause) {
        super(cause);
    }
    public RequestException(Failure failure) {
    }
    public void setLimit(long limit) {
    }

}
