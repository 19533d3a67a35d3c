/*
 * Receiver that can also dispatch from an EventSource, passing an EventHub.Callback along.
 */
package unnamed;

public interface Dispatcher
        extends Receiver
{
    void dispatch(EventSource transportContext, EventHub.Callback callback);
}
