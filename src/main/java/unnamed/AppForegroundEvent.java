package unnamed;

/**
 * Emitted by ForegroundBackgroundListener when the app comes to the foreground (process ON_START).
 */
public class AppForegroundEvent {
}
