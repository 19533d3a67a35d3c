/*
 * Turns every source signal into a kg3 item: a value becomes kg3.a(value), an error becomes
 * kg3.a(e) and completion becomes kg3.f(), the last two each followed by onComplete. The
 * downstream observer therefore never receives onError.
 */
package unnamed;

public final class SingleToResultObservable<T> extends sk3<T, kg3<T>> {

    public SingleToResultObservable(qg3<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(sg3<? super kg3<T>> observer) {
        a_4.subscribe(new ResultObserver<>(observer));
    }

    public static final class ResultObserver<T> implements sg3<T>, gh3 {

        public final sg3<? super kg3<T>> downstream;
        public gh3 upstream;

        public ResultObserver(sg3<? super kg3<T>> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onSubscribe(gh3 d) {
            // The subscription is stored, and downstream is given this wrapper, only when ki3.a
            // accepts it; dispose and isDisposed rely on that having run.
            if (ki3.a(upstream, d)) {
                upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T value) {
            downstream.onNext(kg3.a(value));
        }

        @Override
        public void onError(Throwable e) {
            downstream.onNext(kg3.<T>a(e));
            downstream.onComplete();
        }

        @Override
        public void onComplete() {
            downstream.onNext(kg3.<T>f());
            downstream.onComplete();
        }
    }
}
