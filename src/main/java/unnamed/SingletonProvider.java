/*
 * Wraps a Provider so the first get creates the value and every later get returns that same value.
 * It uses double-checked locking over volatile fields and drops the inner provider afterwards.
 */
package unnamed;

import com.google.android.datatransport.runtime.dagger.Lazy;
import com.google.android.datatransport.runtime.dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SingletonProvider<T> implements Provider<T>, Lazy<T> {
    public static final Object UNINITIALIZED = new Object();
    public volatile Provider<T> provider;
    /**
     * A private sentinel instead of null lets a null result be cached like any other value.
     */
    public volatile Object instance = UNINITIALIZED;

    public SingletonProvider(Provider<T> provider) {
        this.provider = provider;
    }

    @Override
    public T get() {
        Object result = instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = instance;
                if (result == UNINITIALIZED) {
                    result = provider.get();
                    // The lock is reentrant, so provider.get() may call back into this get on the
                    // same thread and store a value. In that case the two results must be the same
                    // object, or an IllegalStateException is thrown.
                    this.instance = checkRecursiveResult(this.instance, result);
                    provider = null;
                }
            }
        }
        return (T) result;
    }

    public static Object checkRecursiveResult(Object expected, Object actual) {
        if (expected != UNINITIALIZED && expected != actual) {
            throw new IllegalStateException(
                    "Scoped provider was invoked recursively returning different results: "
                            + expected
                            + " & "
                            + actual
                            + ". This is likely due to a circular dependency.");
        }

        return actual;
    }

    @SuppressWarnings("unchecked")
    public static <P extends Provider<T>, T> Provider<T> of(P provider) {
        Preconditions.checkNotNull(provider);
        // An existing SingletonProvider is returned as is, so wrapping twice adds no layer.
        return provider instanceof SingletonProvider ? provider : new SingletonProvider<T>(provider);
    }
}
