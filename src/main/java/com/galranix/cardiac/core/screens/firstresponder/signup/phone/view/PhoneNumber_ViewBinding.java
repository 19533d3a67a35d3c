/*
 * ButterKnife binding for PhoneNumber. The constructor finds R.id.phoneFormCard in the given view
 * and stores it as mPhoneCard. unbind clears that field and the target.
 */
package com.galranix.cardiac.core.screens.firstresponder.signup.phone.view;

import android.view.View;

import butterknife.Unbinder;

import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;

public class PhoneNumber_ViewBinding implements Unbinder {
    public PhoneNumber target;

    public PhoneNumber_ViewBinding(PhoneNumber target,
                                   View source) {
        this.target = target;

        // findRequiredViewAsType throws if the view is missing or is not a FormCard.
        target.mPhoneCard = Utils.findRequiredViewAsType(source, R.id.phoneFormCard, "field 'mPhoneCard'", FormCard.class);
    }

    @Override
    public void unbind() {
        PhoneNumber target = this.target;
        // A second unbind has no target left and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.mPhoneCard = null;
        }
    }
}
