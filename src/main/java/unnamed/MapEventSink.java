/*
 * Adds no members of its own, only a distinct subtype of EventSink.
 */
package unnamed;

public interface MapEventSink extends EventSink {
}
