/*
 * Builds the app's bottom sheet menu: inflates its layout into this CoordinatorLayout, attaches a
 * sheet behavior to the content view, and drives a CustomBottomNav whose menu button opens and
 * closes the sheet. Callers chain setMapView, then setController, then build. The presenter takes
 * the map when setController runs, and build needs both controller and presenter. Sheet state
 * changes reach a callback that swaps the menu button between menu and close mode, refreshes the
 * signed-up card on opening, and runs the pending close listener on closing.
 */
package com.galranix.cardiac.main.view.widgets.bottom_sheet;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.ButterKnife;

import com.galranix.cardiac.core.tools.view.custom_bottom_sheet.view.BottomSheetBehaviorGoogleMapsLike;
import com.galranix.cardiac.core.tools.view.pearform.view.FormView;
import com.galranix.cardiac.main.view.widgets.bottom_sheet.menu.view.SignedUpCard;

import org.aedmap.swissheart.R;

import unnamed.ActivityHost;
import unnamed.ResourceUtils;
import unnamed.MapController;
import unnamed.MenuPresenter;
import unnamed.MenuView;

public class BottomSheetMenu extends CoordinatorLayout implements MenuView {

    /**
     * Filled by BottomSheetMenu_ViewBinding when ButterKnife.bind runs in initView, so they are
     * usable from then on.
     */
    public LinearLayout mSheetMenuContent;
    public SignedUpCard mSignedUpCard;
    public FormView mMenuForm;

    /**
     * Runs each time the sheet reaches STATE_COLLAPSED while it is non-null; null means nothing
     * runs on close.
     */
    public OnMenuClosedListener closeListener;

    /**
     * Null until build() runs setupBottomSheetMenu, so every method that reads it needs build()
     * first.
     */
    public BottomSheetBehaviorGoogleMapsLike bottomSheetBehavior;
    public CustomBottomNav bottomNav;
    public Context context;
    public MapController mapView;
    public ActivityHost controller;
    public CoordinatorLayout rootView;
    public MenuPresenter menuPresenter;

    public BottomSheetMenu(Context context) {
        super(context);
        initView(context);
    }

    public BottomSheetMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BottomSheetMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public BottomSheetMenu setController(ActivityHost controller) {
        this.controller = controller;
        // The presenter receives mapView as it is at this moment; calling this before setMapView
        // hands it a null map.
        this.menuPresenter = new MenuPresenter(controller, context, this, mapView);
        return this;
    }

    public BottomSheetMenu setMapView(MapController mapView) {
        this.mapView = mapView;
        return this;
    }

    public void initView(Context context) {
        this.context = context;
        // With a non-null root, inflate attaches the layout to this view and returns that root, so
        // rootView is this BottomSheetMenu itself.
        this.rootView = (CoordinatorLayout) ViewGroup.inflate(context, R.layout.bottom_sheet_menu_main, this);
        ButterKnife.bind(this, rootView);

        this.closeListener = null;
    }

    /**
     * Stores the listener, then requests the closed state (STATE_COLLAPSED) so the state callback can run it.
     * Needs build() first, since that creates bottomSheetBehavior.
     */
    public void setCloseListener(OnMenuClosedListener listener) {
        this.closeListener = listener;
        bottomSheetBehavior.setState(BottomSheetBehaviorGoogleMapsLike.STATE_COLLAPSED);
        showMenuMode();
    }

    public BottomSheetMenu build() {
        setupBottomSheetMenu();
        return this;
    }

    /**
     * Needs setController first, since it reads both controller and menuPresenter.
     */
    public void setupMenuItems() {
        // Signed up
        mSignedUpCard
                .setUserSession(controller)
                .setSignupClickListener(v -> {
                    controller.getNavigator().navigateTo("FRAGMENT_FIRST_RESPONDER_PHONE_NUMBER");
                    // Runs only on click, by which time build() has created bottomSheetBehavior.
                    collapseSheet();
                })
                .setupSignupAction();

        mMenuForm
                .with(menuPresenter.getMenuEntries())
                .with(menuPresenter.getEntryListener())
                .with(menuPresenter.getFormStyle())
                .with((Drawable) null)
                .build();
    }

