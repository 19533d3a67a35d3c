package unnamed;

/**
 * Maps a screen or service id to its class; FragmentClassResolver holds the app's table.
 */
public abstract class BaseScreenRouter {

    /** The class registered under screenTag, or null. */
    public abstract Class findScreenClass(String screenTag);
}
