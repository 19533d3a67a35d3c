/*
 * Binds Defibrillate's mDefibrillateCard to the view with id defibrillateCard and releases it in
 * unbind.
 */
package com.galranix.cardiac.core.screens.gestures.view;

import android.view.View;

import butterknife.Unbinder;

import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;

public class Defibrillate_ViewBinding implements Unbinder {
    public Defibrillate target;

    public Defibrillate_ViewBinding(Defibrillate target, View source) {
        this.target = target;

        // Throws if the view is absent or is not a FormCard, with the quoted field name in the
        // message.
        target.mDefibrillateCard = Utils.findRequiredViewAsType(source, R.id.defibrillateCard, "field 'mDefibrillateCard'", FormCard.class);
    }

    @Override
    public void unbind() {
        Defibrillate target = this.target;
        // Only the first unbind succeeds; it clears target, so any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mDefibrillateCard = null;
    }
}
