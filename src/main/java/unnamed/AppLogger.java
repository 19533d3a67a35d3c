package unnamed;

/**
 * The host's logger (ActivityHost.getLogger); DefaultLogger writes to the Android log.
 */
public interface AppLogger {

    void log(String tag, String message);
}
