package unnamed;

import android.animation.Animator;
import android.app.AlertDialog;

/**
 * A mode with the map-layers button (normal, mode 0, and list, mode 3), as the layers dialog
 * (AedMapUtils.showMapLayersDialog) drives it.
 */
public interface FabContract {

    /** The map type chosen in the dialog (GoogleMap.MAP_TYPE_*). */
    void onMapLayerChanged(int layer);

    /** The dialog, so the mode can dismiss it. */
    void setDialog(AlertDialog dialog);

    int getCurrentLayer();

    /** Hides the mode, then calls listener, before the other view mode shows. */
    void hideAnimated(Animator.AnimatorListener listener);
}
