/*
 * A base for RxJava fusion queues that must never be filled from outside: offer is final and
 * always throws UnsupportedOperationException.
 */
package unnamed;

import io.reactivex.internal.fuseable.QueueDisposable;

public abstract class SendOnlyChannel<T> implements QueueDisposable<T> {
    @Override
    public final boolean offer(T element) {
        throw new UnsupportedOperationException("Should not be called");
    }
}
