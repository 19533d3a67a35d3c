package unnamed;

import android.widget.RelativeLayout;

/**
 * A mode that shows a route step in a card: it finds the card's image and text in the card's root.
 */
public interface DirectionViewBinder {

    void initDirectionViews(RelativeLayout rootView);
}
