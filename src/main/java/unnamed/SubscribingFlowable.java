/*
 * A Flowable that passes each subscriber straight to the wrapped Publisher and adds no operator,
 * so every signal and request goes through untouched.
 */
package unnamed;

import io.reactivex.Flowable;
import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

public final class SubscribingFlowable<T> extends Flowable<T> {
    public final Publisher<? extends T> source;

    public SubscribingFlowable(Publisher<? extends T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> subscriber) {
        source.subscribe(subscriber);
    }
}
