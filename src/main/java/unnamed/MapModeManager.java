/*
 * The setters deliver activity, detail sheet, messenger and GoogleMap, which init copies into each
 * mode once, so they must be set before init. mode holds the number shown, -1 until init. setMode
 * records the new number at once but shows that mode only when the old one's hide animation ends,
 * so clicks and back presses already go to the new mode meanwhile. Marker clicks are resolved to
 * an AED by id before any mode sees them, and a visible detail sheet takes the first map click or
 * back press.
 */
package unnamed;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.galranix.cardiac.core.network.api.aed.model.Aed;
import com.galranix.cardiac.core.tools.view.custom_bottom_sheet.view.aed_detail_sheet.AedDetailSheet;
import com.galranix.cardiac.core.tools.view.map.custom_map.view.CustomMap;
import com.galranix.cardiac.core.tools.view.map.custom_map.view.mode.modes.alert.ModeAlert;
import com.galranix.cardiac.core.tools.view.map.custom_map.view.mode.modes.alert.ModeAlertAed;
import com.galranix.cardiac.core.tools.view.map.custom_map.view.mode.modes.route.ModeRoute;
import com.galranix.cardiac.main.view.widgets.bottom_sheet.BottomSheetMenu;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

/**
 * Builds the map's six modes and switches between them: 0 normal (NormalMapView), 1 add an AED
 * (AddAedController), 2 responder alert (ModeAlert), 3 list (AedMapListMode), 4 walking route
 * (ModeRoute), 5 responder alert via an AED (ModeAlertAed). Switching hides the mode shown (with
 * its animation) and then shows the new one. Map clicks, marker clicks, position updates and back
 * presses go to the mode shown, each under the name that mode gives its handler.
 */
public class MapModeManager implements MarkerListener, MapCallbacks, ModeListener {

    /**
     * Each ordinal is the int mode used by setMode and the switches below, so the order must stay
     * NORMAL 0 through ALERT_AED 5.
     */
    public enum Mode { NORMAL, ADD_AED, ALERT, LIST, ROUTE, ALERT_AED }

    public final ActivityHost host;
    public final Context context;
    public final CustomMap map;
    public final CoordinatorLayout view;
    public Activity activity;
    public AedDetailSheet detailSheet;
    public FormContract messenger;
    public GoogleMap googleMap;
    /**
     * Created with the manager and handed only to the add-AED mode in init.
     */
    public final LocationMvpModel locationModel = new LocationMvpModel();

    public NormalMapView normal;
    public AddAedController addAed;
    public ModeAlert alert;
    public AedMapListMode list;
    public ModeRoute route;
    public ModeAlertAed alertAed;

    /**
     * -1 before init; hide sends it to its default branch, which runs the follow-up at once.
     */
    public int mode = -1;
    /**
     * newBundle returns a copy of this, so changing the copy's keys leaves these arguments as they
     * are.
     */
    public Bundle arguments = new Bundle();

