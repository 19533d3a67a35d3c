/*
 * Extends the RxJava Emitter with setters that take a Disposable and a Cancellable.
 */
package unnamed;

import io.reactivex.Emitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Cancellable;

public interface ResultListener<T> extends Emitter<T> {

    void setReleaseHandle(Disposable handle);

    void setCancelAction(Cancellable action);
}
