/*
 * Fills UrgenceCall's mUrgenceCard from R.id.urgenceCard, failing if the view is missing or not a
 * FormCard, and nulls it again on unbind.
 */
package com.galranix.cardiac.core.screens.urgence.call.view;

import android.view.View;

import butterknife.Unbinder;

import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;

public class UrgenceCall_ViewBinding implements Unbinder {
    public UrgenceCall target;

    public UrgenceCall_ViewBinding(UrgenceCall target, View source) {
        this.target = target;

        target.mUrgenceCard = Utils.findRequiredViewAsType(source, R.id.urgenceCard, "field 'mUrgenceCard'", FormCard.class);
    }

    @Override
    public void unbind() {
        // The local copy lets the binding's field be cleared before the fragment's card reference,
        // and a second unbind throws.
        UrgenceCall target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mUrgenceCard = null;
    }
}
