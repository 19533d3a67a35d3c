package unnamed;

/**
 * Subscribers are passed straight to the source, without wrapping.
 */
public final class SubscribingFlowable<T> extends Flowable<T> {
    public final SubscriberSource<? extends T> source;

    public SubscribingFlowable(SubscriberSource<? extends T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Subscriber2<? super T> subscriber) {
        source.subscribe(subscriber);
    }
}
