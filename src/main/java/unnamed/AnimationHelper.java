/*
 * Gives the list and alert modes several names for a few slide and fade animators; each method
 * passes the view straight to TranslationAnimators and returns its animator. Some names share a
 * target, so changing one target changes all of its aliases.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The list and alert modes' names for TranslationAnimators' slides and fades.
 */
public class AnimationHelper {

    public static ObjectAnimator slideUp(View v) { return TranslationAnimators.slideInFromBottom(v); }
    public static ObjectAnimator slideUpIn(View v) { return TranslationAnimators.slideInFromBottom(v); }
    public static ObjectAnimator translateIn(View v) { return TranslationAnimators.slideInFromBottom(v); }
    /**
     * Unlike the other names ending in In, this one enters from the top through moveInTop.
     */
    public static ObjectAnimator slideDownIn(View v) { return TranslationAnimators.moveInTop(v); }
    public static ObjectAnimator slideRightIn(View v) { return TranslationAnimators.slideInFromRight(v); }
    public static ObjectAnimator slideDown(View v) { return TranslationAnimators.slideOutToBottom(v); }
    public static ObjectAnimator slideOutDown(View v) { return TranslationAnimators.slideOutToBottom(v); }
    public static ObjectAnimator slideOutUp(View v) { return TranslationAnimators.slideOutToTop(v); }
    public static ObjectAnimator slideOutRight(View v) { return TranslationAnimators.slideOutToRight(v); }
    public static ObjectAnimator fadeIn(View v) { return TranslationAnimators.fadeInAnimator(v); }
    public static ObjectAnimator fadeOut(View v) { return TranslationAnimators.fadeOutAnimator(v); }
}
