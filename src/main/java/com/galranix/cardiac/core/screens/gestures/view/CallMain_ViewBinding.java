/*
 * Binds CallMain's mCallCard to the view with id callCard and clears it in unbind; a missing view,
 * or one that is not a FormCard, makes the constructor throw.
 */
package com.galranix.cardiac.core.screens.gestures.view;

import android.view.View;

import butterknife.Unbinder;

import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;

public class CallMain_ViewBinding implements Unbinder {
    public CallMain target;

    public CallMain_ViewBinding(CallMain target, View source) {
        this.target = target;

        target.mCallCard = Utils.findRequiredViewAsType(source, R.id.callCard, "field 'mCallCard'", FormCard.class);
    }

    @Override
    public void unbind() {
        // Read into a local before this.target is cleared, so the field can still be reset; a
        // repeated unbind finds null and throws.
        CallMain target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mCallCard = null;
    }
}
