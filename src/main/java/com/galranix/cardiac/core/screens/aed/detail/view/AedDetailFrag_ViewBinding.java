/*
 * Binds the AedDetailFrag layout to its form field, Butter Knife style: the constructor looks up
 * the detailForm view in source and stores it in the fragment's mDetailForm field. unbind clears
 * that field and releases the target.
 */
package com.galranix.cardiac.core.screens.aed.detail.view;

import android.view.View;

import butterknife.Unbinder;

import com.galranix.cardiac.core.tools.view.pearform.view.FormView;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;

public class AedDetailFrag_ViewBinding implements Unbinder {
    public AedDetailFrag target;

    public AedDetailFrag_ViewBinding(AedDetailFrag target, View source) {
        this.target = target;

        // Butter Knife's findRequiredViewAsType throws if detailForm is missing or is not a
        // FormView, so a broken layout fails here at bind time.
        target.mDetailForm = Utils.findRequiredViewAsType(source, R.id.detailForm, "field 'mDetailForm'", FormView.class);
    }

    @Override
    public void unbind() {
        AedDetailFrag target = this.target;
        // Calling unbind a second time throws, because the target was already cleared to null by
        // the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDetailForm = null;
    }
}
