/*
 * Binds the layout's reportForm view into ReportView.mFormView and clears that field on unbind. A
 * second unbind throws IllegalStateException, because target has already been set to null.
 */
package com.galranix.cardiac.core.screens.aed.report.view;

import android.view.View;

import butterknife.Unbinder;

import com.galranix.cardiac.core.tools.view.pearform.view.FormView;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;

public class ReportView_ViewBinding implements Unbinder {
  public ReportView target;

  public ReportView_ViewBinding(ReportView target, View source) {
    this.target = target;

    // Butter Knife throws here if the layout has no reportForm view or if it is not a FormView.
    target.mFormView = Utils.findRequiredViewAsType(source, R.id.reportForm, "field 'mFormView'", FormView.class);
  }

  @Override
  public void unbind() {
    ReportView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFormView = null;
  }
}
