package unnamed;

/**
 * Emitted by ForegroundBackgroundListener when the app goes to the background (process ON_STOP).
 */
public class AppBackgroundEvent {
}
