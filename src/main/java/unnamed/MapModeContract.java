package unnamed;

/**
 * The normal map mode (0), whose overlay a map click hides and shows again.
 */
public interface MapModeContract {
}
