/*
 * Builds a bar of six CustomNavButtons from parallel arrays indexed 0 to 5: home, learn CPR,
 * responder, emergency, menu and close. bindButtons styles every button and gives indices 0 to 3
 * click handlers. Index 0 recenters the map around the user, and the others navigate through the
 * host's navigator. Index 4 becomes the menu button, whose icon, label, clickability and listener
 * BottomSheetMenu switches as the sheet opens and closes. navigateTo waits for an open sheet to
 * close before navigating.
 */
package com.galranix.cardiac.main.view.widgets.bottom_sheet;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.google.android.gms.maps.model.LatLng;

import org.aedmap.swissheart.R;

import unnamed.AedMapUtils;
import unnamed.ActivityHost;
import unnamed.MapController;

public class CustomBottomNav extends LinearLayout {

    public CustomNavButton[] navButtons;
    public CustomNavButton menuButton;

    /**
     * Parallel arrays, each read at the same index i in bindButtons for the button with id
     * buttonIds[i].
     */
    public String[] labels;
    public int[] iconResIds;
    public int[] tintColors;
    public int[] buttonIds;
    /**
     * Has only four entries, so it may be read only for indices 0 to 3.
     */
    public String[] fragmentTags;
    public int[] iconWidths;
    public int[] iconHeights;

    public MapController mapView;
    public BottomSheetMenu bottomSheetMenu;
    public ActivityHost controller;
    public Context context;

    public CustomBottomNav(Context context) {
        super(context);
        initView(context);
    }

