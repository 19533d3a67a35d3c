package unnamed;

/**
 * Listener that the host keeps for the location service (ActivityHost.setLocatorListener).
 */
public interface LocatorListener {
}
