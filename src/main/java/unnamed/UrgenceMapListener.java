package unnamed;

/**
 * The emergency map screen (UrgenceList) as its map's presenter sees it: the messages, errors and
 * loading state it shows.
 */
public interface UrgenceMapListener extends FormContract {
}
