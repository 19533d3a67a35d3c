package unnamed;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The alert screen that AlertCards and AlertController fill and drive.
 */
public interface AlertCardCallback {

    /** The card's text views; the third may be null. */
    void bindViews(TextView first, TextView second, TextView third);

    /** The intervention step the action button sends next, and its label. */
    void setEngagement(int step, int textResId);

    /** The directions card's content, holding directionText and directionImage. */
    void bindCardView(RelativeLayout cardView);

    /** The action button was clicked. */
    void onDirectionsClick(View view);

    /** A step was answered: the alert mode gives back the action button it disabled (nothing by default). */
    default void onAlertEnded() {
    }

    /** With onAlertEnded: the action button's look as before the click (nothing by default). */
    default void restoreFABState() {
    }
}
