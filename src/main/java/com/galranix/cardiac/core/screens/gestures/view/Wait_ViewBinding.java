/*
 * Binds Wait's mWaitCard to the view with id waitCard and clears it in unbind; the content image
 * is looked up in Wait itself.
 */
package com.galranix.cardiac.core.screens.gestures.view;

import android.view.View;

import butterknife.Unbinder;

import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;

public class Wait_ViewBinding implements Unbinder {
    public Wait target;

    public Wait_ViewBinding(Wait target, View source) {
        this.target = target;

        target.mWaitCard = Utils.findRequiredViewAsType(source, R.id.waitCard, "field 'mWaitCard'", FormCard.class);
    }

    @Override
    public void unbind() {
        Wait target = this.target;
        // The first unbind sets target to null, so any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mWaitCard = null;
    }
}
