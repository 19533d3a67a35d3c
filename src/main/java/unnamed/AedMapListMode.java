/*
 * Shows AEDs both as map markers and as an expandable list, and keeps the two in step. Tapping a
 * marker finds the AED with the same id in `aeds` and expands that list group. Expanding a group
 * zooms the map to that AED, selects its marker and shows the go-to button. show and showAnimated
 * rebuild the map listeners and the list adapter from the controller's current AED list and search
 * location, and showAnimated also slides the list up and fades the map in. confirmAed checks the
 * network, animates the views out, hands the chosen AED to the controller and switches to mode 4.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.galranix.cardiac.core.network.api.aed.model.Aed;
import com.galranix.cardiac.core.tools.view.map.custom_map.view.MapWithList;

import java.util.List;

import org.aedmap.swissheart.R;

public class AedMapListMode extends BaseMapController implements ModeView, BottomSheetContract, FabContract {


    public FrameLayout mapLayout;
    public MapWithList map;
    public FrameLayout listLayout;
    public ExpandableListView list;
    public AlertDialog dialog;
    public AedListAdapter adapter;
    /**
     * Set true by the first showAnimated, so the off-screen starting pose is applied only once.
     */
    public boolean positioned;
    /**
     * Search location when the controller has one, otherwise the device position; can still be
     * null, and then the adapter gets no position update.
     */
    public LatLng searchPosition;
    /**
     * Shared by the map, the adapter and both listeners: a group position is used directly as an
     * index into this list.
     */
    public List<Aed> aeds;
    /**
     * -1 means no group has been expanded yet; the collapse listener does not reset it, so it can
     * name a group that is already collapsed.
     */
    public int expandedGroup = -1;


    /**
     * Views must be found before the map is wired, since every later step uses them. `aeds` is
     * still null here, so marker taps are consumed but expand nothing until show or showAnimated
     * runs.
     */
    public AedMapListMode(final ActivityHost hostActivity, final Context context, final MapController controller, final View view) {
        super(hostActivity, context, controller, view);
        coordinatorLayout = view.findViewById(R.id.mapModeList);
        positioned = false;
        searchPosition = null;
        aeds = null;
        findViews();

        final LatLng pos = mapController.getMyPosition();
        Log.d("TEST-POS", "ModeList: Creating Simple Map --> aed size: " + controller.getAedList());
        map.setAedList(mapController.getAedList()).setInitialLocation(pos).setLocation(pos)
                .setOnMapLayersClickListener(b -> AedMapUtils.showMapLayersDialog(this.context, this, callbacks))
                .setOnGoToClickListener(b -> confirmAed())
                .setOnMarkerClickListener(marker -> {
                    // expand the list entry that belongs to the tapped marker
                    final long targetId = (long) marker.getTag();
                    // Both branches return true, reporting the tap as handled whether or not a
                    // match is found.
                    if (aeds != null) {
                        // Linear search by id, and the first match wins: with ids [7, 12, 30] and
                        // a tag of 12, i becomes 1.
                        for (int i = 0; i < aeds.size(); i++) {
                            if (aeds.get(i).getId() == targetId) {
                                final long id = list.getItemIdAtPosition(i);
                                Log.d("TEST_LIST", "pos: " + i);
                                list.smoothScrollToPosition(i);
                                // Closes the previously open group first, so at most one group
                                // stays open.
                                if (expandedGroup != -1 && i != expandedGroup) {
                                    list.collapseGroup(expandedGroup);
                                }
                                // performItemClick on a group toggles it, so calling it on an open
                                // group would close it; when the group is closed, the click opens
                                // it and fires the expand listener.
                                if (!list.isGroupExpanded(i)) {
                                    list.performItemClick(list, i, id);
                                }
                                break;
                            }
                        }
                        return true;
                    }
                    return true;
                }).initMap(map -> {
        });

    }

    @Override
    public void onReady() {
    }

    @Override
    public void onCameraMoved(final double latitude, final double longitude) {
    }

    @Override
    public void onMapLayerChanged(final int layer) {
        // Callbacks learn the layer first; the map is switched only when its layer differs, and
        // any open dialog stored by setDialog is then closed.
        callbacks.setLayer(layer);

        if (map.getCurrentLayer() != layer) {
            map.setMapLayer(layer);
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void hideAnimated(final Animator.AnimatorListener listener) {
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(AnimationHelper.slideDown(listLayout), AnimationHelper.fadeOut(mapLayout));
        animatorSet.setDuration(400L);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animation) {
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                // busy stays true after hiding until showAnimated's animation ends and sets it
                // back to false.
                busy = true;
                coordinatorLayout.setVisibility(View.GONE);
                animationListener = null;
                // Drops this listener from the set once it has run, so the set keeps no reference
                // to it.
                animatorSet.removeAllListeners();
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationCancel(final Animator animation) {
            }

            @Override
            public void onAnimationRepeat(final Animator animation) {
            }
        });
        animatorSet.start();
    }

    @Override
    public void setDialog(final AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSearchPosition(final LatLng latLng) {
    }

    @Override
    public void onMarkerSelected(final Marker marker, final Aed aed) {
    }

    @Override
    public void show() {
        Log.d("TEST-POS", "ModeList: show called");
        searchPosition = mapController.getmSearchLocation() == null
                ? mapController.getMyPosition() : mapController.getmSearchLocation();
        aeds = mapController.getAedList();


        map.setAedList(aeds).setInitialLocation(searchPosition).setLocation(searchPosition)
                .setOnMapLayersClickListener(b -> AedMapUtils.showMapLayersDialog(context, this, callbacks))
                .setOnGoToClickListener(b -> confirmAed())
                .setOnMarkerClickListener(marker -> {
                    // expand the list entry that belongs to the tapped marker
                    final long targetId = (long) marker.getTag();
                    if (aeds != null) {
                        for (int i = 0; i < aeds.size(); i++) {
                            if (aeds.get(i).getId() == targetId) {
                                final long id = list.getItemIdAtPosition(i);
                                Log.d("TEST_LIST", "pos: " + i);
                                list.smoothScrollToPosition(i);
                                if (expandedGroup != -1 && i != expandedGroup) {
                                    list.collapseGroup(expandedGroup);
                                }
                                if (!list.isGroupExpanded(i)) {
                                    list.performItemClick(list, i, id);
                                }
                                break;
                            }
                        }
                        return true;
                    }
                    return true;
                }).initMap(map -> {
        });
        // A new adapter is built on every show, so it always holds the freshly fetched `aeds`.
        adapter = new AedListAdapter(context, aeds, mapController, this, list);
        adapter.setNavigator(serviceLocator);
        if (searchPosition != null) {
            adapter.onPositionChanged(searchPosition);
        }
        list.setAdapter(adapter);
        list.setChoiceMode(ExpandableListView.CHOICE_MODE_SINGLE);
        // Central selection step: marker taps and direct taps on the list both end here.
        list.setOnGroupExpandListener(groupPosition -> {
            if (expandedGroup != -1 && groupPosition != expandedGroup) {
                list.collapseGroup(expandedGroup);
            }
            expandedGroup = groupPosition;
            Log.d("TEST_LIST", "setOnItemClickListener Expended: " + groupPosition);
            list.setSelection(groupPosition);

            // Indexes `aeds` by group position, relying on the adapter being built from that same
            // list.
            selectedAed = aeds.get(groupPosition);
            callbacks.setClickedAed(selectedAed);

            // Zooms to level 18 on the chosen AED when it has coordinates, highlights its marker
            // and offers the go-to button.
            if (selectedAed.getLat() != null && selectedAed.getLon() != null) {
                map.zoomTo(18, new LatLng(selectedAed.getLat(), selectedAed.getLon()));
            }
            // The marker is selected by the AED id, even when the AED has no coordinates and no
            // zoom happens.
            map.getMarkersManager().select(selectedAed.getId());
            adapter.setSelectedGroup(groupPosition);
            map.showGoToButton();
        });
        list.setOnGroupCollapseListener(groupPosition -> {
            Log.d("TEST_LIST", "setOnItemClickListener Collapsed: " + groupPosition);
        });
        // Resets alpha and translation in case an earlier hideAnimated left the map faded and the
        // list moved down.
        mapLayout.setAlpha(1.0f);
        listLayout.setTranslationY(0.0f);
        coordinatorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        hideAnimated(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animation) {
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                //clear selected aed and markers
                selectedAed = null;
                map.getMarkersManager().clear();
                AedMapListMode.super.hide();
            }

            @Override
            public void onAnimationCancel(final Animator animation) {
            }

            @Override
            public void onAnimationRepeat(final Animator animation) {
            }
        });
    }

    @Override
    public void showAnimated() {
        Log.d("TEST-POS", "ModeList: showAnim called");
        coordinatorLayout.setVisibility(View.VISIBLE);
        searchPosition = mapController.getmSearchLocation() == null
                ? mapController.getMyPosition() : mapController.getmSearchLocation();
        aeds = mapController.getAedList();


        map.setAedList(aeds).setInitialLocation(searchPosition).setLocation(searchPosition)
                .setOnMapLayersClickListener(b -> AedMapUtils.showMapLayersDialog(context, this, callbacks))
                .setOnGoToClickListener(b -> confirmAed())
                .setOnMarkerClickListener(marker -> {
                    // expand the list entry that belongs to the tapped marker
                    final long targetId = (long) marker.getTag();
                    if (aeds != null) {
                        for (int i = 0; i < aeds.size(); i++) {
                            if (aeds.get(i).getId() == targetId) {
                                final long id = list.getItemIdAtPosition(i);
                                Log.d("TEST_LIST", "pos: " + i);
                                list.smoothScrollToPosition(i);
                                if (expandedGroup != -1 && i != expandedGroup) {
                                    list.collapseGroup(expandedGroup);
                                }
                                if (!list.isGroupExpanded(i)) {
                                    list.performItemClick(list, i, id);
                                }
                                break;
                            }
                        }
                        return true;
                    }
                    return true;
                }).initMap(map -> {
        });
        adapter = new AedListAdapter(context, aeds, mapController, this, list);
        adapter.setNavigator(serviceLocator);
        if (searchPosition != null) {
            adapter.onPositionChanged(searchPosition);
        }
        list.setAdapter(adapter);
        list.setChoiceMode(ExpandableListView.CHOICE_MODE_SINGLE);
        list.setOnGroupExpandListener(groupPosition -> {
            if (expandedGroup != -1 && groupPosition != expandedGroup) {
                list.collapseGroup(expandedGroup);
            }
            expandedGroup = groupPosition;
            Log.d("TEST_LIST", "setOnItemClickListener Expended: " + groupPosition);
            list.setSelection(groupPosition);

            selectedAed = aeds.get(groupPosition);
            callbacks.setClickedAed(selectedAed);

            if (selectedAed.getLat() != null && selectedAed.getLon() != null) {
                map.zoomTo(18, new LatLng(selectedAed.getLat(), selectedAed.getLon()));
            }
            map.getMarkersManager().select(selectedAed.getId());
            adapter.setSelectedGroup(groupPosition);
            map.showGoToButton();
        });
        list.setOnGroupCollapseListener(groupPosition -> {
            Log.d("TEST_LIST", "setOnItemClickListener Collapsed: " + groupPosition);
        });
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(AnimationHelper.slideUp(listLayout), AnimationHelper.fadeIn(mapLayout));
        animatorSet.setDuration(400L);

        // on first show, start with the map hidden and the list below the screen
        if (!positioned) {
            positioned = true;
            // Uses the display height in pixels: with a height of 1920, the list starts 1920 px
            // below its place. Later calls start from whatever pose the views have at that moment.
            final Display display = activity.getWindowManager().getDefaultDisplay();
            final Point size = new Point();
            display.getSize(size);
            final int height = size.y;
            mapLayout.setAlpha(0.0f);
            listLayout.setTranslationY(height);
        }

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animation) {
                list.setVerticalScrollbarPosition(1000);
                // Turns on the map's location display as the entry animation begins.
                map.enableMyLocation();
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                // Clears the busy flag that hideAnimated set, once the views are fully shown.
                busy = false;
            }

            @Override
            public void onAnimationCancel(final Animator animation) {
            }

            @Override
            public void onAnimationRepeat(final Animator animation) {
            }
        });
        animatorSet.start();
    }

    @Override
    public int getCurrentLayer() {
        return GoogleMap.MAP_TYPE_NORMAL;
    }

    public AedMapListMode self() {
        return this;
    }

    /**
     * Fills the four view fields from the root view, and must run before any method uses them.
     */
    public void findViews() {
        mapLayout = view.findViewById(R.id.aedMapLayout);
        map = view.findViewById(R.id.aedMap);
        listLayout = view.findViewById(R.id.aedListLayout);
        list = view.findViewById(R.id.aedList);
    }

    /**
     * Without a network connection, the views stay put and only a message is shown.
     */
    public void confirmAed() {
        if (serviceLocator.getAppSettings().isNetworkConnected()) {
            // Requests a redraw of all three layouts before the exit animation starts.
            coordinatorLayout.invalidate();
            mapLayout.invalidate();
            listLayout.invalidate();
            hideAnimated(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(final Animator animation) {
                }

                @Override
                public void onAnimationEnd(final Animator animation) {
                    // Must come before selectedAed is set to null, or the controller would receive
                    // null. Mode 4 is set only after markers are cleared.
                    mapController.setClickedAed(selectedAed);
                    //clear selected aed and markers
                    selectedAed = null;
                    map.getMarkersManager().clear();
                    callbacks.setMode(4, true);
                }

                @Override
                public void onAnimationCancel(final Animator animation) {
                }

                @Override
                public void onAnimationRepeat(final Animator animation) {
                }
            });
        } else {
            notifier.showMessage(activity.getString(R.string.network_not_available));
        }
    }

}
