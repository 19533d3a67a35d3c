/*
 * Keeps a state and moves the sheet straight to that state's top with offsetTopAndBottom, not by
 * drag or animation. topFor turns a state into a top position from parentHeight, peekHeight,
 * anchorPoint and the sheet's height. onLayoutChild records the parent height and reapplies the
 * current state's top on every layout. Between layouts, setState and setPeekHeight reapply it, but
 * only once a layout has set parentHeight above zero.
 */
package com.galranix.cardiac.core.tools.view.custom_bottom_sheet.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom sheet with a middle stop, as on a maps screen: collapsed (the peek height shows),
 * anchored (its top at anchorPoint pixels from the parent's top), expanded (the whole sheet) and hidden. setState places the
 * sheet at once and tells the callbacks its new state and how far it is open (0 collapsed, 1
 * expanded).
 */
public class BottomSheetBehaviorGoogleMapsLike<V extends View> extends CoordinatorLayout.Behavior<V> {

    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int STATE_ANCHOR_POINT = 3;
    public static final int STATE_EXPANDED = 4;
    public static final int STATE_COLLAPSED = 5;
    public static final int STATE_HIDDEN = 6;

    public interface BottomSheetCallback {
        void onStateChanged(View bottomSheet, int newState);

        void onSlide(View bottomSheet, float slideOffset);
    }

    public int state = STATE_COLLAPSED;
    public int peekHeight;
    public int anchorPoint;
    public boolean hideable;
    public V sheet;
    public int parentHeight;
    public final List<BottomSheetCallback> callbacks = new ArrayList<>();

    /**
     * Returns this behaviour from a CoordinatorLayout child. When the child has none of this type,
     * a new one with a 64 dp peek height is installed, replacing any other behaviour the child
     * had.
     */
    public static <V extends View> BottomSheetBehaviorGoogleMapsLike<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) params;
        if (!(lp.getBehavior() instanceof BottomSheetBehaviorGoogleMapsLike)) {
            BottomSheetBehaviorGoogleMapsLike<V> behavior = new BottomSheetBehaviorGoogleMapsLike<>();
            // This converts 64 dp to pixels: at density 2.0 the peek height is 128 px.
            behavior.peekHeight = (int) (64 * view.getResources().getDisplayMetrics().density);
            lp.setBehavior(behavior);
            behavior.sheet = view;
        }
        @SuppressWarnings("unchecked")
        BottomSheetBehaviorGoogleMapsLike<V> behavior = (BottomSheetBehaviorGoogleMapsLike<V>) lp.getBehavior();
        // The view is stored again so that a behaviour which already existed also knows its sheet
        // before the first layout.
        behavior.sheet = view;
        return behavior;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        // The parent lays the child out first, then the child is shifted by the difference between
        // the state's top and where the parent put it. Returning true tells CoordinatorLayout the
        // child is placed.
        parent.onLayoutChild(child, layoutDirection);
        sheet = child;
        parentHeight = parent.getHeight();
        ViewCompat.offsetTopAndBottom(child, topFor(state) - child.getTop());
        return true;
    }

    /** The sheet's top in its parent for a state. */
    public int topFor(int s) {
        switch (s) {
            case STATE_EXPANDED:
                // Expanded puts the sheet's bottom on the parent's bottom, and a sheet taller than
                // the parent is clamped to top 0. Before the sheet is known, its height counts as
                // parentHeight, which gives 0.
                return Math.max(0, parentHeight - (sheet != null ? sheet.getHeight() : parentHeight));
            case STATE_ANCHOR_POINT:
                // The anchor is clamped into 0..parentHeight: an anchorPoint of 3000 in a 1920 px
                // parent puts the top at 1920.
                return Math.max(0, Math.min(anchorPoint, parentHeight));
            case STATE_HIDDEN:
                return parentHeight;
            default:
                // Collapsed, and any other value including dragging and settling, leaves
                // peekHeight pixels showing: 1920 - 128 = 1792.
                return Math.max(0, parentHeight - peekHeight);
        }
    }

    public void addBottomSheetCallback(BottomSheetCallback callback) {
        callbacks.add(callback);
    }

    public int getState() {
        return state;
    }

    /** Hidden is refused unless the sheet is hideable. */
    public void setState(int newState) {
        // Asking for the current state does nothing, so callbacks fire only on a change. A refused
        // hidden request leaves state as it was.
        if (newState == state || (newState == STATE_HIDDEN && !hideable)) {
            return;
        }
        state = newState;
        // Before the first layout only the state is stored; onLayoutChild applies it later.
        if (sheet != null && parentHeight > 0) {
            ViewCompat.offsetTopAndBottom(sheet, topFor(newState) - sheet.getTop());
        }
        // The loop runs over a copy, so a callback may add callbacks without a
        // ConcurrentModificationException. Each callback gets onStateChanged and then onSlide, and
        // the sheet may be null if no view is known yet.
        for (BottomSheetCallback c : new ArrayList<>(callbacks)) {
            c.onStateChanged(sheet, newState);
            c.onSlide(sheet, slideOffset(newState));
        }
    }

    /**
     * Maps a state to an offset from 0 at collapsed to 1 at expanded; hidden gives -1.
     */
    float slideOffset(int s) {
        switch (s) {
            case STATE_EXPANDED:
                return 1f;
            case STATE_HIDDEN:
                return -1f;
            case STATE_ANCHOR_POINT: {
                int range = parentHeight - peekHeight;
                // This is the anchor's share of the travel from collapsed to fully open. With a
                // 1920 parent, 128 peek and 960 anchor: (1920 - 960 - 128) / 1792 ≈ 0.46. An empty
                // range gives 0.5.
                return range > 0 ? Math.max(0f, Math.min(1f, (parentHeight - anchorPoint - peekHeight) / (float) range)) : 0.5f;
            }
            default:
                return 0f;
        }
    }

    public void setHideable(boolean hideable) {
        this.hideable = hideable;
    }

    public void setPeekHeight(int peekHeight) {
        this.peekHeight = peekHeight;
        // Only a collapsed sheet moves at once, because the peek height sets no other state's top.
        if (sheet != null && parentHeight > 0 && state == STATE_COLLAPSED) {
            ViewCompat.offsetTopAndBottom(sheet, topFor(state) - sheet.getTop());
        }
    }

    public int getPeekHeight() {
        return peekHeight;
    }

    /** The sheet's top, in pixels from the parent's top, in the anchored state. */
    public void setAnchorPoint(int anchorPoint) {
        // The value is only stored. The sheet moves to it on the next layout, since a setState to
        // the anchored state returns early when already anchored.
        this.anchorPoint = anchorPoint;
    }
}
