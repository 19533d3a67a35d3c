/*
 * Binds the web card from the inflated view into Web.mWebFormCard and clears it on unbind, in the
 * same way as UrgenceMain_ViewBinding. A missing or mistyped view fails at bind time, and a second
 * unbind throws.
 */
package com.galranix.cardiac.core.screens.web.view;

import android.view.View;

import butterknife.Unbinder;

import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;

public class Web_ViewBinding implements Unbinder {
    public Web target;

    public Web_ViewBinding(Web target, View source) {
        this.target = target;

        target.mWebFormCard = Utils.findRequiredViewAsType(source, R.id.webFormCard, "field 'mWebFormCard'", FormCard.class);
    }

    @Override
    public void unbind() {
        Web target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebFormCard = null;
    }
}
