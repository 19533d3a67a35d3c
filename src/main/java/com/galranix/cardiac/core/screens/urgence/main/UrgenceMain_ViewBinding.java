/*
 * Binds the emergency card from the inflated view into UrgenceMain.mUrgenceMain and clears it
 * again on unbind. findRequiredViewAsType throws when the id is missing or the view has another
 * type.
 */
package com.galranix.cardiac.core.screens.urgence.main;

import android.view.View;

import butterknife.Unbinder;

import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;

public class UrgenceMain_ViewBinding implements Unbinder {
    public UrgenceMain target;

    public UrgenceMain_ViewBinding(UrgenceMain target, View source) {
        this.target = target;

        target.mUrgenceMain = Utils.findRequiredViewAsType(source, R.id.urgenceMainCard, "field 'mUrgenceMain'", FormCard.class);
    }

    @Override
    public void unbind() {
        UrgenceMain target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mUrgenceMain = null;
    }
}
