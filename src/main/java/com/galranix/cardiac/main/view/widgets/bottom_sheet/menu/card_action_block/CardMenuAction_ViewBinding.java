/*
 * Fills the icon and label fields of a CardMenuAction when ButterKnife.bind runs for it, and
 * clears them again on unbind; mContentLayout is left alone.
 */
package com.galranix.cardiac.main.view.widgets.bottom_sheet.menu.card_action_block;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;

import butterknife.internal.Utils;

public class CardMenuAction_ViewBinding implements Unbinder {
    public CardMenuAction target;

    public CardMenuAction_ViewBinding(CardMenuAction target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from source or names a view of another type, so a
        // layout mismatch fails during binding.
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
        target.mIconLabel = Utils.findRequiredViewAsType(source, org.aedmap.swissheart.R.id.iconLabel, "field 'mIconLabel'", TextView.class);
    }

    @Override
    public void unbind() {
        CardMenuAction target = this.target;
        // A second unbind fails here because the first one already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIcon = null;
        target.mIconLabel = null;
    }
}
