package unnamed;

/**
 * A mode that answers a point clicked on the map (the route, mode 4).
 */
public interface MapModeListener {
}
