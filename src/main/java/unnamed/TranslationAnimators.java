package unnamed;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Slide and fade animators for the map's overlays (cards, sheets, button columns). "In" moves a
 * view back to its resting place; "out" moves it off by its own size; the caller sets the
 * duration and starts it.
 */
public class TranslationAnimators {

    static float height(View v) {
        return Math.max(v.getHeight(), v.getMeasuredHeight());
    }

    static float width(View v) {
        return Math.max(v.getWidth(), v.getMeasuredWidth());
    }

    static ObjectAnimator toY(View v, float y) {
        return ObjectAnimator.ofFloat(v, "translationY", y);
    }

    static ObjectAnimator toX(View v, float x) {
        return ObjectAnimator.ofFloat(v, "translationX", x);
    }

    // in from below
    public static ObjectAnimator slideInFromBottom(View v) { return toY(v, 0f); }
    public static ObjectAnimator slideInAnimator(View v) { return toY(v, 0f); }
    public static ObjectAnimator moveInBottom(View v) { return toY(v, 0f); }
    public static ObjectAnimator slideUp(View v) { return toY(v, 0f); }

    // in from above
    public static ObjectAnimator moveInTop(View v) { return toY(v, 0f); }
    public static ObjectAnimator slideDownFromTop(View v) { return toY(v, 0f); }

    // in from the right
    public static ObjectAnimator slideInFromRight(View v) { return toX(v, 0f); }
    public static ObjectAnimator moveInRight(View v) { return toX(v, 0f); }

    // out below
    public static ObjectAnimator slideOutToBottom(View v) { return toY(v, height(v)); }
    public static ObjectAnimator slideOutAnimator(View v) { return toY(v, height(v)); }
    public static ObjectAnimator moveOutBottom(View v) { return toY(v, height(v)); }
    public static ObjectAnimator slideDown(View v) { return toY(v, height(v)); }

    // out above
    public static ObjectAnimator slideOutToTop(View v) { return toY(v, -height(v)); }
    public static ObjectAnimator moveOutTop(View v) { return toY(v, -height(v)); }

    // out to the right
    public static ObjectAnimator slideOutToRight(View v) { return toX(v, width(v)); }
    public static ObjectAnimator moveOutRight(View v) { return toX(v, width(v)); }

    public static ObjectAnimator fadeInAnimator(View v) { return ObjectAnimator.ofFloat(v, "alpha", 1f); }
    public static ObjectAnimator fadeOutAnimator(View v) { return ObjectAnimator.ofFloat(v, "alpha", 0f); }
}
