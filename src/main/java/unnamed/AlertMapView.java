package unnamed;

/**
 * The alert map screen (AlertMap): shows the step its action button sends next.
 */
public interface AlertMapView {

    void showStep(int step, int resId);
}
