/*
 * Binds the layout's formView into AedEdit.mEditForm and clears that field on unbind. unbind
 * throws IllegalStateException on a second call, because target is already null by then.
 */
package com.galranix.cardiac.core.screens.aed.edit.view;

import android.view.View;

import butterknife.Unbinder;

import com.galranix.cardiac.core.tools.view.pearform.view.FormView;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;

public class AedEdit_ViewBinding implements Unbinder {
  public AedEdit target;

  public AedEdit_ViewBinding(AedEdit target, View source) {
    this.target = target;

    // Butter Knife throws here if the view is absent or is not a FormView.
    target.mEditForm = Utils.findRequiredViewAsType(source, R.id.formView, "field 'mEditForm'", FormView.class);
  }

  @Override
  public void unbind() {
    AedEdit target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind fail.
    this.target = null;

    target.mEditForm = null;
  }
}
