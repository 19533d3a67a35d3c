/*
 * Lets a view act as a nested-scrolling child. startNestedScroll finds an accepting ancestor and
 * records it for the scroll type. The dispatch methods forward pre-scroll, scroll and fling deltas
 * to that recorded parent, and stopNestedScrollWithType notifies it and clears it. Every dispatch
 * does nothing and returns false while nested scrolling is disabled or no parent is recorded for
 * the type, so a scroll must be started before dispatching. Window offsets are read before and
 * after each parent call to report how far the view moved.
 */
package unnamed;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewParentCompat;
import android.view.View;
import android.view.ViewParent;

/**
 * Keeps one nested-scrolling parent per type (0 in touchParent, 1 in nonTouchParent) and forwards
 * scroll and fling events to it through ViewParentCompat.
 */
public class NestedScrollingChildHelper {
    public ViewParent nonTouchParent;
    public boolean nestedScrollingEnabled;
    public final View view;
    public ViewParent touchParent;
    /**
     * Created lazily by ensureTempConsumed and used by dispatches whose callers pass no consumed
     * array.
     */
    public int[] tempNestedScrollConsumed;

    public NestedScrollingChildHelper(View view) {
        this.view = view;
    }

    public void stopNestedScroll() {
        this.stopNestedScrollWithType(0);
    }

