package unnamed;

/**
 * A map mode that makes way for the AED detail sheet: its hooks are BaseMapController's sheet,
 * map-click and marker hooks, which MapModeManager calls.
 */
public interface BottomSheetContract {
}
