package unnamed;

/**
 * A mode shown as its own view over the map (the list, mode 3), with show() and hide().
 */
public interface ModeView {
}