    public CustomBottomNav(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomBottomNav(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public CustomBottomNav(final Context context, AttributeSet attrs, int defStyle, int defStyleAtt) {
        super(context, attrs, defStyle, defStyleAtt);
        initView(context);
    }

    /**
     * Needs setMapView, setBottomSheetMenu and setController first, since the click handlers use
     * all three.
     */
    public CustomBottomNav bindButtons() {
        for (int i = 0; i < 6; i++) {
            navButtons[i] = (CustomNavButton) findViewById(buttonIds[i]);
            navButtons[i]
                    .setIconResource(iconResIds[i])
                    .setIconTint(tintColors[i])
                    .setLabel(labels[i])
                    .setIconSize(iconWidths[i], iconHeights[i]);

            // menu and close buttons are not navigation items
            if (i == 4 || i == 5) continue;
            final int buttonIndex = i;

            navButtons[i].setItemClickListener((v) -> {
                // Every button is unfocused, then the clicked one alone is focused. This also
                // covers indices 4 and 5, which never become focused.
                for (int j = 0; j < 6; j++)
                    navButtons[j].setNotFocused();

                navButtons[buttonIndex].setFocused();
                String fragmentTag;
                Bundle args = new Bundle();

                // Any navigation click resets the menu button to menu mode and makes it clickable
                // again.
                showMenuButton();
                enableMenuButton();

                switch (buttonIndex) {
                    // Home does not navigate, and returns before navigateTo. It centres the map on
                    // the user's position at zoom 17 and starts loading nearby AEDs.
                    case 0:
                        mapView.resetMapState();
                        final LatLng aroundMe = mapView.getMyPosition();
                        mapView.animateToLocation(17, aroundMe);
                        AedMapUtils.loadAedsAround(aroundMe, mapView, true);
                        // getAedList is read when the delayed task runs, 500 ms after the click,
                        // not at click time.
                        new Handler().postDelayed(() -> mapView.setAroundMeBounds(true, mapView.getAedList(), aroundMe), 500);
                        return;
                    case 2:
                    	// The responder tag depends on activation: activated users go to the
                    	// profile and others to the info page. Either way args is null, unlike the
                    	// empty Bundle the other buttons pass.
                    	fragmentTag = controller.getUserSession().firstResponderPreferences.isActivated() ? "FRAGMENT_FIRST_RESPONDER_PROFILE" : "FRAGMENT_FIRST_RESPONDER_INFO";
                    	args = null;
                    	break;
                    default:
                        // Only index 1 (FRAGMENT_GESTURES) and index 3 (FRAGMENT_CALL_URGENCE)
                        // reach here; index 0 returned earlier and index 2 has its own case.
                        fragmentTag = fragmentTags[buttonIndex];
                        break;
                }
                navigateTo(fragmentTag, args);
            });
        }

        // The menu button's icon and label replace the index-4 values set in the loop. The close
        // button at index 5 keeps its styling but gets no listener.
        this.menuButton = navButtons[4];
        this.menuButton
                .setIconResource(R.drawable.ic_menu_black_24px)
                .setLabel(context.getString(R.string.menu_main_block_menu));
        return this;
    }

    public CustomBottomNav setBottomSheetMenu(final BottomSheetMenu bottomSheetMenu) {
        this.bottomSheetMenu = bottomSheetMenu;
        return this;
    }

    public CustomBottomNav setController(final ActivityHost controller) {
        this.controller = controller;
        return this;
    }

    public CustomBottomNav setMapView(final MapController mapView) {
        this.mapView = mapView;
        return this;
    }

    public void initView(Context context) {
        LinearLayout.inflate(context, R.layout.bottom_nav_layout, this);
        this.context = context;

        this.bottomSheetMenu = null;
        this.navButtons = new CustomNavButton[6];
        this.iconResIds = new int[]{
                R.drawable.ic_icon_home,
                R.drawable.ic_menu_cpr,
                R.drawable.ic_bt_menu_firstresponde,
                R.drawable.ic_icon_emergency,
                R.drawable.ic_menu,
                R.drawable.ic_icon_close
        };

        this.buttonIds = new int[]{
                R.id.home,
                R.id.search,
                R.id.responder,
                R.id.help,
                R.id.menu,
                R.id.close
        };

        this.labels = new String[]{
                context.getString(R.string.menu_main_block_home),
                context.getString(R.string.menu_main_block_learn_cpr),
                context.getString(R.string.menu_main_block_responder),
                context.getString(R.string.menu_main_block_emergency),
                context.getString(R.string.menu_main_block_menu),
                context.getString(R.string.menu_main_block_close)
        };

        // getDimension returns pixels as a float, and the cast truncates, so a value of 24.75
        // becomes 24.
        int iconHeight = (int) getResources().getDimension(R.dimen.icn_height);
        int iconWidth = (int) getResources().getDimension(R.dimen.icn_width);

        this.iconHeights = new int[]{iconHeight, iconHeight, iconHeight, iconHeight, iconHeight, iconHeight};
        this.iconWidths = new int[]{iconWidth, iconWidth, iconWidth, iconWidth, iconWidth, iconWidth};

        // Color resource ids rather than colors; CustomNavButton.setIconTint resolves each through
        // ContextCompat.getColor.
        this.tintColors = new int[]{
                R.color.green_menu_aed,
                R.color.blue_menu_icon,
                R.color.orange_menu_first_responder,
                android.R.color.holo_red_dark,
                R.color.grey_menu_about,
                R.color.grey_menu_about
        };

        this.fragmentTags = new String[]{
                "FRAGMENT_SEARCH",
                "FRAGMENT_GESTURES",
                "FRAGMENT_FIRST_RESPONDER_INFO",
                "FRAGMENT_CALL_URGENCE"
        };
    }

    /**
     * Needs bindButtons first, since menuButton is null until then.
     */
    public void setMenuClickListener(OnClickListener listener) {
        this.menuButton.setOnClickListener(listener);
    }

    public void enableMenuButton() {
        this.menuButton.setClickable(true);
    }

    public void navigateTo(final String fragmentTag, final Bundle args) {
        // If the sheet is open, navigation waits until setCloseListener has collapsed it. The
        // listener then clears itself so later closes don't navigate again. If the sheet is
        // closed, navigation happens at once.
        if (this.bottomSheetMenu.isMenuOpen())
            this.bottomSheetMenu.setCloseListener(() -> {
                this.controller.getNavigator().navigateWithArgs(fragmentTag, args);
                this.bottomSheetMenu.setCloseListener(null);
            });
        else
            this.controller.getNavigator().navigateWithArgs(fragmentTag, args);
    }

    /**
     * Both modes leave the button unclickable. BottomSheetMenu's state callback, or a navigation
     * click, makes it clickable again through enableMenuButton.
     */
    public void showCloseButton() {
        this.menuButton
                .setIconResource(R.drawable.ic_icon_close)
                .setLabel(this.context.getString(R.string.menu_main_block_close));
        this.menuButton.setClickable(false);
        this.menuButton.invalidate();
    }

    public void showMenuButton() {
        this.menuButton
                .setIconResource(R.drawable.ic_menu_black_24px)
                .setLabel(this.context.getString(R.string.menu_main_block_menu));
        this.menuButton.setClickable(false);
        this.menuButton.invalidate();
    }
}
