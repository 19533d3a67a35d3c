package unnamed;

/**
 * Marks the screen that hands its start arguments (notification extras) to
 * FirstResponderPresenter: MainActivity.
 */
public interface FirstResponderArgs {
}
