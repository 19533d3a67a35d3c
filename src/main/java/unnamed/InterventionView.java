package unnamed;

/**
 * The alert dialog (InterventionDialog); the presenter closes it through its Activity.
 */
public interface InterventionView {
}
