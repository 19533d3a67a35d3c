/*
 * CoordinatorLayout behavior that makes a backdrop view follow a custom bottom sheet.
 * layoutDependsOn marks any NestedScrollView whose behavior is BottomSheetBehaviorGoogleMapsLike
 * as a dependency. Because of that, each movement of the sheet calls onDependentViewChanged, which
 * finds the sheet's behavior and caches it weakly, then places the child using the sheet's Y. The
 * last offset is kept between calls so the method can report whether the child moved.
 */
package com.galranix.cardiac.core.tools.view.custom_bottom_sheet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import java.lang.ref.WeakReference;

public class BackdropBottomSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    /**
     * Held weakly so this behavior does not keep the sheet alive, and looked up again once it is
     * cleared.
     */
    public WeakReference<BottomSheetBehaviorGoogleMapsLike> sheetRef;
    public int lastOffset;

    public BackdropBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void findBottomSheet(CoordinatorLayout parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof NestedScrollView) {
                try {
                    BottomSheetBehaviorGoogleMapsLike bottomSheet =
                            BottomSheetBehaviorGoogleMapsLike.from(child);
                    this.sheetRef = new WeakReference<>(bottomSheet);
                    return;
                } catch (IllegalArgumentException ignored) {
                }
            }
        }
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        if (dependency instanceof NestedScrollView) {
            try {
                BottomSheetBehaviorGoogleMapsLike.from(dependency);
                return true;
            } catch (IllegalArgumentException ignored) {
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if (sheetRef == null || sheetRef.get() == null) {
            findBottomSheet(parent);
        }
        // Moves the backdrop proportionally to the sheet's position, never above the top.
        int collapsedHeight = dependency.getHeight() - sheetRef.get().getPeekHeight();
        int childHeight = child.getHeight();
        int lastOffset = this.lastOffset;
        // The arithmetic is done in float and then truncated. For example, with a sheet height of
        // 1000, a peek of 200 (so collapsedHeight is 800), a child height of 300 and a sheet Y of
        // 500, the result is 200 × 800 / 500 = 320. A sheet Y of 300 gives 0, and a Y of 800 gives
        // 800.
        this.lastOffset =
                (int) ((dependency.getY() - childHeight) * collapsedHeight / (collapsedHeight - childHeight));
        if (this.lastOffset <= 0) {
            this.lastOffset = 0;
        }
        child.setY(this.lastOffset);
        // Returns true only when the offset changed, which tells CoordinatorLayout that the child
        // moved.
        return lastOffset != this.lastOffset;
    }
}
