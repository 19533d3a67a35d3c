package unnamed;

/**
 * Keeps the NavEvents of the screens that show and tells the host when they change.
 */
public interface EventDispatcher {

    void register(NavEvent event);

    void unregister(NavEvent event);

    void dispatchUpdate();
}
