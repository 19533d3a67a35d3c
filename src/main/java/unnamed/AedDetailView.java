package unnamed;

/**
 * The AED detail screen as its presenter sees it: it shows messages and loading state.
 */
public interface AedDetailView extends FormContract {
}
