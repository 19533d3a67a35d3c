/*
 * Drives the overlay of the normal map mode: a bottom sheet menu and a layout of floating buttons
 * that slide in and out over the map. The constructor locates the views, setupView builds the menu
 * and wires the button handlers, and attachSheetCallback ties the AED detail sheet's events to
 * hiding or restoring parts of the overlay. showAnimated and hideAnimated share the inherited
 * animatingOut flag, which onMapClicked reads to toggle between them. searchActive is set when
 * place autocomplete opens, cleared by the zoom and refresh actions, and handed on through
 * searchExtras when the add button switches mode.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jakewharton.rxbinding3.view.RxView;
import com.galranix.cardiac.core.network.api.aed.model.Aed;
import com.galranix.cardiac.core.tools.view.custom_bottom_sheet.view.aed_detail_sheet.AedDetailSheet;
import com.galranix.cardiac.main.view.MainActivity;
import com.galranix.cardiac.main.view.widgets.bottom_sheet.BottomSheetMenu;

import org.aedmap.swissheart.R;

public class NormalMapView extends BaseMapController implements MapModeContract, BottomSheetContract, FabContract {
    public Bundle searchExtras;
    public FloatingActionButton searchFab;
    public BottomSheetMenu bottomSheetMenu;
    public FloatingActionButton mapLayersFab;
    public CoordinatorLayout fabsLayout;
    public FloatingActionButton addAedFab;
    public boolean searchActive;
    public FloatingActionButton zoomInFab;
    public boolean initialized;
    public AlertDialog dialog;

    /**
     * initialized starts false so the first showAnimated places the views off-screen; findViews
     * runs here because setupView and every click handler dereference the fields it fills.
     */
    public NormalMapView(ActivityHost activityHost, Context context, MapController mapController, View mapView) {
        super(activityHost, context, mapController, mapView);
        coordinatorLayout = mapView.findViewById(R.id.mapModeNormal);
        initialized = false;
        findViews();
    }

    /**
     * Each inherited setter is overridden only to narrow the return type, so calls can be chained
     * on a NormalMapView.
     */
    @Override
    public NormalMapView setActivity(Activity activity) {
        super.setActivity(activity);
        return this;
    }

    @Override
    public NormalMapView setMap(GoogleMap map) {
        super.setMap(map);
        return this;
    }

    @Override
    public NormalMapView setDetailSheet(AedDetailSheet detailSheet) {
        super.setDetailSheet(detailSheet);
        return this;
    }

    @Override
    public NormalMapView setMarkerListener(MarkerListener markerListener) {
        super.setMarkerListener(markerListener);
        return this;
    }

    @Override
    public void attachSheetCallback() {
        // A new callback is built on each call and registered with mapController; only
        // onCollapseRequested and onHidden act, and the other events are ignored.
        sheetCallback = new AedDetailSheet.SheetCallback() {
            @Override
            public void onSlide(int slideOffset) {
            }

            @Override
            public void onAnchorPoint() {
            }

            @Override
            public void onCollapseRequested() {
                // Hides the add button and slides the menu below the screen; onHidden reverses
                // both steps.
                addAedFab.hide();
                TranslationAnimators.slideOutToBottom(bottomSheetMenu).start();
            }

            @Override
            public void onExpanded() {
            }

            @Override
            public void onCollapsed() {
            }

            @Override
            public void onHidden() {
                // The marker is deselected only when onMarkerSelected has recorded an AED.
                if (selectedAed != null)
                    mapController.getMarkersManager().deselectMarker();
                TranslationAnimators.slideInFromBottom(bottomSheetMenu).start();
                addAedFab.show();
            }

            @Override
            public void onInfoClicked() {
            }
        };
        mapController.setSheetCallback(sheetCallback);
    }

    @Override
    public void onCameraPositionChanged(double zoom, double mapScaleMeter) {
    }

    @Override
    public void onMapLayerChanged(int mode) {
        // Changing layers first hides a visible detail sheet and resets a closed menu, then tells
        // modeListener about the new layer.
        if (detailSheet != null && detailSheet.isSheetVisible()) {
            detailSheet.hideSheet();
        }
        if (!bottomSheetMenu.isMenuOpen())
            bottomSheetMenu.resetState();
        modeListener.setLayer(mode);
        // The controller is asked to switch only when the requested layer differs from the current
        // one, so picking the same layer again skips setMapLayer.
        if (mapController.getCurrentLayer() != mode) {
            mapController.setMapLayer(mode);
        }
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    @Override
    public void hideAnimated(Animator.AnimatorListener listener) {
        final AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.playTogether(TranslationAnimators.slideOutToBottom(bottomSheetMenu),
                TranslationAnimators.slideOutToRight(fabsLayout));

        // Both slides run together over 400 ms, the same duration showAnimated uses.
        animatorSet.setDuration(400);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) { }
            @Override
            public void onAnimationEnd(Animator animation) {
                // The flag flips only when the slide-out ends; onMapClicked reads it to decide
                // that the next click shows the overlay again.
                animatingOut = true;
                // GONE takes the layout out of the view layout pass; showAnimated makes it VISIBLE
                // again before sliding back in.
                coordinatorLayout.setVisibility(View.GONE);
                // Removing the listeners keeps this set from calling them again; the caller's
                // listener, if one was given, is told last.
                animatorSet.removeAllListeners();
                if (listener != null)
                    listener.onAnimationEnd(animation);
            }
            @Override public void onAnimationCancel(Animator animation) { }
            @Override public void onAnimationRepeat(Animator animation) { }
        });
        animatorSet.start();
    }

    @Override
    public void setDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onMapClicked(LatLng latLng) {
        // Toggles the overlay: with the overlay shown, animatingOut is false and a click hides it;
        // once that hide has ended, the next click shows it.
        if (!animatingOut)
            hideAnimated(null);
        else
            showAnimated();
    }

    @Override
    public void onMarkerSelected(Marker m, Aed aed) {
        selectedAed = aed;
    }

    public void requestLocationPermission(Activity activity) {
        // Opens place autocomplete through AedMapUtils and marks a search as active; isSearching
        // reports this flag.
        AedMapUtils.showPlaceAutocomplete(activity, context, mapController);
        searchActive = true;
    }

    @Override
    public void onHidden() {

    }

    @Override
    public void onBackPressed() {
        // Back first collapses an open menu; otherwise it goes through onMapLayerChanged with
        // layer 1, which also hides the detail sheet and dismisses any shown dialog.
        if (bottomSheetMenu.isMenuOpen())
            bottomSheetMenu.collapseSheet();
        else
            onMapLayerChanged(1);
    }

    @Override
    public void showAnimated() {
        // Visibility is restored before the slide so the animation can be seen, undoing the GONE
        // set at the end of hideAnimated.
        coordinatorLayout.setVisibility(View.VISIBLE);
        final AnimatorSet showSet = new AnimatorSet();
        ObjectAnimator sheetAnim = TranslationAnimators.slideInFromBottom(bottomSheetMenu);
        ObjectAnimator addAedBtnAnim = TranslationAnimators.slideInFromRight(fabsLayout);
        bottomSheetMenu.resetState();
        bottomSheetMenu.invalidate();
        fabsLayout.invalidate();
        addAedFab.show();
        addAedFab.invalidate();
        coordinatorLayout.invalidate();

        // On the first show, move the views off-screen so they slide in
        if (!initialized) {
            initialized = true;
            // Measuring fills the measured height and width, which are zero before the first
            // layout; for example a menu measured 300 px tall is pushed down 300 px, just out of
            // view.
            bottomSheetMenu.measure(UNBOUNDED, UNBOUNDED);
            bottomSheetMenu.setTranslationY(bottomSheetMenu.getMeasuredHeight());
            fabsLayout.measure(UNBOUNDED, UNBOUNDED);
            fabsLayout.setTranslationX(fabsLayout.getMeasuredWidth());
        }

        showSet.setDuration(400);
        showSet.playTogether(sheetAnim, addAedBtnAnim);
        showSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // mapController is told the mode is shown as soon as the slide begins, not when it
                // finishes.
                mapController.onMapModeShown();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the flag at the end means the next map click hides the overlay.
                animatingOut = false;
            }

            @Override public void onAnimationCancel(Animator animation) { }
            @Override public void onAnimationRepeat(Animator animation) { }
        });
        showSet.start();
    }

    public NormalMapView setupView() {
        // Builds the menu against the map controller and activity host, then wires the clicks. The
        // handlers dereference detailSheet without a null check, so setDetailSheet must run before
        // the user can click.
        bottomSheetMenu.setMapView(mapController)
                .setController(activityHost)
                .build();
        setupClickListeners();
        return this;
    }

    public void findViews() {
        bottomSheetMenu = view.findViewById(R.id.bottomSheetMenuMain);
        searchFab = view.findViewById(R.id.searchBtn);
        addAedFab = view.findViewById(R.id.addAedBtn);
        mapLayersFab = view.findViewById(R.id.mapLayersBtn);
        fabsLayout = view.findViewById(R.id.fabsLayoutNormal);
        zoomInFab = view.findViewById(R.id.zoomIn);
    }

    public boolean isSearching() {
        return searchActive;
    }

    public void setupClickListeners() {
        // Map Layers
        mapLayersFab.setClickable(false);
        // Hides a visible detail sheet first, then opens the layers dialog with this view and the
        // mode listener.
        mapLayersFab.setOnClickListener(view -> {
            if (detailSheet.isSheetVisible()) {
                detailSheet.hideSheet();
            }
            AedMapUtils.showMapLayersDialog(context, this, modeListener);
        });

        // Zoom-to-me: resets map state, animates to the current position at zoom 17, reloads AEDs
        // around it and ends any active search.
        RxView.clicks(zoomInFab)
                .subscribe(aBoolean -> {
                    if (detailSheet.isSheetVisible()) {
                        detailSheet.hideSheet();
                    }
                    mapController.resetMapState();
                    LatLng myPos = mapController.getMyPosition();
                    mapController.animateToLocation(17, myPos);
                    AedMapUtils.loadAedsAround(myPos, mapController, true);
                    searchActive = false;
                });

        // Search
        searchFab.setOnClickListener(view -> {
            if (detailSheet.isSheetVisible()) {
                detailSheet.hideSheet();
            }
            requestLocationPermission(activity);
        });

        // Refresh pressed
        RxView.clicks(((MainActivity) activity).getRefreshLayout())
                .subscribe(aBoolean -> {
                    // Works like the zoom button but leaves the camera where it is, then swaps the
                    // refresh indicator for the loading one; the casts require activity to be a
                    // MainActivity.
                    if (detailSheet.isSheetVisible()) {
                        detailSheet.hideSheet();
                    }
                    mapController.resetMapState();
                    AedMapUtils.loadAedsAround(mapController.getMyPosition(), mapController, true);

                    searchActive = false;
                    ((MainActivity) activity).showRefreshIndicator(false);
                    ((MainActivity) activity).showLoadingIndicator(true);
                });

        setupAddAedClick();
    }

    public void setupAddAedClick() {
        // AddAED
        addAedFab.setOnClickListener(v -> {
            // The bundle is created on first use and reused, so each click overwrites lon, lat and
            // EXTRA_SEARCH in the same Bundle before switching to mode 1.
            if (searchExtras == null) {
                searchExtras = new Bundle();
            }
            LatLng currentMapPosition = mapController.getMyPosition();
            searchExtras.putDouble("lon", currentMapPosition.longitude);
            searchExtras.putDouble("lat", currentMapPosition.latitude);
            searchExtras.putBoolean("EXTRA_SEARCH", searchActive);
            modeListener.setMode(1, true);

        });
    }
}
