package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;

import org.aedmap.swissheart.R;

/**
 * Fills the route mode's cards: the directions card (the step's icon and text, found by the
 * binder) and the address card. Each card is rebuilt with no title, no actions and no padding.
 */
public class CardAnimator {

    public static void show(Context context, FormCard card, DirectionViewBinder binder) {
        View root = LayoutInflater.from(context).inflate(R.layout.frag_alert_map_directions_card, null, false);
        RelativeLayout content = root.findViewById(R.id.mainLayout);
        binder.initDirectionViews(content);
        show(context, content, card);
    }

    public static void show(Context context, View content, FormCard card) {
        if (content.getParent() != null) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        card.clearContent();
        card.setTitle(null)
                .setContentView(content)
                .setContentPadding(0)
                .setActionViews((View[]) null)
                .buildWithTitle();
    }
}
