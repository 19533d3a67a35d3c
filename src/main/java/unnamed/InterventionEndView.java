package unnamed;

/**
 * The end-of-intervention screen (InterventionEnd); the presenter closes it through its Activity.
 */
public interface InterventionEndView {
}
