/*
 * Connects the ok button in InterventionEnd's layout to its onOkClicked handler through a
 * debouncing listener, and removes that listener again on unbind.
 */
package com.galranix.cardiac.core.screens.firstresponder.intervention.engagement_end.view;

import android.view.View;

import butterknife.Unbinder;

import org.aedmap.swissheart.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class InterventionEnd_ViewBinding implements Unbinder {
  public InterventionEnd target;

  public View okView;

  public InterventionEnd_ViewBinding(final InterventionEnd target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ok, "method 'onOkClicked'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOkClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    InterventionEnd target = this.target;
    // The first unbind nulls target, so a second call throws and each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    okView.setOnClickListener(null);
    okView = null;
  }
}
