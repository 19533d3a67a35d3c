/*
 * Binds AedExtra's mFormView to the aedAddForm view of its layout, and clears the binding again on
 * unbind.
 */
package com.galranix.cardiac.core.screens.aed.add.view;

import android.view.View;

import butterknife.Unbinder;

import com.galranix.cardiac.core.tools.view.pearform.view.FormView;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;

public class AedExtra_ViewBinding implements Unbinder {
  public AedExtra target;

  public AedExtra_ViewBinding(AedExtra target, View source) {
    this.target = target;

    // Throws if the layout has no aedAddForm view or if that view is not a FormView.
    target.mFormView = Utils.findRequiredViewAsType(source, R.id.aedAddForm, "field 'mFormView'", FormView.class);
  }

  @Override
  public void unbind() {
    AedExtra target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFormView = null;
  }
}
