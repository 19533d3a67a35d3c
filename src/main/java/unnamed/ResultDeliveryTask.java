/*
 * On run, gets the notifier through the controller's locator and notifies it under tag, passing
 * null or a ResultPayload built from source, value and timestamp.
 */
package unnamed;

/** Hands a result, or null when there is no value, to the controller's notifier. */
public final class ResultDeliveryTask implements Runnable {

  public final ScreenController presenter;
  public final String value;
  public final String tag;
  public final String source;
  public final long timestamp;

  public ResultDeliveryTask(
      final ScreenController presenter,
      final String manifestId,
      final String value,
      final String tag,
      final long timeStamp) {
    // Fields take the arguments shifted by one: value holds manifestId, tag holds the value
    // argument, and source holds the tag argument.
    this.presenter = presenter;
    this.value = manifestId;
    this.tag = value;
    this.source = tag;
    this.timestamp = timeStamp;
  }

  @Override
  public final void run() {
    // The null check is on the stored value, which is the manifestId argument.
    if (null == value) {
      ScreenController.getLocator(presenter).getRepository().getNotifier().notify(tag, null);
    } else {
      ResultPayload result = new ResultPayload(source, value, timestamp);
      ScreenController.getLocator(presenter)
          .getRepository()
          .getNotifier()
          .notify(tag, result);
    }
  }
}
