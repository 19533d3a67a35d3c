package unnamed;

/**
 * Hooks around the start and end of a support action mode.
 */
public interface ActionModeCallbacks {
    void onSupportActionModeStarted(i1 actionMode);

    void onSupportActionModeFinished(i1 actionMode);

    i1 onWindowStartingSupportActionMode(i1.a callback);
}
