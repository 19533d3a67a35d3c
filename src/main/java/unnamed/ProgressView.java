package unnamed;

/**
 * A screen that shows a request's progress and is told of its subscription
 * (ProgressDialogHelper.onSubscribeNotify), so it can dispose of it.
 */
public interface ProgressView extends SubscriptionListener {
}
