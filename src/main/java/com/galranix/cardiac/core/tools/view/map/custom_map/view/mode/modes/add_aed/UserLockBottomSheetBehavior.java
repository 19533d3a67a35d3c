/*
 * A bottom sheet behavior that turns off every way the user can move the sheet. Direct touches and
 * nested scrolls and flings from scrolling children are all refused or ignored, so the sheet's
 * position changes only through calls made from code on the behavior.
 */
package com.galranix.cardiac.core.tools.view.map.custom_map.view.mode.modes.add_aed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class UserLockBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    public UserLockBottomSheetBehavior() {
        super();
    }

    /**
     * The constructor taking Context and AttributeSet is the one CoordinatorLayout uses when the
     * behavior is named in a layout's layout_behavior attribute.
     */
    public UserLockBottomSheetBehavior(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With both touch hooks returning false, CoordinatorLayout never passes drag gestures into the
     * base class's dragging logic.
     */
    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(final CoordinatorLayout parent, final V child, final MotionEvent event) {
        return false;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy, int[] consumed) {

    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target) {

    }

    /**
     * Refusing nested scrolls keeps scrolling children from driving the sheet. The empty
     * pre-scroll and stop hooks below also keep the base class from moving or settling the sheet.
     */
    @Override
    public boolean onStartNestedScroll(final CoordinatorLayout coordinatorLayout, final V child,
                     final View directTargetChild, final View target, final int nestedScrollAxes) {
        return false;
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, V child, View directTargetChild, float velocityX, float velocityY) {
        return false;
    }
}
