package unnamed;

/**
 * The menu sheet under the map (BottomSheetMenu), as its presenter sees it.
 */
public interface MenuView {

    /** Closes the menu. */
    void collapseSheet();
}
