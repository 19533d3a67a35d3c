/*
 * Creates backend outcomes through three factories built on BackendResultImpl: success carries the
 * given delay, while fatal and transientError carry -1 as their delay.
 */
package unnamed;

public abstract class BackendResult{ 
    public static BackendResult success(long delay) {
      return new BackendResultImpl(Status.OK, delay);
    }
    
    public static BackendResult fatal() {
      return new BackendResultImpl(Status.FATAL_ERROR, -1);
    }
    
    public static BackendResult transientError() {
      return new BackendResultImpl(Status.TRANSIENT_ERROR, -1);
    }
    
    public abstract long getDelay();
    
    public abstract Status getStatus(); 
    
    public enum Status
    {
        OK,
        TRANSIENT_ERROR,
        FATAL_ERROR;
        
        private Status() {
        }
    }
}
