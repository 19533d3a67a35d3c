package unnamed;

/**
 * Turns the ids of screens and services ("FRAGMENT_…", "ACTIVITY_…", "SERVICE_…") into their
 * classes and screens. The host hands it out (ActivityHost.getScreenFactory).
 */
public interface ScreenFactory {

    /** A new instance of the screen registered under id, or null for an unknown id. */
    Object createScreen(String id);

    /** The class registered under id, or null for an unknown id. */
    Class resolveClass(String id);
}
