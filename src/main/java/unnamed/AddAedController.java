/*
 * Drives a map mode shown in the mapModeAddAed container, where a place-picker sheet slides up
 * from below while a pin image fades in, and both leave together when the mode closes. A caller
 * chains the with… setters and then configure(), which binds the sheet to the map, models and
 * router held at that moment and registers a detail-sheet callback with mapState. Showing and
 * hiding run as 400 ms AnimatorSets. Their end callbacks write the shared pickerHidden flag, which
 * onMapClick reads to choose between sliding the sheet out and sliding it back in. A full close
 * also hides the container and hands the action bar back to the main activity's toolbar.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.galranix.cardiac.core.network.api.aed.model.Aed;
import com.galranix.cardiac.core.screens.search.view.Search;
import com.galranix.cardiac.core.tools.view.custom_bottom_sheet.view.aed_detail_sheet.AedDetailSheet;
import com.galranix.cardiac.core.tools.view.custom_bottom_sheet.view.aed_place_picker_sheet.PlacePickerSheet;
import com.galranix.cardiac.main.view.MainActivity;

import org.aedmap.swissheart.R;

public class AddAedController extends BaseMapController implements BottomSheetContract {
    public ImageView pinImage;
    public PlacePickerSheet placePickerSheet;
    /**
     * Set on the first showPlacePicker so the sheet is measured and shifted down only once; later
     * shows start from wherever the last hide left it.
     */
    public boolean placePickerMeasured;


    /**
     * Only finds views here; the sheet is not bound and no callback is registered until
     * configure() runs.
     */
    public AddAedController(ActivityHost activityHost, Context context, MapController state, View view) {
        super(activityHost, context, state, view);
        this.containerLayout = view.findViewById(R.id.mapModeAddAed);
        // A screen change gives the action bar to the main bar; back on the map while this mode
        // shows, it is this mode's toolbar again.
        ((AppCompatActivity) this.context).getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            if (this.containerLayout.isShown() && activityHost.getNavigator().getCurrentFragment() instanceof Search) {
                this.setupDefaultToolbar(this.context.getString(R.string.aed_add_title), this.view);
            }
        });
        this.placePickerMeasured = false;
        this.findViews();
    }

    /**
     * Each with… setter stores its value through the base class and returns this, so the calls
     * chain ahead of configure().
     */
    public AddAedController withActivity(Activity activity) {
        super.setActivity(activity);
        return this;
    }

    public AddAedController withGoogleMap(GoogleMap map) {
        super.setGoogleMap(map);
        return this;
    }

    public AddAedController withLocationModel(LocationMvpModel model) {
        super.setLocationModel(model);
        return this;
    }

    public AddAedController withMapModeListener(MapModeListener listener) {
        super.setMapModeListener(listener);
        return this;
    }

    @Override
    public void setupSheetCallback() {
        // onHidden reopens the picker once the detail sheet is gone, first deselecting the marker
        // if onMarkerSelected stored one. onCollapseRequested closes both the picker and the pin.
        this.sheetCallback = new AedDetailSheet.SheetCallback() {
            @Override
            public void onHidden() {
                if (AddAedController.getSelectedAed(AddAedController.this) != null) {
                    AddAedController.getMapController(AddAedController.this).getMarkersManager().deselectMarker();
                }

                AddAedController.this.showPlacePicker();
            }

            @Override
            public void onSlide(int i) {

            }

            @Override
            public void onExpanded() {

            }

            @Override
            public void onAnchorPoint() {

            }

            @Override
            public void onCollapsed() {

            }

            @Override
            public void onInfoClicked() {

            }

            @Override
            public void onCollapseRequested() {
                AddAedController.this.hidePlacePickerAndPin((Animator.AnimatorListener) null);
            }

        };
        this.mapState.setSheetCallback(this.sheetCallback);
    }

    @Override
    public void onCameraMoved(double latitude, double longitude) {

    }

    public void hidePlacePickerAndPin(final Animator.AnimatorListener listener) {
        // Both animators run as one set, so the container is hidden only after the slide and the
        // fade have both finished.
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                TranslationAnimators.slideOutAnimator(placePickerSheet),
                TranslationAnimators.fadeOutAnimator(pinImage));
        animatorSet.setDuration(400L);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // With pickerHidden true, the next map tap takes the slide-back-in branch of
                // onMapClick.
                AddAedController.clearAedSelected(AddAedController.this, true);
                AddAedController.getContainerLayout(AddAedController.this).setVisibility(View.GONE);
                // The mode's toolbar went with it, so the main bar is the action bar again.
                ((MainActivity) AddAedController.this.context).useMainToolbar();
                AddAedController.setAnimationListener(AddAedController.this, null);
                // Only onAnimationEnd reaches the caller's listener, and it runs after the mode
                // has been reset. A listener such as the one in hideAndRecenter therefore sees the
                // container already gone.
                animatorSet.removeAllListeners();
                if (listener != null) {
                    listener.onAnimationEnd(animator);
                }

            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animatorSet.start();
    }

    @Override
    public void onMapClick(LatLng mark) {
        // A map tap toggles the sheet. While it shows, it slides out and pickerHidden becomes
        // true; once hidden, collapsePlacePickerSheet slides it back and clears the flag. The pin
        // is untouched either way.
        if (!this.pickerHidden) {
            this.hidePlacePicker((Animator.AnimatorListener) null);
        } else {
            this.collapsePlacePickerSheet();
        }

    }

    @Override
    public void onMarkerSelected(Marker marker, Aed aed) {
        // Stored so the detail sheet's onHidden knows that a marker must be deselected before the
        // picker returns.
        this.selectedAed = aed;
    }

    public void setupToolbar(String title, final View.OnClickListener navClickListener, View container) {
        // The toolbar is looked up inside the given container and becomes the activity's support
        // action bar, which requires the context to be an AppCompatActivity; getSupportActionBar
        // then returns the bar for that toolbar.
        Toolbar toolbar = container.findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        ((AppCompatActivity) this.context).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) this.context).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        toolbar.setNavigationOnClickListener(navClickListener);
    }

    public void setupDefaultToolbar(String title, View container) {
        // The navigation icon passes its click to the navigator's handleBack.
        this.setupToolbar(title, v -> activityHost.getNavigator().handleBack(), container);
    }

    public void hidePlacePicker(final Animator.AnimatorListener listener) {
        final AnimatorSet animatorSet = new AnimatorSet();
        // Unlike hidePlacePickerAndPin, only the sheet slides out. The pin, container and toolbar
        // stay, so the mode stays open with the picker out of the way.
        animatorSet.playTogether(TranslationAnimators.slideOutAnimator(this.placePickerSheet));
        animatorSet.setDuration(400L);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                AddAedController.resetAedSelected(AddAedController.this, true);
                AddAedController.setPendingListener(AddAedController.this, null);
                animatorSet.removeAllListeners();
                if (listener != null) {
                    listener.onAnimationEnd(animator);
                }

            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animatorSet.start();
    }

    @Override
    public void onSheetCollapsed() {
    }

    @Override
    public void hideAndRecenter() {
        // The base-class hideAndRecenter waits until the close animation ends, but loading markers
        // around the user's position starts at once, in parallel with the animation.
        this.hidePlacePickerAndPin(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                AddAedController.invokeSuperHide(AddAedController.this);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        AedMapUtils.loadAedsAround(this.mapState.getMyPosition(), this.mapState, true);
    }

    /**
     * Lets the static invokeSuperHide, called from the anonymous listener in hideAndRecenter,
     * reach the base-class version that this class overrides.
     */
    private void superHideAndRecenter() {
        super.hideAndRecenter();
    }

    @Override
    public void showPlacePicker() {
        // The container and toolbar are set before animating, so the sheet slides into a visible
        // layout under this mode's title.
        this.containerLayout.setVisibility(View.VISIBLE);
        this.setupDefaultToolbar(this.context.getString(R.string.aed_add_title), this.view);
        // On the first show only, the sheet is measured and moved down by its own height. For
        // example, a sheet measuring 300 px starts at translationY 300, its full height below
        // where it is laid out.
        if (!this.placePickerMeasured) {
            this.placePickerMeasured = true;
            this.placePickerSheet.measure(-2, -2);
            this.placePickerSheet.setTranslationY((float) this.placePickerSheet.getMeasuredHeight());
            this.pinImage.setAlpha(1.0F);
        }

        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                TranslationAnimators.slideInAnimator(this.placePickerSheet),
                TranslationAnimators.fadeInAnimator(this.pinImage));
        set.setDuration(400L);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Recenters only when a location state exists and reports it is not centered. The
                // map then animates to the user's position and loads markers around that same
                // point.
                if (AddAedController.getSheetModel(AddAedController.this).getLocationState() != null
                        && !AddAedController.getSheetState(AddAedController.this).getLocationState().isCentered()) {
                    LatLng location = AddAedController.getMapHelper(AddAedController.this).getMyPosition();
                    AddAedController.getMapHelperAlt(AddAedController.this).animateToLocation(18, location);
                    AedMapUtils.loadAedsAround(location, AddAedController.getMapHelperCopy(AddAedController.this), true);
                }

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // pickerHidden is cleared only when the slide-in finishes, so a tap during the
                // animation still takes the hidden branch of onMapClick.
                AddAedController.markAedSelected(AddAedController.this, false);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        set.start();
    }

    /**
     * Call after the with… setters: bindPlacePickerSheet hands the sheet the map and models held
     * at this point, and setupSheetCallback then registers with mapState.
     */
    public AddAedController configure() {
        this.bindPlacePickerSheet();
        this.setupSheetCallback();
        return this;
    }

    /**
     * Both lookups use rootView, not the view passed to the constructor.
     */
    public void findViews() {
        this.placePickerSheet = rootView.findViewById(R.id.placePickerSheet);
        this.pinImage = rootView.findViewById(R.id.pinImage);
    }

    public void bindPlacePickerSheet() {
        // setupAll comes last in the chain, so the sheet is set up only after the session,
        // callback, router and map have been handed over.
        this.placePickerSheet.setSession(this.mapState).setCallback(this.messenger).setRouter(this.router)
                .setMap(this.googleMap).setupAll();
    }

    public void collapsePlacePickerSheet() {
        // Slides only the sheet back in, leaving the pin as it is, and on end sets pickerHidden
        // false so the next map tap hides it again.
        final AnimatorSet set = new AnimatorSet();
        set.playTogether(TranslationAnimators.slideInAnimator(this.placePickerSheet));
        set.setDuration(400L);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                AddAedController.setAedSelected(AddAedController.this, false);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        set.start();
    }

    /**
     * The static helpers below are aliases. The four boolean ones each store their argument in
     * pickerHidden and return it; the two listener ones store into animationListener; the
     * remaining getters return mapState, locationModel or containerLayout.
     */
    public static Animation.AnimationListener setAnimationListener(AddAedController c, Animation.AnimationListener listener) {
        c.animationListener = listener;
        return listener;
    }

    public static Aed getSelectedAed(AddAedController c) {
        return c.selectedAed;
    }

    /**
     * Despite differing names, this and markAedSelected, resetAedSelected and setAedSelected all
     * write pickerHidden. True follows a slide-out and false follows a slide-in.
     */
    public static boolean clearAedSelected(AddAedController c, boolean clear) {
        return c.pickerHidden = clear;
    }

    public static MapController getMapController(AddAedController c) {
        return c.mapState;
    }

    public static boolean markAedSelected(AddAedController c, boolean mark) {
        return c.pickerHidden = mark;
    }

    /**
     * Calls superHideAndRecenter, so the caller gets the base-class behaviour rather than this
     * class's override.
     */
    public static void invokeSuperHide(AddAedController c) {
        c.superHideAndRecenter();
    }

    public static LocationMvpModel getSheetModel(AddAedController c) {
        return c.locationModel;
    }

    public static LocationMvpModel getSheetState(AddAedController c) {
        return c.locationModel;
    }

    public static MapController getMapHelper(AddAedController c) {
        return c.mapState;
    }

    public static MapController getMapHelperAlt(AddAedController c) {
        return c.mapState;
    }

    public static boolean resetAedSelected(AddAedController c, boolean reset) {
        return c.pickerHidden = reset;
    }

    public static Animation.AnimationListener setPendingListener(AddAedController c, Animation.AnimationListener listener) {
        c.animationListener = listener;
        return listener;
    }

    public static MapController getMapHelperCopy(AddAedController c) {
        return c.mapState;
    }

    public static boolean setAedSelected(AddAedController c, boolean set) {
        return c.pickerHidden = set;
    }

    public static CoordinatorLayout getContainerLayout(AddAedController c) {
        return c.containerLayout;
    }
}
