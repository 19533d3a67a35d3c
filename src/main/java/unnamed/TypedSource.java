package unnamed;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.fuseable.QueueFuseable;

/**
 * This type adds no members beyond QueueFuseable and Disposable.
 */
public interface TypedSource<T> extends QueueFuseable<T>, Disposable {}