    public MapModeManager(ActivityHost host, Context context, CustomMap map, CoordinatorLayout view) {
        this.host = host;
        this.context = context;
        this.map = map;
        this.view = view;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setDetailSheet(AedDetailSheet detailSheet) {
        this.detailSheet = detailSheet;
    }

    public void setMessenger(FormContract messenger) {
        this.messenger = messenger;
    }

    public void setGoogleMap(GoogleMap googleMap) {
        this.googleMap = googleMap;
    }

    /** Builds the modes (activity, sheet, messenger and map must be set) and shows mode 0. */
    public void init() {
        normal = new NormalMapView(host, context, map, view);
        configure(normal);
        normal.setupView();

        addAed = new AddAedController(host, context, map, view);
        configure(addAed);
        addAed.withLocationModel(locationModel);
        addAed.configure();

        alert = new ModeAlert(host, context, map, view);
        configure(alert);
        alert.initController();

        list = new AedMapListMode(host, context, map, view);
        configure(list);

        route = new ModeRoute(host, context, map, view);
        configure(route);
        route.setModeHost(this);

        alertAed = new ModeAlertAed(host, context, map, view);
        configure(alertAed);
        alertAed.initController();

        // Every mode starts hidden, so only mode 0 is then shown.
        for (BaseMapController m : modes()) {
            m.hide();
        }
        mode = Mode.NORMAL.ordinal();
        show(mode);
    }

    /**
     * Each mode gets the same activity, GoogleMap, detail sheet and messenger, with this manager
     * as its marker listener; values set after init do not reach modes already built.
     */
    private void configure(BaseMapController m) {
        m.setActivity(activity);
        m.setMap(googleMap);
        m.setDetailSheet(detailSheet);
        m.setMarkerListener(this);
        m.setModeListener(messenger);
    }

    private BaseMapController[] modes() {
        return new BaseMapController[]{normal, addAed, alert, list, route, alertAed};
    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public void setMode(int newMode, boolean animate) {
        // Example: setMode(6, true) throws before mode is touched, so the number shown stays
        // valid.
        if (newMode < 0 || newMode > 5) {
            throw new IllegalArgumentException("no map mode " + newMode);
        }
        int old = mode;
        mode = newMode;
        // Choosing the mode already shown skips the hide and reruns that mode's show steps.
        if (old == newMode) {
            show(newMode);
            return;
        }
        // Trace: from 0, setMode(2) then setMode(4) before 0's animation ends leaves mode 4; the
        // first callback sees 4, not 2, and shows nothing, while the second call hides mode 2 and
        // shows 4 when that animation ends.
        hide(old, () -> {
            // A later switch wins over this one.
            if (mode == newMode) {
                show(newMode);
            }
        });
    }

    public void switchMode(int newMode) {
        setMode(newMode, true);
    }

    public void setModeSelection(int animateTime, Mode newMode) {
        setMode(newMode.ordinal(), true);
    }

    @Override
    public void resetMode() {
        setMode(Mode.NORMAL.ordinal(), true);
    }

    @Override
    public void endAlert() {
        // Only the two alert modes hold an alert; in any other mode this does nothing.
        if (mode == Mode.ALERT.ordinal()) {
            alert.endAlert();
        } else if (mode == Mode.ALERT_AED.ordinal()) {
            alertAed.dismissAlert();
        }
    }

    @Override
    public void applyArguments(Bundle arguments) {
        // A null becomes an empty Bundle, so newBundle always has something to copy.
        this.arguments = arguments != null ? arguments : new Bundle();
    }

    @Override
    public Bundle newBundle() {
        return new Bundle(arguments);
    }

    @Override
    public BottomSheetMenu getPanel() {
        return normal != null ? normal.bottomSheetMenu : null;
    }

    @Override
    public void setLayer(int layer) {
        if (map.getCurrentLayer() != layer) {
            map.setMapLayer(layer);
        }
    }

    @Override
    public void setClickedAed(Aed aed) {
        map.setClickedAed(aed);
    }

    private void hide(int m, Runnable then) {
        // The switch goes on only when the mode reports its animation's end through this listener;
        // the other callbacks do nothing.
        Animator.AnimatorListener end = new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) { }
            @Override public void onAnimationEnd(Animator animation) { then.run(); }
            @Override public void onAnimationCancel(Animator animation) { }
            @Override public void onAnimationRepeat(Animator animation) { }
        };
        switch (m) {
            case 0: normal.hideAnimated(end); break;
            case 1: addAed.hidePlacePickerAndPin(end); break;
            case 2: alert.animateAlertOut(end); break;
            case 3: list.hideAnimated(end); break;
            case 4: route.hideCards(end); break;
            case 5: alertAed.animateCardsOut(end); break;
            // Mode -1 has nothing to hide, so the next mode is shown at once.
            default: then.run();
        }
    }

    private void show(int m) {
        switch (m) {
            case 0:
                normal.attachSheetCallback();
                normal.showAnimated();
                break;
            case 1:
                addAed.setupSheetCallback();
                addAed.showPlacePicker();
                break;
            case 2:
                alert.rootLayout.setVisibility(View.VISIBLE);
                alert.initSheetCallback();
                alert.onAlertStarted();
                break;
            case 3:
                list.showAnimated();
                break;
            case 4:
                // Entering the route mode closes an open detail sheet before its layout appears.
                if (detailSheet != null && detailSheet.isSheetVisible()) {
                    detailSheet.hideSheet();
                }
                route.rootLayout.setVisibility(View.VISIBLE);
                route.withSheetCallback();
                route.refreshAddress();
                break;
            case 5:
                alertAed.setupBottomSheet();
                // onNext: the route to the AED, its cards (showAlert) and the video session.
                alertAed.onNext();
                break;
        }
    }

