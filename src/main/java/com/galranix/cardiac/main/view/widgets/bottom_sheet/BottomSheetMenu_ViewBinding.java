/*
 * Connects BottomSheetMenu's three view fields to views in the inflated layout and clears them
 * again on unbind. Each lookup is required, and the quoted field name describes which view failed.
 */
package com.galranix.cardiac.main.view.widgets.bottom_sheet;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.galranix.cardiac.core.tools.view.pearform.view.FormView;
import com.galranix.cardiac.main.view.widgets.bottom_sheet.menu.view.SignedUpCard;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;

public class BottomSheetMenu_ViewBinding implements Unbinder {
    public BottomSheetMenu target;

    public BottomSheetMenu_ViewBinding(BottomSheetMenu target, View source) {
        this.target = target;

        target.mSheetMenuContent = Utils.findRequiredViewAsType(source, R.id.sheetMenuContent, "field 'mSheetMenuContent'", LinearLayout.class);
        target.mSignedUpCard = Utils.findRequiredViewAsType(source, R.id.signedUpCard, "field 'mSignedUpCard'", SignedUpCard.class);
        target.mMenuForm = Utils.findRequiredViewAsType(source, R.id.menuActions, "field 'mMenuForm'", FormView.class);
    }

    @Override
    public void unbind() {
        BottomSheetMenu target = this.target;
        // A second unbind throws, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSheetMenuContent = null;
        target.mSignedUpCard = null;
        target.mMenuForm = null;
    }
}
