/*
 * Schedules one event of a source for a processor, optionally delayed.
 */
package unnamed;

public interface TaskScheduler {
    void schedule(EventSource transportContext, EventPipeline.Processor eventsProcessor, boolean delayed, EventRecord event);
}
