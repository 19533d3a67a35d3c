/*
 * Binds Massage's mMassageCard to the view with id massageCard and drops it again in unbind;
 * massageVideo and handPositionView are looked up in Massage itself.
 */
package com.galranix.cardiac.core.screens.gestures.view;

import android.view.View;

import butterknife.Unbinder;

import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;

public class Massage_ViewBinding implements Unbinder {
    public Massage target;

    public Massage_ViewBinding(Massage target, View source) {
        this.target = target;

        target.mMassageCard = Utils.findRequiredViewAsType(source, R.id.massageCard, "field 'mMassageCard'", FormCard.class);
    }

    @Override
    public void unbind() {
        // Kept in a local because this.target is set to null first; calling unbind twice throws.
        Massage target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mMassageCard = null;
    }
}
