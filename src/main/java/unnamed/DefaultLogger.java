package unnamed;

/**
 * AppLogger on the Android log, through Logger.
 */
public class DefaultLogger implements AppLogger {

    @Override
    public void log(String tag, String message) {
        Logger.log(tag, message);
    }
}
