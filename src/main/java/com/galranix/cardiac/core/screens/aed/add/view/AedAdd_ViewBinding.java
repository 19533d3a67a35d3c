/*
 * Assigns the view with id aedAddForm to AedAdd.mFormView, and it throws if that view is missing
 * or is not a FormView. unbind clears the field and throws if called again.
 */
package com.galranix.cardiac.core.screens.aed.add.view;

import android.view.View;

import butterknife.Unbinder;

import com.galranix.cardiac.core.tools.view.pearform.view.FormView;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;

public class AedAdd_ViewBinding implements Unbinder {
  public AedAdd target;

  public AedAdd_ViewBinding(AedAdd target, View source) {
    this.target = target;

    target.mFormView = Utils.findRequiredViewAsType(source, R.id.aedAddForm, "field 'mFormView'", FormView.class);
  }

  @Override
  public void unbind() {
    AedAdd target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated unbind call is caught by the check above.
    this.target = null;

    target.mFormView = null;
  }
}