    public void collapseSheet() {
        bottomSheetBehavior.setState(BottomSheetBehaviorGoogleMapsLike.STATE_COLLAPSED);
        showMenuMode();
    }

    /**
     * STATE_EXPANDED is the opened state, as handled in the callback in setupBottomSheetMenu.
     */
    public boolean isMenuOpen() {
        return bottomSheetBehavior.getState() == BottomSheetBehaviorGoogleMapsLike.STATE_EXPANDED;
    }

    public void updateSignedUpCard() {
        // An activated first responder sees their profile status on the card; anyone else sees the
        // not-signed-up state.
        if (controller.getUserSession().firstResponderPreferences.isActivated()) {
            mSignedUpCard.loadProfileStatus();
        } else
            mSignedUpCard.showNotSignedUp();
    }

    public void resetState() {
        // The peek height comes from a dimension resource looked up by name; the sheet is then
        // collapsed at that height and made non-hideable.
        int defaultPeekHeight = ResourceUtils.getDimension(context, "bottom_sheet_menu_peek_height");

        bottomSheetBehavior.setPeekHeight((int) defaultPeekHeight);
        bottomSheetBehavior.setState(BottomSheetBehaviorGoogleMapsLike.STATE_COLLAPSED);
        bottomSheetBehavior.setHideable(false);

        showMenuMode();
    }

    /**
     * Close mode and menu mode swap the menu button's listener. In close mode a click returns to
     * menu mode and collapses the sheet; in menu mode a click switches to close mode and expands
     * it.
     */
    public void showCloseMode() {
        bottomNav.showCloseButton();
        bottomNav.setMenuClickListener(v -> {
            showMenuMode();
            bottomSheetBehavior.setState(BottomSheetBehaviorGoogleMapsLike.STATE_COLLAPSED);
        });
    }

    public void showMenuMode() {
        bottomNav.showMenuButton();
        bottomNav.setMenuClickListener(v -> {
            showCloseMode();
            bottomSheetBehavior.setState(BottomSheetBehaviorGoogleMapsLike.STATE_EXPANDED);
        });
    }

    public void setupBottomSheetMenu() {
        View sheetContent = findViewById(R.id.bottom_sheet_menu_main);
        // Runs before the behavior exists; its click handlers touch the behavior only later, when
        // clicked.
        setupMenuItems();

        bottomSheetBehavior = BottomSheetBehaviorGoogleMapsLike.from(sheetContent);
        bottomSheetBehavior.setHideable(false);

        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehaviorGoogleMapsLike.BottomSheetCallback() {

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // STATE_EXPANDED: menu opened, STATE_COLLAPSED: menu closed
                switch (newState) {
                    // Only the expanded and collapsed states change anything here. Both re-enable
                    // the menu button, because showCloseButton and showMenuButton leave it
                    // unclickable.
                    case BottomSheetBehaviorGoogleMapsLike.STATE_EXPANDED: {
                        showCloseMode();
                        bottomNav.enableMenuButton();
                        updateSignedUpCard();
                        break;
                    }
                    case BottomSheetBehaviorGoogleMapsLike.STATE_COLLAPSED: {
                        showMenuMode();
                        bottomNav.enableMenuButton();
                        // The listener may replace itself while running;
                        // CustomBottomNav.navigateTo's listener sets null here after navigating.
                        if (closeListener != null)
                            closeListener.onMenuClosed();
                        break;
                    }
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });


        // Found and bound after the callback is added. resetState comes last because showMenuMode
        // needs the menu button that bindButtons assigns.
        bottomNav = (CustomBottomNav) findViewById(R.id.bottomNav);
        bottomNav
                .setMapView(mapView)
                .setBottomSheetMenu(this)
                .setController(controller)
                .bindButtons();

        resetState();
    }

    public interface OnMenuClosedListener {
        void onMenuClosed();
    }
}
