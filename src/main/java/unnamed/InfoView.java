package unnamed;

/**
 * The screen that shows an information message (Info) to its presenter.
 */
public interface InfoView {
}