    /** The marker's tag is the AED id; the AED is looked up in the map's list. */
    public void handleMarkerClick(Marker marker) {
        // Markers must carry a Long AED id as tag; a marker without one gives null and the click
        // is dropped by findAed.
        Long id = (Long) marker.getTag();
        Aed aed = findAed(id);
        if (aed == null) {
            return;
        }
        // The map's selected AED and the highlighted marker change before the mode reacts.
        map.setClickedAed(aed);
        map.getMarkersManager().select(id);
        switch (mode) {
            case 0: normal.onMarkerSelected(marker, aed); break;
            case 1: addAed.onMarkerSelected(marker, aed); break;
            case 2: alert.onAedMarkerClick(marker, aed); break;
            case 3: list.onMarkerSelected(marker, aed); break;
            case 4: route.onAedMarkerClick(marker, aed); break;
            case 5: alertAed.showSheet(marker, aed); break;
        }
        // Modes 0, 1 and 4 also show the AED in the shared detail sheet, collapsed; modes 2, 3 and
        // 5 leave it to their own handlers.
        if (detailSheet != null && (mode == 0 || mode == 1 || mode == 4)) {
            detailSheet.showAed(aed);
            detailSheet.collapseSheet();
        }
    }

    /**
     * Compares with equals because id is a boxed Long; with duplicate ids the first match wins.
     */
    private Aed findAed(Long id) {
        List<Aed> aeds = map.getAedList();
        if (id == null || aeds == null) {
            return null;
        }
        for (Aed aed : aeds) {
            if (id.equals(aed.getId())) {
                return aed;
            }
        }
        return null;
    }

    /** A tap on the map first closes the detail sheet; else it goes to the mode. */
    public void handleMapClick(LatLng latLng) {
        // A click that closes the sheet goes to no mode; the route mode is only told the details
        // were dismissed.
        if (detailSheet != null && detailSheet.isSheetVisible()) {
            detailSheet.hideSheet();
            if (mode == 4) {
                route.onDetailsDismissed();
            }
            return;
        }
        // Mode 3 has no case, so map clicks in the list mode do nothing.
        switch (mode) {
            case 0: normal.onMapClicked(latLng); break;
            case 1: addAed.onMapClick(latLng); break;
            case 2: alert.handleMapClick(latLng); break;
            case 4: route.onMapPointClicked(latLng.latitude, latLng.longitude); break;
            case 5: alertAed.onClickedMapAction(latLng); break;
        }
    }

    public void updateMyPosition(double lat, double lng) {
        // Position updates reach only mode 2; mode 5 gets none from here.
        if (mode == 2) {
            alert.updateMyPosition(lat, lng);
        }
    }

    /** Takes the route off the map. */
    public void clearRoute() {
        if (route != null) {
            route.resetRouteView();
        }
    }

    /**
     * Back closes the detail sheet, then the open menu of mode 0, then leaves modes 1, 3 and 4 for
     * mode 0. An alert (2, 5) keeps back to itself.
     *
     * @return true when back was handled here.
     */
    public boolean handleBack() {
        if (detailSheet != null && detailSheet.isSheetVisible()) {
            detailSheet.hideSheet();
            return true;
        }
        // Example: in mode 3 with the sheet closed, back returns to mode 0 and gives true; in mode
        // 0 with the menu closed it gives false, leaving back to the caller.
        switch (mode) {
            case 0:
                if (normal.bottomSheetMenu.isMenuOpen()) {
                    normal.onBackPressed();
                    return true;
                }
                return false;
            case 1:
            case 3:
            case 4:
                resetMode();
                return true;
            default:
                // Modes 2 and 5, and -1 before init, take back without acting.
                return true;
        }
    }
}
