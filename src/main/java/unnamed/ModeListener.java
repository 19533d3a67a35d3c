package unnamed;

/**
 * The mode switch as the responder-alert modes see it (MapModeManager).
 */
public interface ModeListener extends MarkerListener {
}
