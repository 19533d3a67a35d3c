/*
 * Looks up the title text, the icon row and the title bar of a CardMenuBlock when ButterKnife.bind
 * runs, and nulls them on unbind; mBlockLayout, the action list and the params are not touched.
 */
package com.galranix.cardiac.main.view.widgets.bottom_sheet.menu.card_action_block;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;

public class CardMenuBlock_ViewBinding implements Unbinder {
    public CardMenuBlock target;

    public CardMenuBlock_ViewBinding(CardMenuBlock target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or names a view of another type, so
        // a mismatch shows up during binding.
        target.mMenuBlockTitle = Utils.findRequiredViewAsType(source, R.id.menuBlockTitle, "field 'mMenuBlockTitle'", TextView.class);
        target.mMenuIconsLayout = Utils.findRequiredViewAsType(source, R.id.menuIconsLayout, "field 'mMenuIconsLayout'", LinearLayout.class);
        target.mMenuBlockTitleLayout = Utils.findRequiredViewAsType(source, R.id.menuBlockTitleLayout, "field 'mMenuBlockTitleLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        CardMenuBlock target = this.target;
        // A second unbind fails here because the first one already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMenuBlockTitle = null;
        target.mMenuIconsLayout = null;
        target.mMenuBlockTitleLayout = null;
    }
}
