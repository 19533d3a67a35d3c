package unnamed;

/**
 * What a mode may ask of the mode switch that hosts it (MapModeManager).
 */
public interface MapCallbacks extends MarkerListener {
}
