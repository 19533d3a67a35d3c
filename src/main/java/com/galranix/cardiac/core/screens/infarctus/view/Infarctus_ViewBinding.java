/*
 * Binds the LinearLayout with id mainLayout into Infarctus.mBtnLayout, and releases it on unbind.
 */
package com.galranix.cardiac.core.screens.infarctus.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;

public class Infarctus_ViewBinding implements Unbinder {
  public Infarctus target;

  public Infarctus_ViewBinding(Infarctus target, View source) {
    this.target = target;

    // This throws IllegalStateException if no LinearLayout with that id exists in source.
    target.mBtnLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mBtnLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    Infarctus target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind throws instead of nulling again.
    this.target = null;

    target.mBtnLayout = null;
  }
}
