/*
 * Callbacks for when a support action mode starts or finishes, and for supplying an action mode
 * from a callback.
 */
package unnamed;

import androidx.appcompat.view.ActionMode;

public interface ActionModeCallbacks {
    void onSupportActionModeStarted(ActionMode actionMode);

    void onSupportActionModeFinished(ActionMode actionMode);

    ActionMode onWindowStartingSupportActionMode(ActionMode.Callback callback);
}
