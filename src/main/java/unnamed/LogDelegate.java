/*
 * Adapts an EventLogger to the Event interface: wrap or the constructor binds a logger, and
 * onEvent passes each string to logger.log unchanged.
 */
package unnamed;

public final class LogDelegate implements Event {

    public final EventLogger logger;

    public LogDelegate(EventLogger logger) {
        this.logger = logger;
    }

    public static Event wrap(EventLogger logger) {
        return new LogDelegate(logger);
    }

    @Override
    public void onEvent(String event) {
        logger.log(event);
    }
}
