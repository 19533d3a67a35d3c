package unnamed;

/**
 * Adds setters for a release handle and a cancel action.
 */
public interface ResultListener<T> extends BaseListener<T> {

    void setReleaseHandle(ReleaseHandle handle);

    void setCancelAction(CancelAction action);
}