    public void dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type, int[] consumed) {
        // Discards the boolean that dispatchNestedScrollInternal returns.
        this.dispatchNestedScrollInternal(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type, consumed);
    }

    public final ViewParent getNestedScrollingParent(int type) {
        // Types other than 0 and 1 have no slot: this returns null for them and
        // setNestedScrollingParent ignores them.
        switch(type) {
            case 0:
                return this.touchParent;
            case 1:
                return this.nonTouchParent;
            default:
                return null;
        }
    }

    public final void setNestedScrollingParent(int type, ViewParent parent) {
        switch(type) {
            case 0:
                this.touchParent = parent;
                break;
            case 1:
                this.nonTouchParent = parent;
        }

    }

    public void setNestedScrollingEnabled(boolean enabled) {
        // If nested scrolling was enabled, the view is asked to stop its nested scroll before the
        // flag changes, whether the new value is true or false.
        if(this.nestedScrollingEnabled) {
            ViewCompat.stopNestedScroll(this.view);
        }

        this.nestedScrollingEnabled = enabled;
    }

    public boolean isNestedScrollingEnabled() {
        return this.nestedScrollingEnabled;
    }

    public boolean startNestedScrollWithType(int axes) {
        // Always starts a type 0, touch, scroll.
        return this.startNestedScroll(axes, 0);
    }

    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        if(this.isNestedScrollingEnabled()) {
            // Flings go only to the type 0 parent, so a scroll started only with type 1 never
            // receives them.
            ViewParent parent = this.getNestedScrollingParent(0);
            if(parent != null) {
                return ViewParentCompat.onNestedFling(parent, (View)this.view, velocityX, velocityY, consumed);
            }
        }

        return false;
    }

    public boolean startNestedScroll(int axes, int type) {
        // A recorded parent short-circuits, so repeated starts neither walk the hierarchy again
        // nor resend onNestedScrollAccepted.
        if(this.hasNestedScrollingParentWithType(type)) {
            return true;
        } else {
            if(this.isNestedScrollingEnabled()) {
                View child = this.view;

                // Walks up the ancestors. child tracks the ancestor's direct child on the path
                // down to this.view, so each parent learns which of its children holds the target.
                // Non-View parents leave child unchanged. The first ancestor that accepts is
                // recorded and told through onNestedScrollAccepted. If none accepts, nothing is
                // recorded and false is returned.
                for(ViewParent parent = this.view.getParent(); parent != null; parent = parent.getParent()) {
                    if(ViewParentCompat.onStartNestedScroll(parent, child, this.view, axes, type)) {
                        this.setNestedScrollingParent(type, parent);
                        ViewParentCompat.onNestedScrollAccepted(parent, child, this.view, axes, type);
                        return true;
                    }

                    if(parent instanceof View) {
                        child = (View)parent;
                    }
                }
            }

            return false;
        }
    }

    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        if(this.isNestedScrollingEnabled()) {
            ViewParent parent = this.getNestedScrollingParent(0);
            if(parent != null) {
                return ViewParentCompat.onNestedPreFling(parent, (View)this.view, velocityX, velocityY);
            }
        }

        return false;
    }

    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return this.dispatchNestedScrollInternal(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, 0, (int[])null);
    }

    public boolean dispatchNestedScrollWithType(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type) {
        return this.dispatchNestedScrollInternal(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type, (int[])null);
    }

    public void stopNestedScrollWithType(int type) {
        ViewParent parent = this.getNestedScrollingParent(type);
        if(parent != null) {
            ViewParentCompat.onStopNestedScroll(parent, this.view, type);
            // Clearing the slot lets the next start of this type search the hierarchy again.
            this.setNestedScrollingParent(type, (ViewParent)null);
        }

    }

    public boolean hasNestedScrollingParent() {
        return this.hasNestedScrollingParentWithType(0);
    }

    public boolean hasNestedScrollingParentWithType(int type) {
        return this.getNestedScrollingParent(type) != null;
    }

    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return this.dispatchNestedPreScrollWithType(dx, dy, consumed, offsetInWindow, 0);
    }

    public boolean dispatchNestedPreScrollWithType(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        if(this.isNestedScrollingEnabled()) {
            ViewParent parent = this.getNestedScrollingParent(type);
            if(parent == null) {
                return false;
            }

            // Zero deltas skip the parent entirely: the offset is zeroed below and false is
            // returned.
            if(dx != 0 || dy != 0) {
                int startX = 0;
                int startY = 0;
                if(offsetInWindow != null) {
                    this.view.getLocationInWindow(offsetInWindow);
                    startX = offsetInWindow[0];
                    startY = offsetInWindow[1];
                }

                if(consumed == null) {
                    consumed = this.ensureTempConsumed();
                }

                // Reset so that only the parent's values count; the result is true only if it
                // consumed a nonzero amount on either axis.
                consumed[0] = 0;
                consumed[1] = 0;
                ViewParentCompat.onNestedPreScroll(parent, this.view, dx, dy, consumed, type);
                if(offsetInWindow != null) {
                    this.view.getLocationInWindow(offsetInWindow);
                    // Example: the view sat at y 100 in the window before the call and at 80
                    // after, so offsetInWindow[1] becomes -20, the distance it moved.
                    offsetInWindow[0] -= startX;
                    offsetInWindow[1] -= startY;
                }

                return consumed[0] != 0 || consumed[1] != 0;
            }

            if(offsetInWindow != null) {
                offsetInWindow[0] = 0;
                offsetInWindow[1] = 0;
            }
        }

        return false;
    }

    public final boolean dispatchNestedScrollInternal(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type, int[] consumed) {
        if(this.isNestedScrollingEnabled()) {
            ViewParent parent = this.getNestedScrollingParent(type);
            if(parent == null) {
                return false;
            }

            if(dxConsumed != 0 || dyConsumed != 0 || dxUnconsumed != 0 || dyUnconsumed != 0) {
                int startX = 0;
                int startY = 0;
                if(offsetInWindow != null) {
                    this.view.getLocationInWindow(offsetInWindow);
                    startX = offsetInWindow[0];
                    startY = offsetInWindow[1];
                }

                // Unlike pre-scroll, a consumed array supplied by the caller is passed on without
                // being reset; only the shared temp array is zeroed.
                if(consumed == null) {
                    consumed = this.ensureTempConsumed();
                    consumed[0] = 0;
                    consumed[1] = 0;
                }

                ViewParentCompat.onNestedScroll(parent, this.view, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
                if(offsetInWindow != null) {
                    this.view.getLocationInWindow(offsetInWindow);
                    offsetInWindow[0] -= startX;
                    offsetInWindow[1] -= startY;
                }

                // True whenever the parent was called, regardless of what it consumed.
                return true;
            }

            if(offsetInWindow != null) {
                offsetInWindow[0] = 0;
                offsetInWindow[1] = 0;
            }
        }

        return false;
    }

    /**
     * Returns the same array every time, so the next dispatch that uses it overwrites its values.
     */
    public final int[] ensureTempConsumed() {
        if(tempNestedScrollConsumed == null) {
            tempNestedScrollConsumed = new int[2];
        }

        return tempNestedScrollConsumed;
    }
}
