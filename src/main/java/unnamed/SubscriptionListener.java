package unnamed;

import io.reactivex.disposables.Disposable;

/**
 * Told of each subscription a request pipeline makes (ProgressDialogHelper.onSubscribeNotify), so
 * that it can dispose of it: screens (BaseFragment) and progress views implement it.
 */
public interface SubscriptionListener {

    void onSubscribe(Disposable disposable);
}
