package unnamed;

import android.os.Bundle;

import com.galranix.cardiac.main.view.widgets.bottom_sheet.BottomSheetMenu;

/**
 * The map's mode switch, as the screens and modes see it (MapModeManager implements it). Modes:
 * 0 normal, 1 add an AED, 2 responder alert, 3 list, 4 walking route, 5 responder alert via an AED.
 */
public interface MarkerListener {

    /** The mode shown now. */
    int getMode();

    /** Shows mode (hiding the one shown before); animate plays the modes' slide animations. */
    void setMode(int mode, boolean animate);

    /** Back to mode 0. */
    void resetMode();

    /** Ends the responder alert shown (mode 2 or 5): its teardown, then mode 0. */
    void endAlert();

    /** Keeps the extras of a responder alert for modes 2 and 5. */
    void applyArguments(Bundle arguments);

    /** The menu sheet under the map in mode 0. */
    BottomSheetMenu getPanel();

    /** The map type the modes show (GoogleMap.MAP_TYPE_*). */
    void setLayer(int layer);

    /** The AED the user picked, for the route and detail sheet. */
    void setClickedAed(com.galranix.cardiac.core.network.api.aed.model.Aed aed);
}
