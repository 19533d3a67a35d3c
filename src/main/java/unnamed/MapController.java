package unnamed;

import com.galranix.cardiac.core.network.api.aed.model.Aed;
import com.galranix.cardiac.core.tools.view.custom_bottom_sheet.view.aed_detail_sheet.AedDetailSheet;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;

/**
 * The map as the modes, sheets and menus see it (CustomMap implements it): camera, positions,
 * AEDs shown, markers and the mode manager.
 */
public interface MapController {

    void rotateCamera(float heading);

    /** Animates the camera to location at zoom level. */
    void animateToLocation(int level, LatLng location);

    void moveCamera(CameraUpdate update);

    void zoomTo(float level);

    /** Fits the camera to area. */
    void showArea(LatLngBounds area);

    /** Shows mode (see MarkerListener). */
    void switchMode(int mode, boolean animate);

    void enableMyLocation();

    void refreshMyPosition();

    /** Forgets a searched place and the selected AED. */
    void resetMapState();

    /** Called when mode 0 comes back on screen. */
    void onMapModeShown();

    /** Hides the refresh indicator once a reload has been asked for. */
    void refresh();

    /** Hides the loading indicator. */
    void clearLoading();

    LatLng getMyPosition();

    void setMyPosition(LatLng position);

    LatLng getmSearchLocation();

    void setmSearchLocation(LatLng searchLocation);

    Aed getClickedAed();

    void setClickedAed(Aed clickedAed);

    MarkersManager getMarkersManager();

    MarkerListener getModeManager();

    List<Aed> getAedList();

    void setAedList(List<Aed> aeds);

    MapPresenter getPresenter();

    int getCurrentLayer();

    void setMapLayer(int layer);

    void setSheetCallback(AedDetailSheet.SheetCallback sheetCallback);

    void setAroundMeBounds(boolean showAnimation, List<Aed> aeds, LatLng location);
}
